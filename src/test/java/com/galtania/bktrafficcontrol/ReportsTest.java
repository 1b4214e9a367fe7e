/*
 * Checks the report screens against rows put into the app's database: the progress charts, the
 * seven-day report card, the thirty-day quality report, the three-quality comparison and the
 * thought/word/action report. The screens render their charts as HTML pages, so tests read each
 * page's source and look for exact data literals such as {letter:'03:30',frequency:1}. The tests
 * also check tab switching, the text shared through a chooser, and how the date picker moves each
 * report's date range. Expected day labels are computed from today with day(), so they match
 * whichever day the tests run.
 */
package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Rows put in by the app's own DBProcessor show up as the numbers in the report pages. */
public class ReportsTest extends AppTestBase {

    /** "7 Dec" for dayShift days from today, as the charts label a day. */
    private static String day(int dayShift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dayShift);
        // monthName is indexed by Calendar.MONTH, which runs from 0 to 11, and the day of the
        // month has no leading zero.
        return c.get(Calendar.DATE) + " " + UsefulConstants.monthName[c.get(Calendar.MONTH)];
    }

    private String asset(String name) throws Exception {
        // Reads a bundled asset in full as UTF-8 text; try-with-resources closes the stream.
        try (InputStream in = app.getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Intent sharedText() {
        // Takes the next started activity, which is the share chooser, and unwraps the send intent
        // it carries; each call uses up one started activity.
        return shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void pickDate(int dayShift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dayShift);
        // The latest dialog must be the date picker the screen just opened, or the cast fails.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, which is what updateDate expects for its month argument.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the screen's date callback run before the test reads the new range.
        idle();
    }

    @Test
    public void progressChartsShowTheLastThirtyDaysAndTodayInThreeTabs() {
        setClock(0, 23, 0);
        // Yesterday has two TC rows (1080 and 1081), so its day bar is 2. Each of those slots
        // counts 1 in the thirty-day slot chart. Today's chart shows 03:30 at 1 and 05:45 at 0,
        // because only 1080 was practised today.
        practised(1080, -1, 3, 30);
        practised(1081, -1, 5, 45);
        practised(16105, -2, 16, 0);
        practised(1080, 0, 3, 30);
        DBProcessor db = db();
        // The Murli-Yog row YES:YES:NO is charted as Amritvela 1, Murli 1 and Numasham 0.
        db.insertMurliYogStatustoDB(date(-1) + ":YES:YES:NO");
        db.close();
        ActivityController<MyProogress> screen = Robolectric.buildActivity(MyProogress.class, openFromMainScreen(R.id._myprogress)).setup();
        MyProogress progress = screen.get();
        idle();

        String tc = page(progress, R.id.tc_wv);
        assertTrue(tc.contains("{letter:'" + day(-1) + "',frequency:2}"));
        assertTrue(tc.contains("{letter:'03:30',frequency:1},{letter:'05:45',frequency:1},{letter:'07:00',frequency:0}"));
        assertTrue(tc.contains("var data = [{letter:'03:30',frequency:1},{letter:'05:45',frequency:0}"));
        // The TC page loads d3 through the android_asset file URL.
        assertTrue(tc.contains("src='file:///android_asset/d3.v3.min.js'"));
        assertTrue(page(progress, R.id.jam_wv).contains("{letter:'" + day(-2) + "',frequency:1}"));
        String murliYog = page(progress, R.id.myog_wv);
        assertTrue(murliYog.contains("{letter:'Amritvela',frequency:1},{letter:'Murli',frequency:1},{letter:'Numasham',frequency:0}"));

        ViewFlipper tabs = progress.findViewById(R.id.viewflipper);
        // Each tab button flips the ViewFlipper to its child (JAM 1, Murli-Yog 2, TC 0), shows
        // that tab's bar and colours its text yellow; the other bars become invisible.
        progress.findViewById(R.id.jamChart).performClick();
        assertEquals(1, tabs.getDisplayedChild());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.bar2).getVisibility());
        assertEquals(Color.YELLOW, ((Button) progress.findViewById(R.id.jamChart)).getCurrentTextColor());
        progress.findViewById(R.id.myogChart).performClick();
        assertEquals(2, tabs.getDisplayedChild());
        progress.findViewById(R.id.tcChart).performClick();
        assertEquals(0, tabs.getDisplayedChild());
        assertEquals(View.INVISIBLE, progress.findViewById(R.id.bar3).getVisibility());

        // The dialog the screen showed stays up until destroy dismisses it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theReportCardShowsSevenDaysOfPiesSharesThemAndMovesWithTheDatePicker() throws Exception {
        // The card covers day(-7) to day(-1). Both 1080 rows fall inside, giving 03:30 the value
        // 2, and 16100 gives 10:00 the value 1. The row twelve days back falls outside.
        practised(1080, -1, 3, 30);
        practised(1080, -3, 3, 30);
        practised(16100, -1, 10, 0);
        practised(1087, -12, 21, 30);
        DBProcessor db = db();
        db.insertMurliYogStatustoDB(date(-1) + ":YES:YES:NO");
        db.close();
        MyReportCard card = Robolectric.buildActivity(MyReportCard.class, openFromMainScreen(R.id._pieChartProgress)).setup().get();
        idle();

        String pies = page(card, R.id.piechart_wv);
        assertTrue(pies.contains("'content': [{'label':'03:30','value':2},]"));
        assertTrue(pies.contains("'content': [{'label':'10:00','value':1},]"));
        assertTrue(pies.contains("{'label':'Amritvela','value':1},{'label':'Murli','value':1},{'label':'Numasham','value':0},"));
        // The card page loads d3 and d3pie by relative name, so both must ship as assets, which
        // the next two lines check.
        assertTrue(pies.contains("<script src='d3.v3.min.js'></script><script src='d3pie.min.js'></script>"));
        assertTrue(asset("d3.v3.min.js").contains("version:\"3.5.17\""));
        assertTrue(asset("d3pie.min.js").contains("d3pie"));

        card.findViewById(R.id.share_report).performClick();
        String shared = sharedText().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.contains("for the period of " + day(-7) + " - " + day(-1)));
        // The shared totals are 2 TC, 1 JAM and 1 AmritVela, the last from the Murli-Yog row.
        assertTrue(shared.contains("Total 'Traffic Controls': 2\n  Total 'Just A Minute': 1\n  Total 'AmritVela': 1\n"));
        card.findViewById(R.id.show_detail).performClick();
        assertEquals(MyProogress.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        card.onCalendarSelect(null);
        // Picking a date ten days back makes it the last of seven days: day(-16) to day(-10).
        pickDate(-10);
        assertEquals(day(-16) + " - " + day(-10), ((TextView) card.findViewById(R.id.dateRange)).getText().toString());
        // onGoSelect reloads the pies for the new range. Only the 21:30 row from twelve days back
        // falls inside it, so the other pie has no entries.
        card.onGoSelect(null);
        idle();
        pies = page(card, R.id.piechart_wv);
        assertTrue(pies.contains("'content': [{'label':'21:30','value':1},]"));
        assertTrue(pies.contains("'content': []"));
    }

    @Test
    public void theQualityReportCountsThirtyDaysSharesTheBreakupAndMovesWithTheDatePicker() {
        DBProcessor db = db();
        // Each row is a date, a slot code and a quality code joined by colons.
        db.insertMeditationQualitytoDB(date(-1) + ":1083:5");
        db.insertMeditationQualitytoDB(date(-2) + ":16100:5");
        db.insertMeditationQualitytoDB(date(-1) + ":1080:2");
        db.insertMeditationQualitytoDB(date(-25) + ":1085:8");
        db.insertMeditationQualitytoDB(date(0) + ":1081:8");
        db.close();
        MyQualityReport report = Robolectric.buildActivity(MyQualityReport.class, openFromMainScreen(R.id._qualityReport)).setup().get();
        idle();

        // The window is day(-30) to day(-1), so today's 1081 row is left out and the row from 25
        // days back is counted. That gives quality 5 a count of 2, quality 2 a count of 1, quality
        // 8 a count of 1 and quality 0 a count of 0.
        assertEquals("2", ((TextView) report.findViewById(R.id.q5_score)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.q2_score)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.q8_score)).getText().toString());
        assertEquals("0", ((TextView) report.findViewById(R.id.q0_score)).getText().toString());
        assertEquals(day(-30) + " - " + day(-1), ((TextView) report.findViewById(R.id.dateRangeQuality)).getText().toString());

        report.findViewById(R.id.q5_details).performClick();
        // The details dialog lists every quality-5 row by slot name and day-month.
        String details = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
        assertTrue(details.contains("'10:00 Just a Minute' On " + DBProcessor.getDateMonthOnly(date(-2))));
        assertTrue(details.contains("'10:30 Traffic Control' On " + DBProcessor.getDateMonthOnly(date(-1))));
        confirmDialog();

        report.findViewById(R.id.shareQualityPoints).performClick();
        String shared = sharedText().getStringExtra(Intent.EXTRA_TEXT);
        // The total is 4, broken down by quality name in code order 2, 5 and 8.
        assertTrue(shared.contains("are 4. Below are the breakups:\n\n  'Connect disconnect' - 1 time(s)\n  'Feeling joyful' - 2 time(s)\n  'Fully divine' - 1 time(s)"));
        // The three 108x rows give 3 Traffic Control points, and 16100 gives 1 Just a Minute
        // point.
        assertTrue(shared.contains("I earned 3 point(s) by practicing Traffic Control and 1 point(s) by Just a Minute practice !"));
        report.findViewById(R.id.compareQualityPoints).performClick();
        assertEquals(CompareQuality.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        report.onCalendarSelect(null);
        // Picking twenty days back gives the thirty days from day(-49) to day(-20); only the
        // quality-8 row from 25 days back falls inside.
        pickDate(-20);
        report.onGoSelect(null);
        idle();
        assertEquals("0", ((TextView) report.findViewById(R.id.q5_score)).getText().toString());
        assertEquals("1", ((TextView) report.findViewById(R.id.q8_score)).getText().toString());
        assertEquals(day(-49) + " - " + day(-20), ((TextView) report.findViewById(R.id.dateRangeQuality)).getText().toString());
    }

    @Test
    public void aDatePickedBeforeTheClocksWentForwardIsTheLastDayOfTheReport() {
        Calendar clocksForward = Calendar.getInstance();
        clocksForward.add(Calendar.DATE, -10);
        // Installs a zone with no base offset whose clocks go forward one hour at 02:00 ten days
        // ago and back at 02:00 on the 1st of the month six months later. A day-of-week of 0 makes
        // both dates exact days of the month, and the end month wraps, so a start in month 9 ends
        // in month 3.
        TimeZone.setDefault(new SimpleTimeZone(0, "Test", clocksForward.get(Calendar.MONTH), clocksForward.get(Calendar.DAY_OF_MONTH), 0, 7_200_000,
                (clocksForward.get(Calendar.MONTH) + 6) % 12, 1, 0, 7_200_000));

        MyReportCard card = Robolectric.buildActivity(MyReportCard.class).setup().get();
        card.onCalendarSelect(null);
        pickDate(-20);
        // A date picked twenty days back, before the change, must stay the last day of both ranges
        // instead of moving to a neighbouring day.
        assertEquals(day(-26) + " - " + day(-20), ((TextView) card.findViewById(R.id.dateRange)).getText().toString());

        MyQualityReport report = Robolectric.buildActivity(MyQualityReport.class).setup().get();
        report.onCalendarSelect(null);
        pickDate(-20);
        assertEquals(day(-49) + " - " + day(-20), ((TextView) report.findViewById(R.id.dateRangeQuality)).getText().toString());
    }

    @Test
    public void compareDrawsThreeDifferentQualitiesOnly() {
        DBProcessor db = db();
        db.insertMeditationQualitytoDB(date(-1) + ":1083:5");
        db.insertMeditationQualitytoDB(date(-1) + ":1084:5");
        db.insertMeditationQualitytoDB(date(-3) + ":1080:0");
        db.close();
        CompareQuality compare = Robolectric.buildActivity(CompareQuality.class).setup().get();
        idle();

        String chart = page(compare, R.id.compareWv);
        // The default chart starts at day(-30) with 0 and counts each day's rows: one on day(-3)
        // and two on day(-1).
        assertTrue(chart.contains("var data = [{x: '" + DBProcessor.getDateMonthOnly(date(-30)) + "', y: 0},"));
        assertTrue(chart.contains("{x: '" + DBProcessor.getDateMonthOnly(date(-3)) + "', y: 1},"));
        assertTrue(chart.contains("{x: '" + DBProcessor.getDateMonthOnly(date(-1)) + "', y: 2},];"));
        assertTrue(chart.contains("<script src='d3.v3.min.js' charset='utf-8'></script>"));

        ((Spinner) compare.findViewById(R.id.spin2)).setSelection(0);
        compare.findViewById(R.id.goCompare).performClick();
        assertEquals("Please select all 3 Different Qualities !", ShadowToast.getTextOfLatestToast());
        assertEquals(chart, page(compare, R.id.compareWv));
    }

    @Test
    public void thoughtWordActionChartsAndTheSharedWeeklyReport() {
        setClock(0, 12, 10);
        DBProcessor db = db();
        db.insertRecordIntoCheckerMaster(date(0), 10, "THOUGHT", "Merged in God's love : Marks 100<br>x", 100);
        db.insertRecordIntoCheckerMaster(date(-1), 11, "THOUGHT", "Waste : Marks -10<br>x", -10);
        db.insertRecordIntoCheckerMaster(date(-1), 12, "THOUGHT", "Beneficial : Marks 90<br>x", 90);
        db.insertRecordIntoCheckerMaster(date(-2), 12, "ACTION", "Cleaning : Marks 30<br>x", 30);
        db.close();
        ThoughtWordActionReport twa = Robolectric.buildActivity(ThoughtWordActionReport.class, openFromMainScreen(R.id._thoughtReport)).setup().get();
        idle();

        String thoughts = page(twa, R.id.thot_wv);
        // With the clock set here, today's thought chart has three hourly slots up to 11:00-12:00,
        // and the 100 marks inserted with hour 10 fall in the 9:00-10:00 slot.
        assertTrue(thoughts.contains("var data = [{letter:'9:00-10:00',frequency:100},{letter:'10:00-11:00',frequency:0},{letter:'11:00-12:00',frequency:0},];"));
        // Yesterday's thoughts add up to -10 + 90 = 80.
        assertTrue(thoughts.contains("{letter:'" + day(-1) + "',frequency:80}"));
        assertTrue(page(twa, R.id.action_wv).contains("{letter:'" + day(-2) + "',frequency:30}"));

        twa.findViewById(R.id.word).performClick();
        assertEquals(1, ((ViewFlipper) twa.findViewById(R.id.viewflipper_twa)).getDisplayedChild());
        assertEquals(View.VISIBLE, twa.findViewById(R.id.bar2_twa).getVisibility());

        twa.findViewById(R.id._shareTWAReport).performClick();
        String shared = sharedText().getStringExtra(Intent.EXTRA_TEXT);
        // The shared report quotes each extreme's text up to the <br>.
        assertTrue(shared.contains("I received total 80 marks in my THOUGHT practice.\nMy lowest score is due to - \"Waste : Marks -10\"\n"
                + "And my highest score is due to - \"Beneficial : Marks 90\""));
        // With no WORD rows that week, the report prints this line instead of a total.
        assertTrue(shared.contains("Sorry I couldn't focus on my WORDs during this week :-("));
        assertTrue(shared.contains("I received total 30 marks in my ACTION practice."));
    }
}

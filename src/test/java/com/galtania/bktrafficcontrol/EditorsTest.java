/*
 * Robolectric tests that open each editor through its button on the main screen, then check what
 * the editor shows for today and what it writes back. They cover the TC/JAM editor's passed slots,
 * the quality editor's round trip through QualityMeter, and the thought editor's missing hours for
 * today and yesterday. The clock is pinned with setClock so that the set of passed slots and
 * missing hours is fixed.
 */
package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Today's editors, opened from the main screen's edit buttons. */
public class EditorsTest extends AppTestBase {

    @Test
    public void theTcJamEditorListsTodaysPassedSlotsAndWritesTheChecks() {
        // At 12:10, holder 7 must be visible and holder 8 hidden.
        setClock(0, 12, 10);
        // The 5:45 record makes tc0545 start checked.
        practised(1081, 0, 5, 45);
        // The editor is built from the intent that the edit button started.
        TCJAMEditor editor = Robolectric.buildActivity(TCJAMEditor.class, openFromMainScreen(R.id.editTCButton)).setup().get();

        assertEquals(View.VISIBLE, editor.findViewById(R.id.tccheckboxholderlledit7).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.tccheckboxholderlledit8).getVisibility());
        assertTrue(((CheckBox) editor.findViewById(R.id.tc0545)).isChecked());
        assertFalse(((CheckBox) editor.findViewById(R.id.tc0330)).isChecked());

        ((CheckBox) editor.findViewById(R.id.tc0330)).setChecked(true);
        ((CheckBox) editor.findViewById(R.id.jam1100)).setChecked(true);
        ((CheckBox) editor.findViewById(R.id.tc0545)).setChecked(false);
        editor.findViewById(R.id.tc_ok_edit).performClick();

        assertEquals("Chart updated successfully !", ShadowToast.getTextOfLatestToast());
        assertTrue(recordedToday(1080) && recordedToday(16101));
        // Unchecking removes a record (1081); 1082 was never recorded and stays that way.
        assertFalse(recordedToday(1081) || recordedToday(1082));
    }

    @Test
    public void theQualityEditorTakesANewFaceFromTheQualityMeterAndSavesIt() {
        setClock(0, 12, 10);
        practised(16100, 0, 10, 0);
        practised(1083, 0, 10, 30);
        DBProcessor db = db();
        // Slot 1083 already has quality 2, stored as "date:code:quality"; JAM slot 16100 has none.
        db.insertMeditationQualitytoDB(date(0) + ":1083:2");
        db.close();
        QualityEditor editor = Robolectric.buildActivity(QualityEditor.class, openFromMainScreen(R.id.editQualityButton)).setup().get();

        assertEquals(View.GONE, editor.findViewById(R.id.qualitycheckboxholderlledit1).getVisibility());
        ImageView jam = editor.findViewById(R.id.quality4);
        assertEquals(R.drawable.smileygrey, shadowOf(jam.getDrawable()).getCreatedFromResId());
        // A slot without a rating shows the grey face and "Choose".
        assertEquals("Choose", ((TextView) editor.findViewById(R.id.txtquality4)).getText().toString());
        assertEquals(R.drawable.connectdisconnect2, shadowOf(((ImageView) editor.findViewById(R.id.quality5)).getDrawable()).getCreatedFromResId());

        jam.performClick();
        // The face click starts QualityMeter for a result. The test drives the meter separately
        // and then hands its result back to the editor.
        Intent ask = shadowOf(editor).getNextStartedActivityForResult().intent;
        QualityMeter meter = Robolectric.buildActivity(QualityMeter.class, ask).setup().get();
        meter.findViewById(R.id.q6).performClick();
        meter.findViewById(R.id.qualitySave).performClick();
        shadowOf(editor).receiveResult(ask, shadowOf(meter).getResultCode(), shadowOf(meter).getResultIntent());
        // Choosing q6 shows face 6.
        assertEquals(R.drawable.feelingbilssful6, shadowOf(jam.getDrawable()).getCreatedFromResId());

        editor.findViewById(R.id.quality_ok_edit).performClick();
        db = db();
        assertEquals(6, db.getTodaysQualityCodeFor(16100));
        // Saving sets 16100 to 6 and leaves the existing 1083 rating at 2.
        assertEquals(2, db.getTodaysQualityCodeFor(1083));
        db.close();
    }

    @Test
    public void theThoughtEditorFillsTheMissingHoursOfTodayAndYesterday() {
        setClock(0, 12, 10);
        DBProcessor db = db();
        // Yesterday is filled for 10–22 except 15. Today has 10 and 11, and at 12:10 hour 12 is
        // still missing.
        for (int hour = 10; hour <= 22; hour++) {
            if (hour != 15) db.insertRecordIntoCheckerMaster(date(-1), hour, "THOUGHT", "Waste<br>", -10);
        }
        db.insertRecordIntoCheckerMaster(date(0), 10, "THOUGHT", "Waste<br>", -10);
        db.insertRecordIntoCheckerMaster(date(0), 11, "THOUGHT", "Waste<br>", -10);
        db.close();
        ThoughtCheckerEditor editor = Robolectric.buildActivity(ThoughtCheckerEditor.class, openFromMainScreen(R.id.editThoughtButton)).setup().get();
        assertEquals("Edit Missing - THOUGHT", ((TextView) editor.findViewById(R.id.whatAllThoughtEdit)).getText().toString());

        // today's first row gets id 4 and yesterday's 51; their spinners id + 16108
        ((Spinner) editor.findViewById(4 + 16108)).setSelection(3);
        ((Spinner) editor.findViewById(51 + 16108)).setSelection(1);
        // Lets the spinners' selection listeners run before saving.
        idle();
        assertNull(editor.findViewById(5 + 16108)); // 12:00 is today's only missing hour
        editor.findViewById(R.id.thought_ok_edit).performClick();

        assertEquals("Saved successfully !!", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        db = db();
        // Selection 3 is saved as 90 for hour 12.
        assertEquals(Integer.valueOf(90), db.getTodaysTWAList("THOUGHT").get(12));
        // Yesterday's hour 15 was filled by the other spinner.
        assertTrue(db.getMissingHoursOn(date(-1), "THOUGHT").isEmpty());
        db.close();
    }

    @Test
    public void theThoughtEditorCongratulatesWhenNothingIsMissing() {
        // At 9:10 nothing is expected to be due today, and every hour of yesterday is filled, so
        // the editor has nothing to ask for.
        setClock(0, 9, 10);
        DBProcessor db = db();
        for (int hour = 10; hour <= 22; hour++) db.insertRecordIntoCheckerMaster(date(-1), hour, "WORD", "Silence<br>", 50);
        db.close();
        ThoughtCheckerEditor editor = Robolectric.buildActivity(ThoughtCheckerEditor.class, openFromMainScreen(R.id.editWordButton)).setup().get();

        AlertDialog congratulations = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(congratulations).getMessage().toString().contains("Congratulations !!"));
        // Confirming the congratulations dialog closes the editor.
        confirmDialog();
        assertTrue(editor.isFinishing());
    }
}

/*
 * Robolectric tests for the daily entry screens and the database schema. They cover saving the
 * MurliYog answers, the MurliYog editor with its three recent days and its history, and the
 * ThoughtChecker's three ratings for one hour. Each test acts through the views, confirms the
 * dialog, and reads the results back through db().
 */
package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

public class DailyEntriesTest extends AppTestBase {

    @Test
    public void aNewDatabaseHasAllFourTables() {
        // Opening and closing DBProcessor once is enough to create the database file.
        db().close();
        // The file is opened read-only, apart from DBProcessor, to inspect the schema that was
        // actually written.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(MainActivity.writeLoc + "/trafficcontrol.db", null, SQLiteDatabase.OPEN_READONLY);
        // SQLite and Android bookkeeping tables are excluded, and ordering by name keeps the
        // joined string stable, trailing space included.
        Cursor tables = file.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata' AND name != 'sqlite_sequence' ORDER BY name", null);
        String names = "";
        while (tables.moveToNext()) names += tables.getString(0) + " ";
        tables.close();
        file.close();
        assertEquals("checkermaster murliyog qualitymeter trafficcontrol ", names);
    }

    @Test
    public void murliYogSavesTodaysAnswersAfterTheConfirmDialog() {
        MurliYog entry = Robolectric.buildActivity(MurliYog.class).setup().get();
        ((CheckBox) entry.findViewById(R.id.amritvela_check)).setChecked(true);
        ((CheckBox) entry.findViewById(R.id.numasham_check)).setChecked(true);
        entry.findViewById(R.id.murliyog_ok).performClick();
        confirmDialog();

        assertEquals("Records saved", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        DBProcessor db = db();
        // Only Amritvela and Numasham were checked, so the stored answer is YES:NO:YES; the range
        // from yesterday to today returns just today's entry.
        assertEquals(Collections.singletonMap(date(0), "YES:NO:YES"), db.getMurliYogStatusBetween(date(-1), date(0)));
        db.close();
    }

    @Test
    public void theEditorShowsTheLastThreeDaysSavesChangesAndShowsTheHistory() {
        DBProcessor db = db();
        // Stored as "date:answer:answer:answer".
        db.insertMurliYogStatustoDB(date(-1) + ":YES:YES:NO");
        db.insertMurliYogStatustoDB(date(-3) + ":NO:NO:YES");
        db.insertMurliYogStatustoDB(date(-10) + ":YES:NO:NO");
        db.close();

        MurliYogEditor editor = Robolectric.buildActivity(MurliYogEditor.class).setup().get();
        // Lets posted work fill in the editor's views.
        idle();
        assertEquals(date(-1), ((TextView) editor.findViewById(R.id.dateEdittv1)).getText().toString());
        // Row 3 shows three days ago, so rows are days back from today; row 2 (two days ago) has
        // no record.
        assertEquals(date(-3), ((TextView) editor.findViewById(R.id.dateEdittv3)).getText().toString());
        assertTrue(((CheckBox) editor.findViewById(R.id.murlicheck1)).isChecked());
        assertFalse(((CheckBox) editor.findViewById(R.id.numashamcheck1)).isChecked());
        assertTrue(((CheckBox) editor.findViewById(R.id.numashamcheck3)).isChecked());
        String history = page(editor, R.id.edit_wv);
        // The history page also lists older entries, such as the one from ten days ago.
        assertTrue(history.contains(date(-10) + "</td><td width='25%' height='30pt' style='color:#009688'>YES</td>"));
        // Splitting on the row prefix gives one piece before the first row plus one per row;
        // subtracting 2 also removes one further row, leaving 30 rows of history.
        assertEquals(30, history.split("<tr bgcolor='#").length - 2);

        ((CheckBox) editor.findViewById(R.id.murlicheck2)).setChecked(true);
        editor.findViewById(R.id.murliyog_ok_edit).performClick();
        confirmDialog();
        assertTrue(editor.isFinishing());
        db = db();
        Map<String, String> saved = db.getMurliYogStatusBetween(date(-3), date(-1));
        db.close();
        assertEquals("YES:YES:NO", saved.get(date(-1)));
        // Two days ago had no record; ticking its murli box saved NO:YES:NO.
        assertEquals("NO:YES:NO", saved.get(date(-2)));
        assertEquals("NO:NO:YES", saved.get(date(-3)));
    }

    @Test
    public void theThoughtCheckerSavesAllThreeChoicesForTheHourOrAsksForAll() {
        // The same extras the thought prompt notification carries.
        Intent prompt = new Intent(app, ThoughtChecker.class).putExtra("HOUR_OF_DAY", 14).putExtra("THOUGHT_CHECKER_DATE", date(0));
        ThoughtChecker checker = Robolectric.buildActivity(ThoughtChecker.class, prompt).setup().get();
        // The header names the hour that ends at HOUR_OF_DAY, here 13:00 to 14:00.
        assertEquals("[" + date(0) + "] 13:00 - 14:00", ((TextView) checker.findViewById(R.id.thoughtCheckerHeader)).getText().toString());

        ((Spinner) checker.findViewById(R.id.thought_spinner)).setSelection(1);
        ((Spinner) checker.findViewById(R.id.action_spinner)).setSelection(26);
        checker.findViewById(R.id.thought_ok).performClick();
        // The word spinner is still unset, so a toast asks for all entries and no confirm dialog
        // opens.
        assertEquals("Please provide all entries...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestDialog());

        ((Spinner) checker.findViewById(R.id.word_spinner)).setSelection(2);
        checker.findViewById(R.id.thought_ok).performClick();
        confirmDialog();
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(checker.isFinishing());
        DBProcessor db = db();
        // The chosen positions become scores for hour 14: thought 1 gives 100, word 2 gives 50,
        // action 26 gives -20.
        assertEquals(Collections.singletonMap(14, 100), db.getTodaysTWAList("THOUGHT"));
        assertEquals(Collections.singletonMap(14, 50), db.getTodaysTWAList("WORD"));
        assertEquals(Collections.singletonMap(14, -20), db.getTodaysTWAList("ACTION"));
        db.close();
    }
}

/*
 * Shows a form for one hourly slot where the user picks a thought, a word and an action entry,
 * then saves them. onCreate sets the slot's date and hour from intent extras or the clock, titles
 * the screen and binds each spinner to a shared ListMaster list. onThoughtCheckerOk asks for
 * confirmation and writes one record per category, taking each rate from the ListMaster array at
 * the same index as the chosen entry. The slot's date and hour are held in fields set by onCreate
 * and read at save time. onBackPressed asks before leaving without saving.
 */
package com.galtania.bktrafficcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class ThoughtChecker extends Activity {

    Spinner ThoughtSpinner;
    Spinner WordSpinner;
    Spinner ActionSpinner;
    TextView thoughtCheckerHeader;

    /**
     * Slot end hour in 1..24. The starting value is always replaced in onCreate, either from the
     * extra or from the clock.
     */
    int hour_of_day = 10;
    /**
     * Formatted date of the slot, set in onCreate and stored with each saved record.
     */
    String dateToBeInserted = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thought_checker);

        try {
            // 999 is the default returned when no HOUR_OF_DAY extra was passed, so it marks a
            // missing value.
            hour_of_day = getIntent().getIntExtra("HOUR_OF_DAY", 999);
            dateToBeInserted = getIntent().getStringExtra("THOUGHT_CHECKER_DATE");
            // Missing extras: force the fallback to the current date and hour
            if (hour_of_day == 999 || dateToBeInserted == null) hour_of_day = 1 / 0;
        } catch (Exception e) {
            // Any failure while reading the extras ends here, so the slot becomes the current hour
            // of today; before 1 a.m. it is the previous day's 23:00 - 24:00 slot. Calendar.MONTH
            // counts from 0, hence the +1 (March is 2, stored as 3).
            Calendar c = Calendar.getInstance();
            hour_of_day = c.get(Calendar.HOUR_OF_DAY);
            // At 00:xx the slot is 23:00 - 24:00 of yesterday. For example, 00:30 on the 5th
            // becomes hour 24 on the 4th.
            if (hour_of_day == 0) { c.add(Calendar.DATE, -1); hour_of_day = 24; }
            dateToBeInserted = DBProcessor.getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        }

        thoughtCheckerHeader = (TextView) findViewById(R.id.thoughtCheckerHeader);
        // The header shows the hour that just ended. For example, hour_of_day 14 gives "[date]
        // 13:00 - 14:00" and hour 24 gives "23:00 - 24:00".
        thoughtCheckerHeader.setText("["+dateToBeInserted+"] "+(hour_of_day - 1) + ":00 - " + hour_of_day + ":00");

        // So basically, 2 A.M. slot is for time between 1 a.m. and 2 a.m.
        // here, recording thought for time that has already passed. Thats why -1
        ListMaster.populateThoughtSpeakActionArrayList();

        //finding spinners...
        ThoughtSpinner = (Spinner) findViewById(R.id.thought_spinner);
        WordSpinner = (Spinner) findViewById(R.id.word_spinner);
        ActionSpinner = (Spinner) findViewById(R.id.action_spinner);

        //Initiating Adapters for spinners
        CustomAdapter adapter = new CustomAdapter(ListMaster.CombinedThoughtsList);
        // Each spinner gets its own adapter over a different ListMaster list. The list must
        // already be filled by the populate call above.
        ThoughtSpinner.setAdapter(adapter);
        // The listeners do nothing. The choice is read later through getSelectedItemPosition when
        // the user confirms.
        ThoughtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        adapter = new CustomAdapter(ListMaster.CombinedWordsList);
        WordSpinner.setAdapter(adapter);
        WordSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        adapter = new CustomAdapter(ListMaster.CombinedActionsList);
        ActionSpinner.setAdapter(adapter);
        ActionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

    }

    /**
     * Validates the three choices, then shows a confirmation dialog whose Ok button does the
     * actual saving.
     */
    public void onThoughtCheckerOk(View v) {
        // Each position indexes both the entry list and its matching rate array, so the lists and
        // the arrays must stay aligned.
        final int thoughtSelectedIndex = ThoughtSpinner.getSelectedItemPosition();
        final int wordSelectedIndex = WordSpinner.getSelectedItemPosition();
        final int actionSelectedIndex = ActionSpinner.getSelectedItemPosition();

        AlertDialog.Builder alertBox = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        // Position 0 is the placeholder prompt, so any spinner left on it blocks saving before the
        // dialog appears.
        if (thoughtSelectedIndex == 0 || wordSelectedIndex == 0 || actionSelectedIndex == 0) {
            Toast.makeText(getApplicationContext(), "Please provide all entries...", Toast.LENGTH_LONG).show();
            return;
        }
        alertBox.setMessage("\nWant to save?\n");

        alertBox.setCancelable(false);
        // show() creates and displays the dialog and returns it. The styling below needs that
        // returned instance.
        Dialog d = alertBox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            if (thoughtSelectedIndex == 0 || wordSelectedIndex == 0 || actionSelectedIndex == 0) {
                                Toast.makeText(getApplicationContext(), "Please select all entries...", Toast.LENGTH_LONG).show();
                            } else {
                                // The three inserts share one opened processor. An exception at
                                // any step shows the error in a toast and leaves the activity
                                // open. finish() runs only after all three inserts and close
                                // succeed.
                                DBProcessor processor = new DBProcessor(getApplicationContext());
                                processor.open();
                                // The stored hour is the slot's end hour, the same hour_of_day
                                // shown in the header, not the start hour.
                                processor.insertRecordIntoCheckerMaster(dateToBeInserted, hour_of_day, "THOUGHT", ListMaster.CombinedThoughtsList.get(thoughtSelectedIndex), ListMaster.thoughtRate[thoughtSelectedIndex]);
                                processor.insertRecordIntoCheckerMaster(dateToBeInserted, hour_of_day, "WORD", ListMaster.CombinedWordsList.get(wordSelectedIndex), ListMaster.speakRate[wordSelectedIndex]);
                                processor.insertRecordIntoCheckerMaster(dateToBeInserted, hour_of_day, "ACTION", ListMaster.CombinedActionsList.get(actionSelectedIndex), ListMaster.actionRate[actionSelectedIndex]);
                                processor.close();
                                Toast.makeText(getApplicationContext(), "Saved successfully", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //    Action for 'NO' Button
                        dialog.dismiss();
                    }
                }).show();

        // The dialog's message and button views are found by their framework id names. They can be
        // looked up only after show() has built the dialog.
        int id = d.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView tv = (TextView) d.findViewById(id);
        // Teal text, centred, for the confirmation message.
        tv.setTextColor(Color.parseColor("#009688"));
        tv.setGravity(Gravity.CENTER);

        // button1 is the positive (Ok) button in the framework dialog layout.
        id = d.getContext().getResources().getIdentifier("android:id/button1", null, null);
        Button btn = (Button) d.findViewById(id);
        btn.setTextColor(Color.parseColor("#009688"));

        // button2 is the negative (Cancel) button.
        id = d.getContext().getResources().getIdentifier("android:id/button2", null, null);
        Button btn1 = (Button) d.findViewById(id);
        btn1.setTextColor(Color.parseColor("#009688"));


    }

    /**
     * Replaces the default back behaviour. The activity closes only when Ok is pressed, and Cancel
     * keeps the unsaved choices.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        alertBox.setMessage("\nGo Back without SAVE ?\n");

        alertBox.setCancelable(false);
        Dialog d = alertBox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //    Action for 'YES' Button
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //    Action for 'NO' Button
                        dialog.dismiss();
                    }
                }).show();

        // Same teal styling as the save dialog, but the message keeps its default alignment.
        int id = d.getContext().getResources().getIdentifier("android:id/message", null, null);
        TextView tv = (TextView) d.findViewById(id);
        tv.setTextColor(Color.parseColor("#009688"));

        id = d.getContext().getResources().getIdentifier("android:id/button1", null, null);
        Button btn = (Button) d.findViewById(id);
        btn.setTextColor(Color.parseColor("#009688"));

        id = d.getContext().getResources().getIdentifier("android:id/button2", null, null);
        Button btn1 = (Button) d.findViewById(id);
        btn1.setTextColor(Color.parseColor("#009688"));
    }

    /**
     * A non-static inner adapter. It uses the activity's getSystemService and context to build
     * spinner rows from the spinner_rows layout.
     */
    public class CustomAdapter extends ArrayAdapter<String> {

        private ArrayList<String> ThoughtSpeakActionList;
        /**
         * Created as a field initializer, so the inflater is ready before any row is requested.
         */
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public CustomAdapter(ArrayList<String> ThoughtSpeakActionList) {

            // The list goes to ArrayAdapter for item count and is also kept locally so
            // getCustomView can read the text at each position.
            super(ThoughtChecker.this.getApplicationContext(), R.layout.spinner_rows, ThoughtSpeakActionList);
            this.ThoughtSpeakActionList = ThoughtSpeakActionList;

        }

        /**
         * The open drop-down list and the closed spinner both use getCustomView, so they look the
         * same, including the red placeholder.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return getCustomView(position, convertView, parent);
        }

        public View getCustomView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is not reused.
            View row = inflater.inflate(R.layout.spinner_rows, parent, false);
            TextView spinnerTextView = (TextView) row.findViewById(R.id.thought_speak_action);
            // Entries are read as HTML, so markup in a list string is shown formatted rather than
            // as literal tags.
            spinnerTextView.setText(Html.fromHtml(ThoughtSpeakActionList.get(position)));
            // The first entry is the placeholder prompt
            if (position == 0)
                spinnerTextView.setTextColor(Color.parseColor("#FF0000"));

            return row;
        }
    }

}

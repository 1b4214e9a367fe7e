/*
 * Shows a checkbox for each of the 20 daily TC/JAM slots whose time has passed, ticked when
 * today's entry for that slot is already in the database. onCreate finds the slot count the same
 * way QualityEditor does. On OK, the same rows are walked again: each ticked slot is inserted as a
 * record stamped with today's slot time, and each unticked one is deleted. Back asks for
 * confirmation before leaving without saving.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class TCJAMEditor extends Activity {

	LinearLayout layoutHolder;
	/**
	 * Number of slots already passed today. onCreate sets it, and onEditTCOkClick reuses it, so
	 * only the rows shown are written or deleted.
	 */
	int maxIDXUpTilNow;

	int[] layoutHolderIDs = { R.id.tccheckboxholderlledit1,
			R.id.tccheckboxholderlledit2, R.id.tccheckboxholderlledit3,
			R.id.tccheckboxholderlledit4, R.id.tccheckboxholderlledit5,
			R.id.tccheckboxholderlledit6, R.id.tccheckboxholderlledit7,
			R.id.tccheckboxholderlledit8, R.id.tccheckboxholderlledit9,
			R.id.tccheckboxholderlledit10, R.id.tccheckboxholderlledit11,
			R.id.tccheckboxholderlledit12, R.id.tccheckboxholderlledit13,
			R.id.tccheckboxholderlledit14, R.id.tccheckboxholderlledit15,
			R.id.tccheckboxholderlledit16, R.id.tccheckboxholderlledit17,
			R.id.tccheckboxholderlledit18, R.id.tccheckboxholderlledit19,
			R.id.tccheckboxholderlledit20 };
	int[] checkBoxIDs = { R.id.tc0330, R.id.tc0545, R.id.tc0700, R.id.jam1000,
			R.id.tc1030, R.id.jam1100, R.id.tc1200, R.id.jam1300, R.id.jam1400,
			R.id.jam1500, R.id.jam1600, R.id.jam1700, R.id.tc1730,
			R.id.jam1800, R.id.jam1900, R.id.tc1930, R.id.jam2000,
			R.id.jam2100, R.id.tc2130, R.id.jam2200 };
	/**
	 * Codes below 16100 are stored as type "TC", and the rest as "JAM".
	 */
	int[] tcJAMCode = { 1080, 1081, 1082, 16100, 1083, 16101, 1084, 16102,
			16103, 16104, 16105, 16106, 1085, 16107, 16108, 1086, 16109, 16110,
			1087, 16111 };
	/**
	 * hour and min give slot i's clock time in parallel with the other arrays. For example, slot 4
	 * is 10:30.
	 */
	int[] hour = { 3, 5, 7, 10, 10, 11, 12, 13, 14, 15, 16, 17, 17, 18, 19,
			19, 20, 21, 21, 22 }, min = { 30, 45, 0, 0, 30, 0, 0, 0, 0, 0, 0, 0,
			30, 0, 0, 30, 0, 0, 30, 0 };
	/**
	 * Silences the lint hint to replace the Integer-keyed map with a SparseArray. Insertion order
	 * matters here.
	 */
	@SuppressLint("UseSparseArrays")
	LinkedHashMap<Integer, Integer> timeCodeToIndex = new LinkedHashMap<Integer, Integer>();

	public void onEditTCOkClick(View v) {
		DBProcessor processor = new DBProcessor(this);
		processor.open();
		// Starts at the current moment. Setting hour, minute, second and millisecond turns it into
		// today's slot time, so each slot's millis always has zero seconds.
		Calendar calTemp = Calendar.getInstance();
		for (int i = 0; i < maxIDXUpTilNow; i++) {
			calTemp.set(Calendar.HOUR_OF_DAY, hour[i]);
			calTemp.set(Calendar.MINUTE, min[i]);
			calTemp.set(Calendar.SECOND, 0);
			calTemp.set(Calendar.MILLISECOND, 0);
			if (((CheckBox) findViewById(checkBoxIDs[i])).isChecked()) {
				// Passes the slot's epoch millis, year, zero-based Calendar.MONTH and day, then
				// the type label and the code.
				processor.insertTCintoDB(new MyTrafficControlObject(calTemp
						.getTimeInMillis(), calTemp.get(Calendar.YEAR),
						calTemp.get(Calendar.MONTH),
						calTemp.get(Calendar.DAY_OF_MONTH),
						(tcJAMCode[i] < 16100) ? ("TC") : ("JAM"), (tcJAMCode[i]

						)));
			} else {
				// Unticked slots have today's entry for that time and code removed, so un-checking
				// undoes an earlier save.
				processor.deleteThisTCJAM(calTemp, tcJAMCode[i]);
			}
		}
		processor.close();
		Toast.makeText(this, "Chart updated successfully !", Toast.LENGTH_LONG)
				.show();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_tcjam);

		timeCodeToIndex.put(330, 0);
		timeCodeToIndex.put(545, 1);
		timeCodeToIndex.put(700, 2);
		timeCodeToIndex.put(1000, 3);
		timeCodeToIndex.put(1030, 4);
		timeCodeToIndex.put(1100, 5);
		timeCodeToIndex.put(1200, 6);
		timeCodeToIndex.put(1300, 7);
		timeCodeToIndex.put(1400, 8);
		timeCodeToIndex.put(1500, 9);
		timeCodeToIndex.put(1600, 10);
		timeCodeToIndex.put(1700, 11);
		timeCodeToIndex.put(1730, 12);
		timeCodeToIndex.put(1800, 13);
		timeCodeToIndex.put(1900, 14);
		timeCodeToIndex.put(1930, 15);
		timeCodeToIndex.put(2000, 16);
		timeCodeToIndex.put(2100, 17);
		timeCodeToIndex.put(2130, 18);
		timeCodeToIndex.put(2200, 19);

		Calendar calendar = Calendar.getInstance();
		int minute = calendar.get(Calendar.MINUTE);
		int currentTimeCode = Integer.parseInt(""
				+ (calendar.get(Calendar.HOUR_OF_DAY))
				+ ((minute < 10) ? ("0" + minute) : (minute)));
		// Same HHMM scan as QualityEditor. For example, at 9:05 the first key at or above 905 is
		// 1000, so three rows are shown. After 2200 all 20 are shown.
		maxIDXUpTilNow = (currentTimeCode <= 330) ? -1 : 20;

		DBProcessor processor = new DBProcessor(this);
		processor.openToRead();
		// number of slots lying before the current HHMM time code
		for (Map.Entry<Integer, Integer> entry : timeCodeToIndex.entrySet()) {
			if (currentTimeCode <= (int) entry.getKey()) {
				maxIDXUpTilNow = (int) entry.getValue();
				break;
			}
		}

		// Unlike QualityEditor, every passed slot is shown whether or not it is recorded. The
		// checkbox state reflects whether it is recorded.
		for (int i = 0; i < maxIDXUpTilNow; i++) {
			layoutHolder = (LinearLayout) findViewById(layoutHolderIDs[i]);
			layoutHolder.setVisibility(View.VISIBLE);
			((CheckBox) findViewById(checkBoxIDs[i])).setChecked(processor
					.isTCJAMCodeForTodayInDB(tcJAMCode[i]));
		}
		processor.close();
	}

	@Override
	public void finish() {
		super.finish();
		// Every exit, including OK and the dialog's Ok, slides the screen down.
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}

	@Override
	public void onBackPressed() {

		AlertDialog.Builder alertBox = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);
		alertBox.setMessage("\nGo Back without SAVE ?\n");

		// Not cancelable, so only Ok (leave) or Cancel (stay) closes it.
		Dialog alertDialog = alertBox
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// close dialog
						dialog.dismiss();
						finish();
					}
				})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// close dialog
								dialog.dismiss();

							}
						}).show();

		// Runs after show(), so the platform message and button views exist. The message, positive
		// button and negative button are all tinted the same color.
		int textViewId = alertDialog.getContext().getResources()
				.getIdentifier("android:id/message", null, null);
		TextView tv = (TextView) alertDialog.findViewById(textViewId);
		tv.setTextColor(Color.parseColor("#009688"));
		int textViewId1 = alertDialog.getContext().getResources()
				.getIdentifier("android:id/button1", null, null);
		Button b1 = (Button) alertDialog.findViewById(textViewId1);
		b1.setTextColor(Color.parseColor("#009688"));
		int textViewId2 = alertDialog.getContext().getResources()
				.getIdentifier("android:id/button2", null, null);
		Button b2 = (Button) alertDialog.findViewById(textViewId2);
		b2.setTextColor(Color.parseColor("#009688"));
	}

}

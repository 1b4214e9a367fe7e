/*
 * Lets the user set a meditation-quality rating for each of today's TC/JAM slots that has passed
 * and is recorded in the database. onCreate works out how many of the 20 slots lie before the
 * current time and shows a row for each one found in the database, with its stored face and label.
 * Tapping a face opens QualityMeter for a result. onActivityResult writes the returned code into
 * that row. On OK, the code is read back from each visible row's label and a record is inserted
 * per row. Back asks for confirmation before leaving without saving.
 */
package com.galtania.bktrafficcontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class QualityEditor extends Activity{

	/**
	 * Sent with the QualityMeter launch, so onActivityResult handles only replies to that request.
	 */
	private int REQUEST_CODE = 99;
	LinearLayout layoutHolder;
	/**
	 * Number of slots, counted from the start of the day, whose time has passed. onCreate sets it
	 * and it bounds the row loop.
	 */
	int maxIDXUpTilNow;
	/**
	 * Last code and row index parsed from a QualityMeter reply.
	 */
	private int qualityCode, clickedObjectIndex;
	/**
	 * These three arrays and tcJAMCode run in parallel, indexed by slot 0–19: row layout, face
	 * image, face label and the slot's code.
	 */
	int[] layoutHolderIDs  = {R.id.qualitycheckboxholderlledit1,R.id.qualitycheckboxholderlledit2,R.id.qualitycheckboxholderlledit3,R.id.qualitycheckboxholderlledit4,R.id.qualitycheckboxholderlledit5,R.id.qualitycheckboxholderlledit6,R.id.qualitycheckboxholderlledit7,R.id.qualitycheckboxholderlledit8,R.id.qualitycheckboxholderlledit9,R.id.qualitycheckboxholderlledit10,R.id.qualitycheckboxholderlledit11,R.id.qualitycheckboxholderlledit12,R.id.qualitycheckboxholderlledit13,R.id.qualitycheckboxholderlledit14,R.id.qualitycheckboxholderlledit15,R.id.qualitycheckboxholderlledit16,R.id.qualitycheckboxholderlledit17,R.id.qualitycheckboxholderlledit18,R.id.qualitycheckboxholderlledit19,R.id.qualitycheckboxholderlledit20};
	int[] imageViewIDs = {R.id.quality1,R.id.quality2,R.id.quality3,R.id.quality4,R.id.quality5,R.id.quality6,R.id.quality7,R.id.quality8,R.id.quality9,R.id.quality10,R.id.quality11,R.id.quality12,R.id.quality13,R.id.quality14,R.id.quality15,R.id.quality16,R.id.quality17,R.id.quality18,R.id.quality19,R.id.quality20};
	int[] imageTextIDs = {R.id.txtquality1,R.id.txtquality2,R.id.txtquality3,R.id.txtquality4,R.id.txtquality5,R.id.txtquality6,R.id.txtquality7,R.id.txtquality8,R.id.txtquality9,R.id.txtquality10,R.id.txtquality11,R.id.txtquality12,R.id.txtquality13,R.id.txtquality14,R.id.txtquality15,R.id.txtquality16,R.id.txtquality17,R.id.txtquality18,R.id.txtquality19,R.id.txtquality20};
	/**
	 * qualityFaces and qualityTexts are indexed by quality code 0–8. qualityTexts is filled from
	 * string resources in onCreate.
	 */
	int[] qualityFaces = {R.drawable.timepass0,R.drawable.triedconnecting1,R.drawable.connectdisconnect2,R.drawable.remainconnected3,R.drawable.feelinglight4,R.drawable.feelingjoyful5,R.drawable.feelingbilssful6,R.drawable.feelingmerged7,R.drawable.fullydivine8};
	String[] qualityTexts = new String[9];
	int[] tcJAMCode = {1080,1081,1082,16100,1083,16101,1084,16102,16103,16104,16105,16106,1085,16107,16108,1086,16109,16110,1087,16111};
	String qualityName;
	/**
	 * A LinkedHashMap keeps insertion order, which is ascending time. The scan in onCreate depends
	 * on that order to find the first slot not yet reached.
	 */
	LinkedHashMap<Integer,Integer> timeCodeToIndex = new LinkedHashMap<Integer,Integer>();
	
	/**
	 * Reverse lookup of qualityTexts: the label shown in a row is compared with each quality
	 * string. Any other text, such as the "choose" placeholder, yields 999, and save stores that
	 * value unchanged.
	 */
	private int getQualityCodeFromQualityText(String qualityText) {
		if(qualityText.equals((getResources().getString(R.string.q0)))) {
			return 0;
		} else if(qualityText.equals((getResources().getString(R.string.q1)))) {
			return 1;
		} else if(qualityText.equals((getResources().getString(R.string.q2)))) {
			return 2;
		} else if(qualityText.equals((getResources().getString(R.string.q3)))) {
			return 3;
		} else if(qualityText.equals((getResources().getString(R.string.q4)))) {
			return 4;
		} else if(qualityText.equals((getResources().getString(R.string.q5)))) {
			return 5;
		} else if(qualityText.equals((getResources().getString(R.string.q6)))) {
			return 6;
		} else if(qualityText.equals((getResources().getString(R.string.q7)))) {
			return 7;
		} else if(qualityText.equals((getResources().getString(R.string.q8)))) {
			return 8;
		}
		return 999;
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE) {
			if(resultCode == RESULT_OK && data != null) {
				if(data.getStringExtra("QUALITYCODE_And_CLICKEDOBJECT") != null) {
					try {
						// The reply is "code:index", for example "4:7", which gives code 4 for row
						// 7. The index is the clicked image's tag, passed out and back unchanged.
						qualityCode = Integer.parseInt(data.getStringExtra("QUALITYCODE_And_CLICKEDOBJECT").split(":")[0]);
						clickedObjectIndex = Integer.parseInt(data.getStringExtra("QUALITYCODE_And_CLICKEDOBJECT").split(":")[1]);
						// When nothing was picked, QualityMeter returns "9999:0", and this check
						// leaves the row as it was.
						if(qualityCode<10) {
							((ImageView)findViewById(imageViewIDs[clickedObjectIndex])).setImageResource(qualityFaces[qualityCode]);
							((TextView)findViewById(imageTextIDs[clickedObjectIndex])).setText(qualityTexts[qualityCode]);
						}
					} catch(Exception e) {
						// A malformed reply or an out-of-range index ends up here and is shown as
						// a toast.
						Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
   	}
	
	public void onQualityImageClick(View v) {
		Intent intent = new Intent(this, QualityMeter.class);
		// The image's tag travels through QualityMeter and comes back as the row index, so each
		// image's tag must be its slot index as an integer string.
		intent.putExtra("CLICKER_OBJECT", v.getTag().toString());
		intent.setFlags(0);
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	public void onEditQualityOkClick(View v) {
		String currDate = DBProcessor.getTodaysFormattedDate();
		DBProcessor processor = new DBProcessor(this);
		processor.openToRead();
		for(int i=0;i<layoutHolderIDs.length;i++) {
			// Only rows that onCreate made visible are saved, meaning slots already passed that
			// have a TC/JAM entry for today.
			if(((LinearLayout)findViewById(layoutHolderIDs[i])).getVisibility() == View.VISIBLE) {
				int qCode = getQualityCodeFromQualityText(((TextView)findViewById(imageTextIDs[i])).getText().toString());
				// One record per row as date:code:quality, for example a date, then 1080, then 5.
				processor.insertMeditationQualitytoDB(currDate + ":" + tcJAMCode[i] + ":" + qCode);
			}
		}
		processor.close();
		Toast.makeText(getApplicationContext(), "Saved successfully !", Toast.LENGTH_LONG).show();
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_quality);
		
		qualityTexts[0] = getResources().getString(R.string.q0);
		qualityTexts[1] = getResources().getString(R.string.q1);
		qualityTexts[2] = getResources().getString(R.string.q2);
		qualityTexts[3] = getResources().getString(R.string.q3);
		qualityTexts[4] = getResources().getString(R.string.q4);
		qualityTexts[5] = getResources().getString(R.string.q5);
		qualityTexts[6] = getResources().getString(R.string.q6);
		qualityTexts[7] = getResources().getString(R.string.q7);
		qualityTexts[8] = getResources().getString(R.string.q8);
		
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
		// Builds an HHMM number from the hour and the zero-padded minute. For example, 9:05 gives
		// "9"+"05" = 905, and 17:30 gives 1730.
		int currentTimeCode = Integer.parseInt(""+(calendar.get(Calendar.HOUR_OF_DAY))+((minute<10)?("0"+minute):(minute)));
		// After 2200 no key matches in the scan below, so 20 stays and all slots count. At or
		// before 330 the scan sets it to 0.
		maxIDXUpTilNow = (currentTimeCode <= 330) ? -1 : 20;
	    
		
		DBProcessor processor = new DBProcessor(this);
		processor.openToRead();
		// number of slots lying before the current HHMM time code
		for (Map.Entry<Integer, Integer> entry : timeCodeToIndex.entrySet())
		{
		    // The first key at or above the current code gives the count. For 905, the first such
		    // key is 1000, giving index 3, so slots 0–2 are used. At exactly 1000 it is also 3, so
		    // a slot is included only after its time.
		    if(currentTimeCode<=(int) entry.getKey()) { maxIDXUpTilNow = (int)entry.getValue(); break;	}
		}
		
		for(int i=0;i<maxIDXUpTilNow;i++) {
			layoutHolder = (LinearLayout)findViewById(layoutHolderIDs[i]);
			// Rows stay hidden unless today's entry for that slot exists in the database.
			if(processor.isTCJAMCodeForTodayInDB(tcJAMCode[i])) {
				layoutHolder.setVisibility(View.VISIBLE);
				int todaysQualityCode = processor.getTodaysQualityCodeFor(tcJAMCode[i]);
				// Codes above 8, such as 999 saved from an unchosen row, show the grey face and
				// the "choose" prompt.
				if(todaysQualityCode>8) {
					((ImageView)findViewById(imageViewIDs[i])).setImageResource(R.drawable.smileygrey);
					((TextView)findViewById(imageTextIDs[i])).setText(getResources().getString(R.string.choose));
				} else {
					((ImageView)findViewById(imageViewIDs[i])).setImageResource(qualityFaces[todaysQualityCode]);
					((TextView)findViewById(imageTextIDs[i])).setText(qualityTexts[todaysQualityCode]);
				}
			}
		}
		processor.close();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every exit, including save and the dialog's Ok, slides the screen down.
		overridePendingTransition(0,R.anim.slide_out_to_down);
	}
	
	@Override
	public void onBackPressed() {
			
			AlertDialog.Builder alertBox = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
			alertBox.setMessage("\nGo Back without SAVE ?\n");
			
			// Not cancelable, so back or an outside tap cannot dismiss the dialog; only its two
			// buttons can.
			Dialog alertDialog = alertBox.setCancelable(false).setPositiveButton("Ok",new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// close dialog
					dialog.dismiss();
					finish();
				}
			}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// close dialog
					dialog.dismiss();
					
				}
			}).show();
			
			// These views are looked up after show(), because the dialog creates them when shown.
			// button1 is the positive (Ok) button and button2 the negative (Cancel) button.
			int textViewId = alertDialog.getContext().getResources().getIdentifier("android:id/message", null, null);
			TextView tv = (TextView) alertDialog.findViewById(textViewId);
			tv.setTextColor(Color.parseColor("#009688"));
			int textViewId1 = alertDialog.getContext().getResources().getIdentifier("android:id/button1", null, null);
			Button b1 = (Button) alertDialog.findViewById(textViewId1);
			b1.setTextColor(Color.parseColor("#009688"));
			int textViewId2 = alertDialog.getContext().getResources().getIdentifier("android:id/button2", null, null);
			Button b2 = (Button) alertDialog.findViewById(textViewId2);
			b2.setTextColor(Color.parseColor("#009688"));
	}

}

/*
 * Shows nine quality buttons and records the one tapped. It serves two callers, told apart by the
 * launching intent's extras. With MEDITATION_TYPE, save inserts a date:type:quality record
 * straight into the database. With CLICKER_OBJECT, save returns "quality:index" to the caller as
 * an activity result.
 */
package com.galtania.bktrafficcontrol;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class QualityMeter extends Activity {
	private Button[] qualityButtons = new Button[9];
	private TextView[] qualityText = new TextView[9];
	/**
	 * Stays 0 until a button is tapped. In the MEDITATION_TYPE path, saving without a tap stores
	 * quality 0.
	 */
	private int quality=0;
	private String meditationType, currDate;
	/**
	 * Stays empty when neither extra is present. Save then only finishes, with no record and no
	 * result.
	 */
	private String source = "";
	private String clickedImageIndex = "";
	/**
	 * Tells the CLICKER_OBJECT path whether a real choice was made or the "9999:0" reply should be
	 * sent.
	 */
	private boolean touchedOnce = false;
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0,R.anim.slide_out_to_down);
	}
	
	/**
	 * Dims all nine buttons to 0.1 alpha with white labels, then brings the one whose tag matches
	 * v's tag to full alpha with a yellow label. Tags must be 0–8.
	 */
	void setFullAlphaTo(View v) {
		for(int i=0;i<=qualityButtons.length-1;i++) {
			qualityButtons[i].setAlpha(0.1f);
			qualityText[i].setTextColor(Color.WHITE);
		}
		qualityButtons[Integer.parseInt(v.getTag().toString())].setAlpha(1f);
		qualityText[Integer.parseInt(v.getTag().toString())].setTextColor(Color.YELLOW);
	}
	
	public void onSaveQualityClick(View v) {
		if(source.equals("PlayMusicClass")) {
			// if here, that means this activity was accessed via PlayMusic class
			try {
				DBProcessor dbProcessor = new DBProcessor(QualityMeter.this);
				dbProcessor.open();
				// currDate is set in onCreate only for this path, so this branch relies on that
				// setup.
				dbProcessor.insertMeditationQualitytoDB(currDate + ":" + meditationType + ":" + quality);
				dbProcessor.close();
				Toast.makeText(getApplicationContext(), "Quality '"+qualityText[quality].getText().toString().replace("\n", " ")+"' saved successfully !", Toast.LENGTH_LONG).show();
			} catch(Exception e) {
				Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
			}
		} else if(source.equals("QualityEditorClass")) {
			// if here, that means this activity is being accessed via QualityEditor Class
			Intent returnIntent = getIntent();
			if(touchedOnce) {
				returnIntent.putExtra("QUALITYCODE_And_CLICKEDOBJECT", quality+":"+clickedImageIndex);
			} else {
				// Sentinel meaning no choice. The caller only applies codes below 10, so the row
				// stays unchanged.
				returnIntent.putExtra("QUALITYCODE_And_CLICKEDOBJECT", "9999:0");
			}
			setResult(RESULT_OK,returnIntent);
		}
		finish();
	}
	
	public void onQualityButtonClick(View v) {
		touchedOnce = true;
		quality = Integer.parseInt(v.getTag().toString());
		setFullAlphaTo(v);
	}
	
	/**
	 * Zero-pads month and day to two digits and joins them after the year with hyphens. For
	 * example, month 3 and day 12 become "03" and "12".
	 */
	private String getFormattedDate(int year,int month,int day) {
		String mo = (month<10)?("0"+month):(month+"");
		String da = (day<10)?("0"+day):(day+"");
		return year+"-"+mo+"-"+da;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quality_meter);
		
		qualityButtons[0] = (Button)findViewById(R.id.q0);
		qualityButtons[1] = (Button)findViewById(R.id.q1);
		qualityButtons[2] = (Button)findViewById(R.id.q2);
		qualityButtons[3] = (Button)findViewById(R.id.q3);
		qualityButtons[4] = (Button)findViewById(R.id.q4);
		qualityButtons[5] = (Button)findViewById(R.id.q5);
		qualityButtons[6] = (Button)findViewById(R.id.q6);
		qualityButtons[7] = (Button)findViewById(R.id.q7);
		qualityButtons[8] = (Button)findViewById(R.id.q8);
		
		qualityText[0] = (TextView)findViewById(R.id.txtq0);
		qualityText[1] = (TextView)findViewById(R.id.txtq1);
		qualityText[2] = (TextView)findViewById(R.id.txtq2);
		qualityText[3] = (TextView)findViewById(R.id.txtq3);
		qualityText[4] = (TextView)findViewById(R.id.txtq4);
		qualityText[5] = (TextView)findViewById(R.id.txtq5);
		qualityText[6] = (TextView)findViewById(R.id.txtq6);
		qualityText[7] = (TextView)findViewById(R.id.txtq7);
		qualityText[8] = (TextView)findViewById(R.id.txtq8);
		
		Intent intentObject = getIntent();
		try{
			if(intentObject != null) {
				// MEDITATION_TYPE is checked first, so it wins if both extras are present.
				if(intentObject.getStringExtra("MEDITATION_TYPE") != null) {
					source = "PlayMusicClass";
					meditationType = intentObject.getStringExtra("MEDITATION_TYPE");
				} else if (intentObject.getStringExtra("CLICKER_OBJECT") != null) {
					source = "QualityEditorClass";
					clickedImageIndex = intentObject.getStringExtra("CLICKER_OBJECT");
				}
				if(source.equals("PlayMusicClass")) {
					Button saveButton = (Button) findViewById(R.id.qualitySave);
					saveButton.setText("SAVE");
					Calendar cal = Calendar.getInstance();
					// Calendar.MONTH is zero-based, hence the +1 before formatting.
					currDate = getFormattedDate(cal.get(Calendar.YEAR),(cal.get(Calendar.MONTH)+1),cal.get(Calendar.DAY_OF_MONTH));
				} else if(source.equals("QualityEditorClass")) {
					Button saveButton = (Button) findViewById(R.id.qualitySave);
					saveButton.setText("OK");
				}
			}
		}catch(Exception e) {
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
}

package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MyQualityReport extends Activity {

	private DBProcessor processor;
	private Dialog loadingDialog;
	private TextView spinnerText;							// for setting value to label in the loading dialog
	private Calendar tempCal;
	/**
	 * 1 means the report ends yesterday. The date picker overwrites it.
	 */
	private int HOW_MANY_OLD_DAYS = 1;						// how many days before today the report range ends
	private TextView qHeaderReport;							// header of report showing the date range
	public  TextView[] scoreTVs = new TextView[9];			// Holds the scores of the given range for the 9 qualities available
	private Button shareQualityPoints;
	private String qualityTexts[] = new String[9];			// Copy of the name of different qualities for sharing purpose
	private String dateRangeString = "";					// The date range for which the report is shown
															// ex. '10 Dec - 8 Jan'
	@SuppressLint("UseSparseArrays") Map<Integer, Integer> qualityPoints = new HashMap<Integer, Integer>();		// Holds the qualities and no. of times earned for each quality
	@SuppressLint("UseSparseArrays") Map<Integer, String> qualityDetails = new HashMap<Integer, String>();		// Holds the qualities and details of times earned for each quality
	private int sumOfTotalPoints = 0;
	private int sumOfTotalTCPoints = 0;
	private int sumOfTotalJAMPoints = 0;
	AsyncTask<Void, String, Void> aTask;					// Task to fetch the score of the ranges
	private String showingReportForDateRange;				// This is the date range for which the report is shown, below is its example
															// '10 Dec - 8 Jan'
	private String endDate, startDate;						// The final start and end dates after analyzing 'HOW_MANY_OLD_DAYS'
	
	
	/**
	 * Listens to the date picker displayed to the user.
	 * When a day is picked, the report range is set to end on that day.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			Calendar tmp = Calendar.getInstance();
			long currTimeMillis = tmp.getTimeInMillis();
			tmp.set(Calendar.YEAR, year); 
			tmp.set(Calendar.MONTH, month);
			tmp.set(Calendar.DAY_OF_MONTH, day);
			long selectedTimeMillis = tmp.getTimeInMillis();
			// The picked date keeps the current time of day, so the difference is whole days, give
			// or take an hour when the clocks changed in between; rounding makes it a day count.
			// Picking yesterday gives 86,400,000 ms, which is 1.
			HOW_MANY_OLD_DAYS = (int) Math.round((currTimeMillis - selectedTimeMillis) / (double) TimeUnit.DAYS.toMillis(1));
			updateReportDateRangeLabel();
		}
	};
	
	/**
	 * Shows the calendar dialog asking user to select a date.
	 */
	public void onCalendarSelect(View v) {
		 // 999 must match the case in onCreateDialog. The platform calls onCreateDialog only the
		 // first time an id is shown, so the min and max dates stay as computed then.
		 showDialog(999);
	}
	
	/**
	 * Helps in creating and showing the date picker dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		/*
		 *  Getting maximum date i.e., YESTERDAY ( DAY-1 ).
		 */
		Calendar maxCal = Calendar.getInstance();
		// The latest selectable day is yesterday, which is the same as the default
		// HOW_MANY_OLD_DAYS of 1.
		maxCal.add(Calendar.DATE, -1);
		long maxTimeMillis = maxCal.getTimeInMillis();
		
		/*
		 *  Getting minimum date = (TODAY - 364 days).
		 */
		Calendar minCal = Calendar.getInstance();
		// The earliest selectable end day is 364 days back.
		minCal.add(Calendar.DATE, -364);
		long minTimeMillis = minCal.getTimeInMillis();
		
		switch(id) {
			case 999:
				// The picker opens on yesterday.
				DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.get(Calendar.DAY_OF_MONTH));
				dialog.getDatePicker().setMinDate(minTimeMillis);
				dialog.getDatePicker().setMaxDate(maxTimeMillis);
				return dialog;
			default:
				return null;
		}
	}
	
	/**
	 * Updates the date range label as per the
	 * latest date selected by user
	 * It will also change the header to latest date selected by user.
	 */
	private void updateReportDateRangeLabel() {
		tempCal = Calendar.getInstance();
		tempCal.add(Calendar.DATE, HOW_MANY_OLD_DAYS * -1);	// creating temp Calendar object for selected date
		dateRangeString = tempCal.get(Calendar.DATE) + " " + UsefulConstants.monthName[tempCal.get(Calendar.MONTH)];	// Collecting the DATE and MONTH name for last date
		// Going back 29 more days makes the range 30 days including both ends, e.g. an end of 8
		// Jan gives a start of 10 Dec.
		tempCal.add(Calendar.DATE, -29);					// Get starting date now
		dateRangeString += "-" + tempCal.get(Calendar.DATE) + " " + UsefulConstants.monthName[tempCal.get(Calendar.MONTH)];		// Collecting the DATE and MONTH name for starting date
		// The end date is written first, so swapping the halves gives start-first order, e.g. '8
		// Jan-10 Dec' becomes '10 Dec - 8 Jan'. This only works while neither half contains '-'.
		dateRangeString = dateRangeString.split("-")[1] + " - " + dateRangeString.split("-")[0];	// => 'STARTING DATE MONTH - ENDING DATE MONTH'
		qHeaderReport.setText(dateRangeString);
	}
	
	/**
	 * Reloads the scores for the range currently shown in the header.
	 */
	public void onGoSelect(View v) {
		createAndShowQuality();
	}
	
	public void onClickShareQualityInfo(View v) {
		int id = v.getId();
		
		switch(id) {
			case R.id.shareQualityPoints:
				String msg;
				// A zero total gives only the short message with no breakup.
				if(sumOfTotalPoints != 0) {
					msg = "\nMy total points during " + showingReportForDateRange + " are " + sumOfTotalPoints + ". Below are the breakups:\n";
						// Qualities with no entry in the map are left out of the breakup.
						for(int i=0; i<9; i++)
							if(qualityPoints.get(i) != null)
								msg += "\n  '" + qualityTexts[i] + "' - " + qualityPoints.get(i) + " time(s)";
						msg += "\n\nOut of total " + sumOfTotalPoints + " point(s) I earned " + sumOfTotalTCPoints + " point(s) by practicing Traffic Control and " + sumOfTotalJAMPoints + " point(s) by Just a Minute practice !";
				} else {
					msg = "\nMy total points during " + showingReportForDateRange + " are ZERO :-(\n";
				}
				Intent shareIntent = new Intent(Intent.ACTION_SEND); 
				shareIntent.setType("text/plain");
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sharing My Records");
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(shareIntent,"Share it" ));
				break;
			
			case R.id.compareQualityPoints:
				Intent i = new Intent(this, CompareQuality.class); 
		        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(i);
				
		}
	}
	
	/**
	 * When the quality name is clicked,
	 * it shows an alert dialog with the
	 * details recorded for that quality.
	 */
	public void onQualityDetailClick(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		TextView tv;int id;
		
		// The view tag holds the quality index 0–8. A quality with no details shows the zero-score
		// message.
		builder.setMessage(qualityDetails.get(Integer.parseInt(v.getTag().toString())) == null ? "\nYour score is Zero !!\n" : qualityDetails.get(Integer.parseInt(v.getTag().toString())))
			   .setCancelable(false)
			   .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
				});
	
		Dialog d = builder.show();
	
		// The platform message and button views are looked up by name to recolor them. They exist
		// only after show().
		id = d.getContext().getResources().getIdentifier("android:id/message", null, null);
		tv = (TextView) d.findViewById(id);
		tv.setTextColor(Color.parseColor("#009688"));
		
		id = d.getContext().getResources().getIdentifier("android:id/button1", null, null);
		Button btn = (Button) d.findViewById(id);
		btn.setTextColor(Color.parseColor("#009688"));
	}
	
	@Override
	public void finish() {
		super.finish();
		// Plays the slide-down animation after the activity closes.
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}
	
	/**
	 * Initializing the spinner class
	 */
	private void initSpinner() {
		try {
			loadingDialog = new Dialog(MyQualityReport.this, android.R.style.Theme_Dialog);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			loadingDialog.setContentView(R.drawable.custom_progress_background);
			spinnerText = (TextView)loadingDialog.findViewById(R.id.spinnerText);
			spinnerText.setText("Loading");
			loadingDialog.setCancelable(true);
		}catch(Exception e) {
			//do nothing...
		}
	}
	
private void createAndShowQuality() {
		
		// Disabled until onPostExecute so sharing can't use totals that are still being reset or
		// loaded.
		shareQualityPoints.setClickable(false);
		
		// Cleared before the task starts, so a failed load leaves empty maps and zero totals.
		qualityPoints.clear();
		qualityDetails.clear();
		sumOfTotalPoints = 0;
		sumOfTotalTCPoints = 0;
		sumOfTotalJAMPoints = 0;
		
		tempCal = Calendar.getInstance();									// getting calendar Instance
		tempCal.add(Calendar.DATE, HOW_MANY_OLD_DAYS * -1);					// creating temp Calendar object for selected date
		dateRangeString = tempCal.get(Calendar.DATE) + " " + UsefulConstants.monthName[tempCal.get(Calendar.MONTH)];		// Collecting the DATE and MONTH name for last date
		// Calendar months start at 0, so 1 is added for the stored date, while monthName is
		// indexed with the raw value.
		endDate = DBProcessor.getFormattedDate(tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH)+1, tempCal.get(Calendar.DATE));
		tempCal.add(Calendar.DATE, -29);									// Get starting date now
		dateRangeString += "-" + tempCal.get(Calendar.DATE) + " " + UsefulConstants.monthName[tempCal.get(Calendar.MONTH)];		// Collecting the DATE and MONTH name for starting date
		startDate = DBProcessor.getFormattedDate(tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH)+1, tempCal.get(Calendar.DATE));
		dateRangeString = dateRangeString.split("-")[1] + " - " + dateRangeString.split("-")[0];
		showingReportForDateRange = dateRangeString;
		qHeaderReport.setText(dateRangeString);
		
		aTask = new AsyncTask<Void, String, Void>() {

			@Override
			protected void onPreExecute() {
				if(loadingDialog != null && !loadingDialog.isShowing())
					loadingDialog.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				
				try {
					processor = new DBProcessor(MyQualityReport.this);
					processor.openToRead();
					
					// These fields are replaced on the background thread and only read in
					// onProgressUpdate, which publishProgress runs later on the UI thread.
					qualityPoints = processor.getMeditationQualityPointsBetween(startDate, endDate);
					qualityDetails = processor.getMeditationQualityDetailsBetween(startDate, endDate);
					sumOfTotalPoints = processor.getTotalRecordsForQualityBetween(startDate, endDate);
					sumOfTotalTCPoints = processor.getTotalTrafficControlRecordsForQualityBetween(startDate, endDate);
					sumOfTotalJAMPoints = processor.getTotalJAMRecordsForQualityBetween(startDate, endDate);
					// "DONE" is the marker checked in onProgressUpdate; any other text is an error
					// message shown as a toast.
					publishProgress("DONE");
				} catch (Exception e) {
					publishProgress(e.toString());
				} finally {
					processor.close();
				}
				
				return null;
			}
			
			@Override
			protected void onProgressUpdate(String... msg) {
				try {
					// The score views are refreshed only on success; after an error they keep
					// their previous text.
					if(msg[0].equals("DONE")) {
						for(int i=0; i<scoreTVs.length; i++) {
							/*
							 * NOTE: 'i' represents the quality count that
							 * 	   	  represents each TextView in Quality Report.
							 * 	   	  qualityPoints map holds e.g. <INT4, 20>
							 * 	      ( it holds the quality Count and how many
							 * 		    times that quality was earned ), so to
							 * 		    get the score of that quality, we need quality
							 * 	      Count 'i' as key and it will give the value
							 * 		  typeSetter only takes CharSequence instead of INT
							 */
							scoreTVs[i].setText(qualityPoints.get(i) == null ? "0" : "" + String.valueOf(qualityPoints.get(i)));
							// Font size shrinks with the number of characters: up to 3 is 50sp,
							// exactly 4 is 30sp, and 5 or more is 20sp.
							if(scoreTVs[i].getText().length() <= 3)
								scoreTVs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 50f);
							else if(scoreTVs[i].getText().length() == 4)
												scoreTVs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f);
							else
								scoreTVs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
						}
					} else {
						Toast.makeText(getApplicationContext(), msg[0], Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			@SuppressLint("SetJavaScriptEnabled")
			protected void onPostExecute(Void result) {
				// RE-SETTING SHOWING REPORT DATES
				shareQualityPoints.setClickable(true);
				// Rewrites the header from HOW_MANY_OLD_DAYS, which is the same value the loaded
				// range was built from.
				updateReportDateRangeLabel();
				if(loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.cancel();
					// Nulled so the next load creates a fresh dialog through initSpinner.
					loadingDialog = null;
				}
			}
		};
		// Must run before execute because onPreExecute shows this dialog. A new one is built each
		// time since onPostExecute nulls the old one.
		initSpinner();
		aTask.execute();

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quality_report);
		qHeaderReport = (TextView) findViewById(R.id.dateRangeQuality);
		shareQualityPoints= (Button) findViewById(R.id.shareQualityPoints);
		scoreTVs[0] = (TextView) findViewById(R.id.q0_score);
		scoreTVs[1] = (TextView) findViewById(R.id.q1_score);
		scoreTVs[2] = (TextView) findViewById(R.id.q2_score);
		scoreTVs[3] = (TextView) findViewById(R.id.q3_score);
		scoreTVs[4] = (TextView) findViewById(R.id.q4_score);
		scoreTVs[5] = (TextView) findViewById(R.id.q5_score);
		scoreTVs[6] = (TextView) findViewById(R.id.q6_score);
		scoreTVs[7] = (TextView) findViewById(R.id.q7_score);
		scoreTVs[8] = (TextView) findViewById(R.id.q8_score);
		
		// Line breaks are replaced with spaces so each quality stays on one line in the shared
		// text.
		qualityTexts[0] = getResources().getString(R.string.q0).replace("\n", " ");
		qualityTexts[1] = getResources().getString(R.string.q1).replace("\n", " ");
		qualityTexts[2] = getResources().getString(R.string.q2).replace("\n", " ");
		qualityTexts[3] = getResources().getString(R.string.q3).replace("\n", " ");
		qualityTexts[4] = getResources().getString(R.string.q4).replace("\n", " ");
		qualityTexts[5] = getResources().getString(R.string.q5).replace("\n", " ");
		qualityTexts[6] = getResources().getString(R.string.q6).replace("\n", " ");
		qualityTexts[7] = getResources().getString(R.string.q7).replace("\n", " ");
		qualityTexts[8] = getResources().getString(R.string.q8).replace("\n", " ");
		
		createAndShowQuality();
	}

}

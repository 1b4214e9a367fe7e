/*
 * Shows meditation progress as charts in three WebViews inside a ViewFlipper, switched by three
 * buttons. onCreate fills the session-code-to-time maps, binds the views, shows a loading dialog
 * and starts one AsyncTask. On a background thread the task reads counts through DBProcessor and
 * turns each chart's data into a JavaScript statement of the form "var data =
 * [{letter:...,frequency:...},...];". On the UI thread it then sets up the WebViews and loads HTML
 * built by GetChartD3Code. The field dl holds the shared loading dialog: it is shown before
 * loading, cancelled and set to null when a page finishes, and built again by initSpinner when a
 * later progress callback finds it null.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProogress extends Activity {
	
	/**
	 * Indexed by the zero-based Calendar.MONTH value, so index 0 is January; getReadableDate
	 * subtracts 1 from a one-based month to use the same table.
	 */
	private String[] monthCodeToMonthName = new String[] {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	/**
	 * Both maps are filled in onCreate before the task starts; the background loops read them to
	 * turn a session code into the time label shown on the x-axis.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> tcCodeToTime = new HashMap<Integer, String>();
	/**
	 * Twelve codes, 16100 to 16111, on whole hours from 10:00 to 22:00 with no 12:00 entry.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> jamCodeToTime = new HashMap<Integer, String>();
	
	private ViewFlipper viewFlipper;
	private WebView tc_wv;
	private WebView jam_wv;
	private WebView myog_wv;
	private Button tcChart;
	private Button jamChart;
	private Button myogChart;
	/**
	 * After any tab switch, only the bar under the chosen button stays visible.
	 */
	private View bar1;
	private View bar2;
	private View bar3;
	
	
	private TextView spinnerText;
	/**
	 * Null means no dialog exists; code that cancels the dialog also sets this to null so that the
	 * next progress callback builds a new one.
	 */
	private Dialog dl;
	
	/**
	 * Created, opened and closed inside doInBackground, so it is only used on the background
	 * thread.
	 */
	private DBProcessor processor;
	
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background writes
	 * visible to onPostExecute.
	 */
	private String chart1_TCData;
	private String chart1_JAMData;
	private String chart2_TCData;
	private String chart2_JAMData;
	private String chart3_TCData;
	private String chart3_JAMData;
	
	private String chart_MurliYogData;
	private String chart_AmritvelaData;
	private String chart_MurliData;
	private String chart_NumashamData;
	
	/**
	 * Passed as they are into the generated page; the four texts starting with chart_MurliYogText
	 * contain HTML tags such as <br> and <b>.
	 */
	private String chart1Text = "The above chart explains how many times in a day I practiced meditation. This shows up my last 30 days record and inspires me to do better in future. If I see a '0' in any day, this indicates my carelessness in practicing meditation on that day. This says, I did not even practiced ones during the whole day ! Baba instructs me that this should not repeat in future again as I am Master SarvShaktiMan Soul and can improve it!";
	private String chart2Text = "The above chart shows my pattern of meditation practice. This is showing how many times I practiced a particular meditation. From this graph, I can easily judge that how good I am in practicing Amritvela Traffic Control or evening meditation. This graph again shows my past 30 days record and inspires me to improve wherever I am lagging. If I see a '0' in any day, this is really not a good sign of a 'True Yogi'. I must not miss any meditation hour!";
	private String chart3Text = "The above chart is showing how I am doing TODAY ! It gives me an opportunity to improve my practice for rest of the day. If I see any '0' here, it means somehow I missed practicing meditation on that hour. No issues, forget the past, put a full stop and prepare for the future. This is what Baba taught us. Hence, going forward, I will not miss a single meditation opportunity. Baba wishing me 'A Peaceful Time Ahead...'";
	private String chart_MurliYogText = "The above chart is reflecting my true face; how far I have reached in my Yogi life... This is showing how many Amritvelas, Murli classes and Numasham Yog I have done in last 30 days.<br><br>If my score of any of these parameters is less than 15, this means I am only putting 50% of my efforts ! <u>This is really bad and not accepted from me, <b>Baba's beloved child.</b></u><br><br>No worries, still time is left, go ahead and start flying again.. Om Shanti !";
	private String chart_AmritvelaText = "The above Amritvela chart is telling me the dates when I missed talking to Baba in Amritvela. If there is no Zero, I am real Hero as I never missed my Amritvela in last one month! Baba is congratulating me... I will encourage myself to continue the same.<br><br>But if I missed any Amritvela in last 30 days, I make sure that this won't happen again and I will improve my early hour meditation.<br><br>Thanks Baba !";
	private String chart_MurliText = "The above Murli chart is telling me how much do I love Baba! Because Baba says, <i>'Jiska Murli Se Pyar Uska MurliDhar Se Pyar...'</i><br><br>If I see any zero here, it means I missed reading/attending Murli/Class on that day. Baba says <b>Murli is the tonic for Brahmin life</b>, so I should never miss any Murli class.<br><br>If I promise not to miss any Murli class, Baba will give power and sakash to make this happen.<br><br>Om Shanti !";
	private String chart_NumashamText = "The above chart is the score of my Numasham Yog. Evening meditation is really helpful for me as it gives more opportunity to do <i>Mansa Seva.</i>Any zero in this chart is a sign of missing this <i>Mansa Seva</i> opportunity. Let me increase my practice and bring the new Golden Age soon!!<br><br>Baba is also waiting for me...";

	AsyncTask<Void, String, Void> aTask;
	
	/**
	 * If any step throws, the exception is swallowed, and dl may then be null or only partly set
	 * up; later code checks dl for null before using it.
	 */
	private void initSpinner() {
		try {
			dl = new Dialog(this, android.R.style.Theme_Dialog);
			dl.requestWindowFeature(Window.FEATURE_NO_TITLE);  
			dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        dl.setContentView(R.drawable.custom_progress_background);
			
	        spinnerText = (TextView)dl.findViewById(R.id.spinnerText);
	        spinnerText.setText("Loading");
	        
	        // Cancelable, so the back key can close the dialog while a page loads.
	        dl.setCancelable(true);
		}
		catch(Exception e) {}
	}
	
	/**
	 * Public and void, taking a View: the form that a layout's android:onClick attribute requires.
	 * Each branch recolours the buttons, shows one bar and flips to child 0, 1 or 2.
	 */
	public void onChartButtonClick(View v) {
    	switch(v.getId()) {
    	case R.id.tcChart:
    		// Tapping the tab that is already shown does nothing, so no animation is replayed.
    		if(viewFlipper.getDisplayedChild() != 0) {
	    		tcChart.setTextColor(Color.YELLOW);
	        	jamChart.setTextColor(Color.WHITE);
	        	myogChart.setTextColor(Color.WHITE);
	        	bar1.setVisibility(View.VISIBLE);
	        	bar2.setVisibility(View.INVISIBLE);
	        	bar3.setVisibility(View.INVISIBLE);
	        	// The in and out animations are set before setDisplayedChild, because the flipper
	        	// plays whichever animations are set when the child changes.
	        	viewFlipper.setInAnimation(this, R.anim.slide_in_from_left); 
	        	viewFlipper.setOutAnimation(this, R.anim.slide_out_to_right);
	        	viewFlipper.setDisplayedChild(0);
	        	lastView = 0;
    		}
        	break;
    	case R.id.jamChart:
    		if(viewFlipper.getDisplayedChild() != 1) {
	    		tcChart.setTextColor(Color.WHITE);
	        	jamChart.setTextColor(Color.YELLOW);
	        	myogChart.setTextColor(Color.WHITE);
	        	bar1.setVisibility(View.INVISIBLE);
	        	bar2.setVisibility(View.VISIBLE);
	        	bar3.setVisibility(View.INVISIBLE);
	        	viewFlipper.setInAnimation(this, R.anim.slide_in_from_right); 
	        	viewFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
	        	viewFlipper.setDisplayedChild(1);
	        	lastView  = 1;
    		}
        	break;
    	case R.id.myogChart:
    		if(viewFlipper.getDisplayedChild() != 2) {
	    		tcChart.setTextColor(Color.WHITE);
	        	jamChart.setTextColor(Color.WHITE);
	        	myogChart.setTextColor(Color.YELLOW);
	        	bar1.setVisibility(View.INVISIBLE);
	        	bar2.setVisibility(View.INVISIBLE);
	        	bar3.setVisibility(View.VISIBLE);
	        	// The slide direction comes from lastView; when lastView is neither 0 nor 1, the
	        	// animations set by the previous switch are used again.
	        	if(lastView == 0) {
	        		viewFlipper.setInAnimation(this, R.anim.slide_in_from_right); 
	            	viewFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
	        	}
	        	else if(lastView == 1) {
	        		viewFlipper.setInAnimation(this, R.anim.slide_in_from_left); 
	            	viewFlipper.setOutAnimation(this, R.anim.slide_out_to_right);
	        	}
	        	viewFlipper.setDisplayedChild(2);
	        	lastView  = 3;
    		}
        	break;
    	}
	} 
	
	/**
	 * Starts at 0, matching the first chart button as the default selection.
	 */
	private int lastView = 0;
	
	// Highest session code whose time has already passed today, or -1 if none has yet
	private int getCodeLimitFor(String t_or_j, Calendar c) {
		int hr = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		
		if(t_or_j.equals("TC")) {
			// Each TC limit sits two minutes after the session time in tcCodeToTime. At 06:00 the
			// result is 1081, so the 03:30 and 05:45 sessions count; at 05:47 it is still 1080;
			// from 21:33 on it is 1087.
			return (hr < 3 || (hr== 3 && min <= 32) ? -1 : (hr < 5 || (hr== 5 && min <= 47) ? 1080 : (hr < 7 || (hr== 7 && min <= 2) ? 1081 : ( hr < 10 || (hr== 10 && min <= 32) ? 1082 : (hr < 12 || (hr== 12 && min <= 2) ? 1083 : (hr < 17 || (hr== 17 && min <= 32) ? 1084 : (hr < 19 || (hr== 19 && min <= 32) ? 1085 : (hr < 21 || (hr== 21 && min <= 32) ? 1086 : 1087))))))));
		}
		else {
			// Each JAM hour counts from one minute past it: 10:00 gives -1 and 10:01 gives 16100.
			// With no 12:00 session, 12:30 still gives 16101.
			return (hr < 10 || (hr== 10 && min == 0) ? -1 : (hr < 11 || (hr== 11 && min == 0) ? 16100 : (hr < 13 || (hr== 13 && min == 0) ? 16101 : ( hr < 14 || (hr== 14 && min == 0) ? 16102 : (hr < 15 || (hr== 15 && min == 0) ? 16103 : (hr < 16 || (hr== 16 && min == 0) ? 16104 : (hr < 17 || (hr== 17 && min == 0) ? 16105 : (hr < 18 || (hr== 18 && min == 0) ? 16106 : (hr < 19 || (hr== 19 && min == 0) ? 16107 : (hr < 20 || (hr== 20 && min == 0) ? 16108 : (hr < 21 || (hr== 21 && min == 0) ? 16109 : (hr < 22 || (hr== 22 && min == 0) ? 16110 : 16111))))))))))));
		}
	}
	
	/**
	 * Works on a copy of c, so the caller's Calendar is not moved; dayAdd may be negative, for
	 * example -30 for thirty days back.
	 */
	private String getDateInSQLiteFormat(Calendar c, int dayAdd) {
		Calendar cc = Calendar.getInstance();
		cc.setTimeInMillis(c.getTimeInMillis());
		cc.add(Calendar.DATE, dayAdd);
		
		int year = cc.get(Calendar.YEAR);
		int month = 1 + cc.get(Calendar.MONTH);
		int day = cc.get(Calendar.DATE);
		
		// Month and day are padded to two digits, so month 3, day 5 ends in "-03-05"; the year is
		// printed as it is.
		return year + "-" + (month < 10 ? "0"+month : month) + "-" + (day < 10 ? "0"+day : day);
	}
	
	/**
	 * Expects year-month-day with a one-based month; a string ending in "-03-05" gives "5 Mar",
	 * because parseInt drops the leading zero.
	 */
	private String getReadableDate(String date) {
		return Integer.parseInt(date.split("-")[2]) + " " + monthCodeToMonthName[Integer.parseInt(date.split("-")[1]) - 1];
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_progress);
		
		// Filled before aTask.execute at the end of onCreate, so the background loops can look up
		// every code.
		tcCodeToTime.put(1080, "03:30");
		tcCodeToTime.put(1081, "05:45");
		tcCodeToTime.put(1082, "07:00");
		tcCodeToTime.put(1083, "10:30");
		tcCodeToTime.put(1084, "12:00");
		tcCodeToTime.put(1085, "17:30");
		tcCodeToTime.put(1086, "19:30");
		tcCodeToTime.put(1087, "21:30");
		
		jamCodeToTime.put(16100, "10:00");
		jamCodeToTime.put(16101, "11:00");
		jamCodeToTime.put(16102, "13:00");
		jamCodeToTime.put(16103, "14:00");
		jamCodeToTime.put(16104, "15:00");
		jamCodeToTime.put(16105, "16:00");
		jamCodeToTime.put(16106, "17:00");
		jamCodeToTime.put(16107, "18:00");
		jamCodeToTime.put(16108, "19:00");
		jamCodeToTime.put(16109, "20:00");
		jamCodeToTime.put(16110, "21:00");
		jamCodeToTime.put(16111, "22:00");
		
		
		// These views must be bound here, because onPostExecute and the click handler use them
		// without null checks.
		viewFlipper = (ViewFlipper)findViewById(R.id.viewflipper);
		tc_wv = (WebView)findViewById(R.id.tc_wv);
		jam_wv = (WebView)findViewById(R.id.jam_wv);
		myog_wv = (WebView)findViewById(R.id.myog_wv);
		tcChart = (Button)findViewById(R.id.tcChart);
		jamChart = (Button)findViewById(R.id.jamChart);
		myogChart = (Button)findViewById(R.id.myogChart);
		bar1 = (View)findViewById(R.id.bar1);
        bar2 = (View)findViewById(R.id.bar2);
        bar3 = (View)findViewById(R.id.bar3);
        
        // Runs once per activity: onPreExecute shows the dialog, doInBackground builds the nine
        // data strings, onPostExecute loads the pages. onDestroy cancels it.
        aTask = new AsyncTask<Void, String, Void>() {

			@Override
			protected void onPreExecute() {
				// initSpinner runs before aTask.execute, so dl normally exists here.
				if(dl != null && !dl.isShowing()) {
					dl.show();
				}
			}
			
			@Override
			protected Void doInBackground(Void... params) {
			     try {
			    	 // cal stays fixed as "now" for every chart; tempCal and tempCal1 are separate
			    	 // cursors that the loops move day by day.
			    	 Calendar cal = Calendar.getInstance();
			    	 Calendar tempCal = Calendar.getInstance();
			    	 tempCal.add(Calendar.DATE, -1);
			    	 Calendar tempCal1 = Calendar.getInstance();
			    	 tempCal1.add(Calendar.DATE, -1);
			    	 
			    	 processor = new DBProcessor(MyProogress.this);
			    	 processor.openToRead();

			    	 
			    	 // tempCal was already moved back one day, so it now stands thirty days back.
			    	 // Seen from 15 March in a non-leap year, the loop covers 13 Feb through 14
			    	 // Mar, and today is left out.
			    	 tempCal.add(Calendar.DATE, -29);
			    	 Map<String, Integer> m = processor.get30DaysRecordsForChart1("TC");
			    	 chart1_TCData = "var data = [";
			    	 Integer count;
			    	 for(int i = 1; i <= 30; i++) {
			    		 int tempDay = tempCal.get(Calendar.DATE);
			    		 int tempMonth = tempCal.get(Calendar.MONTH);
			    		 // The lookup key is day and zero-based month joined by a colon, for
			    		 // example "13:1" for 13 Feb, so the processor's map must use the same
			    		 // form; a day with no entry is charted as 0.
			    		 if(m.containsKey(tempDay + ":" + tempMonth)) {
			    			 count = m.get(tempDay + ":" + tempMonth);
			    			 chart1_TCData += "{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+count+"},";
			    		 }
			    		 else {
			    			 count = 0;
			    			 chart1_TCData += "{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+count+"},";
			    		 }
			    		 tempCal.add(Calendar.DATE, 1);
			    	 }
			    	 chart1_TCData += "];";
			    	 // "var data = [" alone is 12 characters and "];" adds 2, so only a result
			    	 // with no entries falls under 20 and is replaced by a single NA point.
			    	 if(chart1_TCData.length() < 20) {
			    		 chart1_TCData = "var data = [{letter:'NA',frequency:0}];";
			    	 }
			    	 
			    	 tempCal1.add(Calendar.DATE, -29);
			    	 m = processor.get30DaysRecordsForChart1("JAM");
			    	 chart1_JAMData = "var data = [";
			    	 for(int i = 1; i <= 30; i++) {
			    		 int tempDay = tempCal1.get(Calendar.DATE);
			    		 int tempMonth = tempCal1.get(Calendar.MONTH);
			    		 if(m.containsKey(tempDay + ":" + tempMonth)) {
			    			 count = m.get(tempDay + ":" + tempMonth);
				    		 chart1_JAMData += "{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+count+"},";
		    			 }
		    			 else {
		    				 count = 0;
		    				 chart1_JAMData += "{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+count+"},";
		    			 }
			    		 tempCal1.add(Calendar.DATE, 1);
			    	 }
			    	 chart1_JAMData += "];";
			    	 if(chart1_JAMData.length() < 20) {
			    		 chart1_JAMData = "var data = [{letter:'NA',frequency:0}];";
			    	 }
			    	 
			    	 // Loops over every TC code in order, so each session time appears on the
			    	 // chart even with no records, shown with frequency 0.
			    	 Map<Integer, Integer> m1 = processor.get30DaysRecordsForChart2("TC");
			    	 chart2_TCData = "var data = [";
			    	 for(int i = 1080; i <= 1087; i++) {
			    		 if(m1.containsKey(i)) {
			    			 count = m1.get(i);
			    			 chart2_TCData += "{letter:'"+tcCodeToTime.get(i)+"',frequency:"+count+"},";
			    		 }
			    		 else {
			    			 count = 0;
			    			 chart2_TCData += "{letter:'"+tcCodeToTime.get(i)+"',frequency:"+count+"},";
			    		 }
			    	 }
			    	 chart2_TCData += "];";
			    	 if(chart2_TCData.length() < 20) {
			    		 chart2_TCData = "var data = [{letter:'NA',frequency:0}];";
			    	 }
			    	 
			    	 m1 = processor.get30DaysRecordsForChart2("JAM");
			    	 chart2_JAMData = "var data = [";
			    	 for(int i = 16100; i <= 16111; i++) {
			    		 if(m1.containsKey(i)) {
			    			 count = m1.get(i);
			    			 chart2_JAMData += "{letter:'"+jamCodeToTime.get(i)+"',frequency:"+count+"},";
			    		 }
			    		 else {
			    			 count = 0;
			    			 chart2_JAMData += "{letter:'"+jamCodeToTime.get(i)+"',frequency:"+count+"},";
			    		 }
			    	 }
			    	 chart2_JAMData += "];";
			    	 if(chart2_JAMData.length() < 20) {
			    		 chart2_JAMData = "var data = [{letter:'NA',frequency:0}];";
			    	 }
			    	 
			    	 
			    	 // Today's chart lists only sessions whose time has passed: each one is 1 if
			    	 // its code, as a string, is in codeList, and 0 otherwise.
			    	 List<String> codeList = processor.getTodaysRecordForChart3("TC", cal);
			    	 chart3_TCData = "var data = [";
			    	 // The limit is recomputed from the same cal on each pass. At 11:00 it is
			    	 // 1083, giving entries for 03:30, 05:45, 07:00 and 10:30.
			    	 for(int i = 1080; i <= getCodeLimitFor("TC", cal); i++) {
			    		 if(codeList.contains(i+"")) {
			    			 chart3_TCData += "{letter:'"+tcCodeToTime.get(i)+"',frequency:1},";
			    		 }
			    		 else {
			    			 chart3_TCData += "{letter:'"+tcCodeToTime.get(i)+"',frequency:0},";
			    		 }
			    	 }
			    	 chart3_TCData += "];";
			    	 // Before the first session the limit is -1, the loop adds nothing, and "var
			    	 // data = [];" (15 characters) is replaced by the NA placeholder.
			    	 if(chart3_TCData.length() < 20) {
			    		 chart3_TCData = "var data = [{letter:'NA',frequency:0}];";
			    	 }

			    	 codeList = processor.getTodaysRecordForChart3("JAM", cal);
			    	 chart3_JAMData = "var data = [";
			    	 for(int i = 16100; i <= getCodeLimitFor("JAM", cal); i++) {
			    		 if(codeList.contains(i+"")) {
			    			 chart3_JAMData += "{letter:'"+jamCodeToTime.get(i)+"',frequency:1},";
			    		 }
			    		 else {
			    			 chart3_JAMData += "{letter:'"+jamCodeToTime.get(i)+"',frequency:0},";
			    		 }
			    	 }
			    	 chart3_JAMData += "];";
			    	 if(chart3_JAMData.length() < 20) {
			    		 chart3_JAMData = "var data = [{letter:'NA',frequency:0}];";
			    	 }
			    	 
			    	 
			    	 // m is reused with String keys; the range runs from thirty days back to
			    	 // yesterday, both as padded year-month-day strings.
			    	 m = processor.getMurliYogStatusCountBetween(getDateInSQLiteFormat(cal, -30), getDateInSQLiteFormat(cal, -1));
			    	 chart_MurliYogData = "var data = [";
			    	 chart_MurliYogData += "{letter:'Amritvela',frequency:"+m.get("Amritvela")+"},";
			    	 chart_MurliYogData += "{letter:'Murli',frequency:"+m.get("Murli")+"},";
			    	 chart_MurliYogData += "{letter:'Numasham',frequency:"+m.get("Numasham")+"},";
			    	 chart_MurliYogData += "];";


			    	 // codeList now holds date strings, matched by exact text against the output
			    	 // of getDateInSQLiteFormat, so both must use the same padded format.
			    	 codeList = processor.get30DaysMurliOrYogStatus("amritvela");
			    	 // tempCal is reset from cal because the first chart's loop left it at today;
			    	 // each of the three loops restarts thirty days back.
			    	 tempCal.setTimeInMillis(cal.getTimeInMillis());
			    	 tempCal.add(Calendar.DATE, -30);
			    	 chart_AmritvelaData = "var data = [";
			    	 String tmpDate;
			    	 for(int i = 1; i <= 30; i++) {
			    		 tmpDate = getDateInSQLiteFormat(tempCal, 0);
			    		 if(codeList.contains(tmpDate)) {
			    			 chart_AmritvelaData += "{letter:'"+getReadableDate(tmpDate)+"',frequency:1},";
			    		 }
			    		 else {
			    			 chart_AmritvelaData += "{letter:'"+getReadableDate(tmpDate)+"',frequency:0},";
			    		 }
			    		 tempCal.add(Calendar.DATE, 1);
			    	 }
			    	 chart_AmritvelaData += "];";
			    	 
			    	 codeList = processor.get30DaysMurliOrYogStatus("murli");
			    	 tempCal.setTimeInMillis(cal.getTimeInMillis());
			    	 tempCal.add(Calendar.DATE, -30);
			    	 chart_MurliData = "var data = [";
			    	 for(int i = 1; i <= 30; i++) {
			    		 tmpDate = getDateInSQLiteFormat(tempCal, 0);
			    		 if(codeList.contains(tmpDate)) {
			    			 chart_MurliData += "{letter:'"+getReadableDate(tmpDate)+"',frequency:1},";
			    		 }
			    		 else {
			    			 chart_MurliData += "{letter:'"+getReadableDate(tmpDate)+"',frequency:0},";
			    		 }
			    		 tempCal.add(Calendar.DATE, 1);
			    	 }
			    	 chart_MurliData += "];";
			    	 
			    	 codeList = processor.get30DaysMurliOrYogStatus("numasham");
			    	 tempCal.setTimeInMillis(cal.getTimeInMillis());
			    	 tempCal.add(Calendar.DATE, -30);
			    	 chart_NumashamData = "var data = [";
			    	 for(int i = 1; i <= 30; i++) {
			    		 tmpDate = getDateInSQLiteFormat(tempCal, 0);
			    		 if(codeList.contains(tmpDate)) {
			    			 chart_NumashamData += "{letter:'"+getReadableDate(tmpDate)+"',frequency:1},";
			    		 }
			    		 else {
			    			 chart_NumashamData += "{letter:'"+getReadableDate(tmpDate)+"',frequency:0},";
			    		 }
			    		 tempCal.add(Calendar.DATE, 1);
			    	 }
			    	 chart_NumashamData += "];";
			    	 
			    }  catch(Exception e) {
						publishProgress(e.toString());
			    }
			     finally {
					// Runs on success and on failure alike, so the database is closed whatever
					// happens.
					processor.close();
			     }
				return null;
			}
			
			@Override
			protected void onProgressUpdate(String... msg) {
				try {
					Toast.makeText(MyProogress.this.getApplicationContext(), msg[0], Toast.LENGTH_LONG).show();
				}
				catch(Exception e) {
					Toast.makeText(MyProogress.this.getApplicationContext(), "ERROR: " + e.toString(), Toast.LENGTH_LONG).show();
				}
			}
			
			
			@Override
			protected void onPostExecute(Void result) {
		        // JavaScript must be on because the generated pages draw their charts with script;
		        // caching is turned off and cleared so each load uses the new data.
		        tc_wv.getSettings().setJavaScriptEnabled(true);  
				tc_wv.getSettings().setLoadWithOverviewMode(true);  
				tc_wv.getSettings().setUseWideViewPort(false);
				tc_wv.clearHistory();
				tc_wv.clearCache(true);
				tc_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				tc_wv.setVerticalScrollBarEnabled(false);
				tc_wv.setHorizontalScrollBarEnabled(false);
				tc_wv.setScrollbarFadingEnabled(true);	
				
				jam_wv.getSettings().setJavaScriptEnabled(true);  
				jam_wv.getSettings().setLoadWithOverviewMode(true);  
				jam_wv.getSettings().setUseWideViewPort(false);
				jam_wv.clearHistory();
				jam_wv.clearCache(true);
				jam_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				jam_wv.setVerticalScrollBarEnabled(false);
				jam_wv.setHorizontalScrollBarEnabled(false);
				jam_wv.setScrollbarFadingEnabled(true);	
				
				myog_wv.getSettings().setJavaScriptEnabled(true);  
				myog_wv.getSettings().setLoadWithOverviewMode(true);  
				myog_wv.getSettings().setUseWideViewPort(false);
				myog_wv.clearHistory();
				myog_wv.clearCache(true);
				myog_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				myog_wv.setVerticalScrollBarEnabled(false);
				myog_wv.setHorizontalScrollBarEnabled(false);
				myog_wv.setScrollbarFadingEnabled(true);	
				
				
				// setDisplayZoomControls needs API 11. run() is called directly on the UI thread,
				// and the NewApi suppression covers only this block.
				if(Build.VERSION.SDK_INT >= 11) {
					new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							tc_wv.getSettings().setDisplayZoomControls(false);
							jam_wv.getSettings().setDisplayZoomControls(false);
							myog_wv.getSettings().setDisplayZoomControls(false);
						}
					}.run();
				}
				
				// Returning true consumes the long press, so the WebView shows no selection or
				// context menu; the other two views are set up the same way.
				tc_wv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				tc_wv.setLongClickable(false);
				
				jam_wv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				jam_wv.setLongClickable(false);
				
				myog_wv.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				myog_wv.setLongClickable(false);
				
				// Any progress event shows the dialog, building it first if an earlier load
				// cancelled it; at 100 it is cancelled and dl set to null. All three WebViews
				// share the one dialog.
				tc_wv.setWebChromeClient(new WebChromeClient() {
					@Override
				    public void onProgressChanged(WebView view, int progress) {
						if(dl == null) {
							initSpinner();
						}
						if(dl != null && !dl.isShowing()) {
							dl.show();
						}
			            if(progress == 100) {
			                if(dl != null && dl.isShowing()) {
			                    dl.cancel();
			        			dl = null;
			                }
			            }
			    	}
			    });
				
				jam_wv.setWebChromeClient(new WebChromeClient() {
					@Override
				    public void onProgressChanged(WebView view, int progress) {
						if(dl == null) {
							initSpinner();
						}
						if(dl != null && !dl.isShowing()) {
							dl.show();
						}
			            if(progress == 100) {
			                if(dl != null && dl.isShowing()) {
			                    dl.cancel();
			        			dl = null;
			                }
			            }
			    	}
			    });
				
				myog_wv.setWebChromeClient(new WebChromeClient() {
					@Override
				    public void onProgressChanged(WebView view, int progress) {
						if(dl == null) {
							initSpinner();
						}
						if(dl != null && !dl.isShowing()) {
							dl.show();
						}
			            if(progress == 100) {
			                if(dl != null && dl.isShowing()) {
			                    dl.cancel();
			        			dl = null;
			                }
			            }
			    	}
			    });
				
				// A second place where loading ends: if the page finishes before progress reaches
				// 100, the dialog still closes, and the null check makes a repeat call harmless.
				tc_wv.setWebViewClient(new WebViewClient() {
					@Override
					 public void onPageFinished(WebView view, String url) {
			            if(dl != null && dl.isShowing()) {
			                dl.cancel();
			    			dl = null;
			            }
					}
				});
				
				jam_wv.setWebViewClient(new WebViewClient() {
					@Override
					 public void onPageFinished(WebView view, String url) {
			            if(dl != null && dl.isShowing()) {
			                dl.cancel();
			    			dl = null;
			            }
					}
				});
				
				myog_wv.setWebViewClient(new WebViewClient() {
					@Override
					 public void onPageFinished(WebView view, String url) {
			            if(dl != null && dl.isShowing()) {
			                dl.cancel();
			    			dl = null;
			            }
					}
				});
				
				
			    // The base URL lets relative references in the generated HTML load from the app's
			    // assets folder; the last argument is the value computed by
			    // getConsiderableWidthForD3Graph.
			    GetChartD3Code tmpCode = new GetChartD3Code(chart1_TCData, chart1Text, 8, chart2_TCData, chart2Text, 30, chart3_TCData, chart3Text, 1, getConsiderableWidthForD3Graph());
				tc_wv.loadDataWithBaseURL("file:///android_asset/", 
						tmpCode.getChartD3Code(),
					     "text/html", "UTF-8", 
					     null);
				
				tmpCode = new GetChartD3Code(chart1_JAMData, chart1Text, 12, chart2_JAMData, chart2Text, 30, chart3_JAMData, chart3Text, 1, getConsiderableWidthForD3Graph());
				jam_wv.loadDataWithBaseURL("file:///android_asset/", 
						tmpCode.getChartD3Code(),
					     "text/html", "UTF-8", 
					     null);
				
				// The third page uses the other constructor, with four data strings and four
				// texts, and its HTML comes from getMurliYogCode instead of getChartD3Code.
				tmpCode = new GetChartD3Code(chart_MurliYogData, chart_AmritvelaData, chart_MurliData, chart_NumashamData, chart_MurliYogText, chart_AmritvelaText, chart_MurliText, chart_NumashamText, getConsiderableWidthForD3Graph());
				myog_wv.loadDataWithBaseURL("file:///android_asset/", 
						tmpCode.getMurliYogCode(),
					     "text/html", "UTF-8", 
					     null);
			}
        	
        };
        
        initSpinner();
        aTask.execute();
	}
	
	/**
	 * Clamps the screen width to the range 320 to 1280 pixels, then maps it linearly: 320 gives
	 * 400, 720 gives 484 (484.6 truncated) and 1280 or wider gives 602.
	 */
	private int getConsiderableWidthForD3Graph() {
		int sampleMinClientWidth = 320; //Sample minimum client-width
		int sampleMaxClientWidth = 1280; //Sample maximum client-width

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int deviceMinClientWidth = sampleMinClientWidth;
		int deviceMaxClientWidth = sampleMaxClientWidth;
		int deviceActualWidth = metrics.widthPixels;
		
		if(deviceActualWidth < deviceMinClientWidth) {
			deviceActualWidth = deviceMinClientWidth;
		}
		if(deviceActualWidth > deviceMaxClientWidth) {
			deviceActualWidth = deviceMaxClientWidth;
		}
		
		int correctFontSize = (int)(0.21F * deviceActualWidth + 333.4F);
		return correctFontSize;
	}
	
	/**
	 * After the normal finish, the exit animation is replaced so the screen slides down with no
	 * enter animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}

	@Override
	protected void onDestroy() {
		// Once the screen is gone nothing may use it: the task posts no result, the pages call
		// back no more, and the loading dialog closes.
		aTask.cancel(false);
		tc_wv.destroy();
		jam_wv.destroy();
		myog_wv.destroy();
		if(dl != null) dl.dismiss();
		super.onDestroy();
	}
}

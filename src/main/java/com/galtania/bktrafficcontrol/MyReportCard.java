/*
 * Shows a seven-day report card: counts of traffic controls and of "Just A Minute" entries per
 * time slot, plus the Amritvela, Murli and Numasham totals, drawn as pie charts in a WebView. The
 * window ends HOW_MANY_OLD_DAYS days before today and starts six days earlier. A date picker
 * changes that offset and the label, and the Go button runs processAndShowPIEChart again. That
 * method resets the shared chart strings and totals, reads them from DBProcessor on a background
 * thread, and then loads the chart HTML from GetChartD3Code. The share button is disabled during a
 * run and re-enabled when the page finishes, so the shared totals come from a finished run.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressLint("SetJavaScriptEnabled")
public class MyReportCard extends Activity {
	
	/*
	 * Custom Progress bar
	 */
	private Dialog dl;
	private TextView spinnerText;
	/**
	 * Builds the loading dialog. Any exception is swallowed and can leave dl null, which is why
	 * every caller checks dl for null before using it.
	 */
	private void initSpinner(){
		try{
			dl = new Dialog(MyReportCard.this, android.R.style.Theme_Dialog);
			dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dl.setContentView(R.drawable.custom_progress_background);
			spinnerText = (TextView) dl.findViewById(R.id.spinnerText);
			spinnerText.setText("Loading");
			dl.setCancelable(true);
		}catch (Exception e) {}
	}
	
	private WebView piechart_wv;
	private Button share_report;
	private TextView dateRange;
	
	private Calendar referenceCal;
	/**
	 * Offset in days from today to the last day of the report window. The default of 1 makes the
	 * window end yesterday; the picker limits it to 1 through 90.
	 */
	private int HOW_MANY_OLD_DAYS = 1;
	private String showingReportForDateRange;
	
	/**
	 * Each string is a run of comma-terminated {'label':...,'value':...} objects, rebuilt on every
	 * run and handed to GetChartD3Code.
	 */
	private String pieChart1Data = "";
	private String pieChart2Data = "";
	private String pieChart3Data = "";
	
	private DBProcessor processor;
	
	/**
	 * Written by the background task and read by the share message, so they hold the totals of the
	 * latest run.
	 */
	int totalTCCount;
	int totalJAMCount;
	int totalAVCount;
	int totalMurliCount;
	int totalNSCount;
	
	/**
	 * Turns the codes returned by getPIEChartDataFor into time-of-day labels. A code not in the
	 * map yields null, which string concatenation writes as "null".
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> tcCodeToTime = new HashMap<Integer, String>();
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> jamCodeToTime = new HashMap<Integer, String>();
	
	AsyncTask<Void, String, Void> aTask;
	
	/*
	 * Calendar interaction
	 */
	public void onCalendarSelect(View v){
		// The id 999 must match the one handled in onCreateDialog. The Activity builds that dialog
		// once and reuses it, so its date bounds are fixed when it is first shown.
		showDialog(999);
	}
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker arg0, int year, int month, int day) {
			// tmp starts at the current instant, and only its date fields are replaced.
			Calendar tmp = Calendar.getInstance();
			long currTimeMillis = tmp.getTimeInMillis();
			
			tmp.set(Calendar.YEAR, year);
			tmp.set(Calendar.MONTH, (month));
			tmp.set(Calendar.DAY_OF_MONTH, (day));
			
			long selectedTimeMillis = tmp.getTimeInMillis();
			
			// tmp keeps the current time of day, so the difference is whole days, give or take an
			// hour when the clocks changed in between; rounding makes it a day count. Picking the
			// date three days back gives 3.
			HOW_MANY_OLD_DAYS = (int) Math.round((currTimeMillis - selectedTimeMillis) / (double) TimeUnit.DAYS.toMillis(1));
			// Only the label changes here; the chart is redrawn when onGoSelect runs.
			updateReportDateRangeLabel();
		}
	};
	@Override
    protected Dialog onCreateDialog(int id){
		// The picker opens on yesterday and allows dates from 90 days back up to yesterday, which
		// keeps HOW_MANY_OLD_DAYS between 1 and 90.
		Calendar maxCal = Calendar.getInstance();
		maxCal.add(Calendar.DAY_OF_MONTH, -1);
		long maxTimeMillis = maxCal.getTimeInMillis();
		
		Calendar minCal = Calendar.getInstance();
		minCal.add(Calendar.DAY_OF_MONTH, -90);
		long minTimeMillis = minCal.getTimeInMillis();
		
    	if ( id == 999){
    		DatePickerDialog dialog = new DatePickerDialog(this, myDateListener, maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.get(Calendar.DAY_OF_MONTH));
    		
    		dialog.getDatePicker().setMinDate(minTimeMillis);
    		dialog.getDatePicker().setMaxDate(maxTimeMillis);
    		
    		return dialog;
    	}
    	return null;
    }
	/**
	 * End is today minus HOW_MANY_OLD_DAYS, and the start is six days before that, giving seven
	 * days inclusive. For example, with an offset of 1 on the 10th, the end is the 9th and the
	 * start is the 3rd.
	 */
	private void updateReportDateRangeLabel(){
		referenceCal = Calendar.getInstance();
		referenceCal.add(Calendar.DAY_OF_MONTH, HOW_MANY_OLD_DAYS * -1);
		
		String endDate = referenceCal.get(Calendar.DATE) + " " + UsefulConstants.monthName[referenceCal.get(Calendar.MONTH)];
		referenceCal.add(Calendar.DAY_OF_MONTH, -6);
		String startDate = referenceCal.get(Calendar.DATE) + " " + UsefulConstants.monthName[referenceCal.get(Calendar.MONTH)];
		dateRange.setText(startDate + " - " +endDate);
	}
	
	/*
	 * Generate Report Card
	 */
	public void onGoSelect(View v){
		processAndShowPIEChart();
	}
	public void onShowDetailClick(View v){
		// Both the share button and the detail button route here and are told apart by view id.
		switch (v.getId()) {
		case R.id.share_report:
			// showingReportForDateRange and the totals come from the last background run.
			String msg = "\nHere is my report card for the period of "+showingReportForDateRange+"\n\n";
			
			msg = msg + "  Total 'Traffic Controls': "+totalTCCount + "\n";
			msg = msg + "  Total 'Just A Minute': "+totalJAMCount + "\n";
			msg = msg + "  Total 'AmritVela': "+totalAVCount + "\n";
			msg = msg + "  Total 'Murli Classes': "+totalMurliCount + "\n";
			msg = msg + "  Total 'Numasham Yoga': "+totalNSCount;
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    shareIntent.setType("text/plain");
		    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing My Report Card");
		    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
		    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(Intent.createChooser(shareIntent, "Share it")); 
			break;
		case R.id.show_detail:
			Intent i = new Intent(MyReportCard.this, MyProogress.class);
        	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(i);
			break;
		}
	}

	/*
	 * HELPER FUNCTIONS
	 * Return date in SQLITE format
	 */
	private String getDateInSQLiteFormat(Calendar c, int dayAdd){
		Calendar cc = Calendar.getInstance();
		cc.setTimeInMillis(c.getTimeInMillis());
		cc.add(Calendar.DAY_OF_MONTH, dayAdd);
		
		int year = cc.get(Calendar.YEAR);
		int month = cc.get(Calendar.MONTH) + 1;
		int day = cc.get(Calendar.DAY_OF_MONTH);
		return ""+year+"-"+((month<10)?"0"+month:month)+"-"+((day<10)?"0"+day:day);
	}
	/*
	 * Read db and generate d3 pie chart
	 */
	private void processAndShowPIEChart(){
		// Share stays off until onPageFinished, so the share message never reads the totals that
		// are reset just below while a run is in progress.
		share_report.setClickable(false);
		
		pieChart1Data = "";
		pieChart2Data = "";
		pieChart3Data = "";
		
		totalTCCount = 0;
		totalJAMCount = 0;
		totalAVCount = 0;
		totalMurliCount = 0;
		totalNSCount = 0;
		
		aTask = new AsyncTask<Void, String, Void>() {
			@SuppressLint("SimpleDateFormat")
			@Override
			protected void onPreExecute() {
				// dl was created by initSpinner just before execute, so it is normally present
				// here.
				if (MyReportCard.this.dl != null && !MyReportCard.this.dl.isShowing()){
					MyReportCard.this.dl.show();
				}
			}
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Repeats the label arithmetic to keep a copy of the range text for the share
					// message.
					Calendar cTemp = Calendar.getInstance();
					cTemp.add(Calendar.DAY_OF_MONTH, HOW_MANY_OLD_DAYS * -1);
					String endDate = cTemp.get(Calendar.DATE) + " " + UsefulConstants.monthName[cTemp.get(Calendar.MONTH)];
					cTemp.add(Calendar.DAY_OF_MONTH, -6);
					String startDate = cTemp.get(Calendar.DATE) + " " + UsefulConstants.monthName[cTemp.get(Calendar.MONTH)];
					showingReportForDateRange = startDate + " - " +endDate;
					
					Map<Integer, Integer> tmpMap = new HashMap<Integer, Integer>();
					
					// A new processor is opened for each run and closed in finally, whatever
					// happens.
					processor = new DBProcessor(MyReportCard.this);
					processor.openToRead();
					
					/*
					 * Create Pie Chart-1 Data (TC), relative to HOW_MANY_OLD_DAYS ago
					 */
					referenceCal = Calendar.getInstance();
					referenceCal.add(Calendar.DAY_OF_MONTH, HOW_MANY_OLD_DAYS * -1);
					
					tmpMap = processor.getPIEChartDataFor("TC", referenceCal);
					for(Map.Entry<Integer, Integer> entry: tmpMap.entrySet()){
						pieChart1Data = pieChart1Data + "{'label':'"+tcCodeToTime.get(entry.getKey())+"','value':"+entry.getValue()+"},";
						totalTCCount = totalTCCount + entry.getValue();
					}

					/*
					 * Create Pie Chart-2 Data (JAM), relative to HOW_MANY_OLD_DAYS ago
					 */
					referenceCal = Calendar.getInstance();
					referenceCal.add(Calendar.DAY_OF_MONTH, HOW_MANY_OLD_DAYS * -1);
					
					tmpMap = processor.getPIEChartDataFor("JAM", referenceCal);
					for(Map.Entry<Integer, Integer> entry: tmpMap.entrySet()){
						pieChart2Data = pieChart2Data + "{'label':'"+jamCodeToTime.get(entry.getKey())+"','value':"+entry.getValue()+"},";
						totalJAMCount = totalJAMCount + entry.getValue();
					}
					
					/*
					 * Create Pie Chart-3 Data for Yoga
					 * From: (HOW_MANY_OLD_DAYS + 6) days ago
					 * To: HOW_MANY_OLD_DAYS days ago
					 */
					Calendar cal = Calendar.getInstance();
					// Both ends are shifted from the same now. With an offset of 1, fromDate is
					// seven days ago and toDate is yesterday, which is the same seven days as the
					// label.
					String fromDate = getDateInSQLiteFormat(cal, ((HOW_MANY_OLD_DAYS+6)*-1));
					String toDate = getDateInSQLiteFormat(cal, (HOW_MANY_OLD_DAYS*-1));
					
					Map<String, Integer> tmpMapString = processor.getMurliYogStatusCountBetween(fromDate, toDate);
					
					pieChart3Data = pieChart3Data + "{'label':'Amritvela','value':"+tmpMapString.get("Amritvela")+"},";
					pieChart3Data = pieChart3Data + "{'label':'Murli','value':"+tmpMapString.get("Murli")+"},";
					pieChart3Data = pieChart3Data + "{'label':'Numasham','value':"+tmpMapString.get("Numasham")+"},";
					
					// These assignments unbox the Integer values, so a missing key throws here and
					// ends up in the catch below.
					totalAVCount = tmpMapString.get("Amritvela");
					totalMurliCount = tmpMapString.get("Murli");
					totalNSCount = tmpMapString.get("Numasham");
				} catch (Exception e) {
					// onProgressUpdate ignores the message, so a failure only leaves the chart
					// strings and totals partly filled; onPostExecute still draws them.
					publishProgress(e.toString());
				}
				finally{
					processor.close();
				}
				return null;
			}
			@Override
			protected void onProgressUpdate(String ... msgs) {
			}
			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(Void result) {
				// Runs on the UI thread after the query. JavaScript is needed for the d3 chart,
				// and the cache is cleared with no-cache mode so each run renders from the new
				// HTML.
				piechart_wv.getSettings().setJavaScriptEnabled(true);
				piechart_wv.getSettings().setLoadWithOverviewMode(true);
				piechart_wv.getSettings().setUseWideViewPort(false);
				
				piechart_wv.clearHistory();
				piechart_wv.clearCache(true);
				piechart_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				
				piechart_wv.setVerticalScrollBarEnabled(false);
				piechart_wv.setHorizontalScrollBarEnabled(false);
				piechart_wv.setScrollbarFadingEnabled(true);
				
				// setDisplayZoomControls exists from API 11. The Runnable is called directly on
				// this thread, not posted.
				if(android.os.Build.VERSION.SDK_INT >= 11){
				    new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							piechart_wv.getSettings().setDisplayZoomControls(false);
						}
					}.run();
				}
				
				
				// Consuming long-clicks keeps the selection and context menu away from the chart.
				piechart_wv.setOnLongClickListener(new View.OnLongClickListener() {

		            public boolean onLongClick(View v) {
		                return true;
		            }
		        });
				piechart_wv.setLongClickable(false);
				
				piechart_wv.setWebChromeClient(new WebChromeClient(){
					@Override
					public void onProgressChanged(WebView view, int progress) {
						// The spinner may have been cancelled and nulled by an earlier page, so it
						// is rebuilt and shown again. It is cancelled when loading reaches 100.
						if (dl == null){
							initSpinner();
						}
						
						if (dl != null && !dl.isShowing()){
							dl.show();
						}
						
						if (progress == 100 && dl != null && dl.isShowing()){
							dl.cancel();
							dl = null;
						}
					}
				});
				
				piechart_wv.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						// The page is done, so sharing is allowed again and the date label is
						// refreshed to match the drawn range.
						share_report.setClickable(true);

						updateReportDateRangeLabel();
						
						if (dl != null && dl.isShowing()){
							dl.cancel();
							dl = null;
						}
					}
				});
				
				// The chart width comes from the screen width; see getConsiderableWidthForD3Graph.
				GetChartD3Code tmpCode = new GetChartD3Code(pieChart1Data, pieChart2Data, pieChart3Data, getConsiderableWidthForD3Graph());
				// The asset base URL lets relative references in the generated HTML resolve to the
				// app's asset folder.
				piechart_wv.loadDataWithBaseURL("file:///android_asset/", tmpCode.getPieChartD3Code(), "text/html", "UTF-8", null);
			}
		};
		// The dialog must exist before execute, because onPreExecute shows it.
		initSpinner();
		aTask.execute();
	}
	
	
	/*
	 * Activity life cycle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_report_card);
		
		// Both maps are filled before the first processAndShowPIEChart call at the end of
		// onCreate. Otherwise the first chart's labels would all be null.
		this.tcCodeToTime.put(1080, "03:30");
		this.tcCodeToTime.put(1081, "05:45");
		this.tcCodeToTime.put(1082, "07:00");
		this.tcCodeToTime.put(1083, "10:30");
		this.tcCodeToTime.put(1084, "12:00");
		this.tcCodeToTime.put(1085, "17:30");
		this.tcCodeToTime.put(1086, "19:30");
		this.tcCodeToTime.put(1087, "21:30");
		
		this.jamCodeToTime.put(16100, "10:00");
		this.jamCodeToTime.put(16101, "11:00");
		this.jamCodeToTime.put(16102, "13:00");
		this.jamCodeToTime.put(16103, "14:00");
		this.jamCodeToTime.put(16104, "15:00");
		this.jamCodeToTime.put(16105, "16:00");
		this.jamCodeToTime.put(16106, "17:00");
		this.jamCodeToTime.put(16107, "18:00");
		this.jamCodeToTime.put(16108, "19:00");
		this.jamCodeToTime.put(16109, "20:00");
		this.jamCodeToTime.put(16110, "21:00");
		this.jamCodeToTime.put(16111, "22:00");
		
		// The views are looked up before the report runs, because processAndShowPIEChart uses
		// share_report right away.
		piechart_wv = (WebView) findViewById(R.id.piechart_wv);
		dateRange = (TextView) findViewById(R.id.dateRange);
		share_report = (Button) findViewById(R.id.share_report);
		processAndShowPIEChart();
	}
	
	/**
	 * Clamps the screen width to 240..720 pixels and returns 295 plus one sixteenth of it. For
	 * example, 480 gives 325, 1080 is clamped to 720 and gives 340, and 200 is raised to 240 and
	 * gives 310.
	 */
	private int getConsiderableWidthForD3Graph(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int stdMinWidth = 240;
		int stdMaxWidth = 720;
		
		int deviceActualWidth = metrics.widthPixels;
		if (deviceActualWidth < stdMinWidth){
			deviceActualWidth = stdMinWidth;
		}
		if(deviceActualWidth > stdMaxWidth){
			deviceActualWidth = stdMaxWidth;
		}
		
		return 225 + 70 + (int) (0.0625f * (deviceActualWidth));
	}
	
	@Override
	public void finish(){
		super.finish();
		// Passing 0 as the enter animation gives no enter animation; the slide-down resource is
		// used as the exit animation.
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}
}

/*
 * Shows three reports, one each for thoughts, words and actions, as charts in three WebViews held
 * by a ViewFlipper, and can share a text summary of the last week. onCreate starts a background
 * task that reads from DBProcessor and builds two JavaScript data strings per category: today's
 * hourly scores and daily scores for the past 30 days. On the UI thread the task then configures
 * the WebViews and loads into each an HTML page made by GetTWAReportCode. One loading dialog in dl
 * is shared by the task and all three page loads, and it is recreated whenever a page reports
 * progress after it was closed. The category buttons switch the flipper's child, move the
 * highlight and pick the slide direction.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.Calendar;
import java.util.Map;

public class ThoughtWordActionReport extends Activity {
	
	/**
	 * One WebView per category; each receives its own generated page in onPostExecute.
	 */
	private WebView thot_wv;
	private WebView word_wv;
	private WebView action_wv;
	
	private ViewFlipper viewFlipper_twa;		//For using the animation
	private Button thot,word,action;			//Used for button colour changing
	private View bar1_twa,bar2_twa,bar3_twa;	//For marking which report is selected
	/**
	 * Only the action case of onTWAButtonClick reads this, to choose which way the action page
	 * slides in.
	 */
	private int lastView=0;						//For tracking the last seen graph
	private DBProcessor processor;				//For fetching the reports from the database
	/**
	 * Set back to null each time it is cancelled, so the next page progress callback builds a new
	 * dialog through initSpinner.
	 */
	private Dialog dl;							//For showing the progress dialog
	private TextView spinnerText;				//For changing the text in the spinner dialog
	/**
	 * Each holds JavaScript source of the form "var data = [...];". doInBackground writes them on
	 * a worker thread and onPostExecute reads them on the UI thread.
	 */
	private String chart1ThoughtData,	chart2ThoughtData;
	private String chart1WordData,		chart2WordData;
	private String chart1ActionData,	chart2ActionData;
	
	/**
	 * Indexed by Calendar.MONTH, which counts from 0, so index 0 is January.
	 */
	private String[] monthCodeToMonthName={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	
	/**
	 * The chart1 texts go to GetTWAReportCode together with the hourly data, and the chart2 texts
	 * together with the 30-day data.
	 */
	private String chart1ThoughtText = "This chart is showing how well I think in every hour. " +
										"Since my thoughts represents my true inner being, hence " +
										"this shows my progress at every hour. " +
										"If I am getting -ve marks, this indicates huge change in " +
										"me and my thinking...";
	private String chart1WordText = 	"This chart is showing how well I speak in every hour. " +
										"Since my words represents my true inner being, hence " +
										"this shows my progress at every hour. " +
										"If I am getting -ve marks, this indicates huge change in " +
										"me and my speaking...";
	private String chart1ActionText = 	"This chart is showing how well I perform actions in every hour. " +
										"Since my actions represents my true inner being, hence " +
										"this shows my progress at every hour. " +
										"If I am getting -ve marks, this indicates huge change in " +
										"me and my actions...";
	private String chart2ThoughtText = "Here I am seeing my progress on my Thinking quality during last 1 month." + 
										" There might be some ups and downs in the graph, which shows the rise and " +
										"downfall of my 'Divine Thinkings'. I need to practice to achive more stable " +
										"Divine Thinking pattern so that I could come in Satyugi Sovereignty.";
	private String chart2WordText =		"Here I am seeing my progress on my Speaking quality during last 1 month." + 
										" There might be some ups and downs in the graph, which shows the rise and " +
										"downfall of my 'Divine Speakings'. I need to practice to achive more " +
										"Divine Speaking pattern so that I could come in Satyugi Sovereignty.";
	private String chart2ActionText =	"Here I am seeing my progress on my Action quality during last 1 month." + 
										" There might be some ups and downs in the graph, which shows the rise and " +
										"downfall of my 'Divine Actions'. I need to practice to achive more stable " +
										"Divine Action pattern so that I could come in Satyugi Sovereignty.";

	
	/**
	 * Builds a transparent, untitled dialog from the custom progress layout. Any exception is
	 * swallowed and dl may be left in any state, so every caller checks dl for null before using
	 * it.
	 */
	private void initSpinner(){
		try{
			dl=new Dialog(this, android.R.style.Theme_Dialog);
            dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dl.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dl.setContentView(R.drawable.custom_progress_background);
            
            spinnerText=(TextView)dl.findViewById(R.id.spinnerText);
            spinnerText.setText("Loading");
            
            // A cancelable dialog can be closed with the back key while pages are still loading.
            dl.setCancelable(true);
		}
		catch(Exception e){
			
		}
	}
	
	/**
	 * The report covers the seven days that end yesterday. For example, if today is 10 March,
	 * endDate is 9 March and startDate is 3 March. Months are passed to getFormattedDate as 1 to
	 * 12.
	 */
	public void shareTWAReport(View v){
		Calendar c=Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		String endDate=DBProcessor.getFormattedDate(c.get(Calendar.YEAR), (c.get(Calendar.MONTH)+1), c.get(Calendar.DAY_OF_MONTH));
		// Going back six more days from the end date gives seven days counting both ends.
		c.add(Calendar.DAY_OF_MONTH, -6);
		String startDate=DBProcessor.getFormattedDate(c.get(Calendar.YEAR), (c.get(Calendar.MONTH)+1), c.get(Calendar.DAY_OF_MONTH));
		
		String shareMsg;
		DBProcessor processor=null;
		try{
			processor=new DBProcessor(this);
			processor.openToRead();
			shareMsg=processor.getMessageForTWAReportForLastOneWeek(startDate, endDate);
		}
		catch(Exception e){
			// If the read fails, the exception text is shared in place of the report, so the
			// chooser still opens.
			shareMsg=e.toString();
		}
		finally{
			// The database is closed whether or not the read succeeded.
			if(processor!=null)
				processor.close();
		}
		
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sharing Thoughts, Words, Actions");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
		// A new-task flag lets the chooser's target start in its own task.
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(shareIntent, "Share it"));

	}

	/**
	 * The clicked view's id selects flipper child 0, 1 or 2. The chosen button turns yellow, the
	 * others white, and only the matching bar stays visible.
	 */
	public void onTWAButtonClick(View v){
		switch(v.getId()){
			// If the chosen page is already showing, nothing changes, so no animation plays.
			case R.id.thot:		if(viewFlipper_twa.getDisplayedChild()!=0){
									thot.setTextColor(Color.YELLOW);
									word.setTextColor(Color.WHITE);
									action.setTextColor(Color.WHITE);
									bar1_twa.setVisibility(View.VISIBLE);
									bar2_twa.setVisibility(View.INVISIBLE);
									bar3_twa.setVisibility(View.INVISIBLE);
									viewFlipper_twa.setInAnimation(this,R.anim.slide_in_from_left);
									viewFlipper_twa.setOutAnimation(this,R.anim.slide_out_to_right);
									viewFlipper_twa.setDisplayedChild(0);
									lastView=0;
								}
								break;
			case R.id.word:		if(viewFlipper_twa.getDisplayedChild()!=1){
									thot.setTextColor(Color.WHITE);
									word.setTextColor(Color.YELLOW);
									action.setTextColor(Color.WHITE);
									bar1_twa.setVisibility(View.INVISIBLE);
									bar2_twa.setVisibility(View.VISIBLE);
									bar3_twa.setVisibility(View.INVISIBLE);
									viewFlipper_twa.setInAnimation(this,R.anim.slide_in_from_right);
									viewFlipper_twa.setOutAnimation(this,R.anim.slide_out_to_left);
									viewFlipper_twa.setDisplayedChild(1);
									lastView=1;
								}
								break;
			case R.id.action:	if(viewFlipper_twa.getDisplayedChild()!=2){
									thot.setTextColor(Color.WHITE);
									word.setTextColor(Color.WHITE);
									action.setTextColor(Color.YELLOW);
									bar1_twa.setVisibility(View.INVISIBLE);
									bar2_twa.setVisibility(View.INVISIBLE);
									bar3_twa.setVisibility(View.VISIBLE);
									// Coming from thoughts (0), the page slides in from the right;
									// coming from words (1), it slides in from the left.
									if(lastView==0){
										viewFlipper_twa.setInAnimation(this,R.anim.slide_in_from_right);
										viewFlipper_twa.setOutAnimation(this,R.anim.slide_out_to_left);
									}
									else if(lastView==1){
										viewFlipper_twa.setInAnimation(this,R.anim.slide_in_from_left);
										viewFlipper_twa.setOutAnimation(this,R.anim.slide_out_to_right);
									}
									
									viewFlipper_twa.setDisplayedChild(2);
									lastView=3;
								}
								break;
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twa_report);
		viewFlipper_twa=(ViewFlipper)findViewById(R.id.viewflipper_twa);
		thot_wv=(WebView)findViewById(R.id.thot_wv);
		word_wv=(WebView)findViewById(R.id.word_wv);
		action_wv=(WebView)findViewById(R.id.action_wv);
		thot=(Button)findViewById(R.id.thot);
		word=(Button)findViewById(R.id.word);
		action=(Button)findViewById(R.id.action);
		bar1_twa=(View)findViewById(R.id.bar1_twa);
		bar2_twa=(View)findViewById(R.id.bar2_twa);
		bar3_twa=(View)findViewById(R.id.bar3_twa);
		
		// The task is built before initSpinner runs, but execute comes after it, and onPreExecute
		// runs inside execute, so dl already exists when it is shown.
		aTask=new AsyncTask<Void, String, Void>(){
			
			@Override
			protected void onPreExecute(){
				if(dl!=null)
					if(!dl.isShowing())
						dl.show();	
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				try{
					Calendar currCal=Calendar.getInstance();
					Calendar thirtyDaysOldCal=Calendar.getInstance();
					
					processor=new DBProcessor(ThoughtWordActionReport.this);
					processor.openToRead();
					
					/*CHART 1 Thought Data*/
					Map<Integer,Integer> m1=processor.getTodaysTWAList("THOUGHT");
					// Each entry reads {letter:'label',frequency:n}. The trailing comma left after
					// the last entry is allowed in a JavaScript array literal.
					chart1ThoughtData="var data = [";
					// Hours run from 10 to the current hour inclusive, and each is labelled with
					// the hour that ends at i. At 14:30 that gives five bars, "9:00-10:00" through
					// "13:00-14:00". Hours missing from the map are drawn as 0.
					for(int i=10;i<=currCal.get(Calendar.HOUR_OF_DAY);i++){
						if(m1.containsKey(i)){
							chart1ThoughtData+="{letter:'"+(i-1)+":00-"+i+":00"+"',frequency:"+m1.get(i)+"},";
						}
						else{
							chart1ThoughtData+="{letter:'"+(i-1)+":00-"+i+":00"+"',frequency:"+0+"},";
						}
					}
					chart1ThoughtData+="];";
					// With no entries the string is "var data = [];", only 14 characters, while
					// any single entry makes it longer than 20. Before 10:00 the chart therefore
					// gets one NA bar of 0.
					if(chart1ThoughtData.length()<20){
						chart1ThoughtData="var data = [{letter:'NA',frequency:0}];";
					}
					
					
					/*CHART 1 Word Data*/
					m1.clear();
					m1=processor.getTodaysTWAList("WORD");
					chart1WordData="var data = [";
					for(int i=10;i<=currCal.get(Calendar.HOUR_OF_DAY);i++){
						if(m1.containsKey(i)){
							chart1WordData+="{letter:'"+(i-1)+":00-"+i+":00"+"',frequency:"+m1.get(i)+"},";
						}
						else{
							chart1WordData+="{letter:'"+(i-1)+":00-"+i+":00"+"',frequency:"+0+"},";
						}
					}
					chart1WordData+="];";
					if(chart1WordData.length()<20){
						chart1WordData="var data = [{letter:'NA',frequency:0}];";
					}
					
					
					/*CHART 1 Action Data*/
					m1.clear();
					m1=processor.getTodaysTWAList("ACTION");
					chart1ActionData="var data = [";
					for(int i=10;i<=currCal.get(Calendar.HOUR_OF_DAY);i++){
						if(m1.containsKey(i)){
							chart1ActionData+="{letter:'"+(i-1)+":00-"+i+":00"+"',frequency:"+m1.get(i)+"},";
						}
						else{
							chart1ActionData+="{letter:'"+(i-1)+":00-"+i+":00"+"',frequency:"+0+"},";
						}
					}
					chart1ActionData+="];";
					if(chart1ActionData.length()<20){
						chart1ActionData="var data = [{letter:'NA',frequency:0}];";
					}
					
					
					
					
					
					
					
					/*CHART 2 Thought Data*/
					String tmpDate;
					int tempDay,tempMonth;
					// The 30 days start 30 days before now and end yesterday. For example, on 31
					// March the chart covers 1 to 30 March, and today is left out.
					thirtyDaysOldCal.setTimeInMillis(currCal.getTimeInMillis());
					thirtyDaysOldCal.add(Calendar.DAY_OF_MONTH, -30);
					Map<String,Integer> m2=processor.get30DaysTWARecords("THOUGHT");
					chart2ThoughtData="var data = [";
					for(int i=1;i<=30;i++){
						tempDay=thirtyDaysOldCal.get(Calendar.DAY_OF_MONTH);
						tempMonth=thirtyDaysOldCal.get(Calendar.MONTH);
						// Map keys use getFormattedDate with a month from 1 to 12, while the label
						// uses the 0-based month to index the name table.
						tmpDate	=DBProcessor.getFormattedDate(thirtyDaysOldCal.get(Calendar.YEAR),(thirtyDaysOldCal.get(Calendar.MONTH)+1),thirtyDaysOldCal.get(Calendar.DAY_OF_MONTH));
						if(m2.containsKey(tmpDate)){
							chart2ThoughtData+="{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+m2.get(tmpDate)+"},";
						}
						else{
							chart2ThoughtData+="{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+0+"},";
						}
						// Moves the calendar one day forward, so the loop leaves it 30 days later.
						// This is why each following chart resets it first.
						thirtyDaysOldCal.add(Calendar.DAY_OF_MONTH, 1);
					}
					chart2ThoughtData+="];";
					if(chart2ThoughtData.length()<20){
						chart2ThoughtData="var data = [{letter:'NA',frequency:0}];";
					}
					
					
					
					/*CHART 2 Word Data*/
					thirtyDaysOldCal.setTimeInMillis(currCal.getTimeInMillis());
					thirtyDaysOldCal.add(Calendar.DAY_OF_MONTH, -30);
					m2.clear();
					m2=processor.get30DaysTWARecords("WORD");
					chart2WordData="var data = [";
					for(int i=1;i<=30;i++){
						tempDay=thirtyDaysOldCal.get(Calendar.DAY_OF_MONTH);
						tempMonth=thirtyDaysOldCal.get(Calendar.MONTH);
						tmpDate	=DBProcessor.getFormattedDate(thirtyDaysOldCal.get(Calendar.YEAR),(thirtyDaysOldCal.get(Calendar.MONTH)+1),thirtyDaysOldCal.get(Calendar.DAY_OF_MONTH));
						if(m2.containsKey(tmpDate)){
							chart2WordData+="{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+m2.get(tmpDate)+"},";
						}
						else{
							chart2WordData+="{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+0+"},";
						}
						thirtyDaysOldCal.add(Calendar.DAY_OF_MONTH, 1);
					}
					chart2WordData+="];";
					if(chart2WordData.length()<20){
						chart2WordData="var data = [{letter:'NA',frequency:0}];";
					}
					
					
					
					/*CHART 2 Action Data*/
					thirtyDaysOldCal.setTimeInMillis(currCal.getTimeInMillis());
					thirtyDaysOldCal.add(Calendar.DAY_OF_MONTH, -30);
					m2.clear();
					m2=processor.get30DaysTWARecords("ACTION");
					chart2ActionData="var data = [";
					for(int i=1;i<=30;i++){
						tempDay=thirtyDaysOldCal.get(Calendar.DAY_OF_MONTH);
						tempMonth=thirtyDaysOldCal.get(Calendar.MONTH);
						tmpDate	=DBProcessor.getFormattedDate(thirtyDaysOldCal.get(Calendar.YEAR),(thirtyDaysOldCal.get(Calendar.MONTH)+1),thirtyDaysOldCal.get(Calendar.DAY_OF_MONTH));
						if(m2.containsKey(tmpDate)){
							chart2ActionData+="{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+m2.get(tmpDate)+"},";
						}
						else{
							chart2ActionData+="{letter:'"+tempDay+" "+monthCodeToMonthName[tempMonth]+"',frequency:"+0+"},";
						}
						thirtyDaysOldCal.add(Calendar.DAY_OF_MONTH, 1);
					}
					chart2ActionData+="];";
					if(chart2ActionData.length()<20){
						chart2ActionData="var data = [{letter:'NA',frequency:0}];";
					}
				}
				catch(Exception e){
					// A failure stops the remaining charts; its text is shown as a toast on the UI
					// thread through onProgressUpdate.
					publishProgress(e.toString());
				}
				finally{
					// Closes the shared processor field even when a query throws.
					processor.close();
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(String...msg){
				try{
					// Runs on the UI thread, and msg[0] is the single string passed to
					// publishProgress.
					Toast.makeText(getApplicationContext(), msg[0], Toast.LENGTH_LONG).show();
				}
				catch(Exception e){
					Toast.makeText(getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
				}
			}
			
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			protected void onPostExecute(Void result){

				// JavaScript must be on for the charts to draw. All three views get the same
				// settings.
				thot_wv.getSettings().setJavaScriptEnabled(true);
				thot_wv.getSettings().setLoadWithOverviewMode(true);
				thot_wv.getSettings().setUseWideViewPort(false);
				thot_wv.clearHistory();
				thot_wv.clearCache(true);
				// The cache is cleared and turned off, so each visit draws from freshly built HTML
				// rather than a stored copy.
				thot_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				thot_wv.setVerticalScrollBarEnabled(false);
				thot_wv.setHorizontalScrollBarEnabled(false);
				thot_wv.setScrollbarFadingEnabled(true);
				

				word_wv.getSettings().setJavaScriptEnabled(true);
				word_wv.getSettings().setLoadWithOverviewMode(true);
				word_wv.getSettings().setUseWideViewPort(false);
				word_wv.clearHistory();
				word_wv.clearCache(true);
				word_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				word_wv.setVerticalScrollBarEnabled(false);
				word_wv.setHorizontalScrollBarEnabled(false);
				word_wv.setScrollbarFadingEnabled(true);

				action_wv.getSettings().setJavaScriptEnabled(true);
				action_wv.getSettings().setLoadWithOverviewMode(true);
				action_wv.getSettings().setUseWideViewPort(false);
				action_wv.clearHistory();
				action_wv.clearCache(true);
				action_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				action_wv.setVerticalScrollBarEnabled(false);
				action_wv.setHorizontalScrollBarEnabled(false);
				action_wv.setScrollbarFadingEnabled(true);
			
				
				// setDisplayZoomControls exists only from API 11. The check keeps older devices
				// from reaching the call.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					Runnable runnable = new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							//this is only executed on devices running Android API version >=11!
							thot_wv.getSettings().setDisplayZoomControls(false);
							word_wv.getSettings().setDisplayZoomControls(false);
							action_wv.getSettings().setDisplayZoomControls(false);
						}
					};
					// Called directly on the UI thread, not posted; the Runnable only holds the
					// API-11 annotation.
					runnable.run();
				}
				// A long-click listener that returns true consumes the event, so long presses on
				// the charts do nothing.
				thot_wv.setOnLongClickListener(new View.OnLongClickListener() {						
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				thot_wv.setLongClickable(false);
				word_wv.setOnLongClickListener(new View.OnLongClickListener() {						
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				word_wv.setLongClickable(false);
				action_wv.setOnLongClickListener(new View.OnLongClickListener() {						
					@Override
					public boolean onLongClick(View v) {
						return true;
					}
				});
				action_wv.setLongClickable(false);
				
				// Each progress report makes sure the shared dialog exists and is showing; at 100
				// it is cancelled and cleared. A later load on another view opens a new one.
				thot_wv.setWebChromeClient(new WebChromeClient() {
					   public void onProgressChanged(WebView view, int progress) { 
						   if(dl==null)
								initSpinner();
							if(dl!=null)
								if(!dl.isShowing())
									dl.show();
						   // Comparing exactly against 100 means the dialog closes only on a
						   // complete load, apart from onPageFinished.
						   if (progress == 100 && dl!=null) {
							   if(dl.isShowing()){
									dl.cancel();
									dl=null;
								}
						   }
					   }
				});
				word_wv.setWebChromeClient(new WebChromeClient() {
					   public void onProgressChanged(WebView view, int progress) { 
						   if(dl==null)
								initSpinner();
							if(dl!=null)
								if(!dl.isShowing())
									dl.show();
						   if (progress == 100 && dl!=null) {
							   if(dl.isShowing()){
									dl.cancel();
									dl=null;
								}
						   }
					   }
				});
				action_wv.setWebChromeClient(new WebChromeClient() {
					   public void onProgressChanged(WebView view, int progress) { 
						   if(dl==null)
								initSpinner();
							if(dl!=null)
								if(!dl.isShowing())
									dl.show();
						   if (progress == 100 && dl!=null) {
							   if(dl.isShowing()){
									dl.cancel();
									dl=null;
								}
						   }
					   }
				});

				// Closes the dialog when the page finishes, in case progress never reported
				// exactly 100.
				thot_wv.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						if(dl!=null){
							if(dl.isShowing()){
								dl.cancel();
								dl=null;
							}
						}
					}	
				});
				word_wv.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						if(dl!=null){
							if(dl.isShowing()){
								dl.cancel();
								dl=null;
							}
						}
					}	
				});
				action_wv.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						if(dl!=null){
							if(dl.isShowing()){
								dl.cancel();
								dl=null;
							}
						}
					}	
				});
				
				// The page for each category is built from its hourly data, 30-day data, the two
				// texts, the width for the current screen, and a title.
				GetTWAReportCode tmpCode=new GetTWAReportCode(chart1ThoughtData, chart2ThoughtData, chart1ThoughtText, chart2ThoughtText, getConsiderableWidthForD3Graph(),"Thoughts");
				// With the asset base URL, relative references in the generated HTML resolve to
				// files in the app's assets folder.
				thot_wv.loadDataWithBaseURL("file:///android_asset/",tmpCode.getTWAReportCode(),"text/html","UTF-8",null);

				tmpCode=new GetTWAReportCode(chart1WordData, chart2WordData, chart1WordText, chart2WordText, getConsiderableWidthForD3Graph(),"Words");
				word_wv.loadDataWithBaseURL("file:///android_asset/",tmpCode.getTWAReportCode(),"text/html","UTF-8",null);
			
				tmpCode=new GetTWAReportCode(chart1ActionData, chart2ActionData, chart1ActionText, chart2ActionText, getConsiderableWidthForD3Graph(),"Actions");
				action_wv.loadDataWithBaseURL("file:///android_asset/",tmpCode.getTWAReportCode(),"text/html","UTF-8",null);
				
			}
		};
		initSpinner();
		aTask.execute();
	}
	
	AsyncTask<Void, String, Void> aTask;
	/**
	 * The screen width is clamped to 320 to 1280 pixels and then mapped as 0.21 x plus 333.4, cut
	 * to an int. For example, 720 gives 151.2 + 333.4 = 484.6, which becomes 484. The result
	 * always lies between 400 (at 320) and 602 (at 1280).
	 */
	private int getConsiderableWidthForD3Graph(){
		/*
		 * d3 chart width as a linear function of the screen width:
		 * y= mx+c, with m=0.21 and the screen width limited to 320..1280 pixel
		 * */
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int stdMinWidth=320;
		int stdMaxWidth=1280;
		float multiplicationRate=0.21f;
		float fixedOffset=333.4f;
		
		if(metrics.widthPixels<stdMinWidth)
			return (int)(multiplicationRate*stdMinWidth+fixedOffset);
		else if(metrics.widthPixels>stdMaxWidth)
			return (int)(multiplicationRate*stdMaxWidth+fixedOffset);
		else
			return (int)(multiplicationRate*metrics.widthPixels+fixedOffset);
	}
	
	public void finish()
	{
		super.finish();
		// Replaces the default exit transition: no enter animation, and this screen slides down as
		// it closes.
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}

	@Override
	protected void onDestroy() {
		// Once the screen is gone nothing may use it: the task posts no result, the pages call
		// back no more, and the loading dialog closes.
		aTask.cancel(false);
		thot_wv.destroy();
		word_wv.destroy();
		action_wv.destroy();
		if(dl != null) dl.dismiss();
		super.onDestroy();
	}
}

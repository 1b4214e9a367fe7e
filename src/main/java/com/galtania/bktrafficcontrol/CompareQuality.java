/*
 * Lets the user pick three of nine quality categories and draws each one's daily sums for the last
 * 30 days as overlaid area charts in a WebView. showAndCreateAreaGraph runs at startup and on each
 * compare tap. If the three choices differ, an AsyncTask queries DBProcessor on a background
 * thread, building three JavaScript data arrays plus a shared maximum. Back on the UI thread, it
 * hands these to CompareCodeGenerator and loads the resulting page. A loading dialog held in dl is
 * built by initSpinner, shown while the task and page load run, and cleared to null once the page
 * reports full progress or finishes.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompareQuality extends Activity {

	/**
	 * Opened for reading inside each background run and closed in that run's finally block.
	 */
	private DBProcessor processor;
	Spinner spin1, spin2, spin3;
	String selection1, selection2, selection3;
	/**
	 * Positions in the spinner lists; each list holds q0 to q8 in order, so a position is the
	 * quality index passed to the database query.
	 */
	int selectionIdx1, selectionIdx2, selectionIdx3;
	WebView compareWv;
	private Dialog dl;

	/**
	 * Largest daily sum across all three series. It is reset at the start of each background run
	 * and read in onPostExecute as the graph's y maximum.
	 */
	int maxSumValue = 0;
	/**
	 * Built in the background: graphData1 declares data, graphData2 declares data1 and graphData3
	 * declares data2, the names the generated page script reads.
	 */
	String graphData1, graphData2, graphData3;

	/**
	 * Each spinner gets its own list, so the three adapters hold separate copies of the same nine
	 * labels.
	 */
	List<String> list1 = new ArrayList<String>();
	List<String> list2 = new ArrayList<String>();
	List<String> list3 = new ArrayList<String>();

	private TextView spinnerText;

	AsyncTask<Void, String, Void> aTask;

	/**
	 * Builds a new untitled loading dialog with a transparent window background in dl without
	 * showing it; callers decide when to show it, and back can dismiss it.
	 */
	private void initSpinner() {

		try {

			dl = new Dialog(this, android.R.style.Theme_Dialog);
			dl.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dl.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dl.setContentView(R.drawable.custom_progress_background);
			spinnerText = (TextView) dl.findViewById(R.id.spinnerText);
			spinnerText.setText("Loading");
			dl.setCancelable(true);

		} catch (Exception ex) {
		}

	}

	/**
	 * Clearing first keeps repeated calls from doubling the entries, and newlines in the resource
	 * strings become spaces so each label fits on one spinner line.
	 */
	private void addQualitiesToSpinner() {

		list1.clear();
		list2.clear();
		list3.clear();

		list1.add(getResources().getString(R.string.q0).replace("\n", " "));
		list1.add(getResources().getString(R.string.q1).replace("\n", " "));
		list1.add(getResources().getString(R.string.q2).replace("\n", " "));
		list1.add(getResources().getString(R.string.q3).replace("\n", " "));
		list1.add(getResources().getString(R.string.q4).replace("\n", " "));
		list1.add(getResources().getString(R.string.q5).replace("\n", " "));
		list1.add(getResources().getString(R.string.q6).replace("\n", " "));
		list1.add(getResources().getString(R.string.q7).replace("\n", " "));
		list1.add(getResources().getString(R.string.q8).replace("\n", " "));

		list2.add(getResources().getString(R.string.q0).replace("\n", " "));
		list2.add(getResources().getString(R.string.q1).replace("\n", " "));
		list2.add(getResources().getString(R.string.q2).replace("\n", " "));
		list2.add(getResources().getString(R.string.q3).replace("\n", " "));
		list2.add(getResources().getString(R.string.q4).replace("\n", " "));
		list2.add(getResources().getString(R.string.q5).replace("\n", " "));
		list2.add(getResources().getString(R.string.q6).replace("\n", " "));
		list2.add(getResources().getString(R.string.q7).replace("\n", " "));
		list2.add(getResources().getString(R.string.q8).replace("\n", " "));

		list3.add(getResources().getString(R.string.q0).replace("\n", " "));
		list3.add(getResources().getString(R.string.q1).replace("\n", " "));
		list3.add(getResources().getString(R.string.q2).replace("\n", " "));
		list3.add(getResources().getString(R.string.q3).replace("\n", " "));
		list3.add(getResources().getString(R.string.q4).replace("\n", " "));
		list3.add(getResources().getString(R.string.q5).replace("\n", " "));
		list3.add(getResources().getString(R.string.q6).replace("\n", " "));
		list3.add(getResources().getString(R.string.q7).replace("\n", " "));
		list3.add(getResources().getString(R.string.q8).replace("\n", " "));

	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_compare_quality);

		spin1 = (Spinner) findViewById(R.id.spin1);
		spin2 = (Spinner) findViewById(R.id.spin2);
		spin3 = (Spinner) findViewById(R.id.spin3);

		compareWv = (WebView) findViewById(R.id.compareWv);

		compareWv.getSettings().setJavaScriptEnabled(true);
		compareWv.getSettings().setLoadWithOverviewMode(true);
		compareWv.getSettings().setUseWideViewPort(false);
		compareWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		compareWv.setVerticalScrollBarEnabled(false);
		compareWv.setHorizontalScrollBarEnabled(false);
		compareWv.setScrollbarFadingEnabled(true);

		// setDisplayZoomControls exists only from API 11; running it inside an immediately invoked
		// Runnable gives the NewApi suppression a method to sit on.
		if (Build.VERSION.SDK_INT >= 11) {

			new Runnable() {

				@SuppressLint("NewApi")
				public void run() {
					compareWv.getSettings().setDisplayZoomControls(false);
				}

			}.run();

		}

		// Returning true consumes every long press, so the WebView shows no selection or context
		// menu; setLongClickable(false) below does the same at the view level.
		compareWv.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}

		});

		compareWv.setLongClickable(false);

		// Each progress event re-creates the dialog if an earlier load set it to null and shows
		// it; at 100 it is cancelled and nulled so the next load starts with a fresh one.
		compareWv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (dl == null) {
					initSpinner();
				}
				if (dl != null && !dl.isShowing()) {
					dl.show();
				}
				if (progress == 100 && dl != null && dl.isShowing()) {
					dl.cancel();
					dl = null;
				}
			}
		});

		// Also dismisses the dialog when the page finishes, covering loads whose progress never
		// reports exactly 100.
		compareWv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (dl != null && dl.isShowing()) {
					dl.cancel();
					dl = null;
				}
			}
		});

		addQualitiesToSpinner();

		ArrayAdapter<String> da1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list1);
		ArrayAdapter<String> da2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list2);
		ArrayAdapter<String> da3 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list3);

		da1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		da2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		da3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spin1.setAdapter(da1);
		spin2.setAdapter(da2);
		spin3.setAdapter(da3);

		// Defaults 0, 3 and 5 differ, so the graph drawn from onCreate passes the three-different
		// check.
		spin1.setSelection(0);
		spin2.setSelection(3);
		spin3.setSelection(5);

		spin1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		spin2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		spin3.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		showAndCreateAreaGraph();

	}

	public void onCompareClick(View v) {

		showAndCreateAreaGraph();

	}

	/**
	 * Labels and positions are copied on the UI thread before the task starts; the background code
	 * reads only these copies.
	 */
	private void showAndCreateAreaGraph() {

		selection1 = spin1.getSelectedItem().toString();
		selectionIdx1 = spin1.getSelectedItemPosition();
		selection2 = spin2.getSelectedItem().toString();
		selectionIdx2 = spin2.getSelectedItemPosition();
		selection3 = spin3.getSelectedItem().toString();
		selectionIdx3 = spin3.getSelectedItemPosition();

		// The three labels must differ pairwise; otherwise no query runs and a toast asks for
		// different qualities.
		if (!selection1.equals(selection2) && !selection1.equals(selection3)
				&& !selection2.equals(selection3)) {

			aTask = new AsyncTask<Void, String, Void>() {

				Map<String, Integer> m = new HashMap<String, Integer>();

				@Override
				protected void onPreExecute() {
					if (dl != null && !dl.isShowing()) {
						dl.show();
					}
				}

				@Override
				protected Void doInBackground(Void... params) {

					try {

						maxSumValue = 0;

						graphData1 = "var data = [";
						graphData2 = "var data1 = [";
						graphData3 = "var data2 = [";

						processor = new DBProcessor(CompareQuality.this);
						processor.openToRead();

						// Loop 1 - Start
						m.clear();

						// Lookups below use DBProcessor.getFormattedDate strings as keys, so any
						// day without a matching key is plotted as 0.
						m = processor.get30DaysDateWiseQualitySumFor(
								selectionIdx1);

						Calendar cTemp = Calendar.getInstance();

						// Starting 30 days back and adding one day after each of 30 passes covers
						// today minus 30 through yesterday, so today is not plotted. Calendar
						// months are 0-based, hence the +1.
						cTemp.add(Calendar.DATE, -30);

						for (int i = 1; i <= 30; i++) {

							String tempDT = DBProcessor.getFormattedDate(
									cTemp.get(Calendar.YEAR),
									cTemp.get(Calendar.MONTH) + 1,
									cTemp.get(Calendar.DAY_OF_MONTH));

							if (m.containsKey(tempDT)) {

								// Each point becomes an object literal such as {x: '<label>', y:
								// 12}; the comma left after the last point is allowed in a
								// JavaScript array literal.
								graphData1 += "{x: '"
										+ DBProcessor.getDateMonthOnly(tempDT)
										+ "', y: " + m.get(tempDT) + "},";

								// The running peak spans all three series, so peaks of 12, 40 and
								// 7 give a shared y maximum of 40.
								maxSumValue = (maxSumValue > (m.get(tempDT))) ? maxSumValue
										: m.get(tempDT);

							} else {

								graphData1 += "{x: '"
										+ DBProcessor.getDateMonthOnly(tempDT)
										+ "', y: 0},";

							}

							cTemp.add(Calendar.DATE, 1);

						}

						graphData1 += "];";
						// Loop 1 - End

						// Loop 2 - Start
						m.clear();

						m = processor.get30DaysDateWiseQualitySumFor(
								selectionIdx2);

						// Calendar restarts from now for each series, so all three walk the same
						// 30 dates and share the x labels that data sets for the axis.
						cTemp = Calendar.getInstance();

						cTemp.add(Calendar.DATE, -30);

						for (int i = 1; i <= 30; i++) {

							String tempDT = DBProcessor.getFormattedDate(
									cTemp.get(Calendar.YEAR),
									cTemp.get(Calendar.MONTH) + 1,
									cTemp.get(Calendar.DAY_OF_MONTH));

							if (m.containsKey(tempDT)) {

								graphData2 += "{x: '"
										+ DBProcessor.getDateMonthOnly(tempDT)
										+ "', y: " + m.get(tempDT) + "},";

								maxSumValue = (maxSumValue > (m.get(tempDT))) ? maxSumValue
										: m.get(tempDT);

							} else {

								graphData2 += "{x: '"
										+ DBProcessor.getDateMonthOnly(tempDT)
										+ "', y: 0},";

							}

							cTemp.add(Calendar.DATE, 1);

						}

						graphData2 += "];";
						// Loop 2 - End

						// Loop 3 - Start
						m.clear();

						m = processor.get30DaysDateWiseQualitySumFor(
								selectionIdx3);

						cTemp = Calendar.getInstance();

						cTemp.add(Calendar.DATE, -30);

						for (int i = 1; i <= 30; i++) {

							String tempDT = DBProcessor.getFormattedDate(
									cTemp.get(Calendar.YEAR),
									cTemp.get(Calendar.MONTH) + 1,
									cTemp.get(Calendar.DAY_OF_MONTH));

							if (m.containsKey(tempDT)) {

								graphData3 += "{x: '"
										+ DBProcessor.getDateMonthOnly(tempDT)
										+ "', y: " + m.get(tempDT) + "},";

								maxSumValue = (maxSumValue > (m.get(tempDT))) ? maxSumValue
										: m.get(tempDT);

							} else {

								graphData3 += "{x: '"
										+ DBProcessor.getDateMonthOnly(tempDT)
										+ "', y: 0},";

							}

							cTemp.add(Calendar.DATE, 1);

						}

						graphData3 += "];";
						// Loop 3 - End

					} catch (Exception ex) {
						// Any failure is passed to onProgressUpdate, which shows its text as a
						// long toast on the UI thread.
						publishProgress(ex.toString());
					} finally {
						processor.close();
					}

					return null;
				}

				// Runs on the UI thread; if showing the toast throws, the catch shows a second
				// toast carrying that error instead.
				protected void onProgressUpdate(String... msg) {

					try {
						Toast.makeText(getApplicationContext(), msg[0],
								Toast.LENGTH_LONG).show();
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								"ERROR: " + ex.toString(), Toast.LENGTH_LONG)
								.show();
					}

				}

				@SuppressLint("SetJavaScriptEnabled")
				protected void onPostExecute(Void result) {

					// History and cache are cleared so each comparison loads as a fresh page.
					compareWv.clearHistory();
					compareWv.clearCache(true);

					// Labels, arrays, clamped width and shared maximum are read here on the UI
					// thread after doInBackground has written them.
					CompareCodeGenerator tmpCode = new CompareCodeGenerator(
							selection1, selection2, selection3, graphData1,
							graphData2, graphData3,
							getConsiderableWidthForD3Graph(), maxSumValue);
					// The asset base URL makes the page's relative d3.v3.min.js script tag load
					// from the app's assets folder.
					compareWv.loadDataWithBaseURL("file:///android_asset/",
							tmpCode.getCompareCode(), "text/html", "UTF-8",
							null);

				}

			};

			// A fresh dialog is built before execute so onPreExecute has one to show.
			initSpinner();
			aTask.execute();

		} else {

			Toast.makeText(getApplicationContext(),
					"Please select all 3 Different Qualities !",
					Toast.LENGTH_LONG).show();

			Toast.makeText(getApplicationContext(),
					"Please select all 3 Different Qualities !",
					Toast.LENGTH_LONG).show();

		}

	}

	/**
	 * Clamps the screen width to 320..1280 pixels, maps it linearly and truncates to int: 320 or
	 * narrower gives 400 (from 400.6), 720 gives 484 (from 484.6), and 1280 or wider gives 602
	 * (from 602.2).
	 */
	private int getConsiderableWidthForD3Graph() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int stdMinWidth = 320;
		int stdMaxWidth = 1280;

		int deviceActualWidth = dm.widthPixels;

		if (deviceActualWidth < stdMinWidth) {
			deviceActualWidth = stdMinWidth;
		}

		if (deviceActualWidth > stdMaxWidth) {
			deviceActualWidth = stdMaxWidth;
		}

		// Graph width grows linearly with the clamped screen width
		return (int) (0.21f * deviceActualWidth + 333.4f);
	}

	@Override
	public void finish() {
		super.finish();
		// An enter animation of 0 means the screen being returned to appears without animation,
		// while this one slides down as it closes.
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}

}

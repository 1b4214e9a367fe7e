/*
 * Shows a one-off "what's new" page in a WebView and remembers whether the user asked not to see
 * it again for the current release. The static check reads the first line of a status file held by
 * MainActivity. The OK handler rewrites that line and closes the screen. Only the line "true" plus
 * the current counter, e.g. "true1", hides the page, and the back key does not close it.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class WhatsNew extends Activity
{
	CheckBox dontshowagain;
	WebView whatsNewWV;
	/**
	 * Raising this value stops an earlier saved "true1" from matching, so the page shows again
	 * once after an update.
	 */
	private static final int NEW_VERSION_COUNTER = 1;
	String webViewContent = "";
	/**
	 * Returns true (show) unless the first line, trimmed, equals "true1". A missing or unreadable
	 * file, or an empty file, where readLine gives null and the call throws, all fall into the
	 * catch and mean show; "false1" also means show.
	 */
	public static boolean is_WhatsNew_ToShow()
	{
		boolean flag = true;
		try (BufferedReader br = new BufferedReader(new FileReader(MainActivity.dontTellMeAgainStatusFile)))
		{
			// The status file holds the checkbox state followed by the version counter
			flag = !(br.readLine().trim().equals("true"+NEW_VERSION_COUNTER));
			br.close();
		} catch (Exception e) {
			flag = true;
		}
		return flag; 
	}
	
	public void onWhatsNewOkClick(View v)
	{
		// Any write error is swallowed and the finally block still closes the screen, so the
		// stored state may stay as it was.
		try 
		{
			BufferedWriter v_bw = new BufferedWriter(new FileWriter(MainActivity.dontTellMeAgainStatusFile));
			// FileWriter without append replaces the whole file, e.g. with "true1\n" when the box
			// is ticked or "false1\n" when not.
			v_bw.write(dontshowagain.isChecked()+""+NEW_VERSION_COUNTER+"\n");
			v_bw.flush();
			v_bw.close();
		} catch (Exception e) {} finally {finish();}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whats_new);
		dontshowagain = (CheckBox) findViewById(R.id.dontshowagain);
		whatsNewWV = (WebView) findViewById(R.id.whatsNewWV);
		whatsNewWV.getSettings().setJavaScriptEnabled(true);
		whatsNewWV.getSettings().setLoadWithOverviewMode(true);
		whatsNewWV.getSettings().setUseWideViewPort(false);
		whatsNewWV.clearHistory();
		whatsNewWV.clearCache(true);
		whatsNewWV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		whatsNewWV.setVerticalScrollBarEnabled(false);
		whatsNewWV.setHorizontalScrollBarEnabled(false);
		whatsNewWV.setScrollbarFadingEnabled(true);
		// setDisplayZoomControls is only available from API 11, so the call sits behind this
		// check; the Runnable runs at once on the current thread.
		if(Build.VERSION.SDK_INT >= 11)
		{
			new Runnable() 
			{	
				@Override
				public void run() 
				{
					whatsNewWV.getSettings().setDisplayZoomControls(false);
				}
			}.run();
		}
		// Consuming long clicks blocks text selection and the context menu on the page.
		whatsNewWV.setOnLongClickListener(new View.OnLongClickListener() 
		{
            public boolean onLongClick(View v) {return true;}
        });
		whatsNewWV.setLongClickable(false);
		
		whatsNewWV.setWebChromeClient(new WebChromeClient() 
		{
			public void onProgressChanged(WebView view, int progress) {}
		});
		whatsNewWV.setWebViewClient(new WebViewClient() {
		});
		
		// The relative image names resolve against the asset base URL given below, so the pictures
		// load from the app's assets.
		webViewContent = "In this version we are providing a new feature to measure our Thoughts, Words and Actions effectively! Now it's possbile"
				+ " that we can record and analyze the way we think, we talk or even perform any action.<br><br>"
				+ "This feature will be enabled by checking 'Thought Practice?' checkbox in the main setting page. It looks like below:"
				+"<p align='center'><img src='thought1.png'></p>"
				+ "<p align='justify' style='color:#009688;'><font size=4>"
				+ "Once it has been set, you will receive hourly notification to fill entries about your Thought, Word, Action during past 1 hour."
				+ " i.e. What type of thought I created, What word did I speak out and What action I performed during past 1 hour.<br><br>"
				+ "Each entry corresponds to some marks(+ve or -ve).<br><br>The filler screen looks like below:"
				+ "<p align='center'><img src='filler1.png'></p>"
				+ "<p align='justify' style='color:#009688;'><font size=4>"
				+ "If, for some reason, you missed to fill up your chart, still you can edit those missed entries from the"
				+ " 'Edit Missing Hour' section in the main page. This looks like below:"
				+ "<p align='center'><img src='edit1.png'></p>"
				+ "<p align='justify' style='color:#009688;'><font size=4>"
				+ "You can view and share also your record with your BK family using below highlighted icon!!"
				+ "<p align='center'><img src='thoughtgraph1.png'></p>"
				+ "<p align='justify' style='color:#009688;'><font size=4>Hope you will like this new feature and it "
				+ "will help in <i>Teevra Purusharth !</i>";
		
		whatsNewWV.loadDataWithBaseURL("file:///android_asset/", "<html><body bgcolor='#E7E3E7'><p align='justify' style='color:#009688;'>"
				+ "<font size=4>" + webViewContent + "</font></p></body></html>", "text/html", "UTF-8", null);
	}
	
	@Override
	public void finish() 
	{
		super.finish();
		// Overriding finish applies the slide-down exit animation on every close, including the
		// one from the OK handler.
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}
	
	@Override
	public void onBackPressed() 
	{
		// super is not called, so back only shows a hint and the user must press OK, which also
		// saves the checkbox state.
		Toast.makeText(getApplicationContext(), "Press OK !", Toast.LENGTH_LONG).show();
	}
}

/*
 * Lets the user choose reminder settings, saves them to a small text file on external storage, and
 * starts or stops a background alarm service with them. The settings are which of two alarm kinds
 * to run, a music volume, a music type, an alert flag and a thought-practice flag. onCreate
 * creates the app folder, may open a what's-new screen and a registration screen, and fills six
 * web views with fixed help text. It then reads the settings through getSettings and applies its
 * six comma-joined values to the checkboxes, seek bar and radio buttons. The OK button writes the
 * same six values back in the same order through writeSettings before sending START_SERVICE, and
 * the terminate dialog sends STOP_SERVICE. The other buttons open further screens.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class MainActivity extends Activity {
	
	/**
	 * Folder under external storage that holds every file the app keeps. All paths below are
	 * public static and built from it once, when the class loads.
	 */
	public static String writeLoc = Environment.getExternalStorageDirectory() + "/BKTrafficC";
	/**
	 * Each file name starts with a dot, so these are hidden entries in the folder. settingsFile
	 * holds six "KEY:value" lines, read by getSettings and written by writeSettings.
	 */
	public static String settingsFile = writeLoc+"/"+".settings.txt";
	public static String logFile = writeLoc+"/"+".logs.txt";
	public static String emailFile = writeLoc+"/"+".emaillist.txt";
	public static String registeredFile = writeLoc+"/"+".registered.txt";
	public static String muteSettingsFile = writeLoc+"/"+".muteSettings.txt";
	public static String dontTellMeAgainStatusFile = writeLoc+"/"+".dontTellMeAgain.txt";
	
	/**
	 * Widgets looked up in onCreate. writeSettings reads their state back, so the lookups must
	 * have run before OK can save anything.
	 */
	private CheckBox jam;
	private RadioGroup radioGroup;
	private RadioButton musiconly;
	private RadioButton hin_com;
	private RadioButton eng_com;
	private RadioButton shantikishakti;
	private CheckBox alertyesno;
	private CheckBox thoughtyesno;
	
	private CheckBox tc;
	/**
	 * Its max becomes the device's music stream maximum in onCreate, and its progress is saved as
	 * the VOL line.
	 */
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	private TextView volumeSetting;
	private TextView spinnerText;
	/**
	 * One loading dialog shared by all six web views. Null means none exists. The progress and
	 * page-finished callbacks cancel it and reset it to null, so the next load builds a fresh one.
	 */
	private Dialog spinnerDialog;
	
	@Override
	public void onBackPressed() {
		// Back is intercepted and only shows a message, so the screen is left through the OK or
		// terminate paths in viewClicked, which save settings or stop the service.
		showDismissDialogOKButton("\nPlease press OK/Exit button at the bottom of the screen to Start/Terminate the Traffic Control App..\n");
	}
	
	/**
	 * Builds the transparent, untitled, cancelable loading dialog around the custom progress
	 * layout. Any exception is swallowed, so spinnerDialog can end up half set up. Callers only
	 * check it for null before showing it.
	 */
	private void initSpinner(){
		try {
			spinnerDialog = new Dialog(this, android.R.style.Theme_Dialog);
			spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			spinnerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			spinnerDialog.setContentView(R.drawable.custom_progress_background);
			spinnerText = (TextView) spinnerDialog.findViewById(R.id.spinnerText);
			spinnerText.setText("welcome");
			spinnerDialog.setCancelable(true);
		}catch(Exception e){
		}		
	}
	/**
	 * mkdir creates only the last folder level and its result is not checked. A later file write
	 * then fails on its own and is reported by that write's catch block.
	 */
	public static void createAPPFolderIfNotExists(){
		File f = new File(writeLoc);
		if (!f.exists()){
			f.mkdir();
		}		
	}
	/**
	 * Opens the registration screen when the registered marker file is missing. Any exception
	 * while checking also opens it, so a failed check counts as not registered. onCreate calls
	 * this only when emailFile is also missing.
	 */
	private void showEmailRegistrationFormIfNotRegistered(){
		try{
			File f = new File(registeredFile);
			if (!f.exists()){
				//not registered to show registertion form
				Intent myIntent = new Intent(this, UserEmailRegistration.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(myIntent);
			}
		}catch (Exception e){
			Intent myIntent = new Intent(this, UserEmailRegistration.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(myIntent);			
		}

	}
	/**
	 * setContentView must run before any findViewById below. The order after it matters: folder,
	 * startup screens, help views, widgets, audio manager, then settings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Created first so the existence checks and the settings read below look inside an
		// existing directory.
		createAPPFolderIfNotExists();
		
		// The what's-new and registration screens start as new tasks and do not stop this method.
		// This screen keeps building its UI underneath them.
		if (WhatsNew.is_WhatsNew_ToShow()){
			Intent myIntent = new Intent(this, WhatsNew.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(myIntent);
		}		
		if (!(new File(emailFile)).exists()){
			showEmailRegistrationFormIfNotRegistered();			
		}
		
		
		final WebView aboutTCView = (WebView) findViewById(R.id.aboutTC);
		final WebView aboutJAMView = (WebView) findViewById(R.id.aboutJAM);
		final WebView aboutmurliYogSettingView = (WebView) findViewById(R.id.aboutmurliYogSetting);
		final WebView aboutTCSettingView = (WebView) findViewById(R.id.aboutTCSetting);
		final WebView aboutQualitySettingView = (WebView) findViewById(R.id.aboutQualitySetting);
		final WebView aboutThoughtSettingView = (WebView) findViewById(R.id.aboutThoughtSetting);
		// Grouped so one loop gives all six help views identical settings and callbacks.
		final WebView[] allviews = {aboutTCView, aboutJAMView, aboutmurliYogSettingView, aboutTCSettingView, aboutQualitySettingView, aboutThoughtSettingView};
		
		for (int x=0; x<allviews.length; x++){
			allviews[x].getSettings().setLoadWithOverviewMode(true);
			allviews[x].getSettings().setUseWideViewPort(false);
			allviews[x].clearHistory();
			// History is cleared and caching is disabled, so each view shows only the HTML string
			// loaded into it below.
			allviews[x].clearCache(true);
			allviews[x].getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			allviews[x].setVerticalScrollBarEnabled(false);
			allviews[x].setHorizontalScrollBarEnabled(false);
			allviews[x].setScrollbarFadingEnabled(true);
			allviews[x].setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// swallow long clicks so no selection menu appears
					return true;
				}
			});
			allviews[x].setLongClickable(false);
			// Shows the shared spinner while progress is below 100 and closes it at 100. For
			// example, progress 10, 60, 100 creates and shows the dialog at 10, leaves it showing
			// at 60, then cancels it and sets it to null at 100. If the first call is already 100,
			// the dialog is created, shown and cancelled in the same call.
			allviews[x].setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (spinnerDialog==null){
						initSpinner();
					}
					if (spinnerDialog!=null && (!spinnerDialog.isShowing())){
						spinnerDialog.show();
					}
					if (newProgress==100 && spinnerDialog!=null && (spinnerDialog.isShowing())){
						spinnerDialog.cancel();
						spinnerDialog = null;
					}
				}
			});
			// A second place that closes the spinner when a page finishes. Because the dialog is
			// shared, one view finishing hides it even while another view is still loading.
			allviews[x].setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(WebView view, String url) {
					if (spinnerDialog!=null && (spinnerDialog.isShowing())){
						spinnerDialog.cancel();
						spinnerDialog = null;
					}
				}				
			});
		}
		//HH:MM 24 Hr format  03:30, 05:45, 07:00, 10:30, 12:00, 17:30, 19:30, 21:30
        String aboutTCStr = "Practicing Traffic Control allows me to pause my thoughts for some period of time. Sudden 'Traffic Control Signal' helps me to stop my thoughts, watch innerself, getting awareness of my true being and then let go by observing three minutes for silence meditation.<br><br>The schedules are: 03:30, 05:45, 07:00, 10:30, 12:00, 17:30, 19:30 and 21:30.<br><br>Being a true Brahmin, I must practice every schedule of Traffic Control every day!!!<br><br>Om Shanti !!";

		//1 minute quick relaxation
		String aboutJAM = "Practicing Just A Minute quickly relaxes me in a minute. This quick exercise of one minute quickly heals my pains, sorrows and fills me completely with inner joy, happiness and contentment.<br><br>These are one minute magical commentaries that work like a charm and perform the overall magic.<br><br>The schedules are from morning 10:00 to night 10:00 excluding overlapping Traffic Control timings.<br><br>Being a World Transformer, I must practice these Just A Minute commentaries for my fast Purusharth!<br><br>!! Om Shanti !!";
		
		// These help strings are HTML fragments. Their br, i, u and b tags take effect only
		// because they are wrapped in the page markup below.
		String aboutmurliYogSetting = "Every night after 9:30, you get a chart where you need to fill your Murli and Yog status of that day. In case, for some reason, if you forget to fill for the day, you can still edit it next day.<br><br>But remember, you can edit past 3 days records only.<br><br>Need to edit?";
		String aboutTCSetting = "Here you can edit your Today's Traffic Control and Just a Minute entries. This is just to make sure that none of these entries should be missed. If you did any Traffic Control and could not use this app to record the entry at that time, no worries, you can edit those any time on the same day.<br><br>Note that, you CAN NOT edit past Traffic Control entires and this feature is only to edit Today's record.";
		String aboutQualitySetting = "Here you can edit your Today's Traffic Control and Just a Minute quality.<br><br>After every Traffic Control/Just a Minute, you need to provide the quality of your meditation; But if for some reason you missed to enter, still you can edit those.<br><br>Note that, you CAN NOT edit past entires as this feature is only to edit Today's record.";
		String aboutThoughtSetting = "Since you have an opportunity to measure your Thouhgts, Actions and Words throughtout the day from 10:00 AM till 10:00 PM. You get notifications at every hour to fill the quality and type of your Thoughts, Actions and Words.<br><br>But, if for some reason you missed entering, you can edit those here.<br><br>Note: You can only edit Today's and Yesterday's records as the idea is to make ourselves more aware of our own <i>Purusharth.</i><br><br><u>Please write to me at <b>feedback@mail.example</b> for any feedback or need any improvement. Thank You ! Om Shanti !!</u>";
		
		// Each view gets the same wrapper page: a grey background and justified teal text at font
		// size 4. The base URL points at the app assets folder, so relative references in the HTML
		// would resolve there.
		aboutTCView.loadDataWithBaseURL("file:///android_asset/",
        "<html><body bgcolor='#E7E3E7'><p align='justify' style='color:#009688;'><font size=4>"
            + aboutTCStr
            + "</font></p></body></html>", "text/html", "UTF-8", null);
        
        aboutJAMView.loadDataWithBaseURL("file:///android_asset/",
        "<html><body bgcolor='#E7E3E7'><p align='justify' style='color:#009688;'><font size=4>"
            + aboutJAM
            + "</font></p></body></html>", "text/html", "UTF-8", null);
        
        aboutmurliYogSettingView.loadDataWithBaseURL("file:///android_asset/",
        "<html><body bgcolor='#E7E3E7'><p align='justify' style='color:#009688;'><font size=4>"
            + aboutmurliYogSetting
            + "</font></p></body></html>", "text/html", "UTF-8", null);

        // The only wrapper that differs: this settings help text is red instead of teal.
        aboutTCSettingView.loadDataWithBaseURL("file:///android_asset/",
        "<html><body bgcolor='#E7E3E7'><p align='justify' style='color:#C02000;'><font size=4>"
            + aboutTCSetting
            + "</font></p></body></html>", "text/html", "UTF-8", null);
        
        aboutQualitySettingView.loadDataWithBaseURL("file:///android_asset/",
        "<html><body bgcolor='#E7E3E7'><p align='justify' style='color:#009688;'><font size=4>"
            + aboutQualitySetting
            + "</font></p></body></html>", "text/html", "UTF-8", null);
            
        aboutThoughtSettingView.loadDataWithBaseURL("file:///android_asset/",
        "<html><body bgcolor='#E7E3E7'><p align='justify' style='color:#009688;'><font size=4>"
            + aboutThoughtSetting
            + "</font></p></body></html>", "text/html", "UTF-8", null);
            
        tc = (CheckBox) findViewById(R.id._tc);
		jam = (CheckBox) findViewById(R.id._jam);
		alertyesno = (CheckBox) findViewById(R.id.alertyesno);
		thoughtyesno = (CheckBox) findViewById(R.id.thoughtyesno);
		
		volumeSetting = (TextView) findViewById(R.id.volumeSetting);
		volumeSeekbar = (SeekBar) findViewById(R.id._volumebar);
		
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        musiconly = (RadioButton) findViewById(R.id.musiconly);
        hin_com = (RadioButton) findViewById(R.id.hin_com);
        eng_com = (RadioButton) findViewById(R.id.eng_com);
        shantikishakti = (RadioButton) findViewById(R.id.shantikishakti);
        
        // Must be fetched before getSettings, because its fallback reads the music stream maximum
        // through this field.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
        // Either the six values from the file or the built-in default string when reading fails,
        // in the order tc, jam, volume, music type, alert, thought.
        String tc_jam_settings = getSettings();
        
        try{
        	// The max is set before either setProgress below, so a saved volume above the device
        	// maximum is clamped to it. If this throws, no listener is attached and the
        	// label no longer follows the bar.
        	volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        	
        	volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

    			public void onStopTrackingTouch(SeekBar seekBar) {
    			}

    			public void onStartTrackingTouch(SeekBar seekBar) {
    			}

    			public void onProgressChanged(SeekBar seekBar, int progress,
    					boolean fromUser) {
    				// Pads single-digit values with a zero. Progress 7 shows "Max volume to play
    				// song : 07", and 12 shows "... : 12".
    				volumeSetting.setText(progress<10? "Max volume to play song : 0"+progress: "Max volume to play song : "+progress);			
    			}       		
        	});
        }
        catch(Exception e)
        {
        	Toast.makeText(getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();    		
        }
        
        // Fields by index: 0 tc, 1 jam, 2 volume, 3 music type, 4 alert, 5 thought. A missing
        // field or a non-numeric volume throws, and the catch then resets every control to
        // defaults. Boolean.parseBoolean returns false for anything but "true" in any letter case,
        // so a garbled flag unchecks its box rather than failing.
        try{
        	//reading and parsing inputs from settings files for the app
        	String musicTypeForJAM =  (tc_jam_settings.split(","))[3];
        	int volumeLevel = Integer.parseInt((tc_jam_settings.split(","))[2]);
        	tc.setChecked(Boolean.parseBoolean((tc_jam_settings.split(","))[0]));        	
        	jam.setChecked(Boolean.parseBoolean(tc_jam_settings.split(",")[1]));
        	alertyesno .setChecked(Boolean.parseBoolean(tc_jam_settings.split(",")[4]));
        	thoughtyesno .setChecked(Boolean.parseBoolean(tc_jam_settings.split(",")[5]));
        	
        	volumeSetting.setText(volumeLevel<9? "Max volume to play song : 0"+volumeLevel: "Max volume to play song : "+volumeLevel);
        	// This fires the seek bar listener only if the value differs from the current
        	// progress, which starts at 0. For a saved volume of 0, the label set just above is the
        	// one that stays.
        	volumeSeekbar.setProgress(volumeLevel);
			
			// An unrecognised music type matches none of these branches and leaves the radio group
			// as the layout set it.
			if (musicTypeForJAM.equals("MUSICONLY")) {
				musiconly.setChecked(true);
			} else if (musicTypeForJAM.equals("HINDICOMMENTARY")) {
				hin_com.setChecked(true);
			} else if (musicTypeForJAM.equals("ENGLISHCOMMENTARY")) {
				eng_com.setChecked(true);
			} else if (musicTypeForJAM.equals("SHANTI")) {
				shantikishakti.setChecked(true);
			}
        }
        catch(Exception e)
        {
        	// These defaults match the getSettings fallback string: both alarm kinds on, maximum
        	// volume, SHANTI music, alerts on, thought practice off.
        	tc.setChecked(true);
        	jam.setChecked(true);
        	
        	volumeSetting.setText("Max volume to play song : " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        	// Sets the bar to the stream maximum. If setMax above succeeded, that is also the
        	// bar's own maximum.
        	volumeSeekbar.setProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        	shantikishakti.setChecked(true);
        	alertyesno.setChecked(true);
        	
        	//thought practice is optional
        	thoughtyesno.setChecked(false);
        }
    }

	/**
	 * Reads the first six lines in fixed order, trims each, strips its key and joins the values
	 * with commas. For example, "TC:true", "JAM:false", "VOL:7", "JAMMUSICTYPE:SHANTI",
	 * "NEEDALERT:true", "THOUGHTPRACTICE:false" give "true,false,7,SHANTI,true,false". The key is
	 * removed with replace, so line position decides the field, and a key on the wrong line stays
	 * in the value. A missing file, or fewer than six lines (readLine returns null and trim
	 * throws), yields the default string instead.
	 */
	private String getSettings(){
		String data = "";
		try (BufferedReader br = new BufferedReader(new FileReader(settingsFile))) {
			data = br.readLine().trim().replace("TC:", "");
			data += ","+br.readLine().trim().replace("JAM:", "");
			data += ","+br.readLine().trim().replace("VOL:", "");
			data += ","+br.readLine().trim().replace("JAMMUSICTYPE:", "");
			data += ","+br.readLine().trim().replace("NEEDALERT:", "");
			data += ","+br.readLine().trim().replace("THOUGHTPRACTICE:", "");
			br.close();
		}catch(Exception e){
			//thought practice is optional
			data = "true,true,"+audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)+",SHANTI,true,false";
		}
		return data;
	}
    /**
     * Writes the six lines in exactly the order getSettings reads them, so changing an order or a
     * key on one side breaks the other. The music type stays SHANTI when no radio button is
     * checked, since getCheckedRadioButtonId then returns -1. The folder is recreated first so
     * this write does not depend on the one made in onCreate still existing.
     */
    private void writeSettings(){
    	try {
    		createAPPFolderIfNotExists();
    		String musicTypeForJAM = "SHANTI";
			int selectedRadioButtonID = radioGroup.getCheckedRadioButtonId();

			if (selectedRadioButtonID == R.id.musiconly) {
				musicTypeForJAM = "MUSICONLY";
			} else if (selectedRadioButtonID == R.id.hin_com) {
				musicTypeForJAM = "HINDICOMMENTARY";
			} else if (selectedRadioButtonID == R.id.eng_com) {
				musicTypeForJAM = "ENGLISHCOMMENTARY";
			} else if (selectedRadioButtonID == R.id.shantikishakti) {
				musicTypeForJAM = "SHANTI";
			}
    		// FileWriter without append replaces the whole previous file, so the file always holds
    		// exactly the lines written below.
    		BufferedWriter outFile= new BufferedWriter(new FileWriter(settingsFile));
			outFile.write("TC:"+tc.isChecked()+"\n");
			outFile.write("JAM:"+jam.isChecked()+"\n");			
						
			outFile.write("VOL:"+volumeSeekbar.getProgress()+"\n");
			outFile.write("JAMMUSICTYPE:"+musicTypeForJAM+"\n");
	    	outFile.write("NEEDALERT:"+alertyesno.isChecked()+"\n");
	    	outFile.write("THOUGHTPRACTICE:"+thoughtyesno.isChecked()+"\n");
						
	    	outFile.flush();
	    	outFile.close();
    	}catch (Exception e){
    		Toast.makeText(getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
    	}
	}
    /**
     * True only when an active network exists and reports both available and connected.
     * getActiveNetworkInfo is queried once per condition.
     */
    private boolean isConnectedToInternet(){
    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	return ((cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) ? true:false);
    }
    
    /**
     * The tag of the clicked view becomes the intent action, so each play button's tag tells the
     * player what to play.
     */
    public void onPlayMusicClick(View V){
    	Intent myIntent = new Intent(this, MusicPlayer.class);
    	myIntent.setAction(V.getTag().toString());
    	myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	this.startActivity(myIntent);
    }
    /**
     * One click handler for all buttons, dispatched on view id. Most branches only open another
     * screen as a new task, while OK and terminate also start or stop the alarm service and close
     * this screen.
     */
    public void viewClicked(View v){
    	int id = v.getId();
    	if (id == R.id.share){
    		Intent share = new Intent(Intent.ACTION_SEND);
        	share.setType("text/plain");
        	String subject = "Sharing Traffic Control";
        	share.putExtra(Intent.EXTRA_SUBJECT, subject);
        	// The share text includes a store link built from this app's package name, so it
        	// follows the installed package.
        	share.putExtra(Intent.EXTRA_TEXT, "Here is Brahmakumaris Traffic Control android app..."+"\n\n"+"https://play.google.com/store/apps/details?id="+getPackageName());
        	share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	this.startActivity(Intent.createChooser(share, "Share it"));
    	}
    	else if (id == R.id.email){
    		// Any exception while checking the database is shown to the user.
    		try{
				// The database is opened only to test whether the traffic-control table has rows.
				// It is closed on each normal branch before a toast is shown or a screen is
				// opened. Any exception goes to the catch and is shown as a toast.
				DBProcessor dbProcessor = new DBProcessor(this);
				dbProcessor.openToRead();
				if (dbProcessor.isTrafficControlTableEmpty()){
					dbProcessor.close();
					Toast.makeText(this, "No record exists !!!", Toast.LENGTH_LONG).show();
				}
				else{
					if (!isConnectedToInternet()){
						dbProcessor.close();
						Toast t = Toast.makeText(this, "Internet connection issue. Please check !!!", Toast.LENGTH_LONG);
						// Placed at the top, centred, 65 pixels down, instead of at the default
						// position.
						t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 65);
						t.show();
					}
					else{
						dbProcessor.close();
						Intent myIntent = new Intent(this, EmailReport.class);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.startActivity(myIntent);						
					}
				}
    		} catch(Exception e){
    			Toast.makeText(getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
    		}
    	}
    	else if (id == R.id._ok){
			//validation for TC or J a M
			if (!tc.isChecked() && !jam.isChecked()){
				Toast.makeText(this, "Please select at least one [TC or J a M]", Toast.LENGTH_LONG).show();
				Toast.makeText(this, "Please select at least one [TC or J a M]", Toast.LENGTH_LONG).show();
			}
			else{
        		// Settings are saved first, then the service is started and this screen closes. A
        		// failed write only shows a toast, and the service is still started.
        		writeSettings();
        		Intent myIntent = new Intent(MainActivity.this, AlarmService.class);
        		myIntent.setAction("START_SERVICE");
        		startService(myIntent);
        		Toast.makeText(getApplicationContext(), "Traffic Control Started...", Toast.LENGTH_LONG).show();
	        	finish();
			}
    	}
    	else if (id == R.id._terminate){
    		// Stopping goes through a confirmation dialog, and its warning text comes from a
    		// string resource wrapped in blank lines.
    		terminateService("\n"+getResources().getString(R.string.warn)+"\n");

    	}
    	else if(id == R.id._myprogress){
    		Intent myIntent = new Intent(this, MyProogress.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(myIntent);
    	}
    	else if(id == R.id._pieChartProgress){
    		Intent myIntent = new Intent(this, MyReportCard.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(myIntent);
    	}
    	else if(id == R.id._qualityReport){
    		Intent myIntent = new Intent(this, MyQualityReport.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(myIntent);
    	}
    	//thought checker
    	else if(id == R.id._thoughtReport){
    		Intent myIntent = new Intent(this, ThoughtWordActionReport.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(myIntent);
    	}
    	else if (id == R.id.muteTCJAM) {

			Intent myIntent = new Intent(this, MuteTrafficControlAndJAM.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(myIntent);
		}
    	else if (id == R.id.editButton){
    		Intent myIntent = new Intent(this, MurliYogEditor.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(myIntent);
    	}
    	else if (id == R.id.editTCButton){
    		Intent myIntent = new Intent(this, TCJAMEditor.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(myIntent);
    	}
    	else if (id == R.id.editQualityButton){
    		Intent myIntent = new Intent(this, QualityEditor.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		this.startActivity(myIntent);
    	} 
    	else if(id == R.id.editThoughtButton){
    		Intent myIntent = new Intent(this, ThoughtCheckerEditor.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		// The same editor screen serves three buttons. This extra picks whether it edits
    		// thoughts, words or actions.
    		myIntent.putExtra("THOUGHT_WORD_ACTION", "THOUGHT"); //THOUGHT/WORD/ACTION
    		this.startActivity(myIntent);
    	}
    	else if(id == R.id.editWordButton){
    		Intent myIntent = new Intent(this, ThoughtCheckerEditor.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		myIntent.putExtra("THOUGHT_WORD_ACTION", "WORD"); //THOUGHT/WORD/ACTION
    		this.startActivity(myIntent);
    	}
    	else if(id == R.id.editActionButton){
    		Intent myIntent = new Intent(this, ThoughtCheckerEditor.class);
    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		myIntent.putExtra("THOUGHT_WORD_ACTION", "ACTION"); //THOUGHT/WORD/ACTION
    		this.startActivity(myIntent);
    	}
    }
    
    /**
     * Shows a non-cancelable one-button message and then recolours the message text and the OK
     * button teal. It finds them by the framework ids android:id/message and android:id/button1,
     * and the lookups come after show() because the dialog's views exist only from then on.
     */
    @SuppressLint("NewApi")
	private void showDismissDialogOKButton(String msg){
    	AlertDialog.Builder alertBox = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		alertBox.setMessage(msg);
		Dialog d = alertBox
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		})
		.show();
		int id2 = d.getContext().getResources().getIdentifier("android:id/message", null,null); 
		TextView tv = (TextView) d.findViewById(id2);
		tv.setTextColor(Color.parseColor("#009688"));
		
		id2 = d.getContext().getResources().getIdentifier("android:id/button1", null,null); 
		Button btn = (Button) d.findViewById(id2);
		btn.setTextColor(Color.parseColor("#009688"));
	}
    /**
     * Confirmation before stopping. OK dismisses the dialog, sends STOP_SERVICE, shows a toast and
     * closes this screen, while Cancel only dismisses. After show(), the message and both buttons
     * are recoloured, with button2 being the negative button.
     */
    @SuppressLint("NewApi")
	private void terminateService(String msg){
    	AlertDialog.Builder alertBox = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		Dialog d = alertBox.setMessage(msg)
		.setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				Intent myIntent = new Intent(MainActivity.this, AlarmService.class);
        		myIntent.setAction("STOP_SERVICE");
        		startService(myIntent);
        		Toast.makeText(getApplicationContext(), "Traffic Control Stopped...", Toast.LENGTH_LONG).show();
        		finish();
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		})
		.show();
		
		int id2 = d.getContext().getResources().getIdentifier("android:id/message", null,null); 
		TextView tv = (TextView) d.findViewById(id2);
		tv.setTextColor(Color.parseColor("#009688"));
		
		id2 = d.getContext().getResources().getIdentifier("android:id/button1", null,null); 
		Button btn = (Button) d.findViewById(id2);
		btn.setTextColor(Color.parseColor("#009688"));
		
		id2 = d.getContext().getResources().getIdentifier("android:id/button2", null,null); 
		Button btn1 = (Button) d.findViewById(id2);
		btn1.setTextColor(Color.parseColor("#009688"));
    }
    
	/**
	 * Every close of this screen, from OK, terminate or anywhere else, slides it down instead of
	 * using the default animation. The enter animation of 0 means the screen underneath appears
	 * without one.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}
}

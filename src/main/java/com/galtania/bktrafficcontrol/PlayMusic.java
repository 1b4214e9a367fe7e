/*
 * Plays one scheduled meditation track, optionally after an alert tone, on a screen that can
 * appear over the lock screen. onCreate reads volume, JAM music type and alert preference from the
 * settings file, picks the virtue text and background by the hour, and either starts the alert
 * tone or calls playTCOrJAM directly. playTCOrJAM releases the alert player and starts the main
 * player, whose completion sets meditatedFully and finishes the activity. onDestroy releases both
 * players and, if playback completed with the music stream not muted, stores a record through
 * DBProcessor and posts a quality-check notification.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PlayMusic extends Activity{
	
	
	private Button jam_practice;
	private Button stop;
	/**
	 * Maps TC request codes to raw audio resources; it is filled by fillMap and read only for
	 * codes below 16000.
	 */
	private SparseIntArray map;
	/**
	 * Captured once in onCreate: its hour selects the virtue, commentary and background, and its
	 * date fields go into the database record.
	 */
	private Calendar calTemp = null;
	private MediaPlayer mediaPlayer = null;
	/**
	 * Alert tone player; playTCOrJAM releases it before the main track starts, so the two never
	 * play together.
	 */
	private MediaPlayer mediaPlayerPre = null;
	
	private AudioManager audioManager = null;
	/**
	 * Level on the STREAM_MUSIC scale (0 to the stream maximum), turned into a MediaPlayer gain by
	 * a log curve.
	 */
	private int mediaPlayerVolume;
	
	/**
	 * Set only by the main player's completion listener; Stop and onResume clear it, and onDestroy
	 * writes a record only when it is still true.
	 */
	private boolean meditatedFully = false;
	private boolean isAlertMusicNeeded = true;
	/**
	 * One of HINDICOMMENTARY, ENGLISHCOMMENTARY or SHANTI; playTCOrJAM treats any other value as
	 * music without commentary.
	 */
	private String musicTypeForJAM;
	
	//index of the code for fetching divine virtue
	private int indexToPlay = 0;
	
	//stores the audio that needs to be played.
	private int tcOrJam;
	
	//array of drawable resources to load
	private int []drawableArray = {
		R.drawable.img1,
		R.drawable.img2,
		R.drawable.img3,
		R.drawable.img4,
		R.drawable.img5,
		R.drawable.img6	
	};
	
	
	// add an array for virtues
	
	private String []divineVirtues = {
			"Main Master Sarva Shaktiwaan Aatma Hoon",//1
			"Main Vijayi Ratan Aatma Hoon",//2
			"Main Vighn Vinashak Aatma Hoon",//3
			"Main Mahan Aatma Hoon",//4
			"Main Purvaj Aatma Hoon",//5
			"Main Vishwakalyankari Aatma Hoon",//6
			"Main Padmapadam Bhagyashali Aatma Hoon",//7
			"Main Safalta Murt Aatma Hoon",//8
			"Main Master Dukhharta Sukhkarta Aatma Hoon",//9
			"Main Swarajya-Adhikari Aatma Hoon",//10
			"Main Param Pavitra Aatma Hoon",//11
			"Main Master Bhagwan Aatma Hoon"//12
	};
	
	/**
	 * Same order and length as divineVirtues, so indexToPlay selects the commentary for the virtue
	 * shown on screen.
	 */
	private int[]engJAMCommentaries = {
		R.raw.mastersarvashaktiwaan_e
		,R.raw.vijayiratan_e
		,R.raw.vighnvinashak_e
		,R.raw.mahan_e
		,R.raw.purvaj_e
		,R.raw.vishwakalyankari_e
		,R.raw.padmapadambhagyashali_e
		,R.raw.safaltamurt_e
		,R.raw.masterdukhharta_e
		,R.raw.swarajyaadhikari_e
		,R.raw.parampavitra_e
		,R.raw.masterbhagwan_e
	};
	private int[]hinJAMCommentaries ={
		R.raw.mastersarvashaktiwaan_h
		,R.raw.vijayiratan_h
		,R.raw.vighnvinashak_h
		,R.raw.mahan_h
		,R.raw.purvaj_h
		,R.raw.vishwakalyankari_h
		,R.raw.padmapadambhagyashali_h
		,R.raw.safaltamurt_h
		,R.raw.masterdukhharta_h
		,R.raw.swarajyaadhikari_h
		,R.raw.parampavitra_h
		,R.raw.masterbhagwan_h
	};
	
	
	/**
	 * Request code to the notification text shown by the quality check.
	 */
	@SuppressLint("UseSparseArrays")
	Map<Integer, String>codeToTime = new HashMap<Integer, String>();
	
	/**
	 * Reads the fifth line of the settings file, drops the NEEDALERT: prefix and parses it; any
	 * value other than a case-insensitive "true" gives false, while a missing file or line throws
	 * and yields true.
	 */
	private boolean getSettedAlertMusicNeed(){
		boolean retBool = true;
		String temp;
		
		try(BufferedReader setFileReader = new BufferedReader(new FileReader(MainActivity.settingsFile))){
			
			setFileReader.readLine();
			setFileReader.readLine();
			setFileReader.readLine();
			setFileReader.readLine();
			temp = setFileReader.readLine().trim();
			temp = temp.replace("NEEDALERT:", "");
			retBool = Boolean.parseBoolean(temp);
			setFileReader.close();
			
		}catch(Exception e){
			//if error return true to indicate that alert music 
			// is needed.
			retBool = true;
		}
		return retBool;
	}
	
	
	/**
	 * Reads the fourth line and strips the JAMMUSICTYPE: prefix; if the file or line is missing,
	 * the exception path returns SHANTI.
	 */
	private String getSettedMusicTypeForJAM(){
		String retStr = "NOCOMMENTARY";
		String temp;
		
		try(BufferedReader setFileReader = new BufferedReader(new FileReader(MainActivity.settingsFile))){
			
			setFileReader.readLine();
			setFileReader.readLine();
			setFileReader.readLine();
			temp = setFileReader.readLine().trim();
			temp = temp.replace("JAMMUSICTYPE:", "");
			retStr = temp;
			setFileReader.close();
			
		}catch(Exception e){
			retStr = "SHANTI";
		}
		return retStr;
	}
	
	
	/**
	 * Reads the third line without its VOL: prefix; on any failure it falls back to the stream
	 * maximum, so audioManager must be assigned before this is called.
	 */
	private int getSettedVolumeLevel(){
		int retVal = 0;
		String temp;
		try(BufferedReader setFileReader = new BufferedReader(new FileReader(MainActivity.settingsFile))){
			
			setFileReader.readLine();
			setFileReader.readLine();
			temp = setFileReader.readLine().trim();
			temp = temp.replace("VOL:", "");
			setFileReader.close();
			retVal = Integer.parseInt(temp);
			
		}catch(Exception e){
			//set the max volume of the audio manager
			retVal = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
		return retVal;
	}
	
	
	/**
	 * Hides the Practice button, shows Stop, ends the alert tone and starts the main track.
	 */
	private void playTCOrJAM(){
		
		jam_practice.setVisibility(View.INVISIBLE);
		stop.setVisibility(View.VISIBLE);
		
		//stop preliminary tone
		if(mediaPlayerPre != null){
			if(mediaPlayerPre.isPlaying()){
				mediaPlayerPre.stop();
			}
			mediaPlayerPre.release();
			mediaPlayerPre = null;
		}
		
		//check for tc type
		if(tcOrJam < 16000){
			mediaPlayer = MediaPlayer.create(PlayMusic.this, map.get(tcOrJam));
		}else{
			//its jam type need to check the type of music
			//that is to be played for jam
			try{
				// A null musicTypeForJAM throws here and falls through to the Shanti track in the
				// catch.
				if(musicTypeForJAM.equals("HINDICOMMENTARY")){
					//do hindi commentary stuff
					mediaPlayer = MediaPlayer.create(PlayMusic.this, hinJAMCommentaries[indexToPlay]);
				}else if(musicTypeForJAM.equals("ENGLISHCOMMENTARY")){
					//do English commentary stuff
					mediaPlayer = MediaPlayer.create(PlayMusic.this, engJAMCommentaries[indexToPlay]);
				}else if(musicTypeForJAM.equals("SHANTI")){
					//do the Shanti music stuff
					mediaPlayer = MediaPlayer.create(PlayMusic.this, R.raw.shantifadeout);
				}else{
					//do the NO COMMENTARY stuff
					mediaPlayer = MediaPlayer.create(PlayMusic.this, R.raw.musiconly);
				}
			}catch(Exception e){
				//error set Shanti as the default
				//play Shanti file
				mediaPlayer = MediaPlayer.create(PlayMusic.this, R.raw.shantifadeout);
				
			}
		}

		
		// A player that could not be created leaves nothing to play; Stop still closes the screen.
		if(mediaPlayer == null)
			return;
		
		// Log volume curve: with a stream maximum of 15, STEP_COUNT is 16 and level 8 gives 1 -
		// log(8)/log(16) = 0.25, level 15 gives 1.0 and level 0 gives 0.
		int STEP_COUNT = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 1;
		final double log1 = Math.log(STEP_COUNT - mediaPlayerVolume) / Math.log(STEP_COUNT);
		float volume1 = (float)(1 - (log1));
		mediaPlayer.setVolume(volume1, volume1);
		
		// A completed track marks the meditation as done and closes the screen, so onDestroy
		// records it.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				
				//this is done to know that the avtma has meditated 
				//full time, so that an entry is written into db
				meditatedFully = true;
				PlayMusic.this.finish();
			}
		});
		
		
		if(mediaPlayer != null)
			
			mediaPlayer.start();
		
		
		
	}
	
	/**
	 * Dispatches by view id: Practice starts the main track, and Stop ends playback and closes the
	 * screen.
	 */
	public void onButtonClick(View view){
		
		int viewId = view.getId();
		
		if(viewId == R.id.jam_practice){
			
			playTCOrJAM();
			
		}else if(viewId == R.id.stop){
			
			// Stopping clears the completion flag, so an interrupted meditation is never recorded;
			// the screen closes whether or not anything was playing.
			if(mediaPlayer != null && mediaPlayer.isPlaying()){
				
				//stop the MEDITATION
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				
				meditatedFully = false;
				
			}
				
				PlayMusic.this.finish();
			 
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		meditatedFully = false;
		
		calTemp = Calendar.getInstance();
		// Hour modulo 12: at 15:00 the index is 3, the fourth virtue and its commentaries.
		indexToPlay = calTemp.get(Calendar.HOUR_OF_DAY) % divineVirtues.length ;
		
		audioManager  = (AudioManager)getSystemService(AUDIO_SERVICE);
		
		// Brightness and the keep-on, show-when-locked, dismiss-keyguard and turn-screen-on flags
		// are applied before super.onCreate and setContentView.
		WindowManager.LayoutParams layoutParamter = this.getWindow().getAttributes();
		layoutParamter.screenBrightness = 0.5f;
		
		layoutParamter.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		layoutParamter.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
		layoutParamter.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
		layoutParamter.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
		
		super.getWindow().setAttributes(layoutParamter);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_play_music);
		
		// Settings are read after audioManager is set, because the volume fallback queries it.
		mediaPlayerVolume = getSettedVolumeLevel();
		
		musicTypeForJAM = getSettedMusicTypeForJAM();
		
		isAlertMusicNeeded = getSettedAlertMusicNeed();
		
		TextView tv = (TextView) findViewById(R.id.virtue);
		tv.setText(divineVirtues[indexToPlay]);
		
		// set background of the activity to a drawable chosen by the hour of day
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.play_music_RL);
		
		if(Build.VERSION.SDK_INT < 16){
			// Hour modulo 6 picks the background, so 15:00 gives img4; setBackgroundDrawable
			// covers API levels below 16, where setBackground does not exist.
			rl.setBackgroundDrawable(getResources().getDrawable(drawableArray[calTemp.get(Calendar.HOUR_OF_DAY) % drawableArray.length]));
		}else{
			rl.setBackground(getResources().getDrawable(drawableArray[calTemp.get(Calendar.HOUR_OF_DAY) % drawableArray.length]));
		}
		
		jam_practice = ((Button) findViewById(R.id.jam_practice));
		
		stop = ((Button) findViewById(R.id.stop));
		
		Intent intentObject = this.getIntent();
		
		try{
			
			fillMap();
			fillCodeToTimeMap();
			
			// Only an intent carrying the PLAY_MUSIC action starts audio; any other launch leaves
			// the screen idle with no player.
			if(intentObject != null && intentObject.getAction() != null && intentObject.getAction().equals("com.galtania.bktrafficcontrol.PLAY_MUSIC")){
				
				tcOrJam = intentObject.getIntExtra("requestCode", 1);
				
				if(isAlertMusicNeeded)	{
					
					// Showing Practice lets the user skip the rest of the tone and start the
					// meditation at once.
					jam_practice.setVisibility(View.VISIBLE);
					
					//particular meditation is required so
					//play the preliminary tone
					
					mediaPlayerPre = MediaPlayer.create(PlayMusic.this, R.raw.lakhkare);
					// Without the alert tone the Practice button still starts the meditation.
					if(mediaPlayerPre == null)
						return;
					int STEP_COUNT = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 1;
					final double log1 = Math.log(STEP_COUNT - mediaPlayerVolume) / Math.log(STEP_COUNT);
					float volume1 = (float)(1 - (log1));
					mediaPlayerPre.setVolume(volume1, volume1);
					
					// If the tone runs to the end without Practice being pressed, the screen
					// closes and meditatedFully stays false, so nothing is recorded.
					mediaPlayerPre.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							PlayMusic.this.finish();
						}
					});
					
					if(mediaPlayerPre != null)
						mediaPlayerPre.start();
					
				}else{
					//will come here only if alert music is not needed
					playTCOrJAM();
				}
			}
			
		}catch(Exception e){
			
			//error occured
			if(mediaPlayer != null){
				
				// On any setup error both players are stopped and released, and the exception text
				// is shown.
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			
			if(mediaPlayerPre != null){
				
				if(mediaPlayerPre.isPlaying()){
					mediaPlayerPre.stop();
				}
				mediaPlayerPre.release();
				mediaPlayerPre = null;
			}
			
			Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * TC codes run from 1080 to 1087 and JAM codes from 16100 to 16111; an unlisted code gives
	 * null notification text.
	 */
	private void fillCodeToTimeMap(){
		
		codeToTime.put(1080, "03:30 Traffic Control");
		codeToTime.put(1081, "05:45 Traffic Control");
		codeToTime.put(1082, "07:00 Traffic Control");
		codeToTime.put(1083, "10:30 Traffic Control");
		codeToTime.put(1084, "12:00 Traffic Control");
		codeToTime.put(1085, "17:30 Traffic Control");
		codeToTime.put(1086, "19:30 Traffic Control");
		codeToTime.put(1087, "21:30 Traffic Control");
		
		codeToTime.put(16100, "10:00 Just a Minute");
		codeToTime.put(16101, "11:00 Just a Minute");
		codeToTime.put(16102, "13:00 Just a Minute");
		codeToTime.put(16103, "14:00 Just a Minute");
		codeToTime.put(16104, "15:00 Just a Minute");
		codeToTime.put(16105, "16:00 Just a Minute");
		codeToTime.put(16106, "17:00 Just a Minute");
		codeToTime.put(16107, "18:00 Just a Minute");
		codeToTime.put(16108, "19:00 Just a Minute");
		codeToTime.put(16109, "20:00 Just a Minute");
		codeToTime.put(16110, "21:00 Just a Minute");
		codeToTime.put(16111, "22:00 Just a Minute");
	}
	
	/**
	 * A new array is built on each call, so refilling it from onResume replaces the previous
	 * entries.
	 */
	private void fillMap(){
		
		map = new SparseIntArray();
		map.clear();
		
		map.put(1080, R.raw.tc0330);
		map.put(1081, R.raw.tc0545);
		map.put(1082, R.raw.tc0700);
		map.put(1083, R.raw.tc1030);
		map.put(1084, R.raw.tc1200);
		map.put(1085, R.raw.tc1730);
		map.put(1086, R.raw.tc1930);
		map.put(1087, R.raw.tc2130);
		
	}
	
	/**
	 * Posts a notification whose tap opens QualityMeter with the meditation code; the fixed id 555
	 * replaces any earlier quality notification.
	 */
	private void getUserEntryForYogQuality(){
		
		try{
			
			Intent startQualityActivityIntent = new Intent(this.getApplicationContext(), QualityMeter.class);
			// The code is passed as a string; with request code 0 and FLAG_UPDATE_CURRENT, an
			// existing pending intent gets this extra replaced rather than a second one being
			// created.
			startQualityActivityIntent.putExtra("MEDITATION_TYPE", tcOrJam + "");
			
			NotificationCompat.Builder meditationCheckNotification = new NotificationCompat.Builder(this.getApplicationContext());
			
			meditationCheckNotification
			.setSmallIcon(R.drawable.qualitychecksmall)
			.setContentTitle("Quality Check")
			.setContentText(codeToTime.get(tcOrJam))
			.setAutoCancel(true)
			.setDefaults(NotificationCompat.DEFAULT_SOUND)
			.setLargeIcon(  ((BitmapDrawable)(getResources().getDrawable(R.drawable.qualitycheck))).getBitmap()    )
			.setTicker("Meditation Quality Checker")
			;
			
			//generate a pending intent
			PendingIntent pendingIntentMeditationCound = 
					PendingIntent.getActivity(this.getApplicationContext(), 0, startQualityActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
			meditationCheckNotification.setContentIntent(pendingIntentMeditationCound); 
			
			NotificationManager notificationManagerMeditation = 
					(NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
			
			notificationManagerMeditation.notify(555, meditationCheckNotification.build());
			
			
		}catch(Exception e){
			Toast.makeText(this.getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();	
		}
		
	}
	
	/**
	 * The exit animation is set right after super.finish so the screen slides down when it closes.
	 */
	@Override
	public void finish() {
		super.finish();
		//apply the custom animation
		overridePendingTransition(0, R.anim.slide_out_to_down);
	}
	
	/**
	 * Resuming clears the completion flag, so only a completion after the latest resume counts.
	 */
	@Override
	protected void onResume() {
		fillMap();
		meditatedFully = false;
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		// Both players are released first so audio stops before the bookkeeping below.
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if(mediaPlayerPre != null){
			if(mediaPlayerPre.isPlaying()){
				mediaPlayerPre.stop();
			}
			mediaPlayerPre.release();
			mediaPlayerPre = null;
		}
		
		//verify that the audio stream was not muted
		if(meditatedFully){
			AudioManager audManager = (AudioManager)this.getSystemService(AUDIO_SERVICE);
			meditatedFully = (audManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ? false : true);
		}
		
		//based on the value change the db entry for completion
		if(meditatedFully == true){
			
			DBProcessor dbProcessor = new DBProcessor(PlayMusic.this);
			
			try{
				
				dbProcessor.open();
				
				// Codes below 16100 are stored as TC and the rest as JAM; time and date come from
				// calTemp, so the record carries the time the screen was created.
				MyTrafficControlObject mtco = new MyTrafficControlObject(calTemp.getTimeInMillis(), calTemp.get(Calendar.YEAR), calTemp.get(Calendar.MONTH), calTemp.get(Calendar.DAY_OF_MONTH), (tcOrJam < 16100) ?  "TC": "JAM", tcOrJam);
				dbProcessor.insertTCintoDB(mtco);
				//do the quality metrics thing
				
				getUserEntryForYogQuality();
				
			}catch(Exception e){
				Log.e("DBERROR", e.toString());
				Toast.makeText(this.getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
				
			}finally{
				// The database is closed on both success and failure of the insert or the
				// notification.
				dbProcessor.close();
			}
			
		}
		
		// Called last so player cleanup and the record are done before the activity is torn down.
		super.onDestroy();
	}
}

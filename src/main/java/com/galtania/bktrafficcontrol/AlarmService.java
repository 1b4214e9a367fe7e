/*
 * Runs as a long-lived foreground service that schedules two groups of daily repeating alarms:
 * eight fixed times in the TC group and twelve hourly times from 10:00 to 22:00 in the JAM group.
 * Each alarm restarts the service with action PLAY_MUSIC and its own request code. On each such
 * wake-up it may post a Sunday chart prompt, a Murli & Yog prompt or a thought checker prompt, and
 * may send a registration mail once. It then opens the PlayMusic screen unless that code is muted.
 * START_SERVICE reads the TC and JAM flags from the settings file and sets the alarms, while
 * STOP_SERVICE and onDestroy cancel every alarm.
 */
package com.galtania.bktrafficcontrol;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AlarmService extends Service {
	
	/**
	 * Broadcast from onDestroy whenever the service is destroyed without a prior STOP_SERVICE
	 * request.
	 */
	public static final String SYSTEM_KILL_ACTION = "com.galtania.bktrafficcontrol.SYSTEM_KILL";

	/**
	 * Set only by the STOP_SERVICE branch before stopSelf, so onDestroy can tell a user stop from
	 * any other shutdown.
	 */
	private boolean isUserKill = false;
	
	/**
	 * Builds the PendingIntent for one alarm slot. The request code keeps each slot's
	 * PendingIntent apart, and calling again with the same code yields a match that
	 * AlarmManager.cancel can remove. The code also travels as the requestCode extra, which
	 * onStartCommand uses for the mute check. FLAG_UPDATE_CURRENT keeps a single live
	 * PendingIntent per code.
	 */
	private static PendingIntent create_INTERVAL_DAY_PendingIntent(Context ctx, int code){
        Intent intent = new Intent(ctx, AlarmService.class);
        intent.setAction("PLAY_MUSIC");
        intent.putExtra("requestCode", code);
        return PendingIntent.getService(ctx, code, intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Cancels the eight TC slots, request codes 1080 to 1087, which are the codes
     * set_INTERVAL_DAY_Alarm uses for TC.
     */
    private static void cancel_TC_Alarms(Context ctx) {
    	AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    	PendingIntent pIntent;
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1080);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1081);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1082);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1083);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1084);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1085);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1086);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1087);	alarmMgr.cancel(pIntent);
	}
    
    /**
     * Cancels the twelve JAM slots, request codes 16100 to 16111, which are the codes
     * set_INTERVAL_DAY_Alarm uses for JAM.
     */
    private static void cancel_JAM_Alarms(Context ctx) {
    	AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    	PendingIntent pIntent;
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16100);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16101);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16102);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16103);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16104);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16105);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16106);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16107);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16108);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16109);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16110);	alarmMgr.cancel(pIntent);
    	pIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16111);	alarmMgr.cancel(pIntent);
	}
    
    /**
     * Removes both groups. Any code added to set_INTERVAL_DAY_Alarm must also be added to one of
     * the two cancel methods, or it keeps firing after a stop.
     */
    private static void cancel_INTERVAL_DAY_Alarm(Context ctx) {
    	cancel_TC_Alarms(ctx);
    	cancel_JAM_Alarms(ctx);
	}
	
    /**
     * Cancels all alarms and sets the daily repeating TC and/or JAM alarms
     * (JAM alarms are also set when the thought checker is on).
     */
	public static void set_INTERVAL_DAY_Alarm(Context ctx, boolean forTC, boolean forJAM) {
		// Clearing first means a group whose flag is now false loses its old alarms instead of
		// keeping them from an earlier call.
		cancel_INTERVAL_DAY_Alarm(ctx);
    	AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent;
        // calendar2 stays as the current moment. calendar is reused for every slot, and only its
        // hour, minute and second change, so it always points at a time today.
        Calendar calendar2 = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
    	if(forTC) {
	    	///////////// TC /////////////////////////////////////////////////////////////////////////
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1080);
	        calendar.set(Calendar.HOUR_OF_DAY, 3); calendar.set(Calendar.MINUTE, 30); calendar.set(Calendar.SECOND, 0);
	        // If today's slot time has already passed, the first trigger is moved one day ahead,
	        // plus 1 ms, and the alarm then repeats daily. For example, at 08:00 the 07:00 slot
	        // first fires tomorrow at 07:00, while the 10:30 slot first fires today.
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1081);
	        calendar.set(Calendar.HOUR_OF_DAY, 5); calendar.set(Calendar.MINUTE, 45); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1082);
	        calendar.set(Calendar.HOUR_OF_DAY, 7); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1083);
	        calendar.set(Calendar.HOUR_OF_DAY, 10); calendar.set(Calendar.MINUTE, 30); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1084);
	        calendar.set(Calendar.HOUR_OF_DAY, 12); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1085);
	        calendar.set(Calendar.HOUR_OF_DAY, 17); calendar.set(Calendar.MINUTE, 30); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1086);
	        calendar.set(Calendar.HOUR_OF_DAY, 19); calendar.set(Calendar.MINUTE, 30); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1087);
	        calendar.set(Calendar.HOUR_OF_DAY, 21); calendar.set(Calendar.MINUTE, 30); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        ////////////////////////////////////////////////////////////////////////////////////////////
    	}
        
        // The JAM group is also set when the thought checker flag is on, even if the JAM flag is
        // false, because the thought checker prompt only fires from alarms in the first quarter
        // hour from 10:00 on.
        if(forJAM || isThoughtCheckerOn()){
	        ///////////// JAM ////////////////////////////////////////////////////////////////////////
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16100);
	        calendar.set(Calendar.HOUR_OF_DAY, 10); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16101);
	        calendar.set(Calendar.HOUR_OF_DAY, 11); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16102);
	        calendar.set(Calendar.HOUR_OF_DAY, 13); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16103);
	        calendar.set(Calendar.HOUR_OF_DAY, 14); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16104);
	        calendar.set(Calendar.HOUR_OF_DAY, 15); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16105);
	        calendar.set(Calendar.HOUR_OF_DAY, 16); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16106);
	        calendar.set(Calendar.HOUR_OF_DAY, 17); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16107);
	        calendar.set(Calendar.HOUR_OF_DAY, 18); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16108);
	        calendar.set(Calendar.HOUR_OF_DAY, 19); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16109);
	        calendar.set(Calendar.HOUR_OF_DAY, 20); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16110);
	        calendar.set(Calendar.HOUR_OF_DAY, 21); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 16111);
	        calendar.set(Calendar.HOUR_OF_DAY, 22); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
	        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        
	        // When TC is off but the thought checker is on, only the 12:00 TC slot (1084) is
	        // restored. That gives the same result the TC block would have set for that slot.
	        if(isThoughtCheckerOn() && !forTC) {
	        	pendingIntent = create_INTERVAL_DAY_PendingIntent(ctx, 1084);
		        calendar.set(Calendar.HOUR_OF_DAY, 12); calendar.set(Calendar.MINUTE, 0); calendar.set(Calendar.SECOND, 0);
		        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, (calendar2.getTimeInMillis()>calendar.getTimeInMillis()?(calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY+1):calendar.getTimeInMillis()) , AlarmManager.INTERVAL_DAY, pendingIntent);
	        }
	        ////////////////////////////////////////////////////////////////////////////////////////////
        }
        
    }
	
	/**
	 * Returns false only when the first line of .sent.txt equals today's stamp. A missing file, an
	 * empty file (null line) or any read error all count as not yet sent, so the chart is posted.
	 */
	private boolean reportNotYetSent(Calendar currCal) {		
		boolean rv = true;
		try {
			int year = currCal.get(Calendar.YEAR);
			int month = currCal.get(Calendar.MONTH);
			int date = currCal.get(Calendar.DATE);
			// The stamp joins year, Calendar.MONTH (zero-based) and day with no separator. It only
			// needs to match what writeReportSent wrote on the same day.
			String rec = year+""+month+""+date;
			BufferedReader br = new BufferedReader(new FileReader(MainActivity.writeLoc+"/"+".sent.txt"));
			String line;
			line = br.readLine().trim();
			br.close();
			if(line.equals(rec)) rv = false;
		} catch (Exception e) {
			rv = true;
		}
		
		return rv;
	}

	/**
	 * Overwrites .sent.txt with today's stamp. Errors are swallowed, and if the write fails the
	 * next Sunday alarm at or after 09:00 posts the chart again.
	 */
	private void writeReportSent(Calendar currCal) {
		try {
			int year = currCal.get(Calendar.YEAR);
			int month = currCal.get(Calendar.MONTH);
			int date = currCal.get(Calendar.DATE);
			String rec = year+""+month+""+date;
			BufferedWriter br = new BufferedWriter(new FileWriter(MainActivity.writeLoc+"/"+".sent.txt"));
			br.write(rec);
			br.flush();
			br.close();
		} catch (Exception e) {
		}
	}
	
	private void sendChartReportOnSunday() {
		try {
			Calendar currCal = Calendar.getInstance();
			// The first alarm at or after 09:00 on a Sunday posts the chart. The .sent.txt check
			// keeps later alarms that day from posting it again.
			if(currCal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY && currCal.get(Calendar.HOUR_OF_DAY)>=9 && reportNotYetSent(currCal)) {
				// Tapping the notification opens MyReportCard. Id 999 gives the chart its own
				// slot, so a repeat replaces rather than stacks.
				Intent notificationIntent = new Intent(getApplicationContext(), MyReportCard.class);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
				builder.setSmallIcon(R.drawable.chartnotifysmall).setContentTitle("Traffic Control Chart").setContentText("Om Shanti").setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setLargeIcon(((BitmapDrawable) (getResources().getDrawable(R.drawable.chartnotify))).getBitmap()).setTicker("Traffic control chart received");
				
				PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(intent);
				NotificationManager manager;
				Notification myNotication;
				manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				myNotication = builder.build();
				manager.notify(999, myNotication);
				
				writeReportSent(currCal);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fires only between 21:25 and 21:59. Of the scheduled slots, only the 21:30 TC alarm (1087)
	 * falls in that window, so without TC this prompt never appears.
	 */
	private void getUserEntryForMurliYogAt_09_30_PM() {
		try {
			Calendar currCal = Calendar.getInstance();
			if(currCal.get(Calendar.HOUR_OF_DAY)==21 && currCal.get(Calendar.MINUTE)>=25) {
				Intent notificationIntent = new Intent(getApplicationContext(), MurliYog.class);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
				builder.setSmallIcon(R.drawable.chartnotifysmall).setContentTitle("Murli & Yog Entry").setContentText("Click here to fill").setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setLargeIcon(((BitmapDrawable) (getResources().getDrawable(R.drawable.chartnotify))).getBitmap()).setTicker("Fill Murli & Yog Entry");
				
				PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(intent);
				NotificationManager manager;
				Notification myNotication;
				manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				myNotication = builder.build();
				// Id 888 keeps this prompt separate from the chart (999) and the thought checker
				// (777).
				manager.notify(888, myNotication);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Reads the thought checker flag fresh on every call, so a settings change takes effect on the
	 * next alarm or reschedule.
	 */
	private static boolean isThoughtCheckerOn(){
		boolean rv = false;
		try (BufferedReader br = new BufferedReader(new FileReader(MainActivity.settingsFile))) {
			// the thought checker flag is on the sixth line of the settings file
			br.readLine();
			br.readLine();
			br.readLine();
			br.readLine();
			br.readLine();
			// After the prefix is stripped, only the text "true" (any case) gives true. A missing
			// sixth line makes readLine return null, and the resulting exception yields false.
			rv = Boolean.parseBoolean(br.readLine().trim().replace("THOUGHTPRACTICE:", ""));
			br.close();
		} catch (Exception e) {
			rv = false;
		}
		return rv;
	}
	
	/**
	 * Prompts on each alarm from 10:00 onward that falls within the first 15 minutes of its hour.
	 * The hourly JAM alarms and the 12:00 TC alarm qualify, while the :30 TC slots do not.
	 */
	private void getUserEntryForThoughtChecker() {
		try {
			Calendar currCal = Calendar.getInstance();
			int HOUR_OF_DAY = currCal.get(Calendar.HOUR_OF_DAY);
			// Calendar.MONTH is zero-based, so 1 is added before formatting the date passed to
			// ThoughtChecker.
			String THOUGHT_CHECKER_DATE = DBProcessor.getFormattedDate(currCal.get(Calendar.YEAR), currCal.get(Calendar.MONTH)+1, currCal.get(Calendar.DATE));
			if(isThoughtCheckerOn() && HOUR_OF_DAY>=10 && currCal.get(Calendar.MINUTE)<=15) {
				Intent notificationIntent = new Intent(getApplicationContext(), ThoughtChecker.class);
				notificationIntent.putExtra("HOUR_OF_DAY", HOUR_OF_DAY);
				notificationIntent.putExtra("THOUGHT_CHECKER_DATE", THOUGHT_CHECKER_DATE);

				NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
				// The text names the hour just ended. At 14:05, for example, HOUR_OF_DAY is 14 and
				// the text reads "During 13:00 - 14:00".
				builder.setSmallIcon(R.drawable.thoughtchecker).setContentTitle("Thought Checker").setContentText("During "+(HOUR_OF_DAY-1)+":00 - "+HOUR_OF_DAY+":00").setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).setLargeIcon(((BitmapDrawable) (getResources().getDrawable(R.drawable.thoughtchecker))).getBitmap()).setTicker("Thought Checker");
				
				// All three prompt PendingIntents use request code 0 but target different
				// activities, so they stay distinct. FLAG_UPDATE_CURRENT refreshes the HOUR_OF_DAY
				// and date extras, so an older thought checker prompt opens with the latest hour.
				PendingIntent intent2 = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(intent2);
				NotificationManager manager;
				Notification myNotication;
				manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				myNotication = builder.build();
				// Its own id, so it does not replace the Murli & Yog prompt (888); a newer thought
				// checker prompt replaces the older one in the shade.
				manager.notify(777, myNotication);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Checks for null first, because getActiveNetworkInfo returns null when no network is active.
	 */
	private boolean isConnectedToInternet() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    return (connectivityManager.getActiveNetworkInfo()!=null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected());
	}
	
	/**
	 * The registered file acts as a marker. While it is absent and a network is up, each alarm
	 * starts a background send, and the file is created only after a successful send, which stops
	 * later attempts.
	 */
	private void sendEmailToRegisteredUserIfNotSent() {
		try {
			File v_registereed = new File(MainActivity.registeredFile);
			if(!v_registereed.exists() && isConnectedToInternet()){
				AsyncTask<Void, String, Void> aTask;
				aTask = new AsyncTask<Void, String, Void>(){
		
					@Override
					protected void onPreExecute() {
						
					}
		
					@Override
					protected Void doInBackground(Void... params) {
						// Runs on the AsyncTask worker thread, so the network mail send stays off
						// the main thread. Any failure is swallowed and retried on a later alarm.
						try {
							// The message goes to the registered address read from file and also
							// to the sending account.
							String registeredID = EmailReport.getEmailListFromFile();
							String message = "Om Shanti!!<br><br>Thank you ! <br><br>Email ID <b>"+registeredID+"</b> has been registered with us. We will keep you updated with any future enhancements, update or any necessary information.<br><br>Om Shanti!!<br>Peaceful Time Ahead...";
							Mail m = new Mail("sender@mail.example", "YOUR_MAIL_PASSWORD");
					        String[] toArr = {registeredID, "sender@mail.example"};
					        m.setTo(toArr);
					        m.setFrom("sender@mail.example");
					        m.setSubject(new SimpleDateFormat("dd-MMM-yyyy  HH:mm:ss", Locale.ENGLISH).format(new Date(Calendar.getInstance().getTimeInMillis()))+" Om Shanti!!");
					        m.setBody(message);
					        if(m.send(message)) {
					        	// Creating an empty file is enough, since only its existence is
					        	// checked.
					        	BufferedWriter v_bw = new BufferedWriter(new FileWriter(MainActivity.registeredFile));
								v_bw.write("");
								v_bw.close();
					        }
						} catch (Exception e) {
							
						}
						return null;
					}
		
					@Override
					protected void onProgressUpdate(String... msg) {
					}
		
					@Override
					protected void onPostExecute(Void result) {
					}
				};
				// The empty lifecycle callbacks above do nothing. Only doInBackground matters
				// here.
				aTask.execute();
			}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	@SuppressLint("InlinedApi")
	public int onStartCommand(Intent intent, int flags, int startId) {
		// isUserKill must be set before stopSelf so that onDestroy takes the user-stop branch and
		// does not broadcast SYSTEM_KILL_ACTION.
		if(intent!=null && intent.getAction()!=null && intent.getAction().equals("STOP_SERVICE")) {
			isUserKill = true;
			cancel_INTERVAL_DAY_Alarm(this);
	        stopForeground(true);
	        stopSelf();
		}
		else if(intent!=null && intent.getAction()!=null && intent.getAction().equals("PLAY_MUSIC")) {
            /********************************* SUNDAY CHART REPORT *****************************************/
			sendChartReportOnSunday();
            /********************************* MURLI & YOG ENTRY AT 09:30 PM *******************************/
			getUserEntryForMurliYogAt_09_30_PM();			
            /********************************* THOUGHT CHECKER ENTRY IF ON *******************************/
			getUserEntryForThoughtChecker();
			/********************************* MAIL TO CONFIRM REGISTRATION *******************************/
			sendEmailToRegisteredUserIfNotSent();
            /*********************************************************************************************/
			List<String> listOfMutedCodes = MuteTrafficControlAndJAM.getAllMutedCodes();
			// Muted codes are compared as strings against the slot's request code. The fallback 1
			// is not a code any alarm here uses.
			if(!listOfMutedCodes.contains(intent.getIntExtra("requestCode", 1)+"")) {
		        Intent i = new Intent(this, PlayMusic.class);
		        i.setAction("com.galtania.bktrafficcontrol.PLAY_MUSIC");
		        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        i.putExtra("requestCode", intent.getIntExtra("requestCode", 1));
		        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
		        // context.
		        startActivity(i);
			}
	    }
		else if(intent!=null && intent.getAction()!=null && intent.getAction().equals("START_SERVICE")) {
        	// getSettings yields text such as "true,false" for TC and JAM. On a read error it
        	// returns "TC:false,JAM:false", which parseBoolean turns into false and false, so no
        	// alarms are set.
        	String tc_jam_settings = getSettings();
        	try {
        		set_INTERVAL_DAY_Alarm(this, Boolean.parseBoolean(tc_jam_settings.split(",")[0]), Boolean.parseBoolean(tc_jam_settings.split(",")[1]));
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
				// Reached when the settings text lacks a comma-separated second part, for example
				// a single token. Both groups are then set.
				set_INTERVAL_DAY_Alarm(this, true, true);
			}
			
        	Intent in = new Intent(this, MainActivity.class);
        	in.setAction("FROM_SERVICE");
        	in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		    // The persistent notification reopens MainActivity with action FROM_SERVICE in a fresh
		    // task.
		    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, in, 0);
		        
		    Notification notification = new NotificationCompat.Builder(this) 
		            .setContentTitle("Traffic Control")
		            .setTicker("started")
		            .setContentText("Om Shanti")
		            .setSmallIcon(R.drawable.app_icon_small)
		            .setContentIntent(pendingIntent)
		            .setOngoing(true).setPriority(NotificationCompat.PRIORITY_HIGH).build();
		        
		    // Promotes the service to the foreground with id 16908. The ongoing notification stays
		    // until stopForeground in the STOP_SERVICE branch.
		    startForeground(16908, notification);
		}
		
		// START_STICKY lets the system restart the service. A restart with a null intent matches
		// no branch, so the existing alarms are left as they are.
		return START_STICKY;
	}

	/**
	 * Joins the first settings line (minus "TC:") and the second (minus "JAM:") with a comma. For
	 * example, "TC:true" and "JAM:false" give "true,false". A missing line raises an exception and
	 * leads to the fallback.
	 */
	private String getSettings(){
		try (BufferedReader br = new BufferedReader(new FileReader(MainActivity.settingsFile))) {
			String line = br.readLine().trim();
			line = line.replace("TC:", "");
			line += ",";
			line += br.readLine().trim().replace("JAM:", "");
			br.close();
			return line;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "ERROR: "+e.toString(), Toast.LENGTH_LONG).show();
			return "TC:false,JAM:false";
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported. The service is driven only by start intents.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// Both branches cancel every alarm. Only the branch taken after a STOP_SERVICE request
		// reaches super.onDestroy, and the other branch announces the shutdown by broadcast
		// instead.
		if(isUserKill) {
			cancel_INTERVAL_DAY_Alarm(this);
			super.onDestroy();
		}
		else {
			cancel_INTERVAL_DAY_Alarm(this);
			Intent intent = new Intent(SYSTEM_KILL_ACTION);
			intent.setAction(SYSTEM_KILL_ACTION);
			sendBroadcast(intent);
		}
	}

}

/*
 * Robolectric tests for AlarmService. They cover the daily alarms set when OK is pressed on the
 * main screen, the foreground notification, stopping after the terminate dialog is confirmed,
 * restarting after a kill or a boot, and which prompt each PLAY_MUSIC alarm posts for a given
 * clock time and settings file. Each test sets the clock with setClock, starts the service with
 * run, and then reads the shadow AlarmManager and NotificationManager.
 */
package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.TreeMap;

public class AlarmServiceTest extends AppTestBase {

    private static ServiceController<AlarmService> run(Intent intent) {
        // Flags 0 and start id 1; idle then drains the main looper so posted work finishes before
        // any assertion.
        ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
        idle();
        return service;
    }

    private Intent alarm(int code) {
        // Builds the same intent a ringing alarm delivers: action PLAY_MUSIC with the slot's
        // requestCode.
        return new Intent(app, AlarmService.class).setAction("PLAY_MUSIC").putExtra("requestCode", code);
    }

    /** requestCode -> first trigger time of every alarm set. */
    private TreeMap<Integer, Long> alarms() {
        // A TreeMap sorts the codes, so keySet().toString() gives a fixed order to compare
        // against.
        TreeMap<Integer, Long> byCode = new TreeMap<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Every alarm must repeat once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, a.getIntervalMs());
            // The key is the requestCode carried by the alarm's PendingIntent; two alarms with the
            // same code would leave only the later one.
            byCode.put(shadowOf(a.operation).getSavedIntent().getIntExtra("requestCode", 0), a.getTriggerAtMs());
        }
        return byCode;
    }

    private static long at(Calendar now, int dayShift, int hour, int minute) {
        // The clone leaves the caller's Calendar unchanged. Milliseconds are not cleared, which is
        // why the assertions allow 2000 ms of slack.
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.DATE, dayShift);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void okStartsTheServiceWhichSetsTheDailyTcAlarmsAndRunsInTheForeground() throws Exception {
        // Sets the clock to 11:00 today.
        Calendar now = setClock(0, 11, 0);
        Intent start = pressOk(true, false, false);
        assertEquals("START_SERVICE", start.getAction());
        ServiceController<AlarmService> service = run(start);

        TreeMap<Integer, Long> set = alarms();
        // With TC alone checked, eight slots are expected: 1080 through 1087.
        assertEquals("[1080, 1081, 1082, 1083, 1084, 1085, 1086, 1087]", set.keySet().toString());
        // a slot already passed today first rings tomorrow, a later one today
        assertEquals(at(now, 1, 3, 30) + 1, set.get(1080), 2000);
        // 12:00 is later than 11:00, so this slot is due today.
        assertEquals(at(now, 0, 12, 0), set.get(1084), 2000);
        assertEquals(at(now, 0, 21, 30), set.get(1087), 2000);

        // The service must run in the foreground, with a notification that cannot be swiped away.
        assertEquals(16908, shadowOf(service.get()).getLastForegroundNotificationId());
        Notification ongoing = shadowOf(service.get()).getLastForegroundNotification();
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    }

    @Test
    public void thoughtPracticeAloneSetsTheJamAlarmsAndTheNoonSlot() throws Exception {
        // JAM and thought practice are on and TC is off. The test expects 13 alarms, covering
        // codes 16100 through 16111 plus slot 1084.
        run(pressOk(false, true, true));
        TreeMap<Integer, Long> set = alarms();
        assertEquals(13, set.size());
        assertTrue(set.containsKey(16100) && set.containsKey(16111) && set.containsKey(1084));

        // JAM off again: thought practice still keeps the hourly alarms
        write(MainActivity.settingsFile, "TC:false\nJAM:false\nVOL:5\nJAMMUSICTYPE:SHANTI\nNEEDALERT:true\nTHOUGHTPRACTICE:true\n");
        // START_SERVICE sent directly rereads the settings file written above.
        run(new Intent(app, AlarmService.class).setAction("START_SERVICE"));
        assertEquals(set.keySet(), alarms().keySet());
    }

    @Test
    public void terminateAfterTheConfirmDialogCancelsEveryAlarm() throws Exception {
        // TC and JAM together are expected to give 20 alarms.
        run(pressOk(true, true, false));
        assertEquals(20, alarms().size());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id._terminate).performClick();
        // The terminate click on its own must not start anything; the stop waits for the dialog to
        // be confirmed.
        assertNull(shadowOf(app).getNextStartedService());
        confirmDialog();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("STOP_SERVICE", stop.getAction());

        ServiceController<AlarmService> service = run(stop);
        assertTrue(alarms().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Destroying the service after a STOP must not broadcast anything, unlike the kill in the
        // next test.
        service.destroy();
        idle();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void theServiceComesBackAfterASystemKillAndAfterBoot() throws Exception {
        // Destroying the service without a STOP counts as a system kill: the alarms are cleared
        // and SYSTEM_KILL_ACTION is broadcast.
        run(pressOk(true, false, false)).destroy();
        assertTrue(alarms().isEmpty());
        assertEquals(AlarmService.SYSTEM_KILL_ACTION, shadowOf(app).getBroadcastIntents().get(0).getAction());
        // Idling delivers that broadcast, and it leads to a START_SERVICE.
        idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals("START_SERVICE", restart.getAction());
        run(restart);
        // The restart restores the eight TC alarms from the settings pressOk saved.
        assertEquals(8, alarms().size());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent boot = shadowOf(app).getNextStartedService();
        assertEquals("START_SERVICE", boot.getAction());
        // A start caused by boot is marked with the BOOT extra.
        assertEquals("YES", boot.getStringExtra("BOOT"));
    }

    @Test
    public void theSundayChartIsPostedOnceFromNineOClock() throws Exception {
        // Days until Sunday, so the clock lands on a Sunday; sunday + 6 is the Saturday after it.
        int sunday = daysToSunday();
        setClock(sunday + 6, 10, 5); // Saturday
        run(alarm(16100));
        // 8:50 on Sunday is before nine, so no chart (id 999) is expected yet.
        setClock(sunday, 8, 50);
        run(alarm(1082));
        assertNull(shadowOf(notifications()).getNotification(999));

        setClock(sunday, 10, 5);
        // At 10:05 the chart is posted, and it opens MyReportCard.
        run(alarm(16100));
        Notification chart = shadowOf(notifications()).getNotification(999);
        assertEquals(MyReportCard.class.getName(), shadowOf(chart.contentIntent).getSavedIntent().getComponent().getClassName());

        // Cancelling the chart and ringing a later alarm the same day must not post it again.
        notifications().cancelAll();
        setClock(sunday, 11, 5);
        run(alarm(16101));
        assertNull(shadowOf(notifications()).getNotification(999));
    }

    @Test
    public void theMurliYogPromptComesWithTheNineThirtyAlarm() throws Exception {
        setClock(0, 21, 0);
        // A 21:00 alarm posts no MurliYog prompt (id 888).
        run(alarm(16110));
        assertNull(shadowOf(notifications()).getNotification(888));

        setClock(0, 21, 30);
        // Slot 1087 at 21:30 posts the prompt, which opens MurliYog.
        run(alarm(1087));
        Notification prompt = shadowOf(notifications()).getNotification(888);
        assertEquals(MurliYog.class.getName(), shadowOf(prompt.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theThoughtCheckerPromptComesInTheFirstQuarterOfAnHourWhenPracticeIsOn() throws Exception {
        write(MainActivity.settingsFile, "TC:true\nJAM:true\nVOL:5\nJAMMUSICTYPE:SHANTI\nNEEDALERT:true\nTHOUGHTPRACTICE:true\n");
        setClock(0, 10, 30);
        // 10:30 falls outside the first quarter of the hour, so no prompt (id 777) is expected.
        run(alarm(1083));
        assertNull(shadowOf(notifications()).getNotification(777));

        Calendar now = setClock(0, 14, 5);
        // At 14:05 the prompt covers the hour that just ended, 13:00–14:00, and passes 14 as
        // HOUR_OF_DAY.
        run(alarm(16103));
        Notification prompt = shadowOf(notifications()).getNotification(777);
        Intent checker = shadowOf(prompt.contentIntent).getSavedIntent();
        assertEquals(ThoughtChecker.class.getName(), checker.getComponent().getClassName());
        assertEquals(14, checker.getIntExtra("HOUR_OF_DAY", 0));
        assertEquals(DBProcessor.getTodaysFormattedDate(), checker.getStringExtra("THOUGHT_CHECKER_DATE"));
        assertEquals("During 13:00 - 14:00", shadowOf(prompt).getContentText().toString());

        notifications().cancelAll();
        // With thought practice off, no prompt is posted even within the first quarter.
        write(MainActivity.settingsFile, "TC:true\nJAM:true\nVOL:5\nJAMMUSICTYPE:SHANTI\nNEEDALERT:true\nTHOUGHTPRACTICE:false\n");
        run(alarm(16104));
        assertNull(shadowOf(notifications()).getNotification(777));
    }
}

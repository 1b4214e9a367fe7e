package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Shared set-up: the app's folder on external storage starts empty for each test, background
 * work runs in place, and the wall clock the app reads can be set.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final TimeZone HOST_ZONE = TimeZone.getDefault();
    protected Application app;

    @Before
    public void emptyAppFolder() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File dir = new File(MainActivity.writeLoc);
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) Files.delete(f.toPath());
        dir.mkdirs();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(HOST_ZONE);
    }

    /**
     * Sets the local wall clock to hour:minute, dayShift days from today, by shifting the default
     * time zone that Calendar.getInstance() reads.
     */
    protected static Calendar setClock(int dayShift, int hour, int minute) {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar wanted = Calendar.getInstance();
        wanted.add(Calendar.DATE, dayShift);
        wanted.set(Calendar.HOUR_OF_DAY, hour);
        wanted.set(Calendar.MINUTE, minute);
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted.getTimeInMillis() - System.currentTimeMillis()), "Test"));
        return Calendar.getInstance();
    }

    /** The app's yyyy-MM-dd text for dayShift days from today. */
    protected static String date(int dayShift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dayShift);
        return DBProcessor.getFormattedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** The app's own DBProcessor, opened for writing; close it when done. */
    protected DBProcessor db() {
        DBProcessor db = new DBProcessor(app);
        db.open();
        return db;
    }

    /** The page a WebView of the activity was last given; its base must be the app's assets. */
    protected static String page(Activity activity, int webView) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) activity.findViewById(webView)).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", load.baseUrl);
        return load.data;
    }

    /** Records slot code as practised dayShift days from today at hour:minute, as PlayMusic records it. */
    protected void practised(int code, int dayShift, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, dayShift);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        DBProcessor db = db();
        db.insertTCintoDB(new MyTrafficControlObject(c.getTimeInMillis(), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), code < 16100 ? "TC" : "JAM", code));
        db.close();
    }

    /** Whether slot code is recorded as practised today. */
    protected boolean recordedToday(int code) {
        DBProcessor db = db();
        boolean recorded = db.isTCJAMCodeForTodayInDB(code);
        db.close();
        return recorded;
    }

    /** Days from today to the next Sunday (0 on a Sunday). */
    protected static int daysToSunday() {
        return (Calendar.SUNDAY - Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 7) % 7;
    }

    /**
     * The device's part of playing the raw resources: every track lasts trackMillis, the alert
     * tone alertMillis. Returns the players the app creates, in order.
     */
    protected List<ShadowMediaPlayer> registerRawMedia(int trackMillis, int alertMillis) throws Exception {
        for (Field f : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(raw(f.getInt(null)), new ShadowMediaPlayer.MediaInfo(f.getInt(null) == R.raw.lakhkare ? alertMillis : trackMillis, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** What MediaPlayer.create(context, id) plays. */
    protected static DataSource raw(int id) {
        return DataSource.toDataSource("android.resource://com.galtania.bktrafficcontrol/" + id);
    }

    protected static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
        return started;
    }

    /** Opens the main screen and presses one of its buttons; returns the activity that starts. */
    protected Intent openFromMainScreen(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startedActivities();
        main.findViewById(button).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Sets TC, JAM and Thought Practice on the main screen and presses OK; returns what OK sent. */
    protected Intent pressOk(boolean tc, boolean jam, boolean thought) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startedActivities();
        ((CheckBox) main.findViewById(R.id._tc)).setChecked(tc);
        ((CheckBox) main.findViewById(R.id._jam)).setChecked(jam);
        ((CheckBox) main.findViewById(R.id.thoughtyesno)).setChecked(thought);
        main.findViewById(R.id._ok).performClick();
        return shadowOf(app).getNextStartedService();
    }

    protected static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    protected static void write(String path, String text) throws Exception {
        Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

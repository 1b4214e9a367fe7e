/*
 * Exercises PlayMusic, started with the same action, class and requestCode extra that an alarm
 * uses, against fake media players registered for every raw track before each test. Each test
 * writes a settings file, sets the clock, runs the screen and lets virtual time pass for a track's
 * length. It then completes the lifecycle and checks whether the slot was recorded for today and
 * whether a quality prompt notification was posted. The last two tests open QualityMeter directly:
 * once in the mode that saves to the database and once in the mode that returns a result to its
 * caller.
 */
package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The meditation screen (PlayMusic) and the quality meter it leads to. */
public class MeditationTest extends AppTestBase {

    /**
     * Fake media durations in milliseconds: every registered track runs 60 s and the alert tone 5
     * s, so idling for one of these lets that player reach its end.
     */
    private static final int TRACK = 60_000, ALERT = 5_000;
    /**
     * The fake players, in the order the code creates them. With the alert on, index 0 is the
     * alert tone and index 1 the practice track.
     */
    private List<ShadowMediaPlayer> players;

    @Before
    public void registerMediaAndTurnTheMusicVolumeUp() throws Exception {
        players = registerRawMedia(TRACK, ALERT);
        // The music volume must be above zero: the third test shows that with volume 0 even a full
        // track records nothing.
        musicVolume(9);
    }

    /**
     * Flag 0 changes the stream volume without showing any volume UI.
     */
    private void musicVolume(int volume) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    private void settings(String musicType, boolean alert) throws Exception {
        // Writes the same six-line format that MainActivity saves, with both practices on and only
        // the music type and alert flag varying.
        write(MainActivity.settingsFile, "TC:true\nJAM:true\nVOL:10\nJAMMUSICTYPE:" + musicType + "\nNEEDALERT:" + alert + "\nTHOUGHTPRACTICE:false\n");
    }

    private ActivityController<PlayMusic> meditate(int code) {
        // Mirrors the alarm's intent. The requestCode picks the slot; for example, 1083 later
        // appears as "10:30 Traffic Control" in the notification.
        Intent alarm = new Intent("com.galtania.bktrafficcontrol.PLAY_MUSIC").setClass(app, PlayMusic.class).putExtra("requestCode", code);
        return Robolectric.buildActivity(PlayMusic.class, alarm).setup();
    }

    private Notification qualityCheck() {
        // Looks up the quality prompt under id 555; null means no prompt was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(555);
    }

    @Test
    public void aFullTcPracticeAfterTheAlertToneIsRecordedAndAsksForItsQuality() throws Exception {
        settings("SHANTI", true);
        setClock(0, 10, 35);
        ActivityController<PlayMusic> screen = meditate(1083);
        PlayMusic play = screen.get();
        // With NEEDALERT true, the alert tone lakhkare plays first, before any practice starts.
        assertEquals(raw(R.raw.lakhkare), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());
        assertEquals("Main Param Pavitra Aatma Hoon", ((TextView) play.findViewById(R.id.virtue)).getText().toString());
        assertEquals(R.drawable.img5, shadowOf(play.findViewById(R.id.play_music_RL).getBackground()).getCreatedFromResId());

        // Pressing the practice button shows the stop control and starts a second player with the
        // slot's track, tc1030 for 1083.
        play.findViewById(R.id.jam_practice).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.stop).getVisibility());
        assertEquals(raw(R.raw.tc1030), players.get(1).getDataSource());
        assertTrue(players.get(1).isReallyPlaying());
        // Running out the whole track finishes the screen on its own.
        idleFor(TRACK);
        assertTrue(play.isFinishing());
        // The lifecycle is completed before the record and the notification are checked.
        screen.pause().stop().destroy();

        assertTrue(recordedToday(1083));
        Notification check = qualityCheck();
        assertEquals("10:30 Traffic Control", shadowOf(check).getContentText().toString());
        // Tapping the notification would open QualityMeter with the slot code passed as the string
        // "1083".
        Intent meter = shadowOf(check.contentIntent).getSavedIntent();
        assertEquals(QualityMeter.class.getName(), meter.getComponent().getClassName());
        assertEquals("1083", meter.getStringExtra("MEDITATION_TYPE"));
    }

    @Test
    public void aJamSlotPlaysTheCommentaryOfTheChosenLanguageAtOnceWithoutAlert() throws Exception {
        settings("ENGLISHCOMMENTARY", false);
        setClock(0, 15, 5);
        ActivityController<PlayMusic> screen = meditate(16104);
        // Only one player is created: with the alert off the commentary starts at once, and
        // ENGLISHCOMMENTARY selects mahan_e.
        assertEquals(1, players.size());
        assertEquals(raw(R.raw.mahan_e), players.get(0).getDataSource());
        idleFor(TRACK);
        screen.pause().stop().destroy();
        assertTrue(recordedToday(16104));
    }

    @Test
    public void stopTheAlertToneRunningOutAMutedStreamOrAnUnplayableTrackRecordsNothing() throws Exception {
        settings("SHANTI", true);
        ActivityController<PlayMusic> stopped = meditate(16100);
        PlayMusic play = stopped.get();
        play.findViewById(R.id.jam_practice).performClick();
        // For slot 16100 with SHANTI the track is shantifadeout, and pressing stop halfway through
        // finishes the screen.
        assertEquals(raw(R.raw.shantifadeout), players.get(1).getDataSource());
        idleFor(TRACK / 2);
        play.findViewById(R.id.stop).performClick();
        assertTrue(play.isFinishing());
        stopped.pause().stop().destroy();

        ActivityController<PlayMusic> ignored = meditate(1080);
        // Slot 1080 is left without pressing practice, so the screen finishes by itself once the 5
        // s alert has played.
        idleFor(ALERT);
        assertTrue(ignored.get().isFinishing());
        ignored.pause().stop().destroy();

        // With the music stream muted, even a full track leaves no record.
        musicVolume(0);
        ActivityController<PlayMusic> silent = meditate(1081);
        silent.get().findViewById(R.id.jam_practice).performClick();
        idleFor(TRACK);
        silent.pause().stop().destroy();

        // Makes the fake player throw IOException when given tc0700, the track of slot 1082;
        // pressing stop still finishes the screen.
        ShadowMediaPlayer.addException(raw(R.raw.tc0700), new IOException("unplayable"));
        ActivityController<PlayMusic> unplayable = meditate(1082);
        unplayable.get().findViewById(R.id.jam_practice).performClick();
        unplayable.get().findViewById(R.id.stop).performClick();
        assertTrue(unplayable.get().isFinishing());
        unplayable.pause().stop().destroy();

        // None of the four cases records its slot or posts a quality prompt.
        assertFalse(recordedToday(16100) || recordedToday(1080) || recordedToday(1081) || recordedToday(1082));
        assertNull(qualityCheck());
    }

    @Test
    public void theQualityMeterSavesTheFacePressedForTheSlot() {
        QualityMeter meter = Robolectric.buildActivity(QualityMeter.class,
                new Intent(app, QualityMeter.class).putExtra("MEDITATION_TYPE", "1083")).setup().get();
        // Face q5 is stored as quality code 5 for today's slot 1083, and the toast names it
        // Feeling joyful.
        meter.findViewById(R.id.q5).performClick();
        meter.findViewById(R.id.qualitySave).performClick();

        assertEquals("Quality 'Feeling joyful' saved successfully !", ShadowToast.getTextOfLatestToast());
        DBProcessor db = new DBProcessor(app);
        db.openToRead();
        assertEquals(5, db.getTodaysQualityCodeFor(1083));
        db.close();
        assertTrue(meter.isFinishing());
    }

    @Test
    public void theQualityMeterReturnsThePickToTheEditorOrNineNineNineNineWithoutOne() {
        QualityMeter meter = Robolectric.buildActivity(QualityMeter.class,
                new Intent(app, QualityMeter.class).putExtra("CLICKER_OBJECT", "4")).setup().get();
        // In result mode the extra is "quality:clicker", so face 7 with clicker 4 gives "7:4".
        meter.findViewById(R.id.q7).performClick();
        meter.findViewById(R.id.qualitySave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(meter).getResultCode());
        assertEquals("7:4", shadowOf(meter).getResultIntent().getStringExtra("QUALITYCODE_And_CLICKEDOBJECT"));

        QualityMeter untouched = Robolectric.buildActivity(QualityMeter.class,
                new Intent(app, QualityMeter.class).putExtra("CLICKER_OBJECT", "4")).setup().get();
        // Saving with no face picked returns 9999 with clicker 0, not the 4 that was passed in.
        untouched.findViewById(R.id.qualitySave).performClick();
        assertEquals("9999:0", shadowOf(untouched).getResultIntent().getStringExtra("QUALITYCODE_And_CLICKEDOBJECT"));
    }
}

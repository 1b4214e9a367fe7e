/*
 * Covers the mute screen and its effect on alarms. Each bell toggle stands for one slot, and
 * checked means the slot rings. Saving writes the request codes of unchecked slots, one per line,
 * to the mute settings file. ring() then feeds AlarmService a PLAY_MUSIC intent, which starts
 * PlayMusic only for a code that is not muted.
 */
package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MuteTest extends AppTestBase {

    private static MuteTrafficControlAndJAM openMuteScreen() {
        return Robolectric.buildActivity(MuteTrafficControlAndJAM.class).setup().get();
    }

    private static int bellShown(ToggleButton bell) {
        // getCompoundDrawables returns the left, top, right and bottom drawables in that order, so
        // index 1 is the icon drawn above the text.
        return shadowOf(bell.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private List<Intent> ring(int code) {
        Intent alarm = new Intent(app, AlarmService.class).setAction("PLAY_MUSIC").putExtra("requestCode", code);
        // startCommand runs with flags 0 and start id 1; idle then runs whatever the service
        // posted before the started activities are read.
        Robolectric.buildService(AlarmService.class, alarm).create().startCommand(0, 1);
        idle();
        return startedActivities();
    }

    @Test
    public void aSlotMutedOnTheMuteScreenNoLongerStartsTheMeditation() throws Exception {
        pressOk(true, true, false);
        MuteTrafficControlAndJAM mute = openMuteScreen();
        ToggleButton bell = mute.findViewById(R.id.bell_tc_1030);
        assertTrue(bell.isChecked());
        bell.performClick();
        assertEquals(R.drawable.nobelltrans, bellShown(bell));
        mute.findViewById(R.id.muteSave).performClick();
        // Unchecking bell_tc_1030 stores code 1083, one code per line.
        assertEquals("1083\n", read(MainActivity.muteSettingsFile));
        assertTrue(mute.isFinishing());

        assertTrue(ring(1083).isEmpty());
        // The unmuted 1084 is forwarded to PlayMusic with the app's full PLAY_MUSIC action and the
        // same requestCode.
        Intent play = ring(1084).get(0);
        assertEquals(PlayMusic.class.getName(), play.getComponent().getClassName());
        assertEquals("com.galtania.bktrafficcontrol.PLAY_MUSIC", play.getAction());
        assertEquals(1084, play.getIntExtra("requestCode", 0));

        MuteTrafficControlAndJAM again = openMuteScreen();
        assertFalse(((ToggleButton) again.findViewById(R.id.bell_tc_1030)).isChecked());
        ToggleButton noon = again.findViewById(R.id.bell_tc_1200);
        assertTrue(noon.isChecked());
        assertEquals(R.drawable.belltrans, bellShown(noon));
    }

    @Test
    public void aPracticeSwitchedOffShowsAllItsSlotsMutedBackAsksFirstAndSaveKeepsItsChoices() throws Exception {
        write(MainActivity.muteSettingsFile, "1083\n");
        // With the first flag false, every TC bell shows muted and 1080 rings nothing, while JAM
        // bells such as bell_jam_1000 stay on.
        pressOk(false, true, false);
        MuteTrafficControlAndJAM mute = openMuteScreen();
        assertFalse(((ToggleButton) mute.findViewById(R.id.bell_tc_0330)).isChecked());
        assertFalse(((ToggleButton) mute.findViewById(R.id.bell_tc_2130)).isChecked());
        assertTrue(((ToggleButton) mute.findViewById(R.id.bell_jam_1000)).isChecked());
        assertTrue(ring(1080).isEmpty());

        // Back does not close the screen at once: it asks first, and after confirming, the file
        // keeps its old content.
        mute.onBackPressed();
        assertFalse(mute.isFinishing());
        confirmDialog();
        assertTrue(mute.isFinishing());
        assertEquals("1083\n", read(MainActivity.muteSettingsFile));

        MuteTrafficControlAndJAM again = openMuteScreen();
        again.findViewById(R.id.bell_jam_1000).performClick();
        again.findViewById(R.id.muteSave).performClick();
        // The newly muted 16100 is written ahead of the 1083 already in the file.
        assertEquals("16100\n1083\n", read(MainActivity.muteSettingsFile));
    }
}

/*
 * Opens MusicPlayer with the intent a main-screen music button starts and checks the list it
 * shows. The tests cover the row count and a row title. They check that tapping a row plays that
 * row's raw track on a fake media player and swaps its icon to pause. They also check that a
 * second tap on the same row, or a tap on another row, ends the earlier player.
 */
package com.galtania.bktrafficcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

public class MusicPlayerTest extends AppTestBase {

    /** Presses the main screen's music button with the given id and opens the list it asks for. */
    private ListView openList(int button) {
        // openFromMainScreen supplies the intent the button started, so the list built here is the
        // one that button asks for.
        return Robolectric.buildActivity(MusicPlayer.class, openFromMainScreen(button)).setup().get().findViewById(R.id.musicList);
    }

    private static int icon(ListView list, int row) {
        // Asks the adapter for a new row view with nothing to reuse, so the icon reflects the
        // adapter's current play state; the result is the drawable's resource id.
        ImageView play = list.getAdapter().getView(row, null, list).findViewById(R.id.playbutton);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTapPlaysATcSongAndShowsItsPauseIconASecondTapStopsIt() throws Exception {
        List<ShadowMediaPlayer> players = registerRawMedia(60_000, 5_000);
        ListView list = openList(R.id.playmusic1);
        // The TC list has 8 rows, and row 2 is the 07:00 song.
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("07:00 - Antermann mein jyoti jaga lo",
                ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.musicTitle)).getText().toString());

        shadowOf(list).performItemClick(2);
        assertEquals(raw(R.raw.tc0700), players.get(0).getDataSource());
        assertTrue(players.get(0).isReallyPlaying());
        assertEquals(R.drawable.pausemusic, icon(list, 2));
        assertEquals(R.drawable.playmusic, icon(list, 3));

        shadowOf(list).performItemClick(2);
        // The second tap on the same row ends the player (state END) and restores the play icon.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(R.drawable.playmusic, icon(list, 2));
    }

    @Test
    public void theJamListHoldsBothCommentariesOfEveryHourAndTheMusic() throws Exception {
        List<ShadowMediaPlayer> players = registerRawMedia(60_000, 5_000);
        ListView list = openList(R.id.playmusic2);
        assertEquals(26, list.getAdapter().getCount());

        shadowOf(list).performItemClick(9);
        // Tapping row 25 while row 9 plays ends row 9's player (mahan_e) before a new player
        // starts musiconly.
        shadowOf(list).performItemClick(25);
        assertEquals(raw(R.raw.mahan_e), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(raw(R.raw.musiconly), players.get(1).getDataSource());
        assertTrue(players.get(1).isReallyPlaying());
    }
}

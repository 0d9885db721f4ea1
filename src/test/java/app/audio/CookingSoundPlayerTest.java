/*
 * Robolectric test that plays the done sound and checks that the media player behind it gets a
 * data source and moves past the idle and initialized states. Shadow players are recorded as they
 * are created, and every source is described as lasting 300 with no preparation delay. The main
 * looper is pumped until the first player moves on or five seconds pass. The shadow's static state
 * is reset after each test, so the media info provider and create listener do not carry over into
 * other tests.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cooking sounds: the done sound is read from its packaged asset and handed to the media
 * player, which prepares it.
 */
@RunWith(RobolectricTestRunner.class)
public class CookingSoundPlayerTest {

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void theDoneSoundIsPreparedFromItsAsset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A copy-on-write list lets the polling loop read it while the create listener adds to it.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // a sound player left by an earlier screen is let go, so this sound gets a new one
        AudioPlayer.getInstance(context).release();
        CookingSoundPlayer.create(context).playFinished();

        // Polls with a five-second limit because the player may be created and prepared after
        // playFinished returns; each pass runs pending main-looper tasks and then sleeps 20 ms.
        long deadline = System.currentTimeMillis() + 5000;
        ShadowMediaPlayer.State state = null;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // Waits until the first player has a data source, so a player that exists but has no
            // asset yet is not judged.
            if (!players.isEmpty() && players.get(0).getDataSource() != null) {
                state = players.get(0).getState();
                if (state != ShadowMediaPlayer.State.IDLE && state != ShadowMediaPlayer.State.INITIALIZED) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        // Exactly one player must exist, so a second player created for any other sound fails the
        // test.
        assertEquals(1, players.size());
        // STARTED is accepted as well, since a prepared player may already be playing.
        assertTrue("player state " + state, state == ShadowMediaPlayer.State.PREPARED
                || state == ShadowMediaPlayer.State.STARTED);
    }
}

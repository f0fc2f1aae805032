/*
 * Runs Egitim_Activity against a local HttpServer from StandIn, whose address goes into the
 * vimeo.address system property. The lesson title and category are written to the "gkn"
 * preferences before launch. The album JSON holds two videos, each with a duration, a picture link
 * and a progressive mp4 link, and loaded waits until the fetch thread has given the list its
 * adapter. The tests cover the list rows, the Player it opens and its lifecycle, the premium
 * redirect for a locked category, and the toast after an HTTP 500. stop assumes open ran, so every
 * test must call open.
 */
package org.jalbenia.baglamatuner.Videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.jalbenia.baglamatuner.Premium.PremiumActivity;
import org.jalbenia.baglamatuner.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Lesson videos from the video service (a stand-in on 127.0.0.1) and the player they open. */
@RunWith(RobolectricTestRunner.class)
public class EgitimActivityTest {

    /**
     * Two videos of 125 and 61 seconds; the second is checked below as "1:01".
     */
    private static final String ALBUM = "{\"data\":[" + video("Giriş", 125, 1) + "," + video("Tavır", 61, 2) + "]}";
    private HttpServer server;

    /**
     * Picture and video links point at port 1, not at the test server's port; only the URL strings
     * themselves are checked. Names are pasted in unescaped, so they must not contain quotes.
     */
    private static String video(String name, int seconds, int n) {
        return "{\"name\":\"" + name + "\",\"duration\":" + seconds + ",\"pictures\":{\"sizes\":[{\"link\":\"http://127.0.0.1:1/"
                + n + ".png\"}]},\"play\":{\"progressive\":[{\"link\":\"http://127.0.0.1:1/" + n + ".mp4\"}]}}";
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("vimeo.address");
    }

    /** Opens the category as a lesson row leaves it in "gkn". */
    private Egitim_Activity open(String category, int status, String body) throws Exception {
        // Only the album's videos path answers with the given status and body; HttpServer returns
        // 404 for any other path.
        server = StandIn.serve("/me/albums/" + category + "/videos", status, body);
        // Set before buildActivity, because setup already starts the fetch that reads this
        // address.
        System.setProperty("vimeo.address", StandIn.address(server));
        RuntimeEnvironment.getApplication().getSharedPreferences("gkn", Context.MODE_PRIVATE).edit()
                .putString("title", "Pratik Bilgiler").putString("category", category).commit();
        return Robolectric.buildActivity(Egitim_Activity.class).setup().get();
    }

    private static ListView loaded(Egitim_Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.egitim_list);
        // waitFor idles the main looper, so the adapter set by the fetch's callback actually gets
        // posted.
        StandIn.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsTheVideosAndTheTappedOnePlaysOverHttpsWhereDoubleTapsSeekFourSeconds() throws Exception {
        Egitim_Activity activity = open("7333789", 200, ALBUM);
        ListView list = loaded(activity);
        assertEquals(2, list.getAdapter().getCount());
        // 61 seconds are shown as minutes and zero-padded seconds.
        assertEquals("1:01", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.itemDuration)).getText().toString());

        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Player.class.getName(), next.getComponent().getClassName());
        ActivityController<Player> screen = Robolectric.buildActivity(Player.class, next).setup();
        Player player = screen.get();
        assertEquals("https://127.0.0.1:1/1.mp4", player.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        // A double tap at three quarters of the width seeks forward 4 s from 0 to 4000 ms, and one
        // at a quarter seeks back the same 4 s to 0.
        doubleTap(player.pvMain, player.pvMain.getWidth() * 0.75f);
        assertEquals(4000, player.exoPlayer.getCurrentPosition());
        doubleTap(player.pvMain, player.pvMain.getWidth() * 0.25f);
        assertEquals(0, player.exoPlayer.getCurrentPosition());

        // Taken before release, so the playback thread can still be joined once the player is
        // gone.
        Thread playback = player.exoPlayer.getPlaybackLooper().getThread();
        screen.pause(); // leaving lets the screen sleep and pauses
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertFalse(player.exoPlayer.getPlayWhenReady());
        screen.resume(); // coming back plays on
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(player.exoPlayer.getPlayWhenReady());
        // Waiting half a second and finding the thread alive shows that pause and resume did not
        // release the player.
        playback.join(500);
        assertTrue(playback.isAlive());
        player.onBackPressed(); // closing releases the player
        screen.pause().stop().destroy();
        // Allows up to five seconds for the released player's thread to end.
        playback.join(5000);
        assertFalse(playback.isAlive());
    }

    /**
     * Two taps 100 ms apart, each an ACTION_DOWN then an ACTION_UP 50 ms later at y = 100, fall
     * within GestureDetector's double-tap timeout.
     */
    private static void doubleTap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++, t += 100) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 100, 0));
        }
    }

    @Test
    public void aLockedCategoryIsDimmedAndSendsANonSubscriberToPremium() throws Exception {
        Egitim_Activity activity = open("7333783", 200, ALBUM);
        ListView list = loaded(activity);
        // Rows of this category show the clock view, and with no purchase a tap starts
        // PremiumActivity instead of Player.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.clock).getVisibility());
        list.performItemClick(null, 0, 0);
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedFetchShowsAMessage() throws Exception {
        // An empty body with status 500 makes the fetch fail, and the message comes from the
        // videolar_yuklenemedi_tr string.
        open("7333789", 500, "");
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.videolar_yuklenemedi_tr), ShadowToast.getTextOfLatestToast());
    }
}

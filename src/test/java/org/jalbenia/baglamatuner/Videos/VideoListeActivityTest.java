/*
 * Checks VideoListeActivity's playlist, read from a local feed that StandIn serves at
 * /feeds/videos.xml, whose address goes into the youtube.address property. The h2000dp qualifier
 * makes the screen tall enough for all six rows to be laid out, so
 * findViewHolderForAdapterPosition returns a holder for each one. The main test runs from the list
 * through a locked row's purchase dialog and the premium screen, where only the subscription
 * product grants a purchase, to a free row played in YoutubePlayerActivity. Each test stops its
 * server and clears the property in finally, even when an assertion fails.
 */
package org.jalbenia.baglamatuner.Videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aliosman.youtubeplayer.player.views.YouTubePlayerView;
import com.sun.net.httpserver.HttpServer;

import org.jalbenia.baglamatuner.Premium.PremiumActivity;
import org.jalbenia.baglamatuner.R;
import org.jalbenia.baglamatuner.YoutubePlayerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The YouTube playlist (NewPipe reading a stand-in feed on 127.0.0.1), the premium screen and the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideoListeActivityTest {

    /**
     * Six entries titled Solfej 1 to 6, with watch links ending vid1 to vid6 and a thumbnail on
     * port 1.
     */
    private static String feed() {
        StringBuilder xml = new StringBuilder("<feed><title>Liste</title>");
        for (int i = 1; i <= 6; i++)
            xml.append("<entry><title>Solfej ").append(i).append("</title><link href=\"https://www.youtube.com/watch?v=vid").append(i)
                    .append("\"/><media:group><media:thumbnail url=\"http://127.0.0.1:1/t.jpg\"/></media:group></entry>");
        return xml.append("</feed>").toString();
    }

    @Test
    public void sixVideosFourFreeTheLockedLeadToPremiumAndAFreeOnePlays() throws Exception {
        HttpServer server = StandIn.serve("/feeds/videos.xml", 200, feed());
        System.setProperty("youtube.address", StandIn.address(server));
        try {
            VideoListeActivity list = Robolectric.buildActivity(VideoListeActivity.class).setup().get();
            RecyclerView rows = list.findViewById(R.id.recyleritem);
            StandIn.waitFor(() -> rows.getAdapter() != null);
            assertEquals(6, rows.getAdapter().getItemCount());
            // i > 3 is true only for 4 and 5, so rows 0 to 3 hide item_video_layout and only the
            // last two rows show it.
            for (int i = 0; i < 6; i++)
                assertEquals(i > 3, rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_video_layout).getVisibility() == View.VISIBLE);

            // Row 4 shows item_video_layout; tapping it opens the purchase dialog instead of
            // playing.
            rows.findViewHolderForAdapterPosition(4).itemView.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_purchase_button).performClick();
            Intent buy = shadowOf(list).getNextStartedActivity();
            assertEquals(PremiumActivity.class.getName(), buy.getComponent().getClassName());
            PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, buy).setup().get();
            // Subscribing here ends in the payment-unavailable toast rather than a purchase.
            premium.findViewById(R.id.btn_abone_ol).performClick();
            assertEquals(list.getString(R.string.odeme_kullanilamiyor_tr), ShadowToast.getTextOfLatestToast());
            premium.onProductPurchased("android.test.purchased", null);
            // The android.test.purchased product does not grant the purchase.
            assertFalse(AdUtility.getPurchase(list));
            premium.onProductPurchased("aylik_abonelik", null); // only a test's own call grants a purchase
            assertTrue(AdUtility.getPurchase(list) && premium.isFinishing());

            // Row 1 is the second entry, so its watch link ends in vid2.
            rows.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent play = shadowOf(list).getNextStartedActivity();
            assertEquals("https://www.youtube.com/watch?v=vid2", play.getStringExtra("url"));
            YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, play).setup().get();
            YouTubePlayerView view = player.findViewById(R.id.youtube_player_view);
            // Runs the onReady the view posted, in which the activity cues and plays the video.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("vid2", view.player.videoId);
            assertTrue(view.player.playing);
            ((ViewGroup) view).getChildAt(0).performClick();
            // The click above on the view's first child, its close button, finishes the activity.
            assertTrue(player.isFinishing());
        } finally {
            server.stop(0);
            System.clearProperty("youtube.address");
        }
    }

    @Test
    public void aFailedPlaylistFetchHidesTheSpinnerAndSaysSo() throws Exception {
        HttpServer server = StandIn.serve("/feeds/videos.xml", 500, "");
        System.setProperty("youtube.address", StandIn.address(server));
        try {
            VideoListeActivity list = Robolectric.buildActivity(VideoListeActivity.class).setup().get();
            StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(list.getString(R.string.videolar_yuklenemedi_tr), ShadowToast.getTextOfLatestToast());
            // Besides the toast, the loading spinner is hidden once the fetch fails.
            assertEquals(View.GONE, list.findViewById(R.id.spin_kit).getVisibility());
        } finally {
            server.stop(0);
            System.clearProperty("youtube.address");
        }
    }

    @Test
    public void youtubePlayerReadsShortAndEmbedUrlsAndFinishesWithoutOne() {
        // Both the short youtu.be form with a ?t query and the /embed/ form must give the bare id
        // abc123, with the query dropped.
        for (String url : new String[]{"https://youtu.be/abc123?t=5", "https://www.youtube.com/embed/abc123"}) {
            YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class,
                    new Intent().putExtra("url", url)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("abc123", ((YouTubePlayerView) player.findViewById(R.id.youtube_player_view)).player.videoId);
        }
        // The extras bundle exists but holds no url, so the activity finishes instead of cueing a
        // video.
        assertTrue(Robolectric.buildActivity(YoutubePlayerActivity.class, new Intent().putExtras(new Bundle()))
                .setup().get().isFinishing());
    }
}

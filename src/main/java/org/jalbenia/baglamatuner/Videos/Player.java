/*
 * Plays one video full screen in landscape. onCreate reads the stream URL from shared preferences,
 * builds a progressive ExoPlayer source from it, attaches the player to a double-tap view and
 * starts playback. A timed wake lock is taken along with the keep-screen-on flag. onPause stops
 * playback and releases the lock, onResume takes both back, and the player is released on back
 * press and on destroy. A double tap seeks four seconds back or forward, depending on which half
 * of the view is tapped.
 */
package org.jalbenia.baglamatuner.Videos;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.github.vkay94.dtpv.DoubleTapPlayerView;
import com.github.vkay94.dtpv.PlayerDoubleTapListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import org.jalbenia.baglamatuner.R;

/**
 * Registers its own anonymous double-tap listener on pvMain in onCreate, so tap handling runs
 * there rather than through this class.
 */
public class Player extends AppCompatActivity implements PlayerDoubleTapListener {

    DoubleTapPlayerView pvMain;
    /**
     * Created in onCreate and owned by this activity; onBackPressed and onDestroy release it, so
     * it must not be used for playback after either runs.
     */
    SimpleExoPlayer exoPlayer;
    /**
     * Full wake lock with ACQUIRE_CAUSES_WAKEUP, acquired with a timeout so it lapses by itself if
     * onPause never runs.
     */
    PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        PowerManager powerManager=(PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
        // The timeout is in milliseconds: 1200000 ms is 20 minutes, after which the system drops
        // the lock even while playing.
        wakeLock.acquire(1200000);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        // Missing keys give empty strings; streamUrl is the value the media source is built from.
        SharedPreferences mSharedPref=getSharedPreferences("gkn", Context.MODE_PRIVATE);
        String videoThumb=mSharedPref.getString("video_thumb","");
        String streamUrl=mSharedPref.getString("video_stream","");
        String videoTitle=mSharedPref.getString("video_title","");

        pvMain=findViewById(R.id.pv_main);
        exoPlayer = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector()).build();

        // The user agent is built from the app name and sent with each request the data source
        // factory makes.
        String userAgent = Util.getUserAgent(Player.this, getString(R.string.app_name));
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(Player.this, userAgent);

        // Upgrade plain http to https without touching URLs that already use https
        String formatUrl= streamUrl.replace("http:","https:");
        Uri mp4VideoUri =Uri.parse(formatUrl);

        Log.d("streamUrl", formatUrl);

// This is the MediaSource representing the media to be played.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mp4VideoUri);
        // The spinner appears only while buffering with playWhenReady set, so a paused player
        // shows no indicator.
        pvMain.setShowBuffering(DoubleTapPlayerView.SHOW_BUFFERING_WHEN_PLAYING);

// Prepare the player with the source.
        exoPlayer.prepare(videoSource);
        exoPlayer.setPlayWhenReady(true);
        pvMain.setPlayer(exoPlayer);

        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }


        // Two taps within 500 ms count as one double tap, which triggers onDoubleTapStarted below.
        pvMain.activateDoubleTap(true)
                .setDoubleTapDelay(500)
                .setDoubleTapListener(new PlayerDoubleTapListener() {
                    @Override
                    public void onDoubleTapStarted(float posX, float posY) {
                        // Left side seeks back, right side seeks forward by 4 seconds
                        if (posX < pvMain.getWidth() / 2f){
                            // Example: at position 10000 ms, a tap at x=300 on a 1920-pixel view
                            // (left of 960) seeks to 6000 ms.
                            long seekTime = exoPlayer.getCurrentPosition() - 4000;
                            exoPlayer.seekTo(seekTime);
                        }

                        else{
                            // A tap at x=1500 on the same view is in the right half, so 10000 ms
                            // becomes 14000 ms.
                            long seekTime = exoPlayer.getCurrentPosition() + 4000;
                            exoPlayer.seekTo(seekTime);
                        }

                        Log.d("posX", Float.toString(posX));
                        Log.d("posY", Float.toString(posY));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Frees the decoder and network resources before the activity finishes.
        if (exoPlayer != null){
            exoPlayer.release();
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Takes up again what onPause stopped: the screen lock and playback.
        if (!wakeLock.isHeld()) wakeLock.acquire(1200000);
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (exoPlayer != null){
            // Pausing through playWhenReady keeps the position, so onResume continues from the
            // same point.
            exoPlayer.setPlayWhenReady(false);
        }
        // Checked first because releasing a lock that is not held throws, and the timeout may
        // already have dropped it.
        if (wakeLock.isHeld()) wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null){
            exoPlayer.release();
        }
    }
}

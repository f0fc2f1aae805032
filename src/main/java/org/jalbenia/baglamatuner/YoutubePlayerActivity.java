/*
 * Plays one YouTube video full screen. It reads a "url" extra and extracts the video id with a
 * regex. When the embedded player reports ready, it cues that id, enters full screen, and starts
 * playback, and the player's close button finishes the activity. The system bars are hidden right
 * after the player listener is registered.
 */
package org.jalbenia.baglamatuner;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.aliosman.youtubeplayer.player.YouTubePlayer;
import com.aliosman.youtubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.aliosman.youtubeplayer.player.views.YouTubePlayerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubePlayerActivity extends AppCompatActivity {
    /**
     * This id is replaced in onCreate before use; only onReady reads it, and that runs after the
     * assignment.
     */
    private String currentVideoId="bxWxXncl53U";
    private View.OnClickListener closeListener= view -> finish();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        // A missing "url" extra ends the activity before any player setup.
        String url=getIntent().getExtras().getString("url",null);
        if(url==null) {
            finish();
            return;
        }
        currentVideoId=getYouTubeId(url);
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer initializedYouTubePlayer) {
                // The video is cued at 0 seconds and then started explicitly by play().
                initializedYouTubePlayer.cueVideo(currentVideoId, 0);
                youTubePlayerView.enterFullScreen();
                initializedYouTubePlayer.play();
                youTubePlayerView.addCloseListener(closeListener);
            }
        });
        hideSystemUi();
        // Registering the view as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(youTubePlayerView);
    }
    private void hideSystemUi() {
        // Below Jelly Bean, only the window fullscreen flag is applied. Sticky immersive mode is
        // added only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int uiOptions;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            } else {
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    private String getYouTubeId (String youTubeUrl) {
        // The lookbehind requires "youtu.be/", "watch?v=", "/videos/" or "embed/" right before the
        // id, and the match then runs until "#", "&" or "?". For example, "...watch?v=abc12&t=30"
        // gives "abc12" and "youtu.be/xyz?t=4" gives "xyz". The unescaped dot in "youtu.be"
        // matches any character.
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        // Returns the first match only, or null when none of the prefixes appear.
        if(matcher.find()){
            return matcher.group();
        } else {
            return null;
        }
    }

}

// Stand-in for aliosman's youtubeplayer YouTubePlayerView, a web player view (not served here): a lifecycle
// observer holding a stand-in player it reports ready on the main thread, and a close button.
package com.aliosman.youtubeplayer.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.aliosman.youtubeplayer.player.YouTubePlayer;
import com.aliosman.youtubeplayer.player.listeners.AbstractYouTubePlayerListener;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    public final YouTubePlayer player = new YouTubePlayer();
    private final Button closeButton;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeButton = new Button(context);
        closeButton.setText("X");
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void addYouTubePlayerListener(AbstractYouTubePlayerListener listener) {
        post(() -> listener.onReady(player));
    }

    /** The activity is already full screen; nothing more to do here. */
    public void enterFullScreen() { }

    public void addCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}

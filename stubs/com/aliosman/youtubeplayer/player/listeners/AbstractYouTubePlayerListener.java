// Stand-in for aliosman's youtubeplayer AbstractYouTubePlayerListener (not served here): told when the player is ready.
package com.aliosman.youtubeplayer.player.listeners;

import androidx.annotation.NonNull;

import com.aliosman.youtubeplayer.player.YouTubePlayer;

public abstract class AbstractYouTubePlayerListener {
    public void onReady(@NonNull YouTubePlayer youTubePlayer) { }
}

// Stand-in for aliosman's youtubeplayer YouTubePlayer, a web player (not served here): it plays nothing and only
// keeps the cued video id and whether play was asked for.
package com.aliosman.youtubeplayer.player;

public class YouTubePlayer {
    public String videoId;
    public boolean playing;

    public void cueVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        playing = false;
    }

    public void play() {
        playing = true;
    }
}

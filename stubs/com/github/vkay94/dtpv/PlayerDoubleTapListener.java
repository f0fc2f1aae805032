// Stand-in for vkay94's DoubleTapPlayerView listener (not served here): every method has a default.
package com.github.vkay94.dtpv;

public interface PlayerDoubleTapListener {
    default void onDoubleTapStarted(float posX, float posY) { }
}

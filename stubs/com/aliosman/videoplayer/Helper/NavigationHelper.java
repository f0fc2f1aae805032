// Stand-in for aliosman's videoplayer NavigationHelper (not served here): the intent that opens a player activity
// with the video's "url" extra, startable from a non-activity context.
package com.aliosman.videoplayer.Helper;

import android.content.Context;
import android.content.Intent;

public class NavigationHelper {
    public static Intent getPlayerIntent(Context context, Class<?> playerClass, String url) {
        return new Intent(context, playerClass).putExtra("url", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}

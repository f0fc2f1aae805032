/*
 * Static helpers around a paid unlock and interstitial ads: one reads the purchase flag from
 * private preferences, the other logs that flag and runs the caller's callback at once.
 */
package org.jalbenia.baglamatuner.Videos;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdUtility {

    private static String TAG = "AdUtility";

    public static boolean getPurchase(Context context){
        // MODE_PRIVATE keeps the "purshase" preferences file readable only by this app.
        SharedPreferences sharedPref = context.getSharedPreferences("purshase", Context.MODE_PRIVATE );

        // Reads the "all_video_open" flag and gives false when it was never stored.
        boolean all_purshased = sharedPref.getBoolean("all_video_open",false);
        return all_purshased;
    }

    public static void InterstitialAdListener(boolean all_purshased,InterstitialAd mInterstitialAd, AdUtility.IntentCall intentCall){


        // The purchase flag is logged on the error channel.
        Log.e(TAG, "InterstitialAdListener: " + all_purshased );

        // Runs the caller's callback right away, on the calling thread.
        intentCall.Call();

    }

    public interface IntentCall{
        void Call();
    }

}

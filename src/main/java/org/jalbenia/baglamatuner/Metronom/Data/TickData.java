/*
 * Describes one tick option: a string resource for its display name, an optional raw sound
 * resource, and whether it vibrates. The sound becomes a playable id only when a SoundPool loads
 * it.
 */
package org.jalbenia.baglamatuner.Metronom.Data;

import android.content.Context;
import android.media.SoundPool;

import androidx.annotation.RawRes;

public class TickData {
    private int nameRes;
    private int soundRes;
    private boolean isVibration;

    /**
     * Used for ticks without a sound, so soundRes stays 0.
     */
    public TickData(int nameRes, boolean isVibration) {
        this.nameRes = nameRes;
        this.isVibration = isVibration;
    }

    public TickData(int nameRes, int soundRes, boolean isVibration) {
        this.nameRes = nameRes;
        this.soundRes = soundRes;
        this.isVibration = isVibration;
    }

    public String getName(Context context) {
        return context.getString(nameRes);
    }

    public boolean isVibration() {
        return isVibration;
    }

    @RawRes
    public int getSoundRes() {
        return soundRes;
    }

    /**
     * Each call loads the raw resource into the pool again with priority 1 and returns a new sound
     * id, so calling it for every tick would load the sound repeatedly.
     */
    public int getSoundId(Context context, SoundPool soundPool) {
        return soundPool.load(context, getSoundRes(), 1);
    }
}

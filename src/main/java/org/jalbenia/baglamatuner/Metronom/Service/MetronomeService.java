/*
 * Runs a metronome on the main looper. play posts a runnable that plays one tick, tells the
 * listener and reposts itself after 60000 / bpm milliseconds until pause removes it. The beat
 * counter walks the accent list and wraps to 0, so four booleans make a four-beat bar accented
 * where true. onCreate loads one SoundPool sound for each non-vibration entry of TICKS, and the
 * vibration entry uses the Vibrator instead. Clients bind through LocalBinder to read and change
 * bpm, tick and accents.
 */
package org.jalbenia.baglamatuner.Metronom.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;

import org.jalbenia.baglamatuner.Metronom.Data.TickData;
import org.jalbenia.baglamatuner.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the metronome state (bpm, tick sound, accents, playing) and ticks on the main thread once
 * per beat interval. Started and bound, so playback outlives the fragment's binding.
 */
public class MetronomeService extends Service {
    /** The tick sounds offered by TicksView, by index. */
    public static final TickData[] TICKS = {
            new TickData(R.string.tick_beep, R.raw.tick_beep, false),
            new TickData(R.string.tick_click, R.raw.tick_click, false),
            new TickData(R.string.tick_wood, R.raw.tick_wood, false),
            new TickData(R.string.tick_vibration, true)
    };

    /**
     * These are callbacks for a single listener. The service calls them from the main-thread
     * handler or from inside the client's own calls.
     */
    public interface TickListener {
        void onStartTicks();

        void onTick(boolean isEmphasised, int tick);

        void onBpmChanged(int bpm);

        void onStopTicks();
    }

    public class LocalBinder extends Binder {
        public MetronomeService getService() {
            return MetronomeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int bpm = 120;
    private int tick;
    private int beat;
    private boolean isPlaying;
    /**
     * The default bar has four beats, with the first accented.
     */
    private List<Boolean> emphasisList = new ArrayList<>(Arrays.asList(true, false, false, false));
    private TickListener listener;
    private SoundPool soundPool;
    /**
     * The array is index-aligned with TICKS. The vibration slot stays 0 and is never played,
     * because the runnable checks isVibration first.
     */
    private int[] soundIds;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // The wrap happens before reading, so an accent list shortened mid-bar restarts the
            // bar instead of reading past its end.
            if (beat >= emphasisList.size()) beat = 0;
            boolean isEmphasised = emphasisList.get(beat);
            if (TICKS[tick].isVibration()) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(isEmphasised ? 50 : 20);
            } else {
                // The accented beat is played louder.
                float volume = isEmphasised ? 1f : 0.5f;
                soundPool.play(soundIds[tick], volume, volume, 1, 0, 1f);
            }
            // beat is passed before the increment, so the listener gets the 0-based index of the
            // beat just played.
            if (listener != null) listener.onTick(isEmphasised, beat);
            beat++;
            // The delay is read on every tick, so a bpm change takes effect from the next beat. At
            // 120 bpm the delay is 500 ms.
            handler.postDelayed(this, getInterval());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Two streams let a new tick start while the previous one is still sounding.
        soundPool = new SoundPool.Builder().setMaxStreams(2).build();
        soundIds = new int[TICKS.length];
        for (int i = 0; i < TICKS.length; i++) {
            if (!TICKS[i].isVibration()) soundIds[i] = TICKS[i].getSoundId(this, soundPool);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tickRunnable);
        soundPool.release();
        super.onDestroy();
    }

    public void setTickListener(TickListener listener) {
        this.listener = listener;
    }

    public int getBpm() {
        return bpm;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
        if (listener != null) listener.onBpmChanged(bpm);
    }

    /** Milliseconds per beat. */
    public long getInterval() {
        // This uses integer division: 120 bpm gives 500 ms and 7 bpm gives 8571 ms.
        return 60000 / bpm;
    }

    public int getTick() {
        return tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    /** A copy: callers change it and hand it back through setEmphasisList. */
    public List<Boolean> getEmphasisList() {
        return new ArrayList<>(emphasisList);
    }

    public void setEmphasisList(List<Boolean> emphasisList) {
        this.emphasisList = new ArrayList<>(emphasisList);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void play() {
        isPlaying = true;
        beat = 0;
        // The first tick is posted rather than run directly, and it always starts on beat 0, the
        // start of the accent list.
        handler.post(tickRunnable);
        if (listener != null) listener.onStartTicks();
    }

    public void pause() {
        isPlaying = false;
        handler.removeCallbacks(tickRunnable);
        if (listener != null) listener.onStopTicks();
    }
}

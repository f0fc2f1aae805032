/*
 * A single Robolectric test checks MetronomeService's timing directly through its TickListener,
 * logging each callback with SystemClock.uptimeMillis on the stepped main looper. Shrinking the
 * bar and calling setTick while playing shows how the beat index wraps, and the vibrator shadow
 * shows the vibration length.
 */
package org.jalbenia.baglamatuner.Metronom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;

import org.jalbenia.baglamatuner.Metronom.Service.MetronomeService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetronomeServiceTest {
    private final List<String> ticks = new ArrayList<>();

    @Test
    public void ticksThroughTheBarOncePerIntervalAndWrapsWhenTheBarShrinks() {
        MetronomeService service = Robolectric.setupService(MetronomeService.class);
        service.setTickListener(new MetronomeService.TickListener() {
            public void onStartTicks() { ticks.add("start"); }
            public void onTick(boolean isEmphasised, int tick) { ticks.add(tick + (isEmphasised ? "!" : "") + "@" + SystemClock.uptimeMillis()); }
            public void onBpmChanged(int bpm) { }
            public void onStopTicks() { ticks.add("stop"); }
        });
        service.setBpm(100);
        // The interval comes from 60000 / 100 = 600 ms.
        assertEquals(600, service.getInterval());
        service.setEmphasisList(Arrays.asList(false, true, false));
        long t0 = SystemClock.uptimeMillis();
        // play reports start and beat 0 at t0. After 600 ms, beat 1 fires, accented in the
        // three-beat list.
        service.play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // At this point the next index would be 2, which the two-beat list lacks, so the next tick
        // wraps to beat 0, now accented, at t0 + 1200.
        service.setEmphasisList(Arrays.asList(true, false)); // beat 2 no longer exists
        service.setTick(3); // vibration
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // After pause the listener gets stop, and 3000 ms of idling adds no further ticks.
        service.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Arrays.asList("start", "0@" + t0, "1!@" + (t0 + 600), "0!@" + (t0 + 1200), "stop"), ticks);
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow reports a vibration length of 50 ms.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }
}

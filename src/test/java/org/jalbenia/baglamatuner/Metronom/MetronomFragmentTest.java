/*
 * Robolectric tests drive the metronome page of MainActivity by tapping its views and stepping the
 * main looper's clock. They check the results on a real MetronomeService object. setUp creates the
 * service first and registers its binder for the service intent, and only then opens the page, so
 * the fragment's binding reaches the same object the tests query. Assertions read the service, the
 * view tree, default shared preferences and Robolectric's shadows of SoundPool, toasts and
 * dialogs.
 */
package org.jalbenia.baglamatuner.Metronom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.jalbenia.baglamatuner.Main.MainActivity;
import org.jalbenia.baglamatuner.Metronom.Fragment.MetronomFragment;
import org.jalbenia.baglamatuner.Metronom.Service.MetronomeService;
import org.jalbenia.baglamatuner.Metronom.View.SeekBar;
import org.jalbenia.baglamatuner.R;
import org.jalbenia.baglamatuner.Videos.Egitim_Activity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MetronomFragmentTest {
    private MetronomeService service;
    private View root;

    @Before
    public void setUp() {
        // The binder must be registered before openMetronome runs, because the fragment binds
        // while the page is being opened.
        service = Robolectric.setupService(MetronomeService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetronomeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
        root = openMetronome();
    }

    private View openMetronome() {
        // Each call builds a new MainActivity and taps the metronome tab. Draining the looper lets
        // the fragment transaction finish before the view is looked up. The method returns the
        // first attached MetronomFragment's view and fails if there is none.
        FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.nav_metronome).performClick();
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof MetronomFragment) return f.requireView();
        throw new AssertionError("no MetronomFragment");
    }

    private static void idle() {
        // idle runs only the tasks that are already due and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wait(int ms) {
        // wait moves the main looper's clock forward by ms and runs every task that falls due
        // within that span, which is how beat timing is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // Draining after the click lets posted UI and service updates land before the next
        // assertion.
        idle();
    }

    private LinearLayout layout(int id) {
        return root.findViewById(id);
    }

    @Test
    public void playTicksAtTheBpmWithAccentedFirstBeatAndPauseStops() {
        // The SoundPool is read from the service's private field named soundPool, so renaming that
        // field breaks this test.
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(service, "soundPool"));
        View beatView = root.findViewById(R.id.metronome);
        click(R.id.play);
        assertTrue(service.isPlaying());
        // Pressing play gives one playback at once: the first beat, at full volume, with the beat
        // view coloured dark red.
        List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(R.raw.tick_beep);
        assertEquals(1, played.size());
        assertEquals(1f, played.get(0).leftVolume, 0);
        assertEquals(root.getResources().getColor(R.color.colordarkred), ((ColorDrawable) beatView.getBackground()).getColor());
        // At the default 120 bpm a beat lasts 60000 / 120 = 500 ms, so at 499 ms there is still
        // one playback and the second comes at exactly 500 ms.
        wait(499);
        assertEquals(1, pool.getResourcePlaybacks(R.raw.tick_beep).size());
        wait(1); // 120 bpm: 500 ms per beat
        // The second beat is unaccented, so it plays at volume 0.5 and the view takes the accent
        // colour.
        assertEquals(0.5f, pool.getResourcePlaybacks(R.raw.tick_beep).get(1).leftVolume, 0);
        assertEquals(root.getResources().getColor(R.color.colorAccent), ((ColorDrawable) beatView.getBackground()).getColor());

        // A second tap pauses playback. In the next 2000 ms, four more intervals, the count stays
        // at 2, which shows that no tick is scheduled after pause. The button's icon goes back to
        // play.
        click(R.id.play);
        wait(2000);
        assertFalse(service.isPlaying());
        assertEquals(2, pool.getResourcePlaybacks(R.raw.tick_beep).size());
        assertEquals(R.drawable.ic_play_white, shadowOf(((ImageView) root.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
    }

    @Test // instrumenting the fragment lets Robolectric's clock answer its System.currentTimeMillis()
    @Config(instrumentedPackages = "org.jalbenia.baglamatuner.Metronom.Fragment")
    public void tempoBySeekBarButtonsAndTaps() {
        SeekBar seekBar = root.findViewById(R.id.seekBar);
        // From 299, two taps of "more" give 300, not 301, so 300 is the ceiling. From 2, two taps
        // of "less" give 1, the floor.
        seekBar.setProgress(299);
        click(R.id.more);
        click(R.id.more);
        assertEquals(300, service.getBpm());
        seekBar.setProgress(2);
        click(R.id.less);
        click(R.id.less);
        assertEquals(1, service.getBpm());

        // Two taps 500 ms apart give a tempo of 60000 / 500 = 120 bpm, which goes to the service
        // and also moves the seek bar.
        click(R.id.touch);
        wait(500);
        click(R.id.touch);
        assertEquals(120, service.getBpm());
        assertEquals(120, seekBar.getProgress());
    }

    @Test
    public void beatsStayWithin2To50AndSwitchesSetAccents() {
        LinearLayout beats = layout(R.id.emphasis);
        // The bar starts with 4 beats. Three removals would reach 1, but the count stops at 2.
        // Then 49 additions would reach 51, but it stops at 50.
        for (int i = 0; i < 3; i++) click(R.id.remove);
        assertEquals(2, beats.getChildCount());
        assertEquals(2, service.getEmphasisList().size());
        for (int i = 0; i < 49; i++) click(R.id.add);
        assertEquals(50, beats.getChildCount());
        assertEquals(50, service.getEmphasisList().size());
        // The beat count is also written to default preferences under the key "120".
        assertEquals(50, PreferenceManager.getDefaultSharedPreferences(root.getContext()).getInt("120", 0));

        // Beat 1 starts unaccented and beat 0 starts accented. Clicking a beat view flips that
        // beat's flag in the service.
        beats.getChildAt(1).performClick();
        assertTrue(service.getEmphasisList().get(1));
        beats.getChildAt(0).performClick();
        assertFalse(service.getEmphasisList().get(0));
    }

    @Test
    public void bookmarkSavedOnceAppliedKeptAndDeletedAfterYes() {
        // Saving the same setting twice still leaves a single bookmark row, and the latest toast
        // is the save message.
        click(R.id.bookmark);
        click(R.id.bookmark);
        assertEquals(1, layout(R.id.bookmarks).getChildCount());
        assertEquals(root.getContext().getString(R.string.save_metronom_tr), ShadowToast.getTextOfLatestToast());

        ((SeekBar) root.findViewById(R.id.seekBar)).setProgress(90);
        // After the tempo moves to 90 and a beat is removed, tapping the bookmark's title restores
        // 120 bpm and 4 beats in both the service and the layout.
        click(R.id.remove);
        layout(R.id.bookmarks).getChildAt(0).findViewById(R.id.title).performClick();
        assertEquals(120, service.getBpm());
        assertEquals(4, service.getEmphasisList().size());
        assertEquals(4, layout(R.id.emphasis).getChildCount());

        // The static list is cleared before reopening, so the one row that appears must be rebuilt
        // from stored data.
        MetronomFragment.bookmarkList.clear();
        root = openMetronome();
        assertEquals(1, layout(R.id.bookmarks).getChildCount());

        layout(R.id.bookmarks).getChildAt(0).findViewById(R.id.trash).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the bookmark. The positive button deletes it and stores an
        // empty JSON array under BOOKMARKS.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, layout(R.id.bookmarks).getChildCount());
        layout(R.id.bookmarks).getChildAt(0).findViewById(R.id.trash).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, layout(R.id.bookmarks).getChildCount());
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(root.getContext()).getString("BOOKMARKS", ""));
    }

    @Test
    public void helpLinkOpensHelpVideos() {
        assertEquals(root.getContext().getString(R.string.watch_metronome_tr), ((TextView) root.findViewById(R.id.metronome_link)).getText().toString());
        click(R.id.metronome_link);
        // Following the help link writes the title and category into the "gkn" preferences before
        // Egitim_Activity starts.
        SharedPreferences gkn = root.getContext().getSharedPreferences("gkn", Context.MODE_PRIVATE);
        assertEquals("Yardım", gkn.getString("title", ""));
        assertEquals("7335547", gkn.getString("category", ""));
        assertEquals(Egitim_Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}

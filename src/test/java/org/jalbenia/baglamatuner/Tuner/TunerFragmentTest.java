/*
 * Drives MainActivity's tuner screen under Robolectric with a generated microphone signal. setUp
 * grants the record permission and installs a ShadowAudioRecord source that writes a sine at the
 * static toneHz, so a test can change the pitch mid-run by assigning that field. start builds the
 * activity and finds the TunerFragment among its fragments, and text and backgroundRes read labels
 * and the drawable resource behind a view. Tests either wait on the live audio path through
 * waitForFreq, or feed PitchDetectionResults straight into the fragment's handler and idle the
 * main looper so the posted UI updates run. Preferences written before start or before a pause and
 * resume choose the neck and tuning that are shown.
 */
package org.jalbenia.baglamatuner.Tuner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import be.tarsos.dsp.pitch.PitchDetectionResult;

import org.angmarch.views.NiceSpinner;
import org.jalbenia.baglamatuner.Main.Language;
import org.jalbenia.baglamatuner.Main.MainActivity;
import org.jalbenia.baglamatuner.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class TunerFragmentTest {
    /**
     * Volatile because readInByteArray reads it on whatever thread pulls audio, while tests assign
     * it on the test thread.
     */
    static volatile double toneHz = 196.0;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    TunerFragment tuner;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        prefs = app.getSharedPreferences(app.getString(R.string.shared_prefs_name), Context.MODE_PRIVATE);
        // Reset on every setUp because the static field keeps the 220.0 a previous test may have
        // left.
        toneHz = 196.0;
        // 16-bit little-endian sine at the rate AudioDispatcherFactory picked.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Sample counter kept across calls, so each buffer continues the sine where the last
            // one stopped instead of restarting its phase at zero.
            long n;
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                // Steps two bytes per sample, and the i + 1 bound stops before a lone trailing
                // byte, so an odd len leaves its last byte unwritten.
                for (int i = off; i + 1 < off + len; i += 2, n++) {
                    // An amplitude of 12000 stays below the 16-bit limit of 32767, so the wave
                    // never clips.
                    short s = (short) (12000 * Math.sin(2 * Math.PI * toneHz * n / AudioDispatcherFactory.sampleRate));
                    // The narrowing cast keeps the low 8 bits and the shift keeps the high 8: for
                    // s = 300 (0x012C), b[i] = 0x2C and b[i + 1] = 0x01.
                    b[i] = (byte) s;
                    b[i + 1] = (byte) (s >> 8);
                }
                // Slows each read by 5 ms so the reading loop does not spin flat out; the pitch
                // comes from the sample count, not from wall time.
                try { Thread.sleep(5); } catch (InterruptedException ignored) { }
                return len;
            }
        });
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // If several TunerFragments were attached, the last one found wins; with none, tuner stays
        // null and the view helpers throw.
        for (Object f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof TunerFragment) tuner = (TunerFragment) f;
    }

    @After
    public void tearDown() {
        // Tests that never call start leave controller null.
        if (controller != null) controller.pause();
        // Removes the sine source so it does not carry over into later tests.
        ShadowAudioRecord.clearSource();
    }

    private TextView text(int id) { return tuner.getView().findViewById(id); }

    /**
     * getCreatedFromResId gives the drawable resource the background was inflated from, which lets
     * tests compare it against R.drawable ids.
     */
    private int backgroundRes(int id) {
        return shadowOf(tuner.getView().findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Polls up to 400 times, 10 ms apart, idling the main looper each round so UI updates posted
     * from the audio side run. On a timeout it returns quietly and leaves the next assertion to
     * fail.
     */
    private void waitForFreq(String prefix) throws InterruptedException {
        for (int i = 0; i < 400 && !text(R.id.txt_freq).getText().toString().startsWith(prefix); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void toneShowsNoteFrequencyAndGreenString() throws Exception {
        start();
        controller.pause().resume(); // the first resume only clears first_show
        waitForFreq("196");
        assertEquals("Sol", text(R.id.txt_note).getText().toString());
        assertEquals(R.drawable.circle_green, backgroundRes(R.id.layout_6)); // long neck row 3 slot 6 = 196.0
        assertEquals(R.drawable.circle_orange, backgroundRes(R.id.layout_1));
        // The source reads the new value on its next buffer, so no restart is needed.
        toneHz = 220.0;
        waitForFreq("220");
        assertEquals("La", text(R.id.txt_note).getText().toString());
        assertEquals(R.drawable.circle_green, backgroundRes(R.id.layout_1));
        assertEquals(R.drawable.circle_orange, backgroundRes(R.id.layout_6));
    }

    @Test
    public void backNextStayWithinRowsAndSave() {
        start();
        // Each press saves the new tuning index under baglama-tuning-types; four presses from the
        // starting tuning end on index 6.
        for (int i = 0; i < 4; i++) tuner.getView().findViewById(R.id.baglama_next).performClick();
        assertEquals(6, prefs.getInt("baglama-tuning-types", -1));
        assertEquals("DO", text(R.id.txt_note_1).getText().toString());
        assertEquals("261.6 HZ", text(R.id.txt_hz_1).getText().toString());
        // From 6, six back presses reach 0 and the seventh would give -1 if nothing stopped it;
        // the saved 0 shows the back button halts at the first row.
        for (int i = 0; i < 7; i++) tuner.getView().findViewById(R.id.baglama_remove).performClick();
        assertEquals(0, prefs.getInt("baglama-tuning-types", -1));
        assertEquals("FA#", text(R.id.txt_note_1).getText().toString());
        // the guitar (neck 2) shows its six strings and hides the arrows
        prefs.edit().putInt("neck-type", 2).commit();
        // The neck preference is only read on resume, so the same activity is paused and resumed
        // rather than rebuilt.
        controller.pause().resume();
        assertEquals("SOL", text(R.id.txt_note_1).getText().toString());
        assertEquals(View.GONE, tuner.getView().findViewById(R.id.layout_5).getVisibility());
        assertEquals(View.GONE, tuner.getView().findViewById(R.id.baglama_next).getVisibility());
    }

    @Test
    public void circleTapAsksThenHighlightsAndSecondTapClears() {
        start();
        tuner.getView().findViewById(R.id.layout_4).performClick(); // 146.8 on long neck row 3
        // The tap shows a confirmation dialog before it highlights anything, and the dialog's
        // message names the string's frequency.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("146.8"));
        assertEquals(R.drawable.circle_orange, backgroundRes(R.id.layout_4));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK button posted to the main looper before the backgrounds are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.circle_orange_selected, backgroundRes(R.id.layout_4));
        assertEquals(R.drawable.circle_orange_selected, backgroundRes(R.id.layout_5)); // same 146.8
        assertEquals(Color.WHITE, text(R.id.txt_note_4).getCurrentTextColor());
        // Clears the recorded dialogs so the null check below proves the second tap opened none.
        ShadowAlertDialog.reset();
        tuner.getView().findViewById(R.id.layout_4).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(R.drawable.circle_orange, backgroundRes(R.id.layout_4));
    }

    @Test
    public void violinCircleOkSkipsTheHiddenStrings() {
        prefs.edit().putInt("neck-type", 3).commit();
        start();
        tuner.getView().findViewById(R.id.layout_1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the violin neck, confirming layout_1 selects it while layout_2 keeps the plain
        // orange circle.
        assertEquals(R.drawable.circle_orange_selected, backgroundRes(R.id.layout_1));
        assertEquals(R.drawable.circle_orange, backgroundRes(R.id.layout_2));
    }

    @Test
    public void languageSpinnerSwitchesNoteNames() {
        start();
        NiceSpinner spinner = (NiceSpinner) tuner.getView().findViewById(R.id.btn_lang);
        // Opening the spinner shows its items in an AlertDialog, which is why ShadowAlertDialog
        // can click them.
        spinner.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("A", text(R.id.txt_note_1).getText().toString());
        // Item 0 switches both static language flags as well as the note labels, from "LA" to "A".
        assertFalse(Language.isTR);
        assertTrue(MainActivity.language);
        spinner.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("LA", text(R.id.txt_note_1).getText().toString());
    }

    @Test
    public void flatPreferenceAndOtherBaseKeepNoteIndex() {
        Context app = RuntimeEnvironment.getApplication();
        // keyDisplay "false" selects flat names, as "Si b" below shows, and the base frequency is
        // 440.0.
        prefs.edit().putString(app.getString(R.string.pref_keyDisplay_key), "false")
                .putString(app.getString(R.string.pref_baseFreq_key), "440.0").commit();
        start(); // first resume: the microphone stays off, results are fed by hand
        PitchDetectionResult r = new PitchDetectionResult();
        r.setPitched(true);
        r.setProbability(0.99f);
        // 12·log2(233.1/440) ≈ -11.0, so the pitch lies eleven semitones under A4, on A#3 / B
        // flat.
        r.setPitch(233.1f); // A# / B flat
        // The second argument is the AudioEvent, which this path is expected not to need.
        tuner.getPitchDetectionHandler().handlePitch(r, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Si b", text(R.id.txt_note).getText().toString());
        r.setPitch(20.6f); // E0, below base: rounded is negative
        tuner.getPitchDetectionHandler().handlePitch(r, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Still named Mi, so a rounded value below zero must map onto the same twelve names as a
        // positive one.
        assertEquals("Mi", text(R.id.txt_note).getText().toString());
        r.setPitch(146.83f); // D3 in tune: long neck row 3 slot 4 turns green
        tuner.getPitchDetectionHandler().handlePitch(r, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.circle_green, backgroundRes(R.id.layout_4));
    }

    @Test
    public void centsTruncateToOneDecimalAndRoundToNearestSemitone() {
        // A bare, unattached fragment is enough, because getCent and rounded need no view.
        TunerFragment f = new TunerFragment();
        // 452.899 Hz is past the A/A# midpoint (452.893) but is cut to 452.8 first: stays A, +49.6 cents
        assertEquals(49.6, f.getCent(452.899f, 13.75), 0.1);
        // rounded counts semitones above the base argument: 13.75 · 2^(60/12) = 13.75 · 32 = 440
        // Hz, the A.
        assertEquals(60, f.rounded);
        // 452.95 is cut to 452.9, just past the midpoint: rounds up to A# (61), about -50 cents
        assertEquals(-50.0, f.getCent(452.95f, 13.75), 0.1);
        // 61 semitones above 13.75 Hz is about 466.2 Hz, the A# that 452.9 Hz now sits 50 cents
        // below.
        assertEquals(61, f.rounded);
        // 1200 · log2(440/220) = 1200, one octave. Here the base argument has no effect on the
        // result, and the sign follows the order of the two frequencies, as the reversed call
        // below shows.
        assertEquals(1200.0, f.getCentDistance(220f, 440f, 13.75), 1e-9);
        assertEquals(-1200.0, f.getCentDistance(440f, 220f, 1.0), 1e-9);
    }
}

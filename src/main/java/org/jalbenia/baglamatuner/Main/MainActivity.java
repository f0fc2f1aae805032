/*
 * Builds the main screen. It reads the saved language choice into Language.isTR and the mirrored
 * language flag, puts five page fragments in a ViewPager and wires one bottom button to each page
 * by index. TunerPageActive follows the visible page through page changes, onResume and onPause,
 * so it is true only while this activity is in the foreground on page 0. Microphone permission is
 * requested at start when it has not been granted.
 */
package org.jalbenia.baglamatuner.Main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.jalbenia.baglamatuner.Lesson.LessonFragment;
import org.jalbenia.baglamatuner.Metronom.Fragment.MetronomFragment;
import org.jalbenia.baglamatuner.Note.NoteFragment;
import org.jalbenia.baglamatuner.R;
import org.jalbenia.baglamatuner.Setting.SettingFragment;
import org.jalbenia.baglamatuner.Tuner.TunerFragment;

/**
 * Hosts the tuner, metronome, lessons, notes and settings pages; the bottom buttons switch
 * between them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * True when the app shows English, the opposite sense of Language.isTR.
     */
    public static boolean language;
    /**
     * True only while the tuner page shows; pitch results are drawn only then.
     */
    public static boolean TunerPageActive;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This is read before the fragments are made, so they see the saved choice. The default of
        // true means Turkish on first launch.
        Language.isTR = getSharedPreferences("language", MODE_PRIVATE).getBoolean("isTR", true);
        language = !Language.isTR;

        // getItem returns these same instances every time. The order here must match the buttons
        // array below, index for index.
        final Fragment[] pages = {new TunerFragment(), new MetronomFragment(), new LessonFragment(), new NoteFragment(), new SettingFragment()};
        pager = findViewById(R.id.view_pager);
        // All pages stay alive, so the tuner keeps its microphone and the metronome its service.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TunerPageActive = position == 0;
            }
        });
        int[] buttons = {R.id.nav_tuner, R.id.nav_metronome, R.id.nav_lessons, R.id.nav_notes, R.id.nav_settings};
        for (int i = 0; i < buttons.length; i++) {
            final int page = i;
            findViewById(buttons[i]).setOnClickListener(v -> pager.setCurrentItem(page));
        }

        // The request is made on every creation while RECORD_AUDIO is not granted, with request
        // code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page may have changed while paused, and onPause cleared the flag, so it is
        // recomputed from the current item.
        TunerPageActive = pager.getCurrentItem() == 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TunerPageActive = false;
    }
}

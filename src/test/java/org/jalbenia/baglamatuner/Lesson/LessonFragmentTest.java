/*
 * Starts MainActivity under Robolectric on a tall screen, switches to the lessons page and finds
 * the LessonFragment's view among the fragment manager's fragments. It checks that the banner
 * slider has nine pages and moves to page 1 after three seconds of main-looper time. It then
 * clicks each of the eight lesson rows and checks that each starts Egitim_Activity with the row's
 * text and its own category id stored in gkn.
 */
package org.jalbenia.baglamatuner.Lesson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.SliderView;

import org.jalbenia.baglamatuner.Main.MainActivity;
import org.jalbenia.baglamatuner.R;
import org.jalbenia.baglamatuner.Videos.Egitim_Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The lessons page as the main screen shows it: the banner slider and the eight lesson rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LessonFragmentTest {

    @Test
    public void sliderCyclesAndEachLessonRowOpensItsOwnCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_lessons).performClick();
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof LessonFragment) page = f.getView();

        // The slider's first child is taken as the ViewPager that holds the pages.
        ViewPager slides = (ViewPager) ((SliderView) page.findViewById(R.id.slider)).getChildAt(0);
        assertEquals(9, slides.getAdapter().getCount());
        // Idling the main looper for three seconds lets the slider's timer advance it from page 0
        // to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slides.getCurrentItem());

        RecyclerView rows = page.findViewById(R.id.lesson_recycler_view);
        String[] categories = {"8102042", "7333783", "7333784", "7333787", "7333788", "7333789", "7333790", "7333791"};
        // The tall-screen qualifier lets all eight rows be laid out at once, so each one has a
        // view holder.
        assertEquals(8, rows.getChildCount());
        for (int i = 0; i < 8; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            row.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own started activity.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(Egitim_Activity.class.getName(), next.getComponent().getClassName());
            assertEquals(((TextView) row.findViewById(R.id.lesson_txt_view)).getText().toString(),
                    main.getSharedPreferences("gkn", Context.MODE_PRIVATE).getString("title", null));
            assertEquals(categories[i], main.getSharedPreferences("gkn", Context.MODE_PRIVATE).getString("category", null));
        }
    }
}

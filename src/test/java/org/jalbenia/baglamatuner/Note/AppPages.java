/*
 * Static helpers drain the main looper and start MainActivity with microphone permission already
 * granted. They also switch to a page through its navigation button and return a laid-out
 * RecyclerView row by adapter position.
 */
package org.jalbenia.baglamatuner.Note;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.jalbenia.baglamatuner.Main.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens MainActivity as a user does and reaches one of its pages (notes and settings tests). */
public class AppPages {
    public static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    public static MainActivity openMain() {
        // The permission is granted before setup, so the activity starts already holding
        // RECORD_AUDIO.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static View page(MainActivity main, int navButton, Class<? extends Fragment> type) {
        main.findViewById(navButton).performClick();
        idle();
        // get() throws when no fragment of the given type is attached after the tap.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().requireView();
    }

    public static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only during layout, so the list is measured and laid out at
        // 480 by 2000 px first. A position outside what fits gives no view holder, and the method
        // then throws on a null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}

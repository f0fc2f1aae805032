/*
 * Builds the lesson screen. It inflates the layout, requests a banner ad, and sets up an
 * auto-cycling image slider over a fixed set of drawables. It then fills a one-column list with
 * eight lesson titles and their icons. The title array and the icon array are matched by index and
 * passed together to LessonRecyclerAdapter, which handles taps on the rows.
 */
package org.jalbenia.baglamatuner.Lesson;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smarteist.autoimageslider.SliderView;

import org.jalbenia.baglamatuner.R;

public class LessonFragment extends Fragment {

    Context context;
    RecyclerView recyclerView;
    SliderView sliderView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_lesson,container,false);
        AdView mAdView;
        mAdView=view.findViewById(R.id.adViewLesson);
        // A default request with no extra targeting, loaded straight into the banner in this
        // layout.
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
        recyclerView = view.findViewById(R.id.lesson_recycler_view);
        sliderView = view.findViewById(R.id.slider);
        // the last slot is left empty (resource id 0)
        int[] banner = {R.drawable.odullu_reklam, R.drawable.kisa_sap_solfej, R.drawable.baglama_akor, R.drawable.uzun_sap_baglama, R.drawable.pratik_bilgiler, R.drawable.sizden_gelenler, R.drawable.turku_ve_hikaye, R.drawable.ders_jet_banner, 0};
        // Icon i is drawn beside title i. The adapter indexes both arrays by row position, so this
        // array needs at least as many entries as there are titles; here both have eight.
        int[] icon = {R.drawable.odullu_reklam, R.drawable.kisa_sap_dersleri, R.drawable.kisa_sap_solfej, R.drawable.baglama_akor, R.drawable.uzun_sap_baglama, R.drawable.pratik_bilgiler, R.drawable.sizden_gelenler, R.drawable.turku_ve_hikaye};
        SliderAdapter sliderAdapter = new SliderAdapter(context,banner);
        sliderView.setAutoCycleDirection(0);
        sliderView.setSliderAdapter(sliderAdapter);
        // Together with the next two calls, the slider advances every 3 seconds and keeps cycling
        // on its own once run() starts it.
        sliderView.setScrollTimeInSec(3);
        sliderView.setAutoCycle(true);
        sliderView.run();


        // The number of titles sets the row count, and positions 0 to 7 map to the adapter's click
        // cases in the same order.
        String[] list = new String[]{getString(R.string.ders0), getString(R.string.ders1), getString(R.string.ders2), getString(R.string.ders3), getString(R.string.ders4), getString(R.string.ders5), getString(R.string.ders6), getString(R.string.ders7)};

        LessonRecyclerAdapter adapter = new LessonRecyclerAdapter(list,icon,getContext(),savedInstanceState);
        // A span count of 1 makes the grid act as a plain vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(),1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return view;
    }

}

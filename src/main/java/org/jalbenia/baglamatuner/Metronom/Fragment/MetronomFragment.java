/*
 * Drives the metronome screen by starting and binding to MetronomeService and copying the
 * service's tempo, tick and accent pattern into the views. It also turns taps, the seek bar and
 * the accent switches into calls on the service. The service reports back through TickListener
 * callbacks, which update the animation, the tempo label and the highlighted beat. The click
 * handlers check isBound() before using the service, because binding finishes asynchronously in
 * onServiceConnected, which also fills the views if they already exist. Bookmarks are kept as a
 * JSON array under the BOOKMARKS preference, loaded into the static bookmarkList and drawn as rows
 * in bookmarkLayout.
 */
package org.jalbenia.baglamatuner.Metronom.Fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jalbenia.baglamatuner.Main.Language;
import org.jalbenia.baglamatuner.Metronom.Data.Bookmark;
import org.jalbenia.baglamatuner.Metronom.Service.MetronomeService;
import org.jalbenia.baglamatuner.Metronom.Utils.ConversionUtils;
import org.jalbenia.baglamatuner.Metronom.View.EmphasisSwitch;
import org.jalbenia.baglamatuner.Metronom.View.MetronomeView;
import org.jalbenia.baglamatuner.Metronom.View.SeekBar;
import org.jalbenia.baglamatuner.Metronom.View.TicksView;
import org.jalbenia.baglamatuner.R;
import org.jalbenia.baglamatuner.Videos.Egitim_Activity;

public class MetronomFragment extends Fragment implements TicksView.OnTickChangedListener, ServiceConnection, MetronomeService.TickListener, EmphasisSwitch.OnCheckedChangeListener, SeekBar.OnProgressChangeListener {
    private final String TAG = this.getClass().getName();
    /**
     * Static, so it outlives this fragment instance; it is reused as the buffer that a chosen
     * bookmark's accents are copied into before being handed to the service.
     */
    public static List<Boolean> emphlist = new ArrayList<>();
    /**
     * Static in-memory copy of the BOOKMARKS JSON list; it is reloaded from preferences in
     * CreateBookmarks and replaced after every add or remove.
     */
    public static List<Bookmark> bookmarkList = new ArrayList<>();
    private MetronomeView metronomeView;
    private View view;
    private ImageView playView;
    private LinearLayout emphasisLayout;
    private ImageView addEmphasisView;
    private ImageView removeEmphasisView;
    private TextView emphasisScale;
    private TextView bpmView;
    private ImageView lessView;
    private ImageView moreView;
    private TicksView ticksView;
    private ImageView aboutView;
    private ImageView bookmarkView;
    private LinearLayout bookmarkLayout;
    private ImageView touchView;
    private SeekBar seekBar;

    private MetronomeService service;
    private boolean isBound;
    private Button metronome_link;
    /**
     * Epoch milliseconds of the last tap on touchView; 0 until the first tap.
     */
    private long prevTouchTime;
    private int colorAccent;
    private int textColorPrimary;
    /**
     * Running average of tap gaps in milliseconds; -1 means there is no average yet.
     */
    private long prevTouchInterval = -1;
    private SharedPreferences prefs;

    private Typeface font_tiny;
    MediaPlayer mp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // font_tiny was created in onCreate, which runs before this method, so it can be applied
        // to the tempo label here.
        view = inflater.inflate(R.layout.fragment_metronom, container, false);

        metronomeView = view.findViewById(R.id.metronome);
        playView = view.findViewById(R.id.play);
        emphasisLayout = view.findViewById(R.id.emphasis);
        bookmarkLayout = view.findViewById(R.id.bookmarks);
        addEmphasisView = view.findViewById(R.id.add);
        removeEmphasisView = view.findViewById(R.id.remove);
        bpmView = view.findViewById(R.id.bpm);
        bpmView.setTypeface(font_tiny);

        lessView = view.findViewById(R.id.less);
        moreView = view.findViewById(R.id.more);
        ticksView = view.findViewById(R.id.ticks);
        aboutView = view.findViewById(R.id.about);
        bookmarkView = view.findViewById(R.id.bookmark);
        touchView = view.findViewById(R.id.touch);
        seekBar = view.findViewById(R.id.seekBar);
        colorAccent = getResources().getColor(R.color.colorAccent);
        textColorPrimary = getResources().getColor(R.color.colorBorder);
        metronome_link = view.findViewById(R.id.metronome_link);
        emphasisScale = view.findViewById(R.id.emphasisScale);
        UpdateScreen();

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        font_tiny = Typeface.createFromAsset(getContext().getAssets(), "FiraSans.otf");
        UpdateLang();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void UpdateLang() {
        // When called from onCreate the views are still null, so this guard skips the update.
        if (bpmView != null && metronome_link != null && ticksView != null) {
            bpmView.setText(String.format(Locale.getDefault(), getString(R.string.bpm_tr), String.valueOf(service.getBpm())));
            metronome_link.setText(getString(R.string.watch_metronome_tr));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Log.e(TAG, "onAttach: ");
            // startService makes the service a started one, so unbinding alone does not end it,
            // and BIND_AUTO_CREATE creates it if needed. The connection result arrives later in
            // onServiceConnected.
            Intent serviceIntent = new Intent(getContext(), MetronomeService.class);
            getActivity().startService(serviceIntent);
            getActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception ignored) {
        }
    }


    /**
     * Called from onCreateView. It fills the views from the service only if already bound;
     * otherwise onServiceConnected does that later. It then loads the bookmarks and wires every
     * click handler. The bar maximum of 300 matches the upper bound that moreView checks.
     */
    private void UpdateScreen() {

        seekBar.setMaxProgress(300);
        Intent serviceIntent = new Intent(getActivity(), MetronomeService.class);
        getActivity().startService(serviceIntent);
        getActivity().bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
        if (isBound()) {
            try {
                metronome_link.setText(getString(R.string.watch_metronome_tr));
            } catch (Exception ignored) {
            }

            ticksView.setTick(service.getTick());
            metronomeView.setInterval(service.getInterval());
            seekBar.setProgress(service.getBpm());
            bpmView.setText(String.format(Locale.getDefault(), getString(R.string.bpm_tr), String.valueOf(service.getBpm())));
            playView.setImageResource(service.isPlaying() ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
            emphasisLayout.removeAllViews();
            // Switches are added in list order, so child index i of emphasisLayout is beat i; the
            // add, remove and checked handlers rely on this.
            for (boolean emphasis : service.getEmphasisList()) {
                emphasisLayout.addView(getEmphasisSwitch(emphasis, false));
            }
        }

        // prefs must be set before CreateBookmarks and the handlers below read it.
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        AdView mAdView = view.findViewById(R.id.adViewMetronom);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        CreateBookmarks();
        updateBookmarks();

        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBound()) {
                    if (service.isPlaying()) {
                        service.pause();
                    } else {
                        service.play();
                    }
                }
            }
        });

        touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isBound()) {
                    // Tap tempo: the first tap only records its time. Gaps of 200 ms or less leave
                    // the average unchanged, gaps of 20 s or more reset it to -1, and other gaps
                    // are averaged with the previous value. Example: gaps of 500 and then 700 ms
                    // give (500+700)/2 = 600 ms, which is 100 bpm. A further 400 ms gap gives
                    // (600+400)/2 = 500 ms, which is 120 bpm.
                    if (prevTouchTime > 0) {
                        long interval = System.currentTimeMillis() - prevTouchTime;
                        if (interval > 200) {
                            if (interval < 20000) {
                                if (prevTouchInterval == -1) {
                                    prevTouchInterval = interval;
                                } else {
                                    prevTouchInterval = (prevTouchInterval + interval) / 2;
                                }
                            } else {
                                prevTouchInterval = -1;
                            }
                        }
                        try {
                            // 60000 ms per minute divided by the beat interval gives bpm, e.g. 500
                            // ms gives 120. With no average yet (-1) the tempo stays.
                            if (prevTouchInterval > 0)
                                seekBar.setProgress((int) (60000 / prevTouchInterval));
                        } catch (Exception ignored) {
                        }
                    }
                    // Recorded after every tap while bound, including ignored ones, so the next
                    // gap is measured from this tap.
                    prevTouchTime = System.currentTimeMillis();
                }
            }
        });


        addEmphasisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the pattern at 50 beats. The switch view and the list entry are appended
                // together, so the layout stays in step with the beats. The new beat count is
                // stored under a key equal to the current bpm as text, e.g. "120", and the label
                // shows the count over 4, e.g. "5/4".
                if (isBound() && service.getEmphasisList().size() < 50) {
                    SharedPreferences.Editor ed = prefs.edit();
                    emphasisLayout.addView(getEmphasisSwitch(false, true));
                    List<Boolean> es = service.getEmphasisList();
                    es.add(false);
                    service.setEmphasisList(es);
                    ed.putInt(String.valueOf(service.getBpm()), service.getEmphasisList().size());
                    ed.apply();
                    emphasisScale.setText(String.valueOf(service.getEmphasisList().size()) + "/4");
                }
            }
        });

        removeEmphasisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps at least two beats: the last beat is removed only when there are three or
                // more. The switch at the same index is removed too, so the layout still matches
                // the list.
                if (isBound() && service.getEmphasisList().size() > 2) {
                    SharedPreferences.Editor ed = prefs.edit();
                    List<Boolean> es = service.getEmphasisList();
                    int index = es.size() - 1;
                    es.remove(index);
                    service.setEmphasisList(es);
                    ed.putInt(String.valueOf(service.getBpm()), service.getEmphasisList().size());
                    ed.apply();
                    emphasisLayout.removeViewAt(index);
                    emphasisScale.setText(String.valueOf(service.getEmphasisList().size()) + "/4");
                }
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the tempo up by one through the seek bar, stopping at 300, the bar's
                // maximum.
                if (isBound() && service.getBpm() < 300) {
                    seekBar.setProgress(service.getBpm() + 1);
                }
            }
        });

        lessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the tempo down by one through the seek bar, stopping at 1.
                if (isBound() && service.getBpm() > 1) {
                    seekBar.setProgress(service.getBpm() - 1);
                }
            }
        });


        metronome_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores a title and a category in the "gkn" preferences file, then opens
                // Egitim_Activity.
                SharedPreferences.Editor edit = getContext().getSharedPreferences("gkn", Context.MODE_PRIVATE).edit();
                edit.putString("title", "Yardım");
                edit.putString("category", "7335547");
                edit.apply();
                startActivity(new Intent(getContext(), Egitim_Activity.class));
            }
        });

        bookmarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), Language.GetString(Language.StringType.save_metronom, getActivity()), Toast.LENGTH_SHORT).show();
                addRemoveBookmark(null);
            }
        });

        seekBar.setOnProgressChangeListener(this);

        ticksView.setListener(this);
    }

    // A null argument saves the current settings as a new bookmark; otherwise the given bookmark is removed.
    private void addRemoveBookmark(@Nullable Bookmark bm) {
        // Reads the stored list fresh from preferences rather than using bookmarkList. On removal
        // it keeps every entry whose id differs from the given bookmark. On add it appends the new
        // bookmark unless CheckInList finds a match; passing id 0 lets the Bookmark constructor
        // assign the id. The result becomes bookmarkList, is written back as JSON and is redrawn.
        if (isBound()) {
            Bookmark newBookmark = bm;
            if (bm == null) {
                newBookmark = new Bookmark(0, service.getEmphasisList(), service.getBpm());
            }
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new GsonBuilder().create();
            // TypeToken gives Gson the generic ArrayList<Bookmark> type, and the "[]" default
            // yields an empty list when nothing is stored.
            List<Bookmark> bList = gson.fromJson(prefs.getString("BOOKMARKS", "[]"), new TypeToken<ArrayList<Bookmark>>() {
            }.getType());
            if (bm != null) {
                List<Bookmark> bList2 = new ArrayList<>();
                for (int i = 0; i < bList.size(); i++) {
                    Bookmark bookmark = bList.get(i);
                    if (bookmark.getId() != bm.getId()) {
                        bList2.add(bList.get(i));
                    }
                }
                bList = bList2;
                bookmarkList = bList;
            } else {
                if (!CheckInList(bList, newBookmark))
                    bList.add(newBookmark);
                bookmarkList = bList;
            }

            editor.putString("BOOKMARKS", gson.toJson(bookmarkList));
            editor.apply();
            updateBookmarks();
        }
    }


    /**
     * Clears the rows, reloads bookmarkList from preferences and redraws. updateBookmarks draws
     * nothing until the service is bound, so onServiceConnected redraws the rows again.
     */
    private void CreateBookmarks() {
        bookmarkLayout.removeAllViews();
        Gson gson = new GsonBuilder().create();
        bookmarkList = gson.fromJson(prefs.getString("BOOKMARKS", "[]"), new TypeToken<ArrayList<Bookmark>>() {
        }.getType());
        updateBookmarks();
    }

    /**
     * Treats two bookmarks as the same when their bpm and beat count match, ignoring which beats
     * are accented. For example, two four-beat bookmarks at 120 bpm with accents on different
     * beats count as duplicates. Returns false while unbound.
     */
    private boolean CheckInList(List<Bookmark> bList, Bookmark bm) {
        if (isBound()) {
            boolean isEqual = false;
            for (int i = 0; i < bList.size(); i++) {
                Bookmark bookmark = bList.get(i);
                if (bookmark.getBpm() == bm.getBpm() && bookmark.getEmphasises().size() == bm.getEmphasises().size()) {
                    isEqual = true;
                    break;
                }
            }


            if (isEqual) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Rebuilds one row per entry of bookmarkList, in list order. Each row carries its bookmark as
     * the view tag, and the row's click handlers read the bookmark back from that tag.
     */
    private void updateBookmarks() {
        if (isBound()) {
            bookmarkLayout.removeAllViews();
            for (int i = 0; i < bookmarkList.size(); i++) {
                Bookmark bookmark = bookmarkList.get(i);
                final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bookmark, bookmarkLayout, false);
                view.setTag(bookmark);

                TextView title = view.findViewById(R.id.title);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBound() && view.getTag() != null && view.getTag() instanceof Bookmark) {

                            // Applying a bookmark sets the tempo, copies its accents into emphlist
                            // and hands that list to the service. It then recreates the switches
                            // so the layout children again match the beats.
                            Bookmark bm = (Bookmark) view.getTag();

                            service.setBpm(bm.getBpm());
                            emphlist.clear();
                            for (int a = 0; a < bm.getEmphasises().size(); a++) {
                                emphlist.add(bm.getEmphasises().get(a));
                            }
                            service.setEmphasisList(emphlist);
                            emphasisLayout.removeAllViewsInLayout();
                            for (boolean emphasis : bm.getEmphasises()) {
                                emphasisLayout.addView(getEmphasisSwitch(emphasis, false));
                            }

                            emphasisScale.setText(String.valueOf(bm.getEmphasises().size()) + "/4");
                        }
                    }
                });

                ImageView trash = view.findViewById(R.id.trash);
                trash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation; only the positive button removes the tagged
                        // bookmark by id and redraws.
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                MetronomFragment.this.getContext());
                        builder.setTitle(getString(R.string.txt_bpm_erase_title_tr));
                        builder.setMessage(getString(R.string.txt_bpm_erase_msg_tr));

                        builder.setPositiveButton(getString(R.string.txt_yes_tr),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        Bookmark bm =
                                                (Bookmark) view.getTag();
                                        addRemoveBookmark(bm);

                                        updateBookmarks();
                                    }
                                });

                        builder.setNegativeButton(getString(R.string.txt_no_tr),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        // Do nothing
                                    }
                                });

                        builder.show();
                    }
                });
                bookmarkLayout.addView(view, i);

                ImageView imageView = view.findViewById(R.id.image);

                imageView.invalidate();
                // The row label passes the bpm and beat count to R.string.bpm as one argument,
                // e.g. "120 (4/4)".
                title.setText(getString(R.string.bpm, String.valueOf(bookmark.getBpm() + " (" + String.valueOf(bookmark.getEmphasises().size()) + "/4)")));
            }
        }
    }

    /**
     * Builds a 40 dp square switch whose toggles are reported to onCheckedChanged.
     */
    private EmphasisSwitch getEmphasisSwitch(boolean isChecked, boolean shouldEmphasise) {
        EmphasisSwitch es = new EmphasisSwitch(getContext());
        es.setChecked(isChecked);
        es.setOnCheckedChangeListener(this);
        es.setLayoutParams(new LinearLayout.LayoutParams(
                ConversionUtils.getPixelsFromDp(40),
                ConversionUtils.getPixelsFromDp(40)));
        return es;
    }

    /**
     * Both the flag and the service reference must be set; onServiceDisconnected clears only the
     * flag.
     */
    private boolean isBound() {
        return isBound && service != null;
    }

    @Override
    public void onResume() {

        // Locks the screen to portrait each time the fragment resumes.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Playback is paused before unbinding, and the flag is reset so a second call does
        // nothing.
        if (isBound) {
            service.pause();
            getActivity().unbindService(this);
            isBound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Casts to MetronomeService.LocalBinder to reach the service object directly, then
        // registers this fragment for the start, tick, bpm and stop callbacks.
        service = ((MetronomeService.LocalBinder) iBinder).getService();
        service.setTickListener(this);
        isBound = true;

        updateBookmarks();
        // Each view is null-checked because the connection can arrive before onCreateView has run.
        if (ticksView != null) {
            ticksView.setTick(service.getTick());
        }
        if (metronomeView != null) {
            metronomeView.setInterval(service.getInterval());
        }
        if (seekBar != null) {
            seekBar.setProgress(service.getBpm());
        }
        if (bpmView != null) {
            bpmView.setText(String.format(Locale.getDefault(), getResources().getString(R.string.bpm_tr), String.valueOf(service.getBpm())));
        }
        if (playView != null) {
            playView.setImageResource(service.isPlaying() ? R.drawable.ic_pause_white : R.drawable.ic_play_white);
        }
        if (emphasisLayout != null) {
            emphasisLayout.removeAllViews();

            try {
                emphasisScale.setText(String.valueOf(service.getEmphasisList().size()) + "/4");
            } catch (Exception ignored) {
            }

            // Rebuilds the switches from the service's pattern so that child i is beat i.
            for (boolean emphasis : service.getEmphasisList()) {
                emphasisLayout.addView(getEmphasisSwitch(emphasis, true));
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only the flag is cleared; the service field keeps its reference, but isBound() now
        // returns false.
        isBound = false;
    }

    @Override
    public void onStartTicks() {
        playView.setImageResource(R.drawable.ic_pause_white);
    }

    @Override
    public void onTick(boolean isEmphasised, int tick) {
        // Highlights only the switch at index tick; e.g. tick 2 with four switches highlights the
        // third.
        metronomeView.onTick(isEmphasised);
        for (int i = 0; i < emphasisLayout.getChildCount(); i++) {
            ((EmphasisSwitch) emphasisLayout.getChildAt(i)).setAccented(i == tick);
        }
    }

    @Override
    public void onBpmChanged(int bpm) {
        if (isBound()) {
            metronomeView.setInterval(service.getInterval());
            try {
                bpmView.setText(String.format(Locale.getDefault(), getString(R.string.bpm_tr), String.valueOf(bpm)));
            } catch (Exception ex) {
            }
            // The listener is removed while the bar moves, so the new position is not passed back
            // through onProgressChange into service.setBpm. When the bar already shows bpm, this
            // step is skipped.
            if (seekBar.getProgress() != bpm) {
                seekBar.setOnProgressChangeListener(null);
                seekBar.setProgress(bpm);
                seekBar.setOnProgressChangeListener(this);
            }
        }
    }

    @Override
    public void onStopTicks() {
        playView.setImageResource(R.drawable.ic_play_white);
        // Clears every beat highlight when playback stops.
        for (int i = 0; i < emphasisLayout.getChildCount(); i++) {
            ((EmphasisSwitch) emphasisLayout.getChildAt(i)).setAccented(false);
        }
    }

    @Override
    public void onCheckedChanged(EmphasisSwitch emphasisSwitch, boolean isChecked) {
        if (isBound()) {
            // Rebuilds the whole pattern from the switches in layout order, so it relies on child
            // i being beat i.
            List<Boolean> emphasisList = new ArrayList<>();
            for (int i = 0; i < emphasisLayout.getChildCount(); i++) {
                emphasisList.add(((EmphasisSwitch) emphasisLayout.getChildAt(i)).isChecked());
            }
            service.setEmphasisList(emphasisList);
        }
    }

    @Override
    public void onProgressChange(int progress) {
        // Progress 0 is ignored, so the bar never sets the tempo below 1.
        if (progress > 0 && isBound()) {
            service.setBpm(progress);
        }
    }

    @Override
    public void onTickChanged(int tick) {
        if (isBound()) {
            // Passes the tick chosen in ticksView to the service.
            service.setTick(tick);
        }
    }

    @Override
    public void onAboutViewColorChanged(int color) {
        // Tints the about icon with the color that ticksView reports.
        aboutView.setColorFilter(color);
    }
}

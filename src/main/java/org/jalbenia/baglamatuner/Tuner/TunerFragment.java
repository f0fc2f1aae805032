/*
 * Runs a microphone tuner inside a retained fragment. Seven circle slots show the target notes and
 * frequencies of the layout chosen by select_neck_type (0 kisa_sap, 1 uzun_sap, 2 gitar, 3 keman),
 * and for the first two also the table row in select_baglama_position; both are kept in
 * SharedPreferences. onCreateView finds the views and reads the settings, onActivityCreated
 * registers a language listener that redraws the layout, onResume starts a TarsosDSP chain of
 * low-pass, high-pass and FFT_YIN pitch detection on its own thread, and onPause stops it. Each
 * pitch result is posted to the UI thread, where a confident reading becomes a note name and a
 * cent offset from base that drives the gauge. That reading is also compared with each slot's
 * target, and slots within 0.3 Hz turn green. A slot confirmed through its dialog becomes
 * currentHertz and keeps a selected style until it is tapped again.
 */
package org.jalbenia.baglamatuner.Tuner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import be.tarsos.dsp.AudioDispatcher;
import be.tarsos.dsp.AudioEvent;
import be.tarsos.dsp.AudioProcessor;
import be.tarsos.dsp.filters.HighPass;
import be.tarsos.dsp.filters.LowPassFS;
import be.tarsos.dsp.pitch.PitchDetectionHandler;
import be.tarsos.dsp.pitch.PitchDetectionResult;
import be.tarsos.dsp.pitch.PitchProcessor;

import com.aliosman.gaugelibrary.GaugeView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.jalbenia.baglamatuner.Main.Language;
import org.jalbenia.baglamatuner.Main.MainActivity;
import org.jalbenia.baglamatuner.R;

public class TunerFragment extends Fragment {

    /**
     * Points at the fragment whose onCreateView ran most recently; getInstance returns null until
     * the first view is built.
     */
    private static TunerFragment instance;

    /**
     * Host activity, cast in onAttach; the pitch handler posts its UI work through it and posts
     * nothing while it is null.
     */
    MainActivity tunerActivity;
    private View rootView;

    /**
     * Candidate sample rates, largest first, passed together with bufferSizes to
     * AudioDispatcherFactory.fromDefaultMicrophone.
     */
    private static int[] mSampleRates = new int[] {
            44100,
            22050,
            11025,
            8000
    };
    /**
     * Candidate buffer sizes, largest first, handed over alongside mSampleRates.
     */
    private static final int[] bufferSizes = {
            8192,
            4096,
            2048,
            1024
    };
    TextView txt_freq_note;
    TextView txt_freq;
    GaugeView gauge;
    AudioProcessor pitchEstimator;
    PitchDetectionHandler printPitch;
    /**
     * Thread running the dispatcher; onPause interrupts and clears it, so startListening builds a
     * fresh one on the next resume.
     */
    Thread pitchThread;
    /**
     * Live audio source, null whenever listening is stopped; that null is what lets startListening
     * rebuild the chain.
     */
    AudioDispatcher dispatcher;
    ImageView itemImg;
    RelativeLayout.LayoutParams lps;
    /**
     * Fs0 scaled by the display's text density, e.g. 20 * 2.0 = 40 on a density of 2.0.
     */
    int scaledFs;
    float scaledDensity;
    /**
     * Instrument pictures: entries 0 and 1 both decode R.drawable.baglama and serve kisa_sap and
     * uzun_sap, entry 2 is shown for gitar and entry 3 for keman.
     */
    Bitmap[] bmps;
    RelativeLayout include;
    /**
     * Values are 0 for kisa_sap, 1 for uzun_sap, 2 for gitar and 3 for keman; selectNeck,
     * OrangeAll and Check all branch on them.
     */
    private int select_neck_type;
    private List<StreamInfoItem> ss;
    private Button AboutUs;
    private Button DersVideolari;
    private Button HerEveLazim;
    private Button KisaSapDersVideolari;
    private Button btn_akort_dersleri;
    private Button btn_help;
    private Button btn_kisa_sap;
    private Button btn_uzun_sap;
    private Typeface font_tiny;
    /**
     * Turkish labels for uzun_sap. The row is select_baglama_position (0..6) and the column is the
     * circle slot; rows and columns line up with uzun_sap_note_en and uzun_sap_hz.
     */
    private String[][] uzun_sap_note =
                            {
                                    {"FA#", "FA#", "FA#", "Sİ", "Sİ", "Mİ", "Mİ"},
                                    {"SOL", "SOL", "SOL", "DO", "DO", "FA", "FA"},
                                    {"SOL#", "SOL#", "SOL#", "DO#", "DO#", "FA#", "FA#"},
                                    {"LA", "LA", "LA", "RE", "RE", "SOL", "SOL"},
                                    {"LA#", "LA#", "LA#", "RE#", "RE#", "SOL#", "SOL#"},
                                    {"Sİ", "Sİ", "Sİ", "Mİ", "Mİ", "LA", "LA"},
                                    {"DO", "DO", "DO", "FA", "FA", "LA#", "LA#"}
                            };
    /**
     * English counterpart of uzun_sap_note with the same row and column positions, used when
     * Language.isTR is false.
     */
    private String[][] uzun_sap_note_en =
            {
                    {"F#", "F#", "F#", "B", "B", "E", "E"},
                    {"G", "G", "G", "C", "C", "F", "F"},
                    {"G#", "G#", "G#", "C#", "C#", "F#", "F#"},
                    {"A", "A", "A", "D", "D", "G", "G"},
                    {"A#", "A#", "A#", "D#", "D#", "G#", "G#"},
                    {"B", "B", "B", "E", "E", "A", "A"},
                    {"C", "C", "C", "F", "F", "A#", "A#"}
            };
    /**
     * Turkish labels for six gitar strings in array order; Replace_gitar writes them to slots 0,
     * 1, 2, 3, 5 and 6 and leaves slot 4 hidden.
     */
    private String[] gitar = {"SOL","Sİ","Mİ","RE","LA","Mİ"};
    private String[] gitar_en = {"G","B","E","D","A","E"};
    /**
     * Four keman labels, written to slots 0, 1, 3 and 5.
     */
    private String[] keman = {"RE","SOL","LA","Mİ"};
    private String[] keman_en = {"D","G","A","E"};
    /**
     * Target frequencies matching gitar and gitar_en by index; getGitarHz maps a slot number to
     * the right entry.
     */
    private double[] gitar_hz = {196.0,246.9,329.6,146.8,110.0,82.4};
    /**
     * Target frequencies matching keman by index, reached from slot numbers through getKemanHz.
     */
    private double[] keman_hz = {293.6,196.0,440.0,659.2};
    /**
     * Target frequencies in Hz for uzun_sap, shaped like its label tables. Within a row, column 2
     * is an octave below column 0 (185.0 and 92.5 in row 0) and column 6 is an octave below column
     * 5. Each row sits a semitone above the one before, e.g. 185.0 then 196.0.
     */
    private double[][] uzun_sap_hz =            {
                                {185.0, 185.0, 92.5, 123.5, 123.5,164.8,82.4},
                                {196.0, 196.0, 98.0, 130.8, 130.8,174.6,87.3},
                                {207.7, 207.7, 103.8, 138.6, 138.6,185.0,92.5},
                                {220.0, 220.0, 110.0, 146.8, 146.8,196.0,98.0},
                                {233.1, 233.1, 116.5, 155.5, 155.5,207.7,103.8},
                                {246.9, 246.9, 123.4, 164.7, 164.7,220.0,110.0},
                                {261.6, 261.6, 130.8, 174.6, 174.6,233.1,116.5}
                        };
    /**
     * English labels for kisa_sap, indexed like kisa_sap_note and kisa_sap_hz.
     */
    private String[][] kisa_sap_note_en =
            {
              {"B", "B", "B", "E", "E", "F#", "F#"},
              {"C", "C", "C", "F", "F", "G", "G"},
              {"C#", "C#", "C#", "F#", "F#", "G#", "G#"},
              {"D", "D", "D", "G", "G", "A", "A"},
              {"D#", "D#", "D#", "G#", "G#", "A#", "A#"},
              {"E", "E", "E", "A", "A", "B", "B"},
              {"F", "F", "F", "A#", "A#", "C", "C"}
            };
    /**
     * Turkish labels for kisa_sap; the row is select_baglama_position and the column is the circle
     * slot.
     */
    private String[][] kisa_sap_note =
                            {
                              {"Sİ", "Sİ", "Sİ", "Mİ", "Mİ", "FA#", "FA#"},
                              {"DO", "DO", "DO", "FA", "FA", "SOL", "SOL"},
                              {"DO#", "DO#", "DO#", "FA#", "FA#", "SOL#", "SOL#"},
                              {"RE", "RE", "RE", "SOL", "SOL", "LA", "LA"},
                              {"RE#", "RE#", "RE#", "SOL#", "SOL#", "LA#", "LA#"},
                              {"Mİ", "Mİ", "Mİ", "LA", "LA", "Sİ", "Sİ"},
                              {"FA", "FA", "FA", "LA#", "LA#", "DO", "DO"}
                            };
    /**
     * Target frequencies in Hz for kisa_sap, following the same pattern as uzun_sap_hz: row 3
     * holds 293.7 in column 0 and 146.8, an octave lower, in column 2.
     */
    private double[][] kisa_sap_hz =
            {
                    {246.9, 246.9, 123.5, 164.8, 164.8, 185.0, 92.5},
                    {261.6, 261.6, 130.8, 174.6, 174.6, 196.0, 98.0},
                    {277.2, 277.2, 138.6, 185.0, 185.0, 207.7, 103.8},
                    {293.7, 293.7 , 146.8, 196.0, 196.0, 220.0, 110.0},
                    {311.1, 311.1 , 155.6, 207.7, 207.7, 233.1, 116.5},
                    {329.6, 329.6 , 164.8, 220.0, 220.0, 246.9, 123.5},
                    {349.2, 349.2 , 174.6, 233.1, 233.1, 261.6, 130.8}
            };
    /**
     * The seven circle slots share one index across txt_hz, txt_note and layout_circle; each
     * layout_circle carries its target frequency as a Double tag.
     */
    private TextView[] txt_hz = new TextView[7];
    private TextView[] txt_note  = new TextView[7];
    private LinearLayout[] layout_circle = new LinearLayout[7];

    /**
     * Unscaled size that becomes scaledFs.
     */
    int Fs0 = 20;
    /**
     * Reference frequency for the note and cent math. onCreateView replaces it with kPitchA/16,
     * four octaves below kPitchA, which is 13.75 with the default of 220.
     */
    double base = 27.5;
    /**
     * Cut-off in Hz for the HighPass filters added in startListening.
     */
    float highPassFreq = 55;
    /**
     * Set true when startListening starts the dispatcher and false again in onPause; together with
     * dispatcher == null it keeps a second start from happening.
     */
    boolean isAudioStarted = false;
    float partial2;
    float partial32;
    float partial11;
    float partial12;
    float partial31;
    /**
     * Last detected pitch in Hz, written on the UI thread by PitchHandler.
     */
    float pitchInHz;
    /**
     * Chooses notesSharp over notesBemol; parsed from a string preference whose default is "true".
     */
    boolean isSharp;

    /**
     * Cut-off in Hz for the LowPassFS filters.
     */
    float lowPassFreq = 880;
    int unusedP;
    int noteDisplay=0;
    /**
     * Reference pitch read from the pref_baseFreq_key string. The default "220.0f" parses because
     * Float.parseFloat accepts a trailing f.
     */
    double kPitchA;
    private final String TAG = getClass().getName();
    /**
     * Minimum detection probability: readings at or below 0.95 are ignored.
     */
    private double AMPLITUDE = 0.95;
    private boolean isTunerActive = true;
    private InterstitialAd mInterstitialAd;

    private ImageView baglama_next,baglama_remove;
    double partial11Cent;
    double partial12Cent;
    double partial2Cent;
    double partial31Cent;
    double partial32Cent;

    NiceSpinner niceSpinner;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        tunerActivity = (MainActivity) context;
        // Opens a separate preference file, "gkn", whose editor is kept in editors, apart from the
        // prefs opened in onCreateView.
        pref = context.getSharedPreferences("gkn", Context.MODE_PRIVATE);
        editors = pref.edit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so fields such as dispatcher,
        // pitchEstimator and dataset outlive the view, while onCreateView rebuilds every view
        // reference.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so prefs is already open when GenerateButtons reads it.
        GenerateButtons();
    }

    /**
     * Kept so onDestroyView can unregister the same listener object that was added.
     */
    private Language.UpdateLanguageListener lang;

    /**
     * Registers a language listener that redraws the current layout through SetLanguage, then
     * invokes it once at once. select_neck_type is 2 during that first redraw; the selectNeck call
     * in onResume rereads the stored value afterwards.
     */
    void GenerateButtons(){
        select_neck_type = prefs.getInt("neck-type",1);
        select_neck_type = 2;
        lang = ()->{
            SetLanguage();
            if(HerEveLazim!=null && DersVideolari!=null && btn_akort_dersleri!=null) {
            }
        };
        Language.AddListener(lang);
        lang.UpdateLanguage();
    }

    /**
     * Returns null before any onCreateView has run.
     */
    public static TunerFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tuner,container,false);
        // prefs and editor hold the settings read below and the neck type and row choices written
        // by the click listeners.
        prefs = getActivity().getSharedPreferences(
                getString(R.string.shared_prefs_name), Context.MODE_PRIVATE);
        editor = prefs.edit();

        // lps is built only while tutorial_flag is still false.
        if(!prefs.getBoolean("tutorial_flag",false))
            lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        instance = this;
        niceSpinner = rootView.findViewById(R.id.btn_lang);
        // Clears entries left by an earlier view of this retained instance, so the spinner lists
        // exactly two languages: English at 0 and Turkish at 1.
        dataset.removeAll(dataset);
        dataset.add(getString(R.string.lang_en));
        dataset.add(getString(R.string.lang_tr));
        niceSpinner.attachDataSource(dataset);
        niceSpinner.setTextColor(Color.GRAY);
        // Follows that order, so Turkish selects index 1.
        niceSpinner.setSelectedIndex(Language.isTR?1:0);

        niceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position 1 switches to Turkish; MainActivity.language gets the opposite value,
                // true for English.
                Language.SetLanguage(getContext(),position == 1);
                MainActivity.language  = position==0;

            }
        });

        // Loads a banner ad into the view with id adViewMetronom.
        AdView mAdView = rootView.findViewById(R.id.adViewMetronom);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        itemImg = rootView.findViewById(R.id.item_img);
        font_tiny = Typeface.createFromAsset(getContext().getAssets(), "FiraSans.otf");

        // These settings are read here and again in every onResume, so values changed elsewhere
        // are picked up on return.
        kPitchA = Float.parseFloat(prefs.getString(getString(R.string.pref_baseFreq_key),"220.0f"));
        isSharp = Boolean.parseBoolean(prefs.getString(getString(R.string.pref_keyDisplay_key),"true"));
        noteDisplay = Integer.parseInt(prefs.getString(getString(R.string.pref_notDisplay_key),"0"));
        select_neck_type = prefs.getInt("neck-type",1);
        // Row into the kisa_sap and uzun_sap tables, defaulting to 3, the middle of 0..6.
        select_baglama_position = prefs.getInt("baglama-tuning-types",3);

        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        System.out.println(scaledFs+": "+scaledDensity);
        scaledFs = (int) (Fs0*scaledDensity);
        gauge = rootView.findViewById(R.id.gauge_view);
        gauge.setTargetValue(50);
        txt_freq = rootView.findViewById(R.id.txt_freq);
        Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), "DS-DIGI.ttf");
        txt_freq.setTypeface(custom_font);

        bmps = new Bitmap[4];
        bmps[0] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.baglama);
        bmps[1] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.baglama);
        bmps[2] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.gitarim);
        bmps[3] = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.kemanim);

        include = rootView.findViewById(R.id.include);
        txt_freq_note =rootView.findViewById(R.id.txt_note);
        // For example, a scaledDensity of 2.0 gives 20 for the frequency text and 30 for the note
        // name.
        int fontSize = Math.round(10 * getResources().getDisplayMetrics().scaledDensity);
        txt_freq.setTextSize(fontSize);
        txt_freq_note.setTextSize(fontSize*1.5f);
        // Four octaves below kPitchA, so an input equal to kPitchA lies exactly 4800 cents above
        // base and maps to note column 0.
        base = kPitchA/16;
        // Slot order follows the _1 to _7 view ids, which is also the column order of the note and
        // Hz tables.
        txt_hz[0] = rootView.findViewById(R.id.txt_hz_1);
        txt_hz[1] = rootView.findViewById(R.id.txt_hz_2);
        txt_hz[2] = rootView.findViewById(R.id.txt_hz_3);
        txt_hz[3] = rootView.findViewById(R.id.txt_hz_4);
        txt_hz[4] = rootView.findViewById(R.id.txt_hz_5);
        txt_hz[5] = rootView.findViewById(R.id.txt_hz_6);
        txt_hz[6] = rootView.findViewById(R.id.txt_hz_7);

        txt_note[0] = rootView.findViewById(R.id.txt_note_1);
        txt_note[1] = rootView.findViewById(R.id.txt_note_2);
        txt_note[2] = rootView.findViewById(R.id.txt_note_3);
        txt_note[3] = rootView.findViewById(R.id.txt_note_4);
        txt_note[4] = rootView.findViewById(R.id.txt_note_5);
        txt_note[5] = rootView.findViewById(R.id.txt_note_6);
        txt_note[6] = rootView.findViewById(R.id.txt_note_7);

        layout_circle[0] = rootView.findViewById(R.id.layout_1);
        layout_circle[1] = rootView.findViewById(R.id.layout_2);
        layout_circle[2] = rootView.findViewById(R.id.layout_3);
        layout_circle[3] = rootView.findViewById(R.id.layout_4);
        layout_circle[4] = rootView.findViewById(R.id.layout_5);
        layout_circle[5] = rootView.findViewById(R.id.layout_6);
        layout_circle[6] = rootView.findViewById(R.id.layout_7);

        baglama_next = rootView.findViewById(R.id.baglama_next);
        baglama_next.setOnClickListener(baglama_next_click);

        baglama_remove = rootView.findViewById(R.id.baglama_remove);
        baglama_remove.setOnClickListener(baglama_remove_click);

        //Set typeface for everyone
        for (int i=0;i<7;i++) {
            txt_hz[i].setTypeface(font_tiny);
            txt_note[i].setTypeface(font_tiny);
        }
        // Draws the stored layout; it needs every slot array filled in above.
        selectNeck();

        return rootView;
    }

    /**
     * Steps one row down in the current kisa_sap or uzun_sap table. At row 0 the decrement gives
     * -1, which is reset to 0, and nothing is saved or redrawn.
     */
    private View.OnClickListener baglama_remove_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            select_baglama_position--;
            if(select_baglama_position<0) {
                select_baglama_position = 0;
                return;
            }

            editor.putInt("baglama-tuning-types", select_baglama_position).apply();
            // Any neck type other than 0 is redrawn through Replace_uzun_sap.
            if(select_neck_type == 0)
                Replace_kisa_sap(select_baglama_position);
            else
                Replace_uzun_sap(select_baglama_position);
        }
    };

    /**
     * Steps one row up, capped at 6, the last of the seven rows; the new row is saved before the
     * redraw.
     */
    private View.OnClickListener baglama_next_click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(select_baglama_position==6)return;
            select_baglama_position++;
            editor.putInt("baglama-tuning-types", select_baglama_position).apply();

            if(select_neck_type == 0)
                Replace_kisa_sap(select_baglama_position);
            else
                Replace_uzun_sap(select_baglama_position);

        }
    };

    /**
     * Picks a table by the id of the tapped view: btnkısa selects kisa_sap (0) and any other view
     * selects uzun_sap (1). Both restart at row 3, and both the row and the neck type are saved.
     */
    private View.OnClickListener neck_type_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            select_baglama_position = 3;
            if(view.getId() == R.id.btnkısa) {
                select_neck_type = 0;
                Replace_kisa_sap(select_baglama_position);
            }
            else {
                select_neck_type = 1;
                Replace_uzun_sap(select_baglama_position);
            }
            editor.putInt("baglama-tuning-types", select_baglama_position).apply();
            editor.putInt("neck-type", select_neck_type).apply();
        }
    };

    /**
     * Callback type with a single method that takes no arguments and returns nothing.
     */
    public interface IntentCall {
        void Call();
    }

    /**
     * Rereads neck-type (default 1) and redraws while keeping the current row; values outside 0..3
     * leave the current layout unchanged.
     */
    public void selectNeck(){
        select_neck_type = prefs.getInt("neck-type",1);
        if(select_neck_type == 0)
            Replace_kisa_sap(select_baglama_position);
        else if(select_neck_type == 1)
            Replace_uzun_sap(select_baglama_position);
        else if(select_neck_type == 2)
            Replace_gitar();
        else if(select_neck_type == 3)
            Replace_keman();
    }

    /**
     * Same dispatch as selectNeck, but resets the row to 3 first instead of keeping the current
     * one.
     */
    public void selectNeckSetting(){
        select_baglama_position = 3;
        select_neck_type = prefs.getInt("neck-type",1);
        if(select_neck_type == 0)
            Replace_kisa_sap(select_baglama_position);
        else if(select_neck_type == 1)
            Replace_uzun_sap(select_baglama_position);
        else if(select_neck_type == 2)
            Replace_gitar();
        else if(select_neck_type == 3)
            Replace_keman();
    }

    /**
     * Redraws the current layout. Each Replace_ method picks Turkish or English labels from
     * Language.isTR, so this is all a language change needs.
     */
    private void SetLanguage(){
        if(select_neck_type == 0)
            Replace_kisa_sap(select_baglama_position);
        else if(select_neck_type == 1)
            Replace_uzun_sap(select_baglama_position);
        else if(select_neck_type == 2)
            Replace_gitar();
        else if(select_neck_type == 3)
            Replace_keman();
    }

    /**
     * Frequency of the slot confirmed in the dialog, or 0 when none is selected; it is compared by
     * exact value with the slot tags.
     */
    double currentHertz;
    /**
     * Repaints the slots in the plain orange style, except those whose tag equals currentHertz,
     * which get the selected style. The test is on value, so two slots with the same frequency,
     * such as columns 0 and 1 of any kisa_sap or uzun_sap row, are selected together. gitar skips
     * slot 4 and keman skips slots 2, 4 and 6.
     */
    private  void OrangeAll(){
        if(select_neck_type == 0 || select_neck_type == 1)
        for (int i=0;i<7;i++){
            // Unboxes the Double tag set by Replace_uzun_sap or Replace_kisa_sap.
            if(((double)layout_circle[i].getTag()) != currentHertz) {
                Drawable draw = ContextCompat.getDrawable(getContext(), R.drawable.circle_orange);
                layout_circle[i].setBackground(draw);
                txt_note[i].setTextColor(getResources().getColor(R.color.colorPrimaryOrange));
                txt_hz[i].setTextColor(getResources().getColor(R.color.color_text));
            }
            else {
                layout_circle[i].setBackgroundResource(R.drawable.circle_orange_selected);
                txt_note[i].setTextColor(getResources().getColor(R.color.white));
                txt_hz[i].setTextColor(getResources().getColor(R.color.white));
            }

        }
        else if(select_neck_type == 2)
            for (int i=0;i<7;i++){
                if(i==4) continue;
                if(((double)layout_circle[i].getTag()) != currentHertz) {
                    layout_circle[i].setBackground(getResources().getDrawable(R.drawable.circle_orange));
                    txt_note[i].setTextColor(getResources().getColor(R.color.colorPrimaryOrange));
                    txt_hz[i].setTextColor(getResources().getColor(R.color.color_text));
                }
                else {
                    layout_circle[i].setBackgroundResource(R.drawable.circle_orange_selected);
                    txt_note[i].setTextColor(getResources().getColor(R.color.white));
                    txt_hz[i].setTextColor(getResources().getColor(R.color.white));
                }

            }
        else
            for (int i=0;i<7;i++){
                // These are the slots hidden by Replace_keman.
                if(i==2 || i == 4 || i == 6) continue;
                if(((double)layout_circle[i].getTag()) != currentHertz) {
                    layout_circle[i].setBackground(getResources().getDrawable(R.drawable.circle_orange));
                    txt_note[i].setTextColor(getResources().getColor(R.color.colorPrimaryOrange));
                    txt_hz[i].setTextColor(getResources().getColor(R.color.color_text));
                }
                else {
                    layout_circle[i].setBackgroundResource(R.drawable.circle_orange_selected);
                    txt_note[i].setTextColor(getResources().getColor(R.color.white));
                    txt_hz[i].setTextColor(getResources().getColor(R.color.white));
                }

            }
    }

    /**
     * Marks a slot as in tune. Check calls OrangeAll first, so this green goes away once the pitch
     * moves off the target.
     */
    private void SetGreen(int index){
        layout_circle[index].setBackground(getResources().getDrawable(R.drawable.circle_green));
        txt_note[index].setTextColor(getResources().getColor(R.color.white));
        txt_hz[index].setTextColor(getResources().getColor(R.color.white));
    }
    /**
     * Compares a detected pitch with each slot's target and turns slots within 0.3 Hz green. For
     * example, with uzun_sap row 3 a reading of 220.2 is 0.2 Hz from columns 0 and 1 (220.0), so
     * both turn green, while column 2 (110.0) is 110.2 away and stays orange.
     */
    private void Check(float freq){
        OrangeAll();
        for(int i=0;i<7;++i){
            double x = 0f;
            if(select_neck_type == 0)
                x = Math.abs(kisa_sap_hz[select_baglama_position][i] - freq);
            else if(select_neck_type == 1)
                x = Math.abs(uzun_sap_hz[select_baglama_position][i] - freq);
            else if(select_neck_type == 2){
                // Slot 4 holds no gitar string.
                if(i != 4)
                    x = Math.abs(getGitarHz(i) - freq);
            }
            else
            {
                if(i != 2 && i != 4 && i != 6)
                    x = Math.abs(getKemanHz(i) - freq);
            }
            // The test is strict, so a gap of 0.3 Hz or more leaves the slot orange.
            if(x<0.3)
                SetGreen(i);
        }
    }

    /**
     * Shows the keman picture and its four strings in slots 0, 1, 3 and 5. Every slot is made
     * visible first, so nothing hidden by an earlier layout stays hidden; then slots 2, 4 and 6
     * and the row arrows are hidden.
     */
    private void Replace_keman(){
        itemImg.setImageBitmap(bmps[3]);
        for (int i=0;i<7;i++){
            txt_hz[i].setVisibility(View.VISIBLE);
            txt_note[i].setVisibility(View.VISIBLE);
            layout_circle[i].setVisibility(View.VISIBLE);
        }
        baglama_remove.setVisibility(View.GONE);
        baglama_next.setVisibility(View.GONE);
        txt_note[2].setVisibility(View.GONE);
        txt_hz[2].setVisibility(View.GONE);
        layout_circle[2].setVisibility(View.GONE);
        txt_note[4].setVisibility(View.GONE);
        txt_hz[4].setVisibility(View.GONE);
        layout_circle[4].setVisibility(View.GONE);
        txt_note[6].setVisibility(View.GONE);
        txt_hz[6].setVisibility(View.GONE);
        layout_circle[6].setVisibility(View.GONE);
        // These Hz labels are plain numbers, without the " HZ" suffix the kisa_sap and uzun_sap
        // layouts add.
        txt_hz[0].setText(String.valueOf(keman_hz[0]));
        txt_hz[1].setText(String.valueOf(keman_hz[1]));
        txt_hz[3].setText(String.valueOf(keman_hz[2]));
        txt_hz[5].setText(String.valueOf(keman_hz[3]));
        if(Language.isTR){
            txt_note[0].setText(keman[0]);
            txt_note[1].setText(keman[1]);
            txt_note[3].setText(keman[2]);
            txt_note[5].setText(keman[3]);
        }
        else{
            txt_note[0].setText(keman_en[0]);
            txt_note[1].setText(keman_en[1]);
            txt_note[3].setText(keman_en[2]);
            txt_note[5].setText(keman_en[3]);
        }
        // Tags each shown slot with its target, so OrangeAll and SetThisCircleSelected can compare
        // against it.
        for (int i=0;i<7;i++){
                if(i == 2||i==4 ||i == 6) continue;
                double hz = getKemanHz(i);
                layout_circle[i].setTag(hz);
                // Copied into a final local because the anonymous listener can only capture
                // effectively final values, and i keeps changing.
                final int finalI = i;
                layout_circle[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetThisCircleSelected(finalI);
                    }
                });
        }
    }
    /**
     * Maps a slot number to its keman frequency: 0 gives 293.6, 1 gives 196.0, 3 gives 440.0 and 5
     * gives 659.2; any other slot gives 0.
     */
    public double getKemanHz(int i){
        switch (i){
            case 0:
                return keman_hz[0];
            case 1:
                return keman_hz[1];
            case 3:
                return keman_hz[2];

            case 5:
                return keman_hz[3];
            default: return 0d;
        }
    }
    /**
     * Maps a slot to its gitar frequency: slots 0 to 3 read the same index, slots 5 and 6 read
     * indexes 4 and 5, and slot 4 or any other value gives 0.
     */
    public double getGitarHz(int i){
        switch (i){
            case 0:
                return gitar_hz[0];
            case 1:
                return gitar_hz[1];
            case 2:
                return gitar_hz[2];
            case 3:
                return gitar_hz[3];

            case 5:
                return gitar_hz[4];
            case 6:
                return gitar_hz[5];
            default: return 0d;
        }
    }
    /**
     * Shows the gitar picture and six strings, hiding only slot 4 and the row arrows. Like
     * Replace_keman, it makes every slot visible first.
     */
    private void Replace_gitar(){
        itemImg.setImageBitmap(bmps[2]);
        for (int i=0;i<7;i++){
            txt_hz[i].setVisibility(View.VISIBLE);
            txt_note[i].setVisibility(View.VISIBLE);
            layout_circle[i].setVisibility(View.VISIBLE);
        }
        baglama_remove.setVisibility(View.GONE);
        baglama_next.setVisibility(View.GONE);
        txt_note[4].setVisibility(View.GONE);
        txt_hz[4].setVisibility(View.GONE);
        layout_circle[4].setVisibility(View.GONE);
        txt_hz[0].setText(String.valueOf(gitar_hz[0]));
        txt_hz[1].setText(String.valueOf(gitar_hz[1]));
        txt_hz[2].setText(String.valueOf(gitar_hz[2]));
        txt_hz[3].setText(String.valueOf(gitar_hz[3]));
        txt_hz[5].setText(String.valueOf(gitar_hz[4]));
        txt_hz[6].setText(String.valueOf(gitar_hz[5]));
        if(Language.isTR){
            txt_note[0].setText(gitar[0]);
            txt_note[1].setText(gitar[1]);
            txt_note[2].setText(gitar[2]);
            txt_note[3].setText(gitar[3]);
            txt_note[5].setText(gitar[4]);
            txt_note[6].setText(gitar[5]);
        }
        else{
            txt_note[0].setText(gitar_en[0]);
            txt_note[1].setText(gitar_en[1]);
            txt_note[2].setText(gitar_en[2]);
            txt_note[3].setText(gitar_en[3]);
            txt_note[5].setText(gitar_en[4]);
            txt_note[6].setText(gitar_en[5]);
        }
        // Tags and wires the six shown slots with the frequency returned by getGitarHz.
        for (int i=0;i<7;i++){
            if(i == 4) continue;
            double hz = getGitarHz(i);
            layout_circle[i].setTag(hz);
            final int finalI = i;
            layout_circle[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetThisCircleSelected(finalI);
                }
            });
        }
    }

    /**
     * Fills all seven slots from row position of the uzun_sap tables and shows the row arrows. It
     * saves select_baglama_position rather than position; every caller shown passes that field, so
     * the two agree.
     */
    private void Replace_uzun_sap(int position){
        itemImg.setImageBitmap(bmps[1]);
        editor.putInt("baglama-tuning-types", select_baglama_position).apply();
        for (int i=0;i<7;i++){
            txt_hz[i].setVisibility(View.VISIBLE);
            txt_note[i].setVisibility(View.VISIBLE);
            layout_circle[i].setVisibility(View.VISIBLE);
        }
        baglama_remove.setVisibility(View.VISIBLE);
        baglama_next.setVisibility(View.VISIBLE);
            for (int i=0;i<7;i++){
                if(Language.isTR)
                    txt_note[i].setText(uzun_sap_note[position][i]);
                else
                    txt_note[i].setText(uzun_sap_note_en[position][i]);
                // For row 3, column 0 the label reads "220.0 HZ".
                String s = uzun_sap_hz[position][i] + " HZ";
                txt_hz[i].setText(s);
                double hz = uzun_sap_hz[position][i];
                // OrangeAll and SetThisCircleSelected read this Double tag back.
                layout_circle[i].setTag(hz);
                final int finalI = i;
                layout_circle[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s;
                        if(Language.isTR)
                            s = getString(R.string.circle_layout_click_tr);
                        else s = getString(R.string.circle_layout_click_tr);
                        CircleClick(s);
                        SetThisCircleSelected(finalI);
                    }
                });
            }
    }

    /**
     * Same steps as Replace_uzun_sap, but drawing on the kisa_sap tables and the first bitmap.
     */
    private void Replace_kisa_sap(int position){
        itemImg.setImageBitmap(bmps[0]);
            editor.putInt("baglama-tuning-types", select_baglama_position).apply();
            for (int i=0;i<7;i++){
                txt_hz[i].setVisibility(View.VISIBLE);
                txt_note[i].setVisibility(View.VISIBLE);
                layout_circle[i].setVisibility(View.VISIBLE);
            }
            baglama_remove.setVisibility(View.VISIBLE);
            baglama_next.setVisibility(View.VISIBLE);
            for (int i=0;i<7;i++){
                if(Language.isTR)
                    txt_note[i].setText(kisa_sap_note[position][i]);
                else
                    txt_note[i].setText(kisa_sap_note_en[position][i]);
                String s = kisa_sap_hz[position][i] + " HZ";
                txt_hz[i].setText(s);
                double hz = kisa_sap_hz[position][i];
                layout_circle[i].setTag(hz);
                final int finalI = i;
                layout_circle[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s;
                        if(Language.isTR)
                            s = getString(R.string.circle_layout_click_tr);
                        else s = getString(R.string.circle_layout_click_tr);
                        CircleClick(s);
                        SetThisCircleSelected(finalI);
                    }
                });
            }
    }


    /**
     * Row 0..6 into the kisa_sap and uzun_sap tables; the arrow listeners keep it in that range,
     * and it is saved under baglama-tuning-types.
     */
    int select_baglama_position;

    /**
     * Tapping the already selected slot clears the selection at once. Tapping any other slot opens
     * an info dialog showing its frequency, and currentHertz changes only when OK is pressed. The
     * tag cast expects a slot tagged by one of the Replace_ methods.
     */
    private void SetThisCircleSelected(int index){
        final double hz = (double) layout_circle[index].getTag();
        if(hz == currentHertz) {
            currentHertz = 0d;
            OrangeAll();
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(getString(R.string.bilgi));
        // The string resource serves as a format pattern, with the frequency text (for example
        // "220.0") as its argument.
        String s = String.format(Locale.getDefault(),getString(R.string.circle_layout_click_tr), String.valueOf(hz));
        dialog.setMessage(s);
        dialog.setPositiveButton(getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                currentHertz = hz;
                // Repaints every tagged slot against the new currentHertz, whatever
                // select_neck_type is.
                for(int j=0;j<7;++j){
                    // the slots hidden for guitar and violin carry no tag
                    if(layout_circle[j].getTag()==null) continue;
                    if(((double)layout_circle[j].getTag())==currentHertz) {
                        layout_circle[j].setBackground(getContext().getDrawable(R.drawable.circle_orange_selected));
                        txt_note[j].setTextColor(getResources().getColor(R.color.white));
                        txt_hz[j].setTextColor(getResources().getColor(R.color.white));
                    }
                    else {
                        layout_circle[j].setBackground(getContext().getDrawable(R.drawable.circle_orange));
                        txt_note[j].setTextColor(getResources().getColor(R.color.colorPrimaryOrange));
                        txt_hz[j].setTextColor(getResources().getColor(R.color.color_text));
                    }

                }
                return;
            }
        });
        dialog.show();
    }

    private void CircleClick(String s){
    }

    /**
     * Applies the selected-button background and sets the text to the primary orange.
     */
    private void SelectButton(Button b){
        b.setBackgroundResource(R.drawable.btn_lang_selected);
        b.setTextColor(getResources().getColor(R.color.colorPrimaryOrange));
    }

    /**
     * Sharp spellings starting at A, with Turkish-style names in row 0 and letters in row 1.
     * Column k is k semitones above an A, which fits the index PitchHandler derives from rounded
     * when base is an A.
     */
    String [][] notesSharp = {{"La","La#","Si","Do","Do#","Re","Re#","Mi","Fa","Fa#","Sol","Sol#"},{"A","A#","B","C","C#","D","D#","E","F","F#","G","G#"}};
    /**
     * Nearest whole semitone above base from the latest getCent call. PitchHandler reads it right
     * after calling getCent, so the two must run in that order.
     */
    int rounded;
    /**
     * Creates a new handler on each call; startListening keeps one in printPitch.
     */
    public PitchDetectionHandler getPitchDetectionHandler(){
        return new PitchHandler();
    }
    /**
     * Flat spellings in the same order and rows as notesSharp.
     */
    String[][] notesBemol = {{"La","Si b","Si","Do","Re b","Re","Mi b","Mi","Fa","Sol b","Sol","La b"},{"A","B b","B","C","D b","D","E b","E","F","G b","G","A b"}};
    /**
     * Returns how far a frequency is from its nearest semitone, in cents, and stores that semitone
     * count in rounded. The frequency is cut to one decimal, measured in cents above base, divided
     * by 100 and rounded. With base 13.75 and 440.0 Hz: the ratio is 32, giving 6000 cents, note
     * 60, rounded 60 and a result of 0. Results fall in [-50, 50) because Math.round sends halves
     * up.
     */
    public double getCent(float frequency,double base){
        // frequency truncated to one decimal place
        double x = (frequency*10);
        // For example, 440.27 gives 4402.7, then 4402, so result is 440.2.
        float i = (int)x;
        double result = i / 10;
        // This is 1200 * log2(result / base), computed as a ratio of natural logs.
        double cent = Math.log(result/base) * 1200 / Math.log(2.0);
        double note = cent/100;
        double r = Math.round(note);
        rounded = (int)r;
        double per = note - r;
        return per * 100;
    }

    /**
     * Signed cents from neighbor up to frequency. base cancels out of the difference, so the
     * result equals 1200 * log2(frequency / neighbor); for example, 440 against 220 gives 1200.
     */
    public double getCentDistance(float neighbor, float frequency,double base){

        double C1 = Math.log(frequency/base) / Math.log(2.0) * 12;
        double C2 = Math.log(neighbor/base) / Math.log(2.0) * 12;
        double cent = C1 - C2;
        cent = cent * 100;
        return cent;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks portrait, redraws the stored layout and rereads the settings before any audio
        // starts.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isTunerActive = true;
        selectNeck();
        kPitchA = Float.parseFloat(prefs.getString(getString(R.string.pref_baseFreq_key),"220.0f"));
        isSharp = Boolean.parseBoolean(prefs.getString(getString(R.string.pref_keyDisplay_key),"true"));
        noteDisplay = Integer.parseInt(prefs.getString(getString(R.string.pref_notDisplay_key),"0"));
        // Shows the A name from column 0 until a pitch arrives.
        if(isSharp)
            txt_freq_note.setText(notesSharp[Language.isTR?0:1][0]);
        else
            txt_freq_note.setText(notesBemol[Language.isTR?0:1][0]);
        // On the very first resume first_show is still true: the flag is written as false and
        // listening does not start. Later resumes call startListening.
        if(getFirtsShow()){
            saveFirstShow();
        }else {
            startListening();
        }
    }

    /**
     * Builds the audio chain only when nothing is running; after onPause has cleared dispatcher,
     * this rebuilds it. It throws IllegalArgumentException when the factory returns no dispatcher.
     */
    private void startListening(){
        if(!isAudioStarted && dispatcher == null){
            dispatcher = AudioDispatcherFactory.fromDefaultMicrophone(mSampleRates,bufferSizes,0);
            if(dispatcher==null)
                throw new IllegalArgumentException("Buffer size is too small to init AudioRecord");

            // TarsosDSP runs processors in the order they are added, so each buffer passes through
            // both filter pairs before reaching pitchEstimator.
            dispatcher.addAudioProcessor(new LowPassFS(lowPassFreq, AudioDispatcherFactory.sampleRate));
            dispatcher.addAudioProcessor(new HighPass(highPassFreq, AudioDispatcherFactory.sampleRate));

            // The pitch processor and its handler are created once and reused with each new
            // dispatcher, so they keep the sample rate and buffer size read at first creation.
            if(pitchEstimator==null) {
                printPitch = this.getPitchDetectionHandler();
                pitchEstimator = new PitchProcessor(PitchProcessor.PitchEstimationAlgorithm.FFT_YIN, AudioDispatcherFactory.sampleRate, AudioDispatcherFactory.bufferSize, printPitch);
            }

            dispatcher.addAudioProcessor(new LowPassFS(lowPassFreq, AudioDispatcherFactory.sampleRate));
            dispatcher.addAudioProcessor(new HighPass(highPassFreq, AudioDispatcherFactory.sampleRate));
            dispatcher.addAudioProcessor(pitchEstimator);

            // onPause nulls the thread, so a new one wraps the new dispatcher. The State.NEW check
            // prevents a second start, which Thread would reject with IllegalThreadStateException.
            if(pitchThread == null)
                pitchThread = new Thread(dispatcher,"Audio Dispatcher");

            if (pitchThread.getState().equals(Thread.State.NEW))
                pitchThread.start();
            isAudioStarted = true;
        }else
            return;
    }

    @Override
    public void onPause() {
        isTunerActive = false;
        super.onPause();
        // Stops and drops the dispatcher and resets the flag, so the next onResume gets past the
        // guard in startListening.
        if(isAudioStarted && dispatcher!=null)
        {
            dispatcher.stop();
            dispatcher = null;
            isAudioStarted = false;
        }
        if(pitchThread!=null) {
            pitchThread.interrupt();
            pitchThread = null;
        }
    }


    @Override
    public void onDestroyView() {
        // The listener registered for this view in GenerateButtons goes with it.
        Language.RemoveListener(lang);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * True until saveFirstShow has run, because first_show defaults to true.
     */
    private boolean getFirtsShow(){
        return prefs.getBoolean("first_show",true);
    }
    /**
     * Writes with commit, so the flag is stored before onResume continues.
     */
    private void saveFirstShow(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first_show",false);
        editor.commit();
    }


    /**
     * editor writes to prefs, the file named by shared_prefs_name; editors writes to pref, the
     * "gkn" file.
     */
    SharedPreferences.Editor editor,editors;
    SharedPreferences prefs,pref;
    /**
     * Spinner entries, kept by the retained instance and therefore cleared in onCreateView.
     */
    List<String> dataset = new ArrayList<>();
    /**
     * cent holds the latest getCent result sent to the gauge.
     */
    double cent,unusedF442;

    /**
     * Receives TarsosDSP results on the dispatcher thread and moves all view work to the UI thread
     * through runOnUiThread. A result is dropped unless MainActivity.TunerPageActive is set, the
     * result is pitched, the pitch is not -1 and the probability exceeds AMPLITUDE.
     */
    class PitchHandler implements PitchDetectionHandler {
        @Override
        public void handlePitch(final PitchDetectionResult pitchDetectionResult, AudioEvent audioEvent) {
            if(tunerActivity != null)
                tunerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.TunerPageActive) {
                            pitchInHz = pitchDetectionResult.getPitch();
                            if (pitchDetectionResult.isPitched() && pitchInHz != -1 && pitchDetectionResult.getProbability() > AMPLITUDE) {
                                partial11Cent = getCentDistance(partial11, pitchInHz, base);
                                partial12Cent = getCentDistance(partial12, pitchInHz, base);
                                partial2Cent = getCentDistance(partial2, pitchInHz, base);
                                partial31Cent = getCentDistance(partial31, pitchInHz, base);
                                partial32Cent = getCentDistance(partial32, pitchInHz, base);

                                // Must run before rounded is read below.
                                cent = getCent(pitchInHz, base);
                                gauge.setTargetValue((float) cent);

                                int note;

                                if (isSharp) {
                                    // Adding 24 keeps the index non-negative for readings up to
                                    // two octaves below base. For example, rounded 60 gives 84 %
                                    // 12 = 0 (A), and rounded 61 gives 85 % 12 = 1, the A# column.
                                    note = (rounded + 24) % 12;
                                    txt_freq_note.setText(notesSharp[Language.isTR? 0:1][note]);
                                } else {
                                    note = (rounded + 24) % 12;
                                    txt_freq_note.setText(notesBemol[Language.isTR? 0:1][note]);
                                }
                                // Shows at most one decimal, e.g. 220.46 appears as 220.5.
                                String value = new DecimalFormat("#.#").format(pitchInHz);
                                txt_freq.setText(value);
                                // Repaints the slots for this reading.
                                Check(pitchInHz);
                            } else {
                                return;
                            }
                        }
                    }
                });
        }
    }

}

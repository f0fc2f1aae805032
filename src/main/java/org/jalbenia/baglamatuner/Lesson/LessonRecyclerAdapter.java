/*
 * Binds lesson titles and icons into list rows and turns a tap into opening Egitim_Activity. The
 * Intent carries no extras. Instead, each click writes a "title" and a "category" string into the
 * "gkn" shared preferences and then starts the activity, so the receiving screen must read those
 * keys. Only the row position chooses the pair: positions 0 to 7 each have a fixed pair, and any
 * other position shows an "ERROR" toast. Every click goes through InterstitialAdListener, which
 * runs the given callback at once.
 */
package org.jalbenia.baglamatuner.Lesson;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import org.jalbenia.baglamatuner.R;
import org.jalbenia.baglamatuner.Tuner.TunerFragment;
import org.jalbenia.baglamatuner.Videos.Egitim_Activity;

public class LessonRecyclerAdapter extends  RecyclerView.Adapter<LessonRecylerViewHolder>
{

    /**
     * Used both to open the preferences and to start the lesson activity, so it must be non-null
     * before the first bind or click.
     */
    private Context context;
    /**
     * pref and editors are reassigned on every bind. Click handlers use whichever editor was set
     * last, and every editor targets the same "gkn" preferences.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editors;

    /**
     * Position 0 reports type 1 and every other row reports type 2. onCreateViewHolder inflates
     * the same row layout for both.
     */
    private static final int VIEW_TYPE_1 = 1;

    private static final int VIEW_TYPE_2 = 2;
    /**
     * lessonsImg needs at least as many entries as lessonsName, since getItemCount counts names but
     * binding also indexes logos.
     */
    public LessonRecyclerAdapter(String[] lessonsName, int[] lessonsImg, Context context,Bundle saved)
    {
        this.lessonsName = lessonsName;
        this.lessonsImg =lessonsImg;
        this.context=context;
        this.saved=saved;
    }
    Bundle saved;
    String[] lessonsName;
    int[] lessonsImg;
    @NonNull
    @Override
    public LessonRecylerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches and detaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_lesson_rcycview_items, parent, false);
        LessonRecylerViewHolder viewHolder = new LessonRecylerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LessonRecylerViewHolder holder, final int position)
    {
        pref=context.getSharedPreferences("gkn",Context.MODE_PRIVATE);
        editors=pref.edit();
        // Picasso loads the drawable by resource id and scales it to fit inside 200x200 while
        // keeping its aspect ratio. Because lessonsImg is indexed by position, it needs an entry
        // for every row.
        Picasso.get().load(lessonsImg[position]).resize(200,200).centerInside().into(holder.lessonImage);
        // The listener captures the position passed to this bind. The arrays are not changed after
        // construction in this class, so the captured value keeps matching the row it was bound
        // to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cases differ only in the title and category strings written before the
                // activity starts.
                switch (position)
                {
                    case 0:
                        InterstitialAdListener(new TunerFragment.IntentCall() {
                            @Override
                            public void Call() {
                                editors.putString("title","Ücretsiz Dersler");
                                editors.putString("category","8102042");
                                // apply() writes to disk in the background, but SharedPreferences
                                // updates its in-memory values immediately. The activity started
                                // next therefore sees the new title and category when it reads the
                                // same preferences.
                                editors.apply();
                                Intent intent=new Intent(context, Egitim_Activity.class);
                                context.startActivity(intent);
                            }
                        },false);
                        break;
                    case 1:
                        InterstitialAdListener(new TunerFragment.IntentCall() {
                            @Override
                            public void Call() {
                                editors.putString("title","Kısa Sap Bağlama Dersleri");
                                editors.putString("category","7333783");
                                editors.apply();
                                Intent intent=new Intent(context, Egitim_Activity.class);
                                context.startActivity(intent);
                            }
                        },false);
                        break;
                    case 2:
                        InterstitialAdListener(new TunerFragment.IntentCall() {
                            @Override
                            public void Call() {
                                editors.putString("title","Kısa Sap Bağlama Solfej Dersleri");
                                editors.putString("category","7333784");
                                editors.apply();
                                Intent intent=new Intent(context, Egitim_Activity.class);
                                context.startActivity(intent);
                            }
                        },false);
                        break;
                    case 3:
                        InterstitialAdListener(new TunerFragment.IntentCall() {
                            @Override
                            public void Call() {
                                editors.putString("title","Bağlamada Akor Dersleri");
                                editors.putString("category","7333787");
                                editors.apply();
                                Intent intent=new Intent(context, Egitim_Activity.class);
                                context.startActivity(intent);
                            }
                        },false);
                        break;
                    case 4:
                        InterstitialAdListener(new TunerFragment.IntentCall() {
                            @Override
                            public void Call() {
                                editors.putString("title","Uzun Sap Bağlama Solfejleri");
                                editors.putString("category","7333788");
                                editors.apply();
                                Intent intent=new Intent(context, Egitim_Activity.class);
                                context.startActivity(intent);
                            }
                        },false);
                        break;
                    case 5:
                        InterstitialAdListener(new TunerFragment.IntentCall() {
                            @Override
                            public void Call() {
                                editors.putString("title","Pratik Bilgiler");
                                editors.putString("category","7333789");
                                editors.apply();
                                Intent intent=new Intent(context, Egitim_Activity.class);
                                context.startActivity(intent);
                            }
                        },false);
                        break;
                    case 6:
                        InterstitialAdListener(new TunerFragment.IntentCall() {
                            @Override
                            public void Call() {
                                editors.putString("title","Sizden Gelenler");
                                editors.putString("category","7333790");
                                editors.apply();
                                Intent intent=new Intent(context, Egitim_Activity.class);
                                context.startActivity(intent);
                            }
                        },false);
                        break;
                    case 7:
                        InterstitialAdListener(new TunerFragment.IntentCall() {
                            @Override
                            public void Call() {
                                editors.putString("title","Türkülerimiz ve Hikayeleri");
                                editors.putString("category","7333791");
                                editors.apply();
                                Intent intent=new Intent(context, Egitim_Activity.class);
                                context.startActivity(intent);
                            }
                        },false);
                        break;

                    // Reached only when the item count exceeds eight, that is, when more titles
                    // than cases are supplied.
                    default:
                        Toast.makeText(v.getContext(),"ERROR",Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
        // The title comes from the same index as the icon and the click case, so all three stay
        // aligned for a row.
        holder.lessonName.setText(lessonsName[position]);
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0)
            return VIEW_TYPE_1;
        return VIEW_TYPE_2;
    }
    /**
     * Runs the callback immediately on the click's thread, so the activity opens within the same
     * tap.
     */
    private void InterstitialAdListener(TunerFragment.IntentCall call,boolean ShowVideo)
    {
        call.Call();
    }
    @Override
    public int getItemCount() {
        // The count comes from the titles alone, which is why lessonsImg must be at least as long.
        return this.lessonsName.length ;
    }
}

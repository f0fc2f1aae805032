/*
 * Builds list rows for videos held in parallel string arrays, where index n across the arrays
 * describes row n. When the subscription flag is false, rows for three specific category ids are
 * dimmed and show a clock icon. Other categories look the same either way.
 */
package org.jalbenia.baglamatuner.Videos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.picasso.Picasso;

import org.jalbenia.baglamatuner.R;

public class VimeoListAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] video_title;
    private final String[] video_duration;
    private final String[] video_thumb;
    private final String[] video_stream;

    private final boolean isSub;
    private final int category;


    public VimeoListAdapter(Context context, String[] video_title, String[] video_duration, String[] video_thumb,
                            String[] video_stream, boolean isSub,int category) {
        // The row count comes from video_title, so the duration and thumbnail arrays must be at
        // least as long.
        super(context, R.layout.item_video, video_title);
        this.context = context;
        this.video_title = video_title;
        this.video_duration = video_duration;
        this.video_thumb = video_thumb;
        this.video_stream = video_stream;
        this.isSub=isSub;
        this.category=category;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on each call and convertView is ignored, so dimming and the
        // clock never carry over to another row.
        View rowView = inflater.inflate(R.layout.item_video, parent, false);

        ImageView clock=rowView.findViewById(R.id.clock);
        TextView title = rowView.findViewById(R.id.itemVideoHeader);
        TextView duration=rowView.findViewById(R.id.itemDuration);
        ImageView thumb=rowView.findViewById(R.id.itemThumbnailView);

        // These categories are dimmed and marked for users without a subscription
        if (!isSub){
            // The category is fixed per adapter, so either every row is dimmed or none is.
            switch (category){
                case 7333783:
                case 7333784:
                case 7333788:
                    title.setAlpha(0.5f);
                    duration.setAlpha(0.5f);
                    thumb.setAlpha(0.5f);
                    clock.setVisibility(View.VISIBLE);
                    break;

            }
        }


        title.setText(this.video_title[position]);
        duration.setText(this.video_duration[position]);
        // Picasso fills the thumbnail asynchronously after the row is returned.
        Picasso.get().load(this.video_thumb[position]).into(thumb);




        return rowView;
    }
}

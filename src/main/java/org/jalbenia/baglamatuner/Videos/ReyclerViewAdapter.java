/*
 * Shows stream items as rows with a title, a formatted duration and a thumbnail, and passes row
 * taps to a RecylerItemClick callback. The purchase flag given at construction decides, per
 * position, whether a row opens its item or asks for a purchase. Locked rows are covered by a
 * tinted overlay.
 */
package org.jalbenia.baglamatuner.Videos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.jalbenia.baglamatuner.R;

public class ReyclerViewAdapter extends RecyclerView.Adapter<ReyclerViewAdapter.ViewHolder> {

    private String TAG=getClass().getName();

    private List<StreamInfoItem> items;
    private RecylerItemClick<StreamInfoItem> itemClick;
    /**
     * Set only in the constructor, with no setter, so a change in purchase state needs a new
     * adapter.
     */
    private boolean purchase;

    public ReyclerViewAdapter(List<StreamInfoItem> items, RecylerItemClick<StreamInfoItem> itemClick, boolean purchase) {
        this.items = items;
        this.itemClick = itemClick;
        this.purchase=purchase;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final StreamInfoItem item=items.get(i);
        viewHolder.title.setText(item.getName());
        viewHolder.duration.setText(getDurationString(item.getDuration()));
        // Picasso loads the thumbnail asynchronously into the view.
        Picasso.get().load(item.getThumbnailUrl()).into(viewHolder.ThumbView);

        // Without a purchase only the first four videos are playable
        if (!purchase && i>3){
            viewHolder.disable_layout.setVisibility(View.VISIBLE);
            viewHolder.disable_layout.
                    setBackgroundColor(viewHolder.itemView.
                            getResources().getColor(R.color.disable_video_color));

            // Locked rows never call onclick, so the item is not reachable from here.
            viewHolder.layout.setOnClickListener(v -> itemClick.PurshaceClick());
        }
        else {
            // Both branches set the overlay and the listener because holders are recycled; a
            // holder that last showed a locked row still has the overlay and the purchase
            // listener.
            viewHolder.disable_layout.setVisibility(View.GONE);
            viewHolder.layout.setOnClickListener(v -> itemClick.onclick(item));
        }




    }


    /**
     * Converts seconds to d:hh:mm:ss, h:mm:ss or m:ss, using the shortest form whose leading unit
     * is nonzero; negatives are clamped to zero and give "0:00".
     */
    public String getDurationString(long durationInSeconds) {
        if (durationInSeconds < 0) {
            durationInSeconds = 0;
        }
        // Example: 3725 gives day 0, hours 1, minutes 2, seconds 5, so "1:02:05"; 90061 gives
        // "1:01:01:01"; 59 gives "0:59".
        long day = durationInSeconds / 86400;
        long hours = (durationInSeconds % 86400) / 3600;
        long minutes = ((durationInSeconds % 86400) % 3600) / 60;
        long seconds = ((durationInSeconds % 86400) % 3600) % 60;

        // Append 0 before a string if its length is 1.
        return day > 0 ? String.format("%d:%02d:%02d:%02d",day, hours, minutes, seconds) : hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%d:%02d", minutes, seconds);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once, so onBindViewHolder does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout disable_layout;
        private RelativeLayout layout;
        private ImageView ThumbView;
        private TextView title;
        private TextView duration;
       public ViewHolder(@NonNull View itemView) {
            super(itemView);
           disable_layout =itemView.findViewById(R.id.item_video_layout);
           layout=itemView.findViewById(R.id.itemLayout);
            ThumbView=itemView.findViewById(R.id.itemThumbnailView);
            title=itemView.findViewById(R.id.itemVideoHeader);
            duration=itemView.findViewById(R.id.itemDuration);

        }
    }
}

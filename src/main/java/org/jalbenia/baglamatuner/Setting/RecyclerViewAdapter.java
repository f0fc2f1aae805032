/*
 * Shows settings rows, all with the same picture, using titles picked once in the constructor by
 * the signed-in flag. A tap on a row runs an action chosen by the row's position. The context
 * launches activities and intents, and the fragment is used for the password dialog and to finish
 * its activity on sign-out. Because actions follow position, the order of the Model title arrays
 * must match the switch in onRowClick.
 */
package org.jalbenia.baglamatuner.Setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.jalbenia.baglamatuner.LoginActivity;
import org.jalbenia.baglamatuner.R;
import org.jalbenia.baglamatuner.Videos.AboutUs_Activity;

/**
 * The settings menu: one row per Model title, five when signed out (ending with sign in) and six when
 * signed in (ending with change password and sign out). The first four rows are the same in both.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * This is the recipient of the feedback mail sent from row 3.
     */
    private static final String FEEDBACK_MAIL = "hello@sampleartist.example";

    Context context;
    boolean logged;
    SettingFragment fragment;
    String[] titles;

    /**
     * logged is fixed here. The titles and the meaning of row 4 stay as chosen until a new adapter
     * is made.
     */
    public RecyclerViewAdapter(Context context, Bundle savedInstanceState, boolean logged, SettingFragment fragment) {
        this.context = context;
        this.logged = logged;
        this.fragment = fragment;
        Model model = new Model(context);
        titles = logged ? model.getTitle2() : model.getTitle();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title.setText(titles[position]);
        holder.picture.setImageResource(Model.titlePicture);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(position);
            }
        });
    }

    /**
     * Rows 0-3: about us, share, rate, feedback. Row 4 signs in when signed out and changes the password when
     * signed in; row 5 (signed in only) signs out.
     */
    void onRowClick(int position) {
        // The share row appends this store path to the web address and the rate row to the market:
        // scheme. It reads details?id= followed by this app's package name.
        String store = "details?id=" + context.getPackageName();
        switch (position) {
            case 0:
                context.startActivity(new Intent(context, AboutUs_Activity.class));
                break;
            case 1:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/" + store);
                // The chooser title reuses the row's own title, so titles must hold at least two
                // entries.
                context.startActivity(Intent.createChooser(share, titles[1]));
                break;
            case 2:
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + store)));
                break;
            case 3:
                // ACTION_SENDTO with a mailto: URI limits the choices to mail apps. The subject is
                // the row's own title.
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_MAIL));
                mail.putExtra(Intent.EXTRA_SUBJECT, titles[3]);
                context.startActivity(Intent.createChooser(mail, titles[3]));
                break;
            case 4:
                // The same position means different actions: change password when signed in, sign
                // in otherwise.
                if (logged)
                    fragment.changePasswordDialog();
                else
                    context.startActivity(new Intent(context, LoginActivity.class));
                break;
            case 5:
                // Signs out, opens sign-in and finishes the hosting activity so Back does not
                // return to the signed-in screens.
                FirebaseAuth.getInstance().signOut();
                context.startActivity(new Intent(context, LoginActivity.class));
                fragment.requireActivity().finish();
                break;
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView picture;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.settings_title);
            picture = itemView.findViewById(R.id.settings_picture);
        }
    }
}

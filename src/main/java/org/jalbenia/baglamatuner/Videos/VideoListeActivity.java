/*
 * Lists videos from a playlist and gates them behind a purchase. onCreate sets up the toolbar and
 * the buy button. GetVideos then fetches the playlist's first page on a background thread. Back on
 * the UI thread, it hides the spinner, shows the buy button when the stored purchase flag is
 * false, and installs a ReyclerViewAdapter. Tapping an open row starts the player activity with
 * the item's URL. Tapping a locked row opens a dialog whose button goes through the same
 * buy-button handler to PremiumActivity. The purchase flag lives in private shared preferences and
 * is written by SavePurchase.
 */
package org.jalbenia.baglamatuner.Videos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliosman.videoplayer.Helper.NavigationHelper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.IOException;
import java.util.List;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.playlist.PlaylistExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.jalbenia.baglamatuner.Premium.PremiumActivity;
import org.jalbenia.baglamatuner.R;
import org.jalbenia.baglamatuner.YoutubePlayerActivity;

public class VideoListeActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SpinKitView spinKitView;
    private Button btnSatinAl;
    private SharedPreferences mSharedPref;
    /**
     * Name of the preferences file that holds the purchase flag under the all_video_shared key.
     */
    private String shared_name ="purshase";
    private String all_video_shared ="all_video_open";
    private BillingClient billingClient;
    private String video_sku_price;
    /**
     * handlePurchase compares a purchase's SKU against this value.
     */
    private String video_sku ="aylik_abonelik";




    private final String TAG=getClass().getName();

    /**
     * Created at construction, before onCreate. PurshaceClick relies on btnSatinAl being assigned,
     * which holds because rows exist only after onCreate sets the adapter.
     */
    private RecylerItemClick<StreamInfoItem> itemClick=new RecylerItemClick<StreamInfoItem>() {
        @Override
        public void onclick(StreamInfoItem item) {
            startActivity(NavigationHelper.getPlayerIntent(getBaseContext(),YoutubePlayerActivity.class,item.getUrl()));

        }

        @Override
        public void PurshaceClick() {
            final Dialog dialog = new Dialog(VideoListeActivity.this);
            Rect displayRectangle = new Rect();
            Window window =VideoListeActivity.this.getWindow();

            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            LayoutInflater inflater = (LayoutInflater) VideoListeActivity.this.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            View layout = inflater.inflate(R.layout.custom_purchase_dialog, null , false);
            // The dialog gets 90% of the visible frame width; a 1080-pixel frame gives a minimum
            // width of 972.
            layout.setMinimumWidth((int)(displayRectangle.width() * 0.9f));

            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            TextView txt_uyari=layout.findViewById(R.id.txt_uyari);
            txt_uyari.setText(R.string.purchase_dialog_tr);
            Button btn_satinAl=layout.findViewById(R.id.dialog_purchase_button);
            txt_uyari.setText(R.string.purchase_dialog_tr);
            btn_satinAl.setText(R.string.satin_al_tr);

            // Delegating to the main buy button keeps opening the premium screen in a single
            // handler.
            btn_satinAl.setOnClickListener(v -> {
               dialog.dismiss();
               btnSatinAl.callOnClick();
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        mSharedPref=getSharedPreferences(shared_name, Context.MODE_PRIVATE);
        Toolbar toolbar=findViewById(R.id.video_list_toolbar);
        toolbar.setTitle(R.string.solfej_dersleri_tr);
        // Any failure here is only logged, so the list still loads, just without the up arrow.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        catch (Exception ex){
            Log.e(TAG, "onCreate: ", ex);
        }



        btnSatinAl=findViewById(R.id.btn_satin_al);
        btnSatinAl.setText(R.string.satin_al_tr);
        // btn_satin_al_click is a field initialised at construction, so it is already set when
        // onCreate attaches it.
        btnSatinAl.setOnClickListener(btn_satin_al_click);

        spinKitView=findViewById(R.id.spin_kit);
        recyclerView=findViewById(R.id.recyleritem);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        GetVideos();

    }

    /**
     * Only the playlist's initial page is fetched and shown.
     */
    private void GetVideos(){

        // Playlist is fetched off the UI thread, the list is filled on the UI thread
        new Thread(()->{
            try {
                // The playlist id comes from a string resource; fetchPage must finish before
                // getInitialPage can return items.
                PlaylistExtractor extractor =NewPipe.getService(0).getPlaylistExtractor(getString(R.string.hidden_video));
                extractor.fetchPage();

                List<StreamInfoItem> items = extractor.getInitialPage().getItems();

                runOnUiThread(()->{
                    // The button depends on this activity's stored flag, while the adapter's row
                    // locking depends on AdUtility.getPurchase.
                    if (!GetPurchase()){
                        btnSatinAl.setVisibility(View.VISIBLE);
                    }

                    spinKitView.setVisibility(View.GONE);
                    recyclerView.setAdapter(new ReyclerViewAdapter(items,itemClick, AdUtility.getPurchase(getBaseContext())));
                });

            } catch (ExtractionException e) {
                e.printStackTrace();
                // Either failure type ends here on the UI thread, so the spinner never stays up
                // after a failed fetch.
                runOnUiThread(this::ShowFetchError);
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(this::ShowFetchError);
            }

        }).start();


    }

    /**
     * Hides the spinner and reports the failure; the list stays empty.
     */
    private void ShowFetchError(){
        spinKitView.setVisibility(View.GONE);
        Toast.makeText(this, R.string.videolar_yuklenemedi_tr, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private View.OnClickListener btn_satin_al_click=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent premium=new Intent(getApplicationContext(), PremiumActivity.class);
            startActivity(premium);
        }
    };

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the activity; other items return false and are left unhandled here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }


    /**
     * Purchases with any other SKU leave the stored flag unchanged.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getSku().equals(video_sku)){
            SavePurchase();
        }
    }

    private void SavePurchase(){

        // commit writes synchronously, so a GetPurchase right after already returns true.
        mSharedPref.edit().putBoolean(all_video_shared,true).commit();
        DisableButton();
    }

    private boolean GetPurchase(){
        // Defaults to false, so a fresh install counts as not purchased.
        return mSharedPref.getBoolean(all_video_shared,false);

    }

    private void DisableButton(){
        btnSatinAl.setVisibility(View.GONE);
    }


}

/*
 * Lists notes with a banner ad row at positions 5, 10, 15 and so on, mapping each row position to
 * a note index by subtracting the ads above it. Tapping a note saves its URL in the shared `url`
 * field. If an interstitial is preloaded it is shown, and its dismissal opens the PDF and loads
 * the next ad; otherwise the PDF opens at once. The note list is held by reference, and the
 * fragment refills it and calls notifyDataSetChanged.
 */
package org.jalbenia.baglamatuner.Note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;

import org.jalbenia.baglamatuner.R;

//Not sekmesi için kullanılan adapter sınıfı
public class NoteRecyclerAdapter extends RecyclerView.Adapter<NoteRecyclerAdapter.NoteViewHolder> //RecyclerView.Adapter'dan kalıtım alınmaktadır
{
    //İnterstitial ad için kullanılan değişkenler
    private InterstitialAd mPublisherInterstitialAd;
    /**
     * Must be an Activity, because a tap casts it to Activity to show the interstitial.
     */
    Context context;
    List<NoteModel> model ;
    /**
     * Last tapped note's URL, kept between the tap and the ad-dismiss callback that opens it.
     */
    String url = "";
    AdRequest adRequest;
    private AdView mBannerAd;

    //Adapterdan kullanılacak veriyi model olarak almak için
    public NoteRecyclerAdapter(List<NoteModel> model, Context context) {
      this.model=model;

      this.context=context;
        adRequest = new AdRequest.Builder().build();
     loadIns();
      }


    /**
     * Loads asynchronously. Until loading succeeds, or after it fails, mPublisherInterstitialAd is
     * null and taps open the PDF directly.
     */
    public void loadIns() {
        //ADS İLETİLERİ İÇİN
        InterstitialAd.load(context, context.getString(R.string.admanager_gecis_nota), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mPublisherInterstitialAd = interstitialAd;

                        mPublisherInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // A shown interstitial cannot be shown again, so the next one is
                                // requested before opening the PDF saved at tap time.
                                loadIns();
                                openPDF(url);
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                            }


                        });



                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mPublisherInterstitialAd = null;
                    }
                });


    }

    /**
     * Values returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int AD_TYPE = 0;
    private static final int CONTENT_TYPE = 1;
      //ADAPTERDAN OLUŞAN YENİ LAYOUT  CONFIGURATION METODU
    @Override
    public NoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent,final int viewType) //Bu blokta RecyclerView'de kullanılacak 2 layout ve diğer layoutların konfigurasyonları yapılmaktadır
    {
        //viewType=AD_TYPE olduğu durumda reklam layout'una dönüşüm sağlanmaktadır
        //viewType=CONTENT_TYPE olduğu durumda not layout'una dönüşüm sağlanır
        //Reklam layout'unun yüksekliği ekran yoğunluğuna göre dinamik olarak ayarlanır
        if (viewType == AD_TYPE)
        {
            // The banner row is built in code, not inflated, so its holder has no note views.
            AdView adView= new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("ca-mb-app-pub-0000000000000000/AD_UNIT_ID_PLACEHOLDER");

            float density = context.getResources().getDisplayMetrics().density;
            // Converts the banner's dp height to pixels. For example, 50 dp at density 2.0 gives
            // 100 px.
            int height = Math.round(AdSize.BANNER.getHeight() * density);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            adView.setLayoutParams(params);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            // In this holder the notes_name and cardView lookups find nothing, so both stay null.
            return new NoteViewHolder( adView);
        }
        else {
            // inflate your layout and pass it to view holder
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_recycler_items, parent, false);
            return new NoteViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, final int position)
    {
      // The same test as getItemViewType, so ad rows, whose holder fields are null, are never
      // bound as notes. Position 0 is always a note.
      if((position%5) != 0 || position==0)
      {
          //ADAPTERDAN OLUŞAN LAYOUTTAKİ ELEMANLARA ERİŞMEK İÇİN GEREKLİ BLOKTUR
          final NoteModel notem = getNote(position);

          System.out.println(position);
          System.out.println(notem.getName());

          holder.notes_name.setText(notem.getName());

          //PDF AÇMA İŞLEMİ GERÇEKLEŞTİRİLMEKTEDİR
          holder.cardView.setOnClickListener(new View.OnClickListener()
          {
              @Override
              public void onClick(View v)
              {
                  // Looks the note up again from the position captured at bind time.
                  url = getNote(position).getUrl();
                  if (mPublisherInterstitialAd != null)
                  {
                      // Dismissing the ad opens the PDF through the callback set in loadIns.
                      mPublisherInterstitialAd.show((Activity) context);
                  }
                  else {

                      openPDF(url);
                  }
              }
          });





      }

    }
     public void openPDF(String url) {
         Intent intent = new Intent(context, NotePdfViewer.class);
         intent.putExtra("url", url);
         context.startActivity(intent);
     }
    /**
     * Subtracts one for every ad above the row. Position 7 has 1 ad above it and maps to note 6;
     * position 11 has 2 and maps to note 9. Ad positions are never passed in.
     */
    public NoteModel getNote(int position)
    {
        int adsBefore = position/5;
        int noteIndex = position-adsBefore;
        return model.get(noteIndex);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded so the list always starts with a note.
        if(position>0 && (position%5) == 0)
            return AD_TYPE;
        else
            return CONTENT_TYPE;
    }

    @Override
    public int getItemCount() {
        // Ads stand between notes at positions 5, 10, 15 and so on: after the fifth note, then after
        // every four more. For example, 12 notes plus 2 ads gives 14 rows, and 14 notes plus 3 gives 17.
        int totalSize = model.size();
        // Fewer than six notes give no ad: 5 notes give 3/4 = 0. Six notes give 1 ad and 7 rows,
        // with the ad at position 5 and the sixth note at position 6.
        int totalAds = Math.max(0, totalSize - 2)/4;
        return totalAds +totalSize;

    }


    //Burada NOT SINIFLARININ OLUŞTURULDUĞU LAYOUTTA KULLANILAN ELEMANLAR TANIMLANIR
    public static class NoteViewHolder extends RecyclerView.ViewHolder //Burada notes_recycler_items.xml'de kullanılan verileri içeren sınıf oluşturulmaktadır
    {
        TextView notes_name;
        CardView cardView;


         public NoteViewHolder(View itemView) //NOT VİEW HOLDER SINIFINA ÖZEL OLARAK OLUŞTURULAN NoteviewHolder bölümünün kurucusu
         {

           super(itemView);
             if(!(itemView instanceof AdView))
             {
                 notes_name = itemView.findViewById(R.id.notes_name);
             }
             // Both fields stay null when the root is the banner AdView, since it holds neither
             // id.
             notes_name =  itemView.findViewById(R.id.notes_name);
             cardView = itemView.findViewById(R.id.note_card_click);

         }


     }
    /**
     * ButterKnife.bind fills the two annotated fields from itemView through
     * NoteRecyclerAdapter$ADViewHolder_ViewBinding, which throws if either view is missing.
     */
    class ADViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ad_item)
        LinearLayout ad_item;
        @BindView(R.id.ad_image_image)
        ImageView ad_image_image;

        public ADViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        private void bindData(){

        }
    }




}

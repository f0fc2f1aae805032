/*
 * Fills two arrays of localized menu titles from string resources when constructed: a five-entry
 * list ending in giris_yap, and a six-entry list that shares its first four entries and ends with
 * sifre_degistir and cikis_yap.
 */
package org.jalbenia.baglamatuner.Setting;

import android.content.Context;

import org.jalbenia.baglamatuner.R;

public class Model {

    public String[] title = new String[5];
    public String[] title2 = new String[6];
    Context context;

    /**
     * Static drawable resource id, the same value for every instance.
     */
    public static int titlePicture = R.drawable.next_set;

    public Model(Context context) {
        this.context=context;
        title[0]= context.getString(R.string.hakkimizda);
        title[1]=context.getString(R.string.uygulama_paylas);
        title[2]=context.getString(R.string.bizi_degerlendir);
        title[3]=context.getString(R.string.geri_bildirim);
        title[4]=context.getString(R.string.giris_yap);

        title2[0]=context.getString(R.string.hakkimizda);
        title2[1]=context.getString(R.string.uygulama_paylas);
        title2[2]=context.getString(R.string.bizi_degerlendir);
        title2[3]=context.getString(R.string.geri_bildirim);
        title2[4]=context.getString(R.string.sifre_degistir);
        title2[5]=context.getString(R.string.cikis_yap);
    }


    public String[] getTitle() { return title; }
    public String[] getTitle2() { return title2; }

}

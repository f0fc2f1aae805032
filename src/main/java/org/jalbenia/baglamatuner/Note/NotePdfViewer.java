/*
 * Shows a PDF whose address comes in the launching intent's "url" extra. An AsyncTask downloads it
 * on a worker thread, and the result is then drawn in the PDFView on the UI thread. A spinner
 * shows until the download ends, and a failed download shows an error toast. The back image leaves
 * through onBackPressed.
 */
package org.jalbenia.baglamatuner.Note;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.jalbenia.baglamatuner.R;

public class NotePdfViewer extends AppCompatActivity {
    PDFView pdfView;
    ImageView backPdf;
    String pdfurl;
    SpinKitView spinKitView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_notes_pdf_viewer);
        pdfView=findViewById(R.id.pdfView);
        backPdf=findViewById(R.id.back_pdf);
        // Requires extras on the intent; NoteRecyclerAdapter.openPDF puts the "url" extra.
        pdfurl=getIntent().getExtras().getString("url");
        spinKitView=findViewById(R.id.spin_kit_note);
        System.out.println(pdfurl);
        //PDF GÖRÜNTÜLEME
        new RetrivePDFfromUrl().execute(pdfurl); //INTENT İLE GELEN URL'Yİ ALIR
        backPdf.setOnClickListener(new View.OnClickListener() //PDF MODUNDAN ÇIKMAK İÇİN
        {
            @Override
            public void onClick(View v) {
                onBackPressed();// GERİ BASILDIĞINDA ACTİVİTUDEN ÇIKIŞ YAPILMASI İÇİN
            }
        });

    }
    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, so only
     * onPostExecute may touch views directly.
     */
    class RetrivePDFfromUrl extends AsyncTask<String,Void, InputStream>{
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream=null;
            try{
                URL url= new URL(strings[0]);
                // The connection is cast to HttpsURLConnection, so the address is expected to use
                // https.
                HttpURLConnection urlConnection=(HttpsURLConnection) url.openConnection();
                // Any status other than 200 leaves inputStream null, which onPostExecute reports.
                if (urlConnection.getResponseCode()==HttpURLConnection.HTTP_OK)
                {
                    //PDF URL ÇALIMASI
                    inputStream=new BufferedInputStream(urlConnection.getInputStream());
                }
                else urlConnection.disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // A null stream is reported by onPostExecute.
                return null;
            }

            // Views may only be changed on the UI thread. The spinner goes here even when the
            // response was not 200 and the stream is null.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spinKitView.setVisibility(View.GONE);
                }
            });

            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the UI thread. A failed download gives null: the spinner goes and a message shows.
            if (inputStream == null) {
                spinKitView.setVisibility(View.GONE);
                Toast.makeText(NotePdfViewer.this, R.string.bir_hata_olustu, Toast.LENGTH_LONG).show();
                return;
            }
            // PDFView reads the buffered stream itself and renders the pages.
            pdfView.fromStream(inputStream).load();

        }
    }


}

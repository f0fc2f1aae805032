/*
 * Shows an about page in a WebView, choosing one of three built-in HTML texts by the device
 * language, and wires three buttons beneath it. The YouTube and Instagram buttons load their pages
 * into that same WebView, whose client keeps every followed link inside the view and aborts any
 * page with a certificate error. The mail button builds a send intent to the stored address and
 * opens an app chooser titled in Turkish or English. The toolbar acts as the action bar, and its
 * up arrow finishes the activity.
 */
package org.jalbenia.baglamatuner.Videos;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import org.jalbenia.baglamatuner.Main.MainActivity;
import org.jalbenia.baglamatuner.R;

public class AboutUs_Activity extends AppCompatActivity {

    private  ImageButton btn_yt, btn_insta, btn_mail;
    /**
     * Both profile URLs are loaded straight into the about-page WebView, not handed to an outside
     * app.
     */
    private String youtube_link = "https://www.youtube.com/c/SampleArtistOfficial";
    private String insta_link = "https://www.instagram.com/sampleartist";
    /**
     * A bare address, not a mailto URL; it becomes the single entry of the EXTRA_EMAIL array in
     * the send intent.
     */
    private String mail_link = "hello@sampleartist.example";

    /**
     * Turkish about text as inline HTML; it ends by asking for mail to an address the text itself
     * does not hold, so the mail button supplies it.
     */
    private String tr_content = "<div style=\"padding:20px;text-align: justify;\"><h3>HAKKIMIZDA</h3><p>Bağlama Dersleri ve Akort, kullanımı en kolay bağlama akort ve ders uygulamasıdır. </p>"
            + " <p>Uygulama, telinizi otomatik algılar ve en hassas akordu sağlar. Yeni başlayanlar için de uzmanlar için de uygundur. Alışkanlıklarınızı referans alarak tasarlanmıştır. Metronom özelliğiyle hatasız çalışmalar yapabilirsiniz. Uygulama içi yardım bilgi kartlarıyla “Bağlama Akort” kullanımı hakkında yardım alabilirsiniz. Hangi teli akort yaptığınızı anlamanız için bağlama burgularının resmine ve yeşil onay ışığına bakmanız yeterlidir. </p>"
            + " <p>Bağlama Dersleri ve Akort, uzun bir süredir YouTube kanalında “Bağlamada Akor Dersleri” ve “Uzun Sap Solfej Dersleri” konu başlıklarında içerikler üreten Ali Yılmaz’ın, türkülerimizi yeni nesile sevdirme, bağlama derslerini kolaylaştırma ve Türk Halk Müziği’ni daha geniş kitlelere duyurma amacıyla tasarladığı bir mobil uygulamadır. </p>"
            + " <p>Türkçe, Almanca ve İngilizce dil seçeneği ile sunulmuştur. </p>"
            + " <p>Lütfen Dikkat: </p>"
            + " <p>Enstrüman akordunu ilk kez yapıyorsanız, lütfen dikkatli olun. Başlamadan önce YouTube derslerini izlemeniz akort yapmanıza yardımcı olacaktır. </p>"
            + " <p>Bağlama Dersleri ve Akort uygulamasına dair önerileriniz mi var? Fikir ve önerilerinizi lütfen aşağıdaki e-posta adresine iletin: </p>"
            + " </div> ";

    /**
     * English about text with the same paragraph structure as the Turkish one.
     */
    private String en_content = "<div style=\"padding:20px;text-align: justify;\"><h3>ABOUT US</h3><p>\"Baglama Lessons and Tuning\" is the easiest baglama tuning and lesson application.</p>"
            + " <p>The application automatically detects your chord and provides the most precise tuning. Suitable for both beginners and experts. Designed with reference to your habits. With the metronome feature you can work flawlessly. With in-app help information cards you can get help on the use of baglama tuning. To find out which chord you are tuning, simply look at the picture of the baglama rods and the green confirmation light. </p>"
            + " <p>This application is a mobile application designed by Ali Yılmaz, who has been producing content on the topics “Chord Lessons in Baglama” and “Long-stemmed Solfege Lessons” on YouTube for a long time, in order to make our folk songs popular, to facilitate their bağlama lessons and to make Turkish Folk Music available to a wider audience. </p>"
            + " <p>Available in Turkish, German and English. </p>"
            + " <p>Attention Please: </p>"
            + " <p>If you are tuning an instrument for the first time, please be careful. Watching YouTube tutorials before you begin will help you tune. </p>"
            + " <p>Do you have suggestions about \"Baglama Lessons and Tuning\"? Please send your ideas and suggestions to the following email address: </p>"
            + " </div> ";

    /**
     * German about text; it is also shown for any language other than Turkish or English.
     */
    private String de_content = "<div style=\"0padding: 20px;\"><h3>&Uuml;ber uns</h3><p>\"Baglama-Unterricht und Tuning\" ist die einfachste Baglama-Tuning- und Unterrichtsanwendung.</p>"
            + " <p>Die Anwendung erkennt Ihren Akkord automatisch und bietet die präziseste Stimmung. Geeignet für Anfänger und Experten. Entworfen in Bezug auf Ihre Gewohnheiten. Mit der Metronomfunktion können Sie einwandfrei arbeiten. Mit In-App-Hilfeinformationskarten erhalten Sie Hilfe zur Verwendung von Baglama-Tuning. Um herauszufinden, welchen Akkord Sie stimmen, schauen Sie sich einfach das Bild der Baglama-Stangen und das grüne Bestätigungslicht an.</p>"
            + "<p>Diese Anwendung ist eine mobile Anwendung, die von Ali Yılmaz entwickelt wurde, der Inhalte zu den Themen & ldquo; Akkordunterricht in Baglama & rdquo; und & ldquo; langstielige Solfege-Lektionen & rdquo; auf YouTube für eine lange Zeit, um unsere Volkslieder populär zu machen, ihren Bağlama-Unterricht zu erleichtern und türkische Volksmusik einem breiteren Publikum zugänglich zu machen.</p>"
            + "<p>Verfügbar in Türkisch, Deutsch und Englisch.</p>"
            + "<p>Aufmerksamkeit bitte:</p>"
            + "<p>Wenn Sie zum ersten Mal ein Instrument stimmen, seien Sie bitte vorsichtig. Wenn Sie sich YouTube-Tutorials ansehen, bevor Sie beginnen, können Sie besser einstellen.</p>"
            + "<p>Haben Sie Vorschläge zu \"Baglama-Unterricht und Tuning\"? Bitte senden Sie Ihre Ideen und Vorschläge an folgende E-Mail-Adresse:</p>"
            + "</div>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.aboutus_layout);

        /// Toolbar setting ///
        Toolbar toolbar = findViewById(R.id.video_list_toolbar);
        toolbar.setTitle(R.string.hakkimizda);

        // Any exception from installing the toolbar or enabling its up arrow is swallowed here, so
        // the page still loads.
        try
        {
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        catch  (Exception e) {
        }
        ///////////////////////////////////////////////////////////////////

        final WebView page = findViewById(R.id.about_us_wv);
        // This applies to every page the WebView shows, including the external sites the buttons
        // open.
        page.getSettings().setJavaScriptEnabled(true);
        page.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true after loading marks the navigation as handled, so tapped links
                // stay in this view instead of opening a browser.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The failing URL is logged, then cancel() aborts the load, so a page with a
                // certificate error is never shown.
                Log.d("SSL URL", error.getUrl());
                handler.cancel();
            }
        });
        // UTF-8 is the fallback for content that declares no encoding, which the Turkish and
        // German letters in the inline text need.
        page.getSettings().setDefaultTextEncodingName("UTF-8");

        // Reads the default locale's language code: "tr" gives the Turkish text, "en" the English
        // text, and any other code, for example "fr", the German text.
        String content = "tr".equals(Locale.getDefault().getLanguage()) ? tr_content: "en".equals(Locale.getDefault().getLanguage()) ? en_content : de_content;
        page.loadData(content,"text/html","UTF-8");


        btn_yt = findViewById(R.id.btn_yt);
        btn_yt.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates the same WebView, replacing the about text with the channel page.
                page.loadUrl(youtube_link);
            }
        });

        btn_insta = findViewById(R.id.btn_insta);
        btn_insta.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page.loadUrl(insta_link);
            }
        });

        btn_mail = findViewById(R.id.btn_mail);
        btn_mail.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mailer = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL expects an array of recipients, hence the one-element array.
                mailer.putExtra(Intent.EXTRA_EMAIL , new String[]{mail_link});
                mailer.putExtra(Intent.EXTRA_SUBJECT , "");
                mailer.putExtra(Intent.EXTRA_TEXT , "");

                // The message/rfc822 type narrows the chooser to apps that handle email.
                mailer.setType("message/rfc822");

                // The chooser title follows MainActivity.language, not the locale used for the
                // page text: false gives the Turkish title, true the English one.
                if (!MainActivity.language) {
                    String postingText  = "Mail Uygulaması Seç";
                    startActivity(Intent.createChooser (mailer, postingText));
                }
                else {
                    String postingText  = "Choose an Email client";
                    startActivity(Intent.createChooser (mailer, postingText));
                }
            }
        });

        // Repeats the up-arrow setup from the guarded block above, this time outside the try.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow; finishing returns to the activity
        // underneath.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Returning false leaves any other menu item unconsumed.
        return false;
    }
}

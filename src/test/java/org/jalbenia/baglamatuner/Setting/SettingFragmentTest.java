/*
 * These tests drive the settings page of MainActivity with no user signed in and with one signed
 * in. They cover the instrument spinner and its saved choice, the menu rows and the intents they
 * start, the password dialog, and the About Us screen. Each test points firestore.dir at a fresh
 * temporary folder and signs out before and after, because the FirebaseAuth instance is shared
 * across tests. openSettings sets the main and page fields that clickRow and changePassword rely
 * on, so it must be called first.
 */
package org.jalbenia.baglamatuner.Setting;

import static org.jalbenia.baglamatuner.Note.AppPages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.jalbenia.baglamatuner.*;
import org.jalbenia.baglamatuner.Main.MainActivity;
import org.jalbenia.baglamatuner.Tuner.TunerFragment;
import org.jalbenia.baglamatuner.Videos.AboutUs_Activity;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    @Rule public TemporaryFolder store = new TemporaryFolder();
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    private MainActivity main;
    private View page;

    @Before
    public void useStore() {
        System.setProperty("firestore.dir", store.getRoot().getPath());
        auth.signOut();
    }

    @After
    public void signOut() {
        auth.signOut();
        System.clearProperty("firestore.dir");
    }

    private RecyclerView openSettings() {
        // Every call builds a new MainActivity and replaces main and page.
        main = openMain();
        page = page(main, R.id.nav_settings, SettingFragment.class);
        return page.findViewById(R.id.recycler_views);
    }

    private Intent clickRow(int position) {
        row(page.findViewById(R.id.recycler_views), position).performClick();
        idle();
        // The result is null when the tap starts no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private String changePassword(String first, String second, boolean leaveFirst) {
        // In the signed-in menu, row 4 opens the password dialog.
        clickRow(4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etUserInput)).setText(first);
        ((EditText) dialog.findViewById(R.id.etUserInput2)).setText(second);
        // The looper is drained between filling the two fields and pressing OK, so posted work
        // from the text changes runs first.
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        if (leaveFirst) // the user leaves the page after OK is handled, before the answer arrives
            new Handler(Looper.getMainLooper()).post(() ->
                    main.getSupportFragmentManager().beginTransaction().remove(FragmentManager.findFragment(page)).commitNow());
        idle();
        // The helper returns the latest toast, which may come from an earlier call if this one
        // shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachInstrumentIsSavedRedrawsTheTunerAndIsExplained() {
        openSettings();
        int[] names = {R.string.settings_kisa_sap_baglama, R.string.settings_uzun_sap_baglama, R.string.settings_gitar, R.string.settings_keman};
        // Only the first two choices, the two bağlama necks, show the fifth string row on the
        // tuner.
        int[] fifthString = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 4; i++) {
            page.findViewById(R.id.nice_spinner).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            idle();
            // The choice is stored as its index under "neck-type". The default of 9 would mean
            // nothing was saved.
            assertEquals(i, main.getSharedPreferences(main.getString(R.string.shared_prefs_name), 0).getInt("neck-type", 9));
            assertEquals(fifthString[i], TunerFragment.getInstance().requireView().findViewById(R.id.layout_5).getVisibility());
            Dialog info = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(names[i]) + " " + main.getString(R.string.selected),
                    ((TextView) info.findViewById(R.id.textView11)).getText().toString());
            // The info dialog is dismissed so that the next iteration's latest dialog is the new
            // one.
            info.dismiss();
        }
        // Reopening shows the last choice, index 3, without showing any new dialog, so restoring a
        // saved choice does not trigger the info dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        openSettings();
        assertEquals(main.getString(names[3]), ((TextView) page.findViewById(R.id.nice_spinner)).getText().toString());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signedOutMenuHasFiveRowsNoCardAndStartsItsIntents() {
        // Signed out, the menu has five rows and no user card.
        assertEquals(5, openSettings().getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.cardView).getVisibility());
        // Rows 1 and 3 start choosers that wrap a send intent and a mailto intent. Row 2 opens the
        // store page, and row 4 opens LoginActivity.
        assertEquals(Intent.ACTION_SEND, clickRow(1).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertEquals("market://details?id=org.jalbenia.baglamatuner", clickRow(2).getDataString());
        assertEquals("mailto", clickRow(3).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData().getScheme());
        assertEquals(LoginActivity.class.getName(), clickRow(4).getComponent().getClassName());
    }

    @Test
    public void signedInMenuShowsTheNameChangesThePasswordAndSignsOut() {
        // Creating the user also signs it in, so the page loads the name from the matching Users
        // document.
        auth.createUserWithEmailAndPassword("ayarlar@example.test", "eski1234");
        FirebaseFirestore.getInstance().collection("Users").document(auth.getCurrentUser().getUid())
                .set(Collections.singletonMap("isim", "Ali Yılmaz"));
        // Signed in, the menu has a sixth row and shows a card with the stored "isim".
        assertEquals(6, openSettings().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cardView).getVisibility());
        assertEquals("Ali Yılmaz", ((TextView) page.findViewById(R.id.userName)).getText().toString());

        String mismatch = main.getString(R.string.sifreniz_uyusmuyor);
        assertEquals(mismatch, changePassword("yeni5678", "yeni5679", false));
        // An empty pair also gets the mismatch message, so blank input never reaches the password
        // update.
        assertEquals(mismatch, changePassword("", "", false));
        // Removing the fragment before the answer arrives still shows the success toast, and the
        // password does change.
        assertEquals(main.getString(R.string.settings_sifre_guncellendi), changePassword("yeni5678", "yeni5678", true));
        assertFalse(auth.signInWithEmailAndPassword("ayarlar@example.test", "eski1234").isSuccessful());
        assertTrue(auth.signInWithEmailAndPassword("ayarlar@example.test", "yeni5678").isSuccessful());

        openSettings();
        // Row 5 signs the user out, opens LoginActivity and finishes MainActivity.
        assertEquals(LoginActivity.class.getName(), clickRow(5).getComponent().getClassName());
        assertNull(auth.getCurrentUser());
        assertTrue(main.isFinishing());
    }

    private static String mailChooserTitle(AboutUs_Activity about) {
        // The helper taps the mail button, checks that a chooser starts, and returns the chooser's
        // title.
        about.findViewById(R.id.btn_mail).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString();
    }

    @Test
    @Config(qualifiers = "tr")
    public void aboutUsOpensFromItsRowWithTheLocaleTextLinksMailAndUp() {
        openSettings();
        // Row 0's intent is the one that builds AboutUs_Activity here.
        AboutUs_Activity about = Robolectric.buildActivity(AboutUs_Activity.class, clickRow(0)).setup().get();
        WebView web = about.findViewById(R.id.about_us_wv);
        // Under the "tr" qualifier, the loaded HTML is the Turkish text.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("HAKKIMIZDA"));
        about.findViewById(R.id.btn_yt).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.youtube.com/"));
        about.findViewById(R.id.btn_insta).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.instagram.com/"));
        assertEquals("Mail Uygulaması Seç", mailChooserTitle(about));
        // The language is switched through the tuner page's language button, while About Us stays
        // open. The chooser's title then comes back in English, so the title is looked up at click
        // time.
        page(main, R.id.nav_tuner, TunerFragment.class).findViewById(R.id.btn_lang).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // English
        assertEquals("Choose an Email client", mailChooserTitle(about));
        // Tapping the up button finishes the activity.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}

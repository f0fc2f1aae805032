/*
 * These tests cover the notes page and its adapter. The first writes documents to the Notes
 * collection after pointing the firestore.dir system property at a temporary folder, and the
 * property is cleared after each test. It then opens the page through MainActivity and checks the
 * listing, the ad placement, search, category buttons and the intent that opens a PDF. The second
 * builds the adapter directly to check where ad rows fall.
 */
package org.jalbenia.baglamatuner.Note;

import static java.util.Arrays.asList;
import static org.jalbenia.baglamatuner.Note.AppPages.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import org.jalbenia.baglamatuner.Main.MainActivity;
import org.jalbenia.baglamatuner.R;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class NoteFragmentTest {
    @Rule public TemporaryFolder store = new TemporaryFolder();

    @After
    public void forgetStore() { System.clearProperty("firestore.dir"); }

    private void note(String id, String name, String category) {
        // The property is set before the first Firestore write in a test and cleared in
        // forgetStore, so later tests start with no store path set.
        System.setProperty("firestore.dir", store.getRoot().getPath());
        Map<String, String> doc = new HashMap<>();
        doc.put("name", name);
        // Each URL is built from the document id, so t5 maps to .../t5.pdf.
        doc.put("url", "https://127.0.0.1/" + id + ".pdf");
        doc.put("category", category);
        FirebaseFirestore.getInstance().collection("Notes").document(id).set(doc);
    }

    /** Note names as listed, "AD" for an ad row. */
    private static List<String> rows(NoteRecyclerAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++)
            names.add(adapter.getItemViewType(p) == 0 ? "AD" : adapter.getNote(p).getName());
        return names;
    }

    @Test
    public void notesPageListsByCategoryAndSearchAndOpensTheTappedPdf() {
        String[] songs = {"Kara Toprak", "Karadır Kaşların", "Mihriban", "Ötme Bülbül", "Sarı Gelin", "Zahidem"};
        // Six songs go into category "2" and two exercises go into category "0".
        for (int i = 0; i < songs.length; i++) note("t" + i, songs[i], "2");
        note("e0", "Egzersiz 1", "0");
        note("e1", "Egzersiz 2", "0");
        MainActivity main = openMain();
        View page = page(main, R.id.nav_notes, NoteFragment.class);
        RecyclerView list = page.findViewById(R.id.notes_recycler);
        NoteRecyclerAdapter adapter = (NoteRecyclerAdapter) list.getAdapter();
        assertNull(shadowOf(main).getNextStartedActivity()); // the failed interstitial load opens nothing
        // Category "2" is listed by default. With six notes, an ad row follows the fifth, which
        // moves Zahidem to position 6.
        assertEquals(asList("Kara Toprak", "Karadır Kaşların", "Mihriban", "Ötme Bülbül", "Sarı Gelin", "AD", "Zahidem"), rows(adapter));

        View zahidem = row(list, 6);
        assertEquals("Zahidem", ((TextView) zahidem.findViewById(R.id.notes_name)).getText().toString());
        // Tapping a note row starts NotePdfViewer and passes the note's url as the "url" extra.
        zahidem.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NotePdfViewer.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://127.0.0.1/t5.pdf", opened.getStringExtra("url"));

        TextView search = page.findViewById(R.id.search_text);
        // "KARA" matches both names that start with "Kara", so case is ignored. Two results are
        // fewer than five, so no ad row appears.
        search.setText("KARA");
        assertEquals(asList("Kara Toprak", "Karadır Kaşların"), rows(adapter));
        // Clearing the search restores the 6 notes plus 1 ad row.
        search.setText("");
        assertEquals(7, adapter.getItemCount());
        ((ViewGroup) page.findViewById(R.id.buttonGroup)).getChildAt(0).performClick();
        assertEquals(asList("Egzersiz 1", "Egzersiz 2"), rows(adapter));
    }

    @Test
    public void everyFifthRowIsAnAdAndNotesKeepTheirOrderAroundIt() {
        List<NoteModel> notes = new ArrayList<>();
        // Gson fills only the name, which is all that rows reads.
        for (int i = 0; i < 14; i++) notes.add(new Gson().fromJson("{\"name\":\"n" + i + "\"}", NoteModel.class));
        NoteRecyclerAdapter adapter = new NoteRecyclerAdapter(notes, RuntimeEnvironment.getApplication());
        // The 14 notes give 17 rows, with ads at positions 5, 10 and 15. A note at position p is
        // index p - p / 5, so position 16 holds n13.
        assertEquals(asList("n0", "n1", "n2", "n3", "n4", "AD", "n5", "n6", "n7", "n8", "AD", "n9", "n10", "n11", "n12", "AD", "n13"), rows(adapter));
    }
}

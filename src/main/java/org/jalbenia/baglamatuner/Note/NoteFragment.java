/*
 * Loads every document in the Firestore "Notes" collection once into `model`, then shows a
 * filtered part of it in a RecyclerView. The adapter holds `filteredModel` by reference, so every
 * filter clears and refills that same list in place and then calls notifyDataSetChanged; the list
 * object is never replaced. The segmented button picks a category, and the search box narrows that
 * category by name. The Firestore result arrives in a callback after onCreateView has returned and
 * the adapter exists.
 */
package org.jalbenia.baglamatuner.Note;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import org.jalbenia.baglamatuner.R;

public class NoteFragment extends Fragment
{
RecyclerView recyclerViews;
FirebaseFirestore firebaseFirestore;
NoteRecyclerAdapter adapter;
List<NoteModel> model,filteredModel;
TextView search_text;
SegmentedButtonGroup segmentedButtonGroup;
View view;
/**
 * Default category, used two ways: parsed to an int for the first button position, and compared as
 * a string with each note's getCategory().
 */
String selectedIndex="2";

    public NoteFragment() {
        // Required empty public constructor

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_note, container, false);
        search_text = view.findViewById(R.id.search_text);

        segmentedButtonGroup = view.findViewById(R.id.buttonGroup);
        segmentedButtonGroup.setPosition(Integer.parseInt(selectedIndex),false);
        model = new ArrayList<>();
        filteredModel=new ArrayList<>();

        //SEGMENTED BUTTON ILLETI
        segmentedButtonGroup.setOnPositionChangedListener(new SegmentedButtonGroup.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(final int position) {
                // Stored as a string because filtering compares it with equals against category
                // strings; position 0 becomes "0".
                selectedIndex = String.valueOf(position);
                // Rebuilds the list from the whole category, so any text still in the search box
                // is not applied until it changes again.
                noteFilter();

            }
        });

        //ARAMA ALANINA YAZI YAZILDIKÇA FİLTRELEME YAPMAK İÇİN
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and starts again from the full category, so deleting
                // characters widens the results again.
                searchFilter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        firebaseFirestore=FirebaseFirestore.getInstance();
        CollectionReference collectionReference=firebaseFirestore.collection("Notes");
        // The completion listener runs on the main thread after onCreateView returns, so the
        // adapter assigned below already exists when noteFilter notifies it.
        collectionReference.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // On failure nothing is added and no message is shown, so the list stays empty.
                if (task.isSuccessful())
                {
                    for (QueryDocumentSnapshot dc : task.getResult())
                    {
                        // Maps the document's fields onto a NoteModel.
                        NoteModel noteModel=dc.toObject(NoteModel.class);
                        model.add(noteModel);
                    }
                    noteFilter();
                }
            }
        });


        // The adapter keeps this list reference, and both filters write into it.
        adapter = new NoteRecyclerAdapter(filteredModel,getContext());
        recyclerViews = view.findViewById(R.id.notes_recycler); //NOT SINIFLARI İÇİN KULLANILAN RECYLCER VİEW İD'Sİ
        recyclerViews.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerViews.setAdapter(adapter);
        return view;
    }
    /**
     * Keeps only notes whose category string equals selectedIndex. For example, with "1" selected,
     * a note with category "1" stays and one with "2" is dropped. A note with a null category
     * would throw here.
     */
    public void noteFilter()
    {
        //SEÇİLEN KATEGORİYE GÖRE MODELDEN VERİLER ÇEKİLİR
        //DAHA SONRA FİLTERED MODEL ADINDAKİ LİSTE EKLENİR
        //DAHA SONRASIN RECYCLER ADAPTER'E MODEL OLARAK FİLTERED MODEL GÖNDERİLİR

        filteredModel.removeAll(filteredModel);
        for (NoteModel notem:model)
        {
            if(notem.getCategory().equals(selectedIndex))
            {
                filteredModel.add(notem);
            }

        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Returns a new list and leaves filteredModel alone, so searchFilter can match against the
     * whole selected category and not against an earlier search result.
     */
    public List<NoteModel> categoryNotes()
    {
        List<NoteModel> notes=new ArrayList<>();
        for (NoteModel notem :model)
        {
            if(notem.getCategory().equals(selectedIndex))
            {

                notes.add(notem);

            }
           
        }
        return notes;
    }
    public void searchFilter(CharSequence text)
    {
        List<NoteModel> filterList =categoryNotes();
        //SEÇİLEN KATEGORİYE GÖRE FİLTERLEME YAPILDKTAN SONRA ÇIKAN LİSTE PARAMETRE OLARAK ALINIR
        //ALT SATIUDA ARAMA ALANINA YAZILAN TEXT İLE LİSTEDEKİ VERİLERİ KARŞILAŞTIRIYORUZ
        //EĞER YAZILAN TEXT İLE UYUŞAN BİR VERİ VARSA ONU LİSTE OLARAK ALIYORUZ
        //DAHA SONRASINDA BU LİSTEYİ ADAPTER'E GÖNDERİYORUZ

        filteredModel.removeAll(filteredModel);
        for (NoteModel notem:filterList)
        {
            // Case-insensitive substring match. For example, "AY" matches "Hayal" because "hayal"
            // contains "ay". An empty text matches every note, which restores the full category.
            if (notem.getName().toLowerCase().contains(text.toString().toLowerCase()))
            {
                filteredModel.add(notem);
            }

        }
        adapter.notifyDataSetChanged();
    }
}

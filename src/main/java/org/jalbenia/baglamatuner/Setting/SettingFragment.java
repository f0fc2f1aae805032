/*
 * Builds the settings screen: a spinner of four instruments whose chosen index is saved under the
 * "neck-type" preference, a list of menu rows, a banner ad and, for a signed-in Firebase user, a
 * card showing the name read from their Firestore profile. Picking an instrument stores the index,
 * asks TunerFragment.getInstance() to reapply the neck setting and then opens alertDialogItem for
 * that index. onCreateView wires everything, and setupFirebaseListener assigns firebaseAuth, so it
 * has to run before any read of that field. changePasswordDialog updates the current user's
 * password from two matching text fields.
 */
package org.jalbenia.baglamatuner.Setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.jalbenia.baglamatuner.R;
import org.jalbenia.baglamatuner.Tuner.TunerFragment;

public class SettingFragment extends Fragment {

    private static final String TAG = "SettingsFragment";

    /**
     * Assigned in setupFirebaseListener, not here, so it stays null until onCreateView reaches
     * that call.
     */
    FirebaseAuth firebaseAuth;
    /**
     * Both prefs and editor are set in onCreateView from the activity's private preferences file
     * named by shared_prefs_name, and the spinner listener writes through editor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    RecyclerView recyclerView;
    AppCompatRadioButton rbLeft, rbRight;
    RadioGroup radioGroup;
    NiceSpinner niceSpinner;
    TextView userName;
    CardView cardView;

    /**
     * Firestore client obtained once per fragment instance, used here only to read the signed-in
     * user's document in Users.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private DocumentReference documentReference;
    private FirebaseAuth.AuthStateListener mAuthStateListener;
    /**
     * Spinner labels, whose order defines the neck-type index that both the stored preference and
     * the switch cases 0 to 3 in alertDialogItem rely on.
     */
    List<String> dataset= new ArrayList<>();

    /**
     * Shows a dialog with two password fields, and only calls Firebase when OK is pressed with two
     * equal entries that are not both blank.
     */
    public void changePasswordDialog(){

        View view = LayoutInflater.from(getContext()).inflate(R.layout.change_password, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
        alertDialogBuilderUserInput.setView(view);

        final EditText userInput = view
                .findViewById(R.id.etUserInput);
        final EditText userInput2 = view
                .findViewById(R.id.etUserInput2);
        // With setCancelable(false), back presses and taps outside don't close the dialog, so the
        // user must choose OK or Cancel.
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {

                                final String password1=userInput.getText().toString();
                                final String password2=userInput2.getText().toString();

                                // Checking password1 against the blank string after the equality
                                // test rejects the case where both fields are left empty:
                                // "abc"/"abc" goes on to Firebase, while two blank fields or
                                // "abc"/"abd" fall through to the mismatch toast.
                                if(password1.equals(password2)&&!password1.equals("")){
                                    // Requires a signed-in user, since getCurrentUser() is
                                    // dereferenced without a check. The outcome arrives
                                    // asynchronously, maybe after the fragment has left, so the
                                    // toast uses the application context.
                                    final Context context = getContext().getApplicationContext();
                                    firebaseAuth.getCurrentUser().updatePassword(password1).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Toast.makeText(context, R.string.settings_sifre_guncellendi, Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(context, R.string.bir_hata_olustu, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });

                                }else{
                                    Toast.makeText(getContext(), R.string.sifreniz_uyusmuyor, Toast.LENGTH_LONG).show();
                                }

                            }
                        })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

    }

    /**
     * Shows an info dialog for the instrument at the given spinner index, with its texts and image
     * chosen by the switch below.
     */
    public void alertDialogItem(int position){

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.item_selected, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getActivity());
        alertDialogBuilderUserInput.setView(view);

        TextView itemName = view.findViewById(R.id.textView11);
        TextView itemInfo = view.findViewById(R.id.textView12);
        ImageView itemImage = view.findViewById(R.id.imageView4);

        // These defaults remain when position is outside 0 to 3, so the dialog then shows empty
        // texts and no image.
        String name=""; String info=""; Drawable drawable=null;

        // Cases 0 and 1 share the same info text and image and differ only in their title. Each
        // title is the instrument label, a space, and the selected string.
        switch (position){
            case 0:
                name=getString(R.string.settings_kisa_sap_baglama)+ " "+ getString(R.string.selected);
                // akorBilgi is a format template into which the instrument-specific text is
                // inserted, using the device's default locale.
                info=String.format(Locale.getDefault(), getString(R.string.akorBilgi), getString(R.string.baglamaSelectedText));
                drawable=getResources().getDrawable(R.drawable.baglaman);
                break;
            case 1:
                name=getString(R.string.settings_uzun_sap_baglama)+ " "+ getString(R.string.selected);
                info=String.format(Locale.getDefault(), getString(R.string.akorBilgi), getString(R.string.baglamaSelectedText));
                drawable=getResources().getDrawable(R.drawable.baglaman);
                break;
            case 2:
                name=getString(R.string.settings_gitar)+ " "+ getString(R.string.selected);
                info=String.format(Locale.getDefault(), getString(R.string.akorBilgi), getString(R.string.gitarSelectedText));
                drawable=getResources().getDrawable(R.drawable.gitarim);
                break;
            case 3:
                name=getString(R.string.settings_keman)+ " "+ getString(R.string.selected);
                info=String.format(Locale.getDefault(), getString(R.string.akorBilgi), getString(R.string.kemanSelectedText));
                drawable=getResources().getDrawable(R.drawable.kemanim);
                break;
        }
        itemName.setText(name);
        itemInfo.setText(info);
        itemImage.setImageDrawable(drawable);

        // Only an OK button is offered, and since the dialog can't be cancelled, that button is
        // the only way to close it.
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();

    }


    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public SettingFragment() { }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the list first, because onCreateView can run again on the same instance when its
        // view is rebuilt; without this, the four labels would be appended a second time.
        dataset.removeAll(dataset);
        dataset.add(getString(R.string.settings_kisa_sap_baglama));
        dataset.add(getString(R.string.settings_uzun_sap_baglama));
        dataset.add(getString(R.string.settings_gitar));
        dataset.add(getString(R.string.settings_keman));

        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        prefs = getActivity().getSharedPreferences(getString(R.string.shared_prefs_name), Context.MODE_PRIVATE);
        editor = prefs.edit();
        niceSpinner = view.findViewById(R.id.nice_spinner);
        userName = view.findViewById(R.id.userName);
        cardView = view.findViewById(R.id.cardView);

        niceSpinner.attachDataSource(dataset);
        niceSpinner.setTextColor(Color.WHITE);
        // Must run after cardView and userName are looked up, because it sets them. It must also
        // run before the sign-in check below, which reads the firebaseAuth it assigns.
        setupFirebaseListener();
        // Restores the saved index, defaulting to 1 (the second label) when nothing is stored.
        // This runs before the listener below is attached, so restoring neither rewrites the
        // preference nor opens the dialog.
        niceSpinner.setSelectedIndex(prefs.getInt("neck-type", 1));
        niceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // apply() updates the in-memory preferences at once and saves to disk in the
                // background.
                editor.putInt("neck-type", position).apply();

                TunerFragment.getInstance().selectNeckSetting();
                alertDialogItem(position);
            }
        });

        // Sign-in state is sampled only once here, so signing in or out later doesn't change the
        // flag already given to the adapter until the view is created again.
        boolean logged = false;
        if(firebaseAuth.getCurrentUser()!=null){
            logged=true;
        }

        recyclerView = view.findViewById(R.id.recycler_views);
        // The adapter receives the sign-in flag and also this fragment itself.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getContext(), savedInstanceState, logged, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);

        // Requests a new banner ad each time the view is created.
        AdView adView = view.findViewById(R.id.adViewSettings);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return view;
    }

    /**
     * Registers no auth listener. It makes one Firestore read when a user is signed in and shows
     * the profile card, and otherwise hides the card.
     */
    private void setupFirebaseListener(){
        firebaseAuth = FirebaseAuth.getInstance();

        if(firebaseAuth.getCurrentUser()!=null){
            cardView.setVisibility(View.VISIBLE);
            String id= firebaseAuth.getCurrentUser().getUid();
            // Profile documents are keyed by the user's uid in the Users collection.
            documentReference= db.collection("Users").document(id);

            documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    // getResult() is read only once isSuccessful() is true, so a failed read or a
                    // missing document leaves userName with whatever the layout gave it.
                    if(task.isSuccessful() && task.getResult().exists()){
                        // The name comes from the "isim" field. If that field is absent, getString
                        // returns null and setText shows empty text.
                        String name =task.getResult().getString("isim");
                        userName.setText(name);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                // Does nothing on failure; the complete listener above also sees the failed task
                // and skips it.
                @Override
                public void onFailure(@NonNull Exception e) {

                }
            });
        }else{
            cardView.setVisibility(View.GONE);
        }
    }

}

/*
 * Collects an email and password, signs in with FirebaseAuth and, on success or when the user
 * skips, opens MainActivity and finishes itself so Back does not return to sign-in. Empty fields
 * are refused before any network call.
 */
package org.jalbenia.baglamatuner;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import org.jalbenia.baglamatuner.Main.MainActivity;

/**
 * Email and password sign-in through FirebaseAuth. The user may also go on without an account.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText email = findViewById(R.id.login_email);
        EditText password = findViewById(R.id.login_password);

        findViewById(R.id.login_button).setOnClickListener(v -> {
            String mail = email.getText().toString().trim();
            String pass = password.getText().toString();
            // The email is trimmed but the password is not, so a password of only spaces counts as
            // filled and is sent as typed.
            if (mail.isEmpty() || pass.isEmpty()) {
                Toast.makeText(this, R.string.bos_alan, Toast.LENGTH_LONG).show();
                return;
            }
            // The listener runs after the sign-in attempt completes, and any failure, whatever its
            // cause, shows the same toast.
            FirebaseAuth.getInstance().signInWithEmailAndPassword(mail, pass).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    openMain();
                } else {
                    Toast.makeText(this, R.string.giris_hatali, Toast.LENGTH_LONG).show();
                }
            });
        });
        findViewById(R.id.login_skip).setOnClickListener(v -> openMain());
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

// Stand-in for Firebase Authentication (a sign-in service, not served here): accounts live only in this
// process on this machine; only a pair created with createUserWithEmailAndPassword signs in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() { return instance; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Unlike Firebase, this skips any check of email format or password length (Firebase
        // rejects passwords under six characters), and failures are plain Exceptions rather than
        // Firebase's typed exceptions.
        if (accounts.containsKey(email))
            return Tasks.forException(new Exception("The email address is already in use"));
        FirebaseUser user = new FirebaseUser("uid" + (accounts.size() + 1), password);
        accounts.put(email, user);
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null || !user.password.equals(password))
            return Tasks.forException(new Exception("The email or password is wrong"));
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() { currentUser = null; }
}

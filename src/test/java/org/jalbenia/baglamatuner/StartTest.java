/*
 * These tests follow the app's start in Robolectric: the splash screen, onboarding, sign-in, and
 * MainActivity's tabs, language choice and microphone request. The splash screen's delay runs on
 * real time, so launch polls with Thread.sleep instead of stepping the looper. Accounts are
 * created and checked through FirebaseAuth, and every test ends by signing out so a user from one
 * test does not reach the next.
 */
package org.jalbenia.baglamatuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.jalbenia.baglamatuner.Main.Language;
import org.jalbenia.baglamatuner.Main.MainActivity;
import org.jalbenia.baglamatuner.Videos.AdUtility;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start as a user meets it: the launcher's splash screen, onboarding, sign-in and main.
 * `mvn test -Dtest=StartTest#launcherLeadsThroughOnboardingAndSignInToMain` starts the app in its host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /** Starts the splash screen and waits for the screen it opens after its 3 s wait. */
    private Intent launch() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // This polls every 100 ms for up to 100 tries (about 10 s) for the next started activity,
        // and returns null if none starts.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private <T extends Activity> T open(Intent intent, Class<T> type) {
        // The helper asserts the intent's target class before building that activity with the
        // intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private LoginActivity login(String email, String password) {
        // Each call builds a new LoginActivity, so the returned activity has only this attempt's
        // started intents.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void launcherLeadsThroughOnboardingAndSignInToMain() throws InterruptedException {
        // On a first launch, with isFirstLaunch not yet set to false, the splash opens onboarding.
        // Next leads to login, and skip leads to main.
        OnboardingActivity onboarding = open(launch(), OnboardingActivity.class);
        onboarding.findViewById(R.id.onboarding_next).performClick();
        LoginActivity login = open(shadowOf(onboarding).getNextStartedActivity(), LoginActivity.class);
        login.findViewById(R.id.login_skip).performClick();
        MainActivity main = open(shadowOf(login).getNextStartedActivity(), MainActivity.class);
        assertTrue(main.findViewById(R.id.view_pager).isShown());
    }

    @Test
    public void laterLaunchOpensSignInWhenSignedOutAndMainWhenSignedIn() throws InterruptedException {
        // commit() writes synchronously, so the splash screen sees the flag when it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isFirstLaunch", false).commit();
        open(launch(), LoginActivity.class);
        assertFalse(AdUtility.getPurchase(app)); // billing is unavailable in the host: unpaid
        // Creating the user leaves it signed in, so the next launch opens MainActivity instead of
        // login.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("a@b.c", "secret");
        open(launch(), MainActivity.class);
    }

    @Test
    public void signInNeedsBothFieldsAndAKnownPair() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("user@example.com", "pass1");
        FirebaseAuth.getInstance().signOut();
        // An empty password gets the empty-field toast. A wrong password gets the login-error
        // toast and starts nothing. The right pair starts MainActivity.
        LoginActivity login = login("user@example.com", "");
        assertEquals(app.getString(R.string.bos_alan), ShadowToast.getTextOfLatestToast());
        login = login("user@example.com", "wrong");
        assertEquals(app.getString(R.string.giris_hatali), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        login = login("user@example.com", "pass1");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageChoiceNotifiesListenersAndIsKept() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The counter is kept in an array so the lambda can change it.
        final int[] calls = {0};
        Language.AddListener(() -> calls[0]++);
        // Passing false selects English and notifies the registered listener once.
        Language.SetLanguage(main, false);
        assertEquals(1, calls[0]);
        assertEquals(app.getString(R.string.save_metronom_en), Language.GetString(Language.StringType.save_metronom, main));
        // Forcing isTR to true and starting another MainActivity gives isTR false and
        // MainActivity.language true again, so the English choice from SetLanguage(main, false)
        // survives.
        Language.isTR = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.language && !Language.isTR);
        Language.SetLanguage(main, true);
        assertEquals(app.getString(R.string.save_metronom_tr), Language.GetString(Language.StringType.save_metronom, main));
    }

    @Test
    public void mainSwitchesPagesAndAsksForTheMicrophone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity asks for RECORD_AUDIO at start, and the TunerPageActive flag follows the
        // taps on the navigation buttons.
        assertTrue(MainActivity.TunerPageActive);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.findViewById(R.id.nav_metronome).performClick();
        assertEquals(false, MainActivity.TunerPageActive);
        main.findViewById(R.id.nav_tuner).performClick();
        assertTrue(MainActivity.TunerPageActive);
    }
}

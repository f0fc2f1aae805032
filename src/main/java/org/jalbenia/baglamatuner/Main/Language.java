package org.jalbenia.baglamatuner.Main;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.jalbenia.baglamatuner.R;

/**
 * The app's language choice (Turkish or English). Screens register a listener and redraw their
 * texts when the choice changes.
 */
public class Language {

    public static boolean isTR = true;
    private static final List<UpdateLanguageListener> listeners = new ArrayList<>();

    public interface UpdateLanguageListener {
        void UpdateLanguage();
    }

    public enum StringType {
        save_metronom
    }

    /**
     * Keeps the choice in the "language" preferences, read back by MainActivity, and notifies
     * every registered listener.
     */
    public static void SetLanguage(Context context, boolean isTR) {
        Language.isTR = isTR;
        context.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putBoolean("isTR", isTR).apply();
        for (UpdateLanguageListener listener : listeners) {
            listener.UpdateLanguage();
        }
    }

    public static void AddListener(UpdateLanguageListener listener) {
        listeners.add(listener);
    }

    public static void RemoveListener(UpdateLanguageListener listener) {
        listeners.remove(listener);
    }

    public static String GetString(StringType type, Context context) {
        switch (type) {
            case save_metronom:
                return context.getString(isTR ? R.string.save_metronom_tr : R.string.save_metronom_en);
        }
        return "";
    }
}

/*
 * Converts dp to pixels using the system display density and truncates the result, so 10 dp at
 * density 2.75 gives 27.
 */
package org.jalbenia.baglamatuner.Metronom.Utils;

import android.content.res.Resources;

public class ConversionUtils {
    public static int getPixelsFromDp(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

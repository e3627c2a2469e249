// Stand-in for Google AdWords conversion tracking: no ads server; each report is logged under the tag "AdWords".
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
        Log.i("AdWords", "conversion " + conversionId + " label=" + label + " value=" + value + " repeatable=" + repeatable);
    }
}

/* Stand-in for the FastSave preferences library, which no registry here serves. */
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

public class FastSave {
    private static SharedPreferences preferences;

    /** Keeps the application's preferences. */
    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}

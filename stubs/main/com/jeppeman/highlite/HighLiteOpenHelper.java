/* Stand-in for the HighLite SQLite library, which no registry here serves; the app ships the classes that its annotation processor made. */
package com.jeppeman.highlite;

import android.content.Context;

public interface HighLiteOpenHelper {
    void deleteDatabase(Context context);
}

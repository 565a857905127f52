/*
 * Initializes FastSave with the application context when the app process creates its Application.
 */
package com.sytarex;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        FastSave.init(getApplicationContext());
    }
}

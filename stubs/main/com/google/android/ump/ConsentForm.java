/* Stand-in for Google's User Messaging Platform, which no registry here serves: a region that needs no consent form. */
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    /**
     * Dismisses at once with no error and shows nothing, where the real form waits for the user.
     */
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}

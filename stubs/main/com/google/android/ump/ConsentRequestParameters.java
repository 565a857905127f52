/* Stand-in for Google's User Messaging Platform, which no registry here serves: a region that needs no consent form. */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

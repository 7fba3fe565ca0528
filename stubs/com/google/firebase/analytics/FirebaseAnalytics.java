/* Stand-in for Firebase Analytics (not served here). SKELETON: issue 9 fills it. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context ctx) { return new FirebaseAnalytics(); }
    public void logEvent(String name, Bundle params) { }
    public void setUserProperty(String name, String value) { }
}

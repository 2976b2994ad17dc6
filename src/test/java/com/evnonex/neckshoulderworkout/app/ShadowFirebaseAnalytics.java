package com.evnonex.neckshoulderworkout.app;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Records the names of the analytics events, which Firebase keeps to itself offline. */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {
    public static final List<String> events = new ArrayList<>();

    @Implementation
    protected void logEvent(String name, Bundle params) {
        events.add(name);
    }
}

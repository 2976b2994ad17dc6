package com.evnonex.neckshoulderworkout.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.evnonex.neckshoulderworkout.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**
 * The application class. It owns the text-to-speech engine the workout speaks through, the default
 * preferences and analytics instance Library reads, and the app-open ad manager.
 */
public class NewAbsWomenApplication extends Application implements TextToSpeech.OnInitListener {

    private static final String TAG = "NewAbsWomenApplication";
    /**
     * Name of the earcon registered by addEarcon; it plays the same sound the workout screen
     * plays when an exercise ends.
     */
    public static final String EARCON_NAME = "[break_of_day]";

    /**
     * Static, so Library can read them without a context. Both are set in onCreate, before any
     * activity runs.
     */
    public static SharedPreferences sharedPref;
    public static FirebaseAnalytics mFirebaseAnalytics;
    private static NewAbsWomenApplication instance;

    private TextToSpeech textToSpeech;
    public AppOpenAdImp appOpenAdImp;

    public static NewAbsWomenApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The engine binds asynchronously; text queued before onInit is dropped by the engine.
        textToSpeech = new TextToSpeech(this, this);

        // Registers itself for activity callbacks and the process lifecycle, and starts the first
        // app-open ad fetch. MobileAds itself is initialised by CrossPromoMainActivity after
        // consent.
        appOpenAdImp = new AppOpenAdImp(this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(TAG, "TTS language not supported");
            }
        } else {
            Log.e(TAG, "TTS init failed: " + status);
        }
    }

    /**
     * Queues the text after anything already being spoken, so consecutive cues are all heard.
     */
    public void speak(String text) {
        if (textToSpeech != null) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    public boolean isSpeaking() {
        return textToSpeech != null && textToSpeech.isSpeaking();
    }

    /**
     * Stops the current utterance and drops everything queued.
     */
    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * Registers the earcon EARCON_NAME from the app's raw sound. packageName must be this app's
     * package, where the raw resource lives.
     */
    public void addEarcon(String packageName) {
        if (textToSpeech != null) {
            textToSpeech.addEarcon(EARCON_NAME, packageName, R.raw.break_of_day);
        }
    }
}

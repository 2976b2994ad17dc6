/*
 * Fetches Firebase Remote Config and copies a fixed set of ad and promotion settings into the
 * default SharedPreferences, so other screens can read them without waiting on the network. The
 * constructor initialises Firebase and keeps one config instance and one preferences editor.
 * fetchRemoteConfig_loadingad sets a zero fetch interval and in-app defaults, then calls
 * fetchAndActivate. Its completion listener reads every key as a string, writes each under the
 * same name and applies the edit. applovin_enable is also kept in the static DayActivity.aplvn for
 * code that reads it in memory.
 */
package com.evnonex.neckshoulderworkout.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.activities.DayActivity;

public class FirebaseRemote {

    private Activity activity;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;

    public FirebaseRemote(Activity activity){
        this.activity=activity;
        // Initialisation runs before getInstance so the default Firebase app exists when the
        // config instance is requested. The editor is created once and reused by every completion.
        FirebaseApp.initializeApp(activity);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        editor = msharedPreferences.edit();
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public  void  fetchRemoteConfig_loadingad(){
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Defaults come from the remote_config_defaults XML resource, and getString returns them
        // for any key the server has not supplied.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        String loadingad=mFirebaseRemoteConfig.getString("loadingad");
                        String native_home=mFirebaseRemoteConfig.getString("native_home");
                        String languageselection=mFirebaseRemoteConfig.getString("languageselection");
                        String resumead=mFirebaseRemoteConfig.getString("resumead");
                        String inter_splash=mFirebaseRemoteConfig.getString("inter_splash");
                        String second_screen=mFirebaseRemoteConfig.getString("second_screen");
                        String native_rest=mFirebaseRemoteConfig.getString("native_rest");
                        String inter_main_back=mFirebaseRemoteConfig.getString("inter_main_back");
                        String inter_day_start=mFirebaseRemoteConfig.getString("inter_day_start");
                        String inter_day_complete=mFirebaseRemoteConfig.getString("inter_day_complete");
                        String inter_practice_back=mFirebaseRemoteConfig.getString("inter_practice_back");
                        String inter_details=mFirebaseRemoteConfig.getString("inter_details");
                        String inter_completion_back=mFirebaseRemoteConfig.getString("inter_completion_back");
                        String open_ad=mFirebaseRemoteConfig.getString("open_ad");
                        String native_details=mFirebaseRemoteConfig.getString("native_details");
                        String native_waitscreen=mFirebaseRemoteConfig.getString("native_waitscreen");
                        String native_practice_back=mFirebaseRemoteConfig.getString("native_practice_back");
                        String native_complete=mFirebaseRemoteConfig.getString("native_complete");
                        // Assigned to the static field first so DayActivity can use the flag at
                        // once in the running process. The same value is also written to
                        // preferences below.
                        DayActivity.aplvn=mFirebaseRemoteConfig.getString("applovin_enable");
                        Log.e("TAG", "aplvn: remoteconfig "+DayActivity.aplvn );

                        String crosspromotion_day_completion=mFirebaseRemoteConfig.getString("crosspromotion_day_completion");
                        String cross_promotion_home=mFirebaseRemoteConfig.getString("cross_promotion_home");
                        String crosspromotion_exitpanel=mFirebaseRemoteConfig.getString("crosspromotion_exitpanel");
                        String rateus_panel=mFirebaseRemoteConfig.getString("rateus_panel");



                        editor.putString("applovin_enable", DayActivity.aplvn);
                        editor.putString("crosspromotion_day_completion",crosspromotion_day_completion);
                        editor.putString("cross_promotion_home",cross_promotion_home);
                        editor.putString("crosspromotion_exitpanel",crosspromotion_exitpanel);
                        editor.putString("rateus_panel",rateus_panel);
                        editor.putString("loadingad",loadingad);
                        editor.putString("native_home",native_home);
                        editor.putString("native_rest",native_rest);
                        editor.putString("languageselection",languageselection);
                        editor.putString("resumead",resumead);
                        editor.putString("second_screen",second_screen);
                        editor.putString("inter_splash",inter_splash);
                        editor.putString("inter_main_back",inter_main_back);
                        editor.putString("inter_day_start",inter_day_start);
                        editor.putString("inter_day_complete",inter_day_complete);
                        editor.putString("inter_practice_back",inter_practice_back);
                        editor.putString("inter_details",inter_details);
                        editor.putString("inter_completion_back",inter_completion_back);
                        editor.putString("open_ad",open_ad);
                        editor.putString("native_details",native_details);
                        editor.putString("native_waitscreen",native_waitscreen);
                        editor.putString("native_practice_back",native_practice_back);
                        editor.putString("native_complete",native_complete);

                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background.
                        editor.apply();


                    }
                });

    }


    /**
     * These static accessors expose the shared config instance and the single editor. Changes made
     * through the returned editor share its pending set with the completion listener's writes.
     */
    public static FirebaseRemoteConfig getRemoteConfig(FirebaseRemote firebaseRemote) {
        return firebaseRemote.mFirebaseRemoteConfig;
    }

    public static android.content.SharedPreferences.Editor getEditor(FirebaseRemote firebaseRemote) {
        return firebaseRemote.editor;
    }
}

/*
 * Runs one day's workout as a chain of countdowns: a ten-second get-ready timer, a timer for the
 * current exercise, then a rest timer that previews the next exercise, repeating until the list
 * from the intent is used up. The index excCounter selects the exercise that every step reads; it
 * is restored from the database on create and advanced when each exercise timer finishes.
 * remainingTimeMs holds the value from whichever timer ticked last, so the pause and resume
 * buttons can restart that timer. Each finished exercise adds an equal share of 100 to the day's
 * stored progress, saves the index and broadcasts the total; the last one opens the completion
 * screen. Speech, a MediaPlayer and interstitial or native ads go with the steps, chosen by
 * DayActivity.aplvn and string preferences.
 */
package com.evnonex.neckshoulderworkout.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evnonex.neckshoulderworkout.AdmobAds;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.adapters.WorkoutData;
import com.evnonex.neckshoulderworkout.database.DatabaseOperations;
import com.evnonex.neckshoulderworkout.utils.AppUtils;
import com.evnonex.neckshoulderworkout.utils.Constants;
import com.evnonex.neckshoulderworkout.utils.Library;
import com.evnonex.neckshoulderworkout.utils.NewAbsWomenApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import kr.pe.burt.android.lib.faimageview.FAImageView;

/**
 * Implements View.OnClickListener itself, so every button that setOnClickListener registers is
 * handled by the single onClick switch on view id.
 */
public class MainExcerciseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Application object that handles speech through speak, isSpeaking, stop and addEarcon; each
     * speak call in this screen goes through it.
     */
    public NewAbsWomenApplication app;
    public Context context;
    /**
     * Display size in pixels, filled by getScreenHeightWidth during onCreate.
     */
    public int screenHeight, screenWidth;
    /**
     * Reused handle: initProgressBar points it at each segment as it builds and fills them, then
     * mainExcTimer points it at the segment whose view id equals excCounter.
     */
    public ProgressBar exerciseProgressBar;
    /**
     * Created from the break_of_day resource in onCreate; after an exercise finishes it is reset
     * to the holding_position track for the rest screen, and onDestroy releases it.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Length of the current exercise timer in ms, set by both countdown finish handlers as
     * (staticSec + 1) * 1000; mainExcTimer derives both progress bar maxima from it.
     */
    public long exerciseDurationMs;
    public LinearLayout progressLayout;
    /**
     * Tick count carried between timers: each exercise tick stores its running count here so a
     * resumed timer continues from it, and the exercise finish handler puts it back to 1.
     */
    public float elapsedTicks = 1;
    /**
     * Full rest period of 25 s; startRestTimer speaks its announcement only when called with
     * exactly this value, which separates a fresh rest from a resumed one.
     */
    public long restDurationMs = 25 * 1000L;
    /**
     * Set for one second after a skip-rest click, during which further skip-rest clicks return at
     * once, so the rest timer's finish runs once per second at most.
     */
    public boolean skipRestPending = false;
    public String packageName;
    /**
     * Exercises of the day, taken from the workoutDataList intent extra and indexed by excCounter
     * throughout.
     */
    public ArrayList<WorkoutData> workoutList;
    /**
     * Guards that keep the final "start" and "let's start" cues from being spoken twice in one
     * countdown; each is cleared in its timer's onFinish.
     */
    public Boolean startCueSpoken = Boolean.FALSE, readyCueSpoken = Boolean.FALSE;
    /**
     * Frame number reported by the animation's frame listener, which is registered when the
     * exercise is paused.
     */
    public int frameIndex = 0;
    /**
     * Created only in onCreate's "1" branch of DayActivity.aplvn; shown after the last exercise
     * and on a confirmed exit.
     */
    public AppLovinInterstitialAll appLovinDayAd, appLovinPracticeAd;
    public Library library;
    /**
     * Interstitials for the "0" branch; each field is set to null when loading fails, the ad is
     * dismissed or it fails to show, which is why each show call checks for null first.
     */
    public InterstitialAd dayCompleteAd;
    public InterstitialAd practiceBackAd;
    /**
     * Native ad helpers: admobAdsObject fills nativeAdContainer on this screen, and
     * admobAdsObjectBack fills the exit dialog.
     */
    private AdmobAds admobAdsObject;
    private AdmobAds admobAdsObjectBack;

    private FAImageView animImageFull, nextExerciseAnimation;
    /**
     * Each is created anew when its countdown starts; onPause and the exit dialog's Yes button
     * cancel every one that is non-null.
     */
    private CountDownTimer readyToGoTimer, restTimer, exerciseTimer;
    private TextView excName, excNameInReadyToGo, nextExerciseName, nextExerciseCycles;
    private TextView tvProgress, tvProgressMax, timerTop, countRestTimer;
    private RoundCornerProgressBar progressbar;
    private boolean pauseClicked = false;
    private ImageView pauseMainExcersise, resumeMainExcersise;
    private RelativeLayout restScreen;
    private CoordinatorLayout readytogo_layout;
    private ProgressBar timerprogress, restTimerprogress;
    private FloatingActionButton playPause;
    private TextView excDescInReadyToGo, resumeRestTime, pauseRestTime, eachSideTextView, count, skip, skipRestTime;
    /**
     * Index of the current exercise in workoutList; restored with getDayExcCounter and incremented
     * in the exercise timer's onFinish.
     */
    private int excCounter;
    private long pauseTime;
    /**
     * Cycle number the next exercise timer starts from; every exercise tick updates it, and it is
     * reset to 1 when an exercise finishes.
     */
    private int mainExcCounter = 1;
    /**
     * Parity of the get-ready play button: an even count means the countdown runs and the next tap
     * pauses it; an odd count means the next tap restarts it.
     */
    private int playToggleCount = 0;
    /**
     * progress is the day's total percentage after the latest finished exercise; prog holds the
     * progress extra read from the intent.
     */
    private double progress, prog;
    /**
     * Milliseconds left on whichever countdown ticked last; the ready, exercise and rest timers
     * all write it and their resume paths read it.
     */
    private long remainingTimeMs;
    private int textInitStatus;
    /**
     * Day key used for every database read and write and passed on to the completion screen.
     */
    private String day;
    private DatabaseOperations databaseOperations;
    private SharedPreferences preferences;
    private LinearLayout nativeAdContainer;

    /**
     * Wall-clock time when the run started or was last resumed; the pause button turns the time
     * since then into minutesMain and secondsMain.
     */
    public static long startTime;
    public static long minutesMain;
    public static long secondsMain;

    /**
     * Static accessors and setters like this one take the activity as an argument and reach its
     * private fields; the anonymous timer classes below call them with MainExcerciseActivity.this.
     */
    public static CountDownTimer getReadyToGoTimer(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.readyToGoTimer;
    }

    public static TextView getTimerTop(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.timerTop;
    }

    public static ProgressBar getTimerProgress(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.timerprogress;
    }

    public static void setExcCounter(MainExcerciseActivity mainExcerciseActivity, int counter) {
        mainExcerciseActivity.excCounter = counter;
    }

    public static void setMainExcCounter(MainExcerciseActivity mainExcerciseActivity, int counter) {
        mainExcerciseActivity.mainExcCounter = counter;
    }

    public static void setProgress(MainExcerciseActivity mainExcerciseActivity, double value) {
        mainExcerciseActivity.progress = value;
    }

    public static void setRemainingTime(MainExcerciseActivity mainExcerciseActivity, long remainingMs) {
        mainExcerciseActivity.remainingTimeMs = remainingMs;
    }

    /**
     * Passes the formatted upper-case display name; showExerciseMax matches it case-insensitively,
     * so the listed names still match.
     */
    public static void updateExerciseMax(MainExcerciseActivity mainExcerciseActivity, String str) {
        mainExcerciseActivity.showExerciseMax(str);
    }

    /**
     * Both countdown finish handlers start an exercise through this wrapper around mainExcTimer.
     */
    public static void startMainExcTimer(MainExcerciseActivity mainExcerciseActivity, long durationMs, int cycleStart, float progressStart) {
        mainExcerciseActivity.mainExcTimer(durationMs, cycleStart, progressStart);
    }

    public static void setProgressText(MainExcerciseActivity mainExcerciseActivity, int i) {
        mainExcerciseActivity.setTvProgressText(i);
    }

    public static void setProgressMaxText(MainExcerciseActivity mainExcerciseActivity, String str) {
        mainExcerciseActivity.setTvProgressMax(str);
    }

    public static void speakText(MainExcerciseActivity mainExcerciseActivity, String str) {
        mainExcerciseActivity.speak(str);
    }

    public static FAImageView getAnimImageFull(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.animImageFull;
    }

    public static TextView getCount(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.count;
    }

    /**
     * Chooses the suffix of the cycle total: the listed hold poses show the total in seconds, so
     * 30 cycles shows "/30s", while any other name shows "/30". The total comes from workoutList
     * at excCounter.
     */
    private void showExerciseMax(String str) {
        if (str.equalsIgnoreCase("Anandabalasana") || str.equalsIgnoreCase("Chaturanga Dandasana")
                || str.equalsIgnoreCase("Natarajasana Left") || str.equalsIgnoreCase("Natarajasana Right")
                || str.equalsIgnoreCase("Ardha Matsyendrasana Left") || str.equalsIgnoreCase("Ardha Matsyendrasana Right")
                || str.equalsIgnoreCase("Vasisthasana Left") || str.equalsIgnoreCase("Vasisthasana Right")
                || str.equalsIgnoreCase("Ardha Chandrasana Left") || str.equalsIgnoreCase("Ardha Chandrasana Right")
                || str.equalsIgnoreCase("Supta Baddha Konasana") || str.equalsIgnoreCase("Anantasana Left")
                || str.equalsIgnoreCase("Anantasana Right")) {
            setTvProgressMax("/" + workoutList.get(excCounter).getExcCycles() + "s");
        } else {
            setTvProgressMax("/" + workoutList.get(excCounter).getExcCycles());
        }
    }

    /**
     * Reads the default display's metrics and stores their pixel height and width.
     */
    private void getScreenHeightWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenHeight = displayMetrics.heightPixels;
        this.screenWidth = displayMetrics.widthPixels;
    }

    public static TextView getCountRestTimer(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.countRestTimer;
    }

    public static DatabaseOperations getDatabaseOperations(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.databaseOperations;
    }

    /**
     * Builds the row of segment bars under progressLayout, one per exercise, then fills the
     * segments already done. It needs the views bound and excCounter restored, which onCreate does
     * before calling it.
     */
    private void initProgressBar() {
        progressbar.setBackgroundColor(getResources().getColor(R.color.rcbgcolor));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        // Adds one segment per exercise, using the exercise index as the view id; mainExcTimer
        // finds the current segment with findViewById(excCounter). Weight 1 gives equal widths.
        for (int i = 0; i < workoutList.size(); i++) {
            exerciseProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            // One params object is shared by all segments, so these margins and the weight apply
            // to each of them.
            layoutParams.rightMargin = 2;
            layoutParams.leftMargin = 2;
            exerciseProgressBar.setPadding(0, 0, 0, -8);
            exerciseProgressBar.setLayoutParams(layoutParams);
            exerciseProgressBar.setId(i);
            exerciseProgressBar.setScaleY(2.5f);
            exerciseProgressBar.setBackgroundColor(getResources().getColor(R.color.lightestgrey));
            progressLayout.addView(exerciseProgressBar);
        }

        // On a resumed day, segments for exercises before excCounter get equal max and progress, so
        // they show as full.
        for (int i=0; i<excCounter; i++)
        {
            exerciseProgressBar = progressLayout.findViewById(i);
            Drawable progressDrawable = getResources().getDrawable(R.drawable.launch_progressbar);
            exerciseProgressBar.setProgressDrawable(progressDrawable);
            // Max and progress get the same product, so each earlier segment is drawn full; the
            // product is taken from the exercise at excCounter, not from segment i.
            exerciseProgressBar.setMax(workoutList.get(excCounter).getImageIdList().length * workoutList.get(excCounter).getExcCycles());
            exerciseProgressBar.setProgress(workoutList.get(excCounter).getImageIdList().length * workoutList.get(excCounter).getExcCycles());
        }
    }

    public static String getDay(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.day;
    }

    public static int getExcCounter(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.excCounter;
    }

    public static TextView getExcName(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.excName;
    }

    public static CountDownTimer getExerciseTimer(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.exerciseTimer;
    }

    /**
     * Runs one exercise timer. cycleStart is the first cycle number shown and progressStart the
     * tick count to continue from: both are 1 for a fresh exercise, and the saved mainExcCounter
     * and elapsedTicks after a pause. durationMs is the full (staticSec + 1) * 1000 from a
     * countdown finish, or the saved remainder less one second on resume.
     */
    private void mainExcTimer(long durationMs, int cycleStart, final float progressStart) {
        // the exercise description is spoken at most once per timer
        final int[] descriptionSpoken = {0};
        WorkoutData workoutData = workoutList.get(excCounter);
        // pauseClicked marks a resume from the pause button; it is cleared here so the next
        // exercise goes through the reset branch.
        if (pauseClicked) {
            pauseClicked = false;
            for (int imageId : workoutData.getImageIdList()) {
                animImageFull.addImageFrame(imageId);
            }
        } else {
            animImageFull.reset();
            for (int imageId : workoutData.getImageIdList()) {
                animImageFull.addImageFrame(imageId);
            }
        }

        // Pauses any rest audio that is still playing before the exercise begins; a stopped
        // player could not be started again when the exercise ends.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        restScreen.setVisibility(View.GONE);
        animImageFull.startAnimation();
        // Max is the exercise length in seconds minus one; with exerciseDurationMs 21000 it is 20,
        // the span that progressCount covers as it counts up from 1.
        progressbar.setMax((exerciseDurationMs / 1000) - 1);

        // Segments use the exercise index as view id, so this finds the segment initProgressBar
        // built for the current exercise.
        exerciseProgressBar = progressLayout.findViewById(excCounter);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.launch_progressbar);
        exerciseProgressBar.setProgressDrawable(progressDrawable);
        exerciseProgressBar.setMax((int) exerciseDurationMs / 1000 - 1);
        app.addEarcon(packageName);

        // The anonymous timer keeps its own cycleCount, lastCycleCount and progressCount. They
        // reach the activity only through mainExcCounter and elapsedTicks, which a resume passes
        // back in.
        exerciseTimer = new CountDownTimer(durationMs, 1000L) {
            int cycleCount = cycleStart;
            int lastCycleCount;
            float progressCount = progressStart;

            @Override // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
                // Exercises with more than two frames count a cycle each time progressCount
                // reaches a multiple of the frame count: with 4 frames, tick 1 shows 1, and ticks
                // 4, 8 and 12 show 1, 2 and 3 while advancing cycleCount. Exercises with one or
                // two frames count one cycle per tick until the cycle total is passed.
                if (workoutList.get(excCounter).getImageIdList().length > 2) {
                    float currentProgress = progressCount;
                    if (currentProgress == 1.0f) {
                        setTvProgressText(1);
                    } else if (currentProgress % workoutList.get(excCounter).getImageIdList().length == 0.0f) {
                        setTvProgressText(cycleCount++);
                    }
                } else if (cycleCount <= workoutList.get(excCounter).getExcCycles()) {
                    setTvProgressText(cycleCount++);
                }
                // The main bar is set before the increment and the segment after it, so the
                // segment runs one tick ahead of the main bar.
                progressbar.setProgress(progressCount);
                progressCount += 1.0f;
                exerciseProgressBar.setProgress((int) progressCount);
                timerTop.setText("" + cycleCount);
                String exerciseName = workoutList.get(excCounter).getExcName().replace("_", " ").toUpperCase();
                excName.setText(exerciseName);
                updateExerciseMax(MainExcerciseActivity.this, exerciseName);
                // Saving the remainder and cycle on every tick is what lets the resume button
                // restart from this point after a pause.
                setRemainingTime(MainExcerciseActivity.this, millisUntilFinished);
                setMainExcCounter(MainExcerciseActivity.this, cycleCount);
                elapsedTicks = progressCount;
                // lastCycleCount starts at 0, so the first tick with a cycle of 1 or more enters
                // here. The description is spoken the first time cycleCount is above 1 and within
                // the total: on tick 1 for a two-frame exercise, where cycleCount has become 2, or
                // on tick 4 for a four-frame one.
                if (lastCycleCount != cycleCount) {
                    lastCycleCount = cycleCount;
                    if (cycleCount != 1 && cycleCount <= workoutList.get(excCounter).getExcCycles()) {
                        // The one-element array is a counter the anonymous class can change; the
                        // loop body runs once, and the raised counter then blocks any further
                        // description in this timer.
                        while (descriptionSpoken[0] == 0) {
                            speakText(MainExcerciseActivity.this, getResources().getString(workoutList.get(excCounter).getExcDescResId()));
                            descriptionSpoken[0]++;
                        }
                    }
                }
            }

            @Override // android.os.CountDownTimer
            public void onFinish() {
                // Plays the player's current track as the end-of-exercise sound; mainExcTimer
                // pauses it if it is still playing when the next exercise starts.
                mediaPlayer.start();

                progressbar.setProgress(progressCount++);
                // Advancing here means the rest screen, which reads excCounter, previews the next
                // exercise. The same index decides below whether the day is over.
                excCounter = excCounter + 1;
                animImageFull.stopAnimation();

                // Another exercise remains, so this branch shows the rest screen and records
                // progress; the else branch handles the end of the day.
                if (excCounter < workoutList.size()) {
                    progressbar.setMax(workoutList.get(excCounter).getExcCycles());
                    setProgressText(MainExcerciseActivity.this, cycleCount++);
                    setProgressMaxText(MainExcerciseActivity.this, workoutList.get(excCounter).getExcCycles() + "");
                    restScreen.setVisibility(View.VISIBLE);
                    if (restScreen.getVisibility() == View.VISIBLE) {
                        Log.d("TAG", "rest screen visible");
                        // The end sound has just started, so the rest track replaces it whether
                        // or not it still plays.
                        if (mediaPlayer != null) {
                            try {
                                // reset() returns the player to its idle state so a new data
                                // source can be set, and prepare() loads it synchronously before
                                // start().
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.holding_position));
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    progressCount = 1;
                    cycleCount = 1;
                    // Each exercise is worth an equal share: with 8 exercises, 100.0 / 8 = 12.5 is
                    // added to the stored day progress, so a stored 25.0 becomes 37.5.
                    setProgress(MainExcerciseActivity.this, 100.0 / workoutList.size());
                    float excDayProgress = databaseOperations.getExcDayProgress(day);
                    setProgress(MainExcerciseActivity.this, excDayProgress + progress);
                    // A sum over 100, such as a stored 100 plus 12.5, is not written, so the
                    // stored value stays as it was.
                    if (progress <= 100) {
                        getDatabaseOperations(MainExcerciseActivity.this).insertExcDayData(getDay(MainExcerciseActivity.this), (float) progress);
                    }

                    // Saves the advanced index so that reopening this day resumes at the next
                    // exercise through getDayExcCounter in onCreate.
                    if (excCounter <= workoutList.size()) {
                        getDatabaseOperations(MainExcerciseActivity.this).insertExcCounter(getDay(MainExcerciseActivity.this), excCounter);
                    }

                    try {
                        // Tells receivers registered for WORKOUT_BROADCAST_FILTER the new total;
                        // the send is wrapped so that an exception there cannot stop the rest
                        // timer from starting.
                        Intent progressIntent = new Intent(AppUtils.WORKOUT_BROADCAST_FILTER);
                        progressIntent.putExtra(AppUtils.KEY_PROGRESS, progress);
                        sendBroadcast(progressIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The rest controls start in the running state, with the pause button shown.
                    pauseRestTime.setVisibility(View.VISIBLE);
                    resumeRestTime.setVisibility(View.GONE);

                    // excCounter already points at the next exercise, which startRestTimer
                    // previews and starts when the rest ends.
                    startRestTimer(restDurationMs);

                } else {
                    //calculate overall task from excersise task
                    setProgress(MainExcerciseActivity.this, 100.0 / workoutList.size());
                    float excDayProgress = databaseOperations.getExcDayProgress(day);
                    setProgress(MainExcerciseActivity.this, excDayProgress + progress);
                    // Equal shares can sum to just under 100 through rounding, for example three
                    // shares of 100.0 / 3. A total from 98 up to an integer part of 100 is stored,
                    // and broadcast, as exactly 100.
                    if ((int) progress <= 100 && progress >= 98) {
                        getDatabaseOperations(MainExcerciseActivity.this).insertExcDayData(getDay(MainExcerciseActivity.this), 100.0f);
                    } else {
                        if ((int) progress <= 100) {
                            getDatabaseOperations(MainExcerciseActivity.this).insertExcDayData(getDay(MainExcerciseActivity.this), (float) progress);
                        }
                    }

                    if (excCounter <= workoutList.size()) {
                        getDatabaseOperations(MainExcerciseActivity.this).insertExcCounter(getDay(MainExcerciseActivity.this), excCounter);
                    }

                    try {
                        Intent progressIntent = new Intent(AppUtils.WORKOUT_BROADCAST_FILTER);
                        if (progress >= 98) {
                            progressIntent.putExtra(AppUtils.KEY_PROGRESS, 100.0);
                        } else {
                            progressIntent.putExtra(AppUtils.KEY_PROGRESS, progress);
                        }
                        sendBroadcast(progressIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    restScreen.setVisibility(View.GONE);
                    Intent intent = new Intent(MainExcerciseActivity.this, CompletionExcActivity.class);
                    intent.putExtra("day", getDay(MainExcerciseActivity.this));
                    // Total time is the sum over all exercises of frame count times cycles plus
                    // Constants.REST_TIME; two exercises of 4 frames by 5 cycles give 40 plus
                    // twice REST_TIME.
                    int totalTimeSum = 0;
                    for (int x = 0; x < workoutList.size(); x++) {
                        int staticTime = workoutList.get(x).getImageIdList().length * workoutList.get(x).getExcCycles();
                        totalTimeSum = totalTimeSum + staticTime + Constants.REST_TIME;
                    }
                    intent.putExtra("totalExc", workoutList.size());
                    intent.putExtra("totalTime", totalTimeSum);
                    startActivity(intent);
                    // finish runs before the interstitial is shown, and this activity is still the
                    // one passed to show.
                    finish();
                    // aplvn picks the network: "0" shows the loaded interstitial when the
                    // inter_day_complete preference is "1", "1" shows the AppLovin one if it has
                    // loaded, and any other value shows nothing.
                    switch (DayActivity.aplvn) {
                        case "0":
                            if (preferences.getString("inter_day_complete", "1").equalsIgnoreCase("1")) {
                                if (dayCompleteAd != null) {
                                    dayCompleteAd.show(MainExcerciseActivity.this);
                                }
                            }
                            break;
                        case "1":
                            appLovinDayAd.showAdifLoaded();
                            break;
                    }
                }
                // Runs on both branches; the rest timer's finish handler reads these two fields,
                // so the next exercise starts at tick 1 and cycle 1.
                elapsedTicks = 1;
                setMainExcCounter(MainExcerciseActivity.this, 1);
            }
        }.start();
    }

    public static int getMainExcCounter(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.mainExcCounter;
    }

    public static ImageView getPauseMainExcersise(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.pauseMainExcersise;
    }

    public static TextView getPauseRestTime(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.pauseRestTime;
    }

    public static SharedPreferences getPreferences(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.preferences;
    }

    public static double getProgress(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.progress;
    }

    public static RoundCornerProgressBar getProgressbar(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.progressbar;
    }

    /**
     * Loads the day-complete interstitial; the field stays null until a load succeeds, so a show
     * attempt before then does nothing.
     */
    private void setAdmobDayCompleteAd() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000001", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                dayCompleteAd = interstitialAd;

                // Each paid impression is reported to Library together with its unit id and added
                // to the daily revenue total.
                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        library.Paid_Ad_Impression(adValue,"ca-app-pub-0000000000000000/0000000001");
                        library.Daily_Ads_Revenue(adValue);
                    }
                });

                // The field is cleared after dismissal or a failed show, so each loaded
                // interstitial is shown once; nothing here loads another.
                dayCompleteAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        dayCompleteAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        dayCompleteAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                dayCompleteAd = null;
            }
        });
    }

    /**
     * Same load pattern for the interstitial shown when the user confirms leaving the workout.
     */
    private void setAdmobPracticeBackAd() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000002", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                practiceBackAd = interstitialAd;

                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        library.Paid_Ad_Impression(adValue,"ca-app-pub-0000000000000000/0000000002");
                        library.Daily_Ads_Revenue(adValue);
                    }
                });

                practiceBackAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        practiceBackAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        practiceBackAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                practiceBackAd = null;
            }
        });
    }

    /**
     * Binds every view field and registers this activity as click listener for the pause, resume,
     * skip and play controls; it must run before any timer or animation uses these views.
     */
    private void setOnClickListener() {
        progressbar = findViewById(R.id.progress_one);
        animImageFull = findViewById(R.id.animImageFull);
        tvProgress = findViewById(R.id.tv_progress);
        tvProgressMax = findViewById(R.id.tv_progress_max);
        timerTop = findViewById(R.id.timerTop);
        restScreen = findViewById(R.id.restScreen);
        excName = findViewById(R.id.excName);
        pauseMainExcersise = findViewById(R.id.pauseMainExcersise);
        pauseMainExcersise.setOnClickListener(this);
        resumeMainExcersise = findViewById(R.id.resumeMainExcersise);
        resumeMainExcersise.setOnClickListener(this);
        skip = findViewById(R.id.skip);
        skip.setOnClickListener(this);

        skipRestTime = findViewById(R.id.skipRestTime);
        skipRestTime.setOnClickListener(this);

        timerprogress = findViewById(R.id.timer);
        count = findViewById(R.id.counting);
        playPause = findViewById(R.id.floatingPlay);
        playPause.setOnClickListener(this);
        eachSideTextView = findViewById(R.id.eachSideTextView);
        excDescInReadyToGo = findViewById(R.id.excDescInReadyToGo);
        excNameInReadyToGo = findViewById(R.id.excNameInReadyToGo);
        pauseRestTime = findViewById(R.id.pauseRestTime);
        pauseRestTime.setOnClickListener(this);

        resumeRestTime = findViewById(R.id.resumeRestTime);
        resumeRestTime.setOnClickListener(this);
        restTimerprogress = findViewById(R.id.rest_timer);
        countRestTimer = findViewById(R.id.rest_counting);
        nextExerciseName = findViewById(R.id.nextExerciseName);
        nextExerciseCycles = findViewById(R.id.nextExerciseCycles);
        nextExerciseAnimation = findViewById(R.id.nextExercisAnimation);

        progressLayout = findViewById(R.id.hLayoutprogress);
        readytogo_layout = findViewById(R.id.readytogo_layout);
        // Starting max for the main bar; mainExcTimer and the exercise finish handler replace it.
        progressbar.setMax(10);
    }

    private void setTvProgressText(int i) {
        tvProgress.setText(String.valueOf(i));
    }

    private void setTvProgressMax(String str) {
        tvProgressMax.setText(str);
    }

    /**
     * Speech goes through the application object, so its isSpeaking and stop calls act on what
     * this method queued.
     */
    private void speak(String str) {
        app.speak(str);
    }

    /**
     * Loops the current exercise's frames during the get-ready countdown: 5000 ms per frame for
     * the one named exception, 3000 ms for any other.
     */
    private void startAnimation() {
        if (workoutList.get(excCounter).getExcName().equalsIgnoreCase("Surya Namaskara")) {
            this.animImageFull.setInterval(5000);
        } else {
            this.animImageFull.setInterval(3000);
        }
        this.animImageFull.setLoop(true);
        this.animImageFull.reset();
        for (int i : workoutList.get(excCounter).getImageIdList()) {
            this.animImageFull.addImageFrame(i);
        }
        this.animImageFull.startAnimation();
    }


    public static CoordinatorLayout getReadytogoLayout(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.readytogo_layout;
    }

    public static RelativeLayout getRestScreen(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.restScreen;
    }

    public static CountDownTimer getRestTimer(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.restTimer;
    }

    public static ProgressBar getRestTimerProgress(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.restTimerprogress;
    }

    public static TextView getResumeRestTime(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.resumeRestTime;
    }

    public static ImageView getResumeMainExcersise(MainExcerciseActivity mainExcerciseActivity) {
        return mainExcerciseActivity.resumeMainExcersise;
    }

    /**
     * Exit confirmation. Yes stops every timer and the player, may show the practice-back
     * interstitial and returns to MainActivity; No only dismisses. enableNativeAd is the result of
     * refreshAd_dialog from onBackPressed.
     */
    public void showExitDialog(boolean enableNativeAd) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        try {
            // Window styling errors are caught so the dialog still opens, only without its
            // animation or transparent background.
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setContentView(R.layout.exit_confirm_addialog_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        LinearLayout layoutContainer = dialog.findViewById(R.id.layoutContainer_dialog);
        if (enableNativeAd)
            admobAdsObjectBack.displayAdmobAdOnLoad_Dialog(layoutContainer);

        TextView btnYes = dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    dialog.dismiss();

                    // The null checks cover timers that never started, such as the rest timer when
                    // the user leaves during the first get-ready countdown.
                    if (getReadyToGoTimer(MainExcerciseActivity.this) != null)
                        getReadyToGoTimer(MainExcerciseActivity.this).cancel();
                    if (getExerciseTimer(MainExcerciseActivity.this) != null)
                        getExerciseTimer(MainExcerciseActivity.this).cancel();
                    if (getRestTimer(MainExcerciseActivity.this) != null)
                        getRestTimer(MainExcerciseActivity.this).cancel();

                    if (mediaPlayer != null &&
                            mediaPlayer.isPlaying())
                    {
                        mediaPlayer.stop();
                    }

                    // Same network choice as at day completion, but gated by the
                    // inter_practice_back preference and using the practice-back ad objects.
                    switch (DayActivity.aplvn)
                    {
                        case "0":
                            if (preferences.getString("inter_practice_back", "1").equalsIgnoreCase("1"))
                            {
                                if (practiceBackAd != null) {
                                    practiceBackAd.show(MainExcerciseActivity.this);
                                }
                            }

                            break;
                        case "1":

                            appLovinPracticeAd.showAdifLoaded();
                            break;
                    }

                    Intent intent = new Intent(MainExcerciseActivity.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in the task to the
                    // front and removes the activities above it, instead of stacking a new
                    // instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();

                    // Calls the platform back handling directly, because this class's
                    // onBackPressed would only open the dialog again.
                    onSuperBackPressed();
                    if (workoutList != null) {
                        workoutList.clear();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TextView btnNo = dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null)
                    dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Runs the rest countdown for timeMillis: restDurationMs after an exercise, or the saved
     * remainingTimeMs on resume. It previews workoutList at excCounter, which the exercise finish
     * handler has already advanced, and starts that exercise when the countdown ends.
     */
    @SuppressLint("SetTextI18n")
    public void startRestTimer(long timeMillis) {

        String exerciseName = workoutList.get(excCounter).getExcName().replace("_", " ").toUpperCase();
        nextExerciseName.setText(exerciseName);
        String lowerName = exerciseName.toLowerCase();
        nextExerciseCycles.setText("x" + workoutList.get(excCounter).getExcCycles());

        nextExerciseAnimation.reset();
        for (int i : workoutList.get(excCounter).getImageIdList()) {
            nextExerciseAnimation.addImageFrame(i);
        }
        nextExerciseAnimation.startAnimation();
        // Max is the full rest in seconds, 25 by default, even when resuming a shorter remainder,
        // so the bar continues from the point where it stopped.
        restTimerprogress.setMax((int) (restDurationMs / 1000));

        if (timeMillis == restDurationMs)
        {
            speak("Relax");
            speak("the next exercise is " + lowerName);
        }
        restTimer = new CountDownTimer(timeMillis, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows one second less than the raw remainder: 25000 ms left shows 24, and the
                // display reaches 0 once less than 2000 ms remains.
                long second = (millisUntilFinished - 1000) / 1000;
                restTimerprogress.setProgress((int) second);
                countRestTimer.setText(second + "");
                setRemainingTime(MainExcerciseActivity.this, millisUntilFinished);

                // The spoken countdown says three, two and one on those seconds, then "start"
                // once; startCueSpoken prevents a repeat if more than one tick lands on 0.
                if (second < 4) {
                    if (second == 3) {
                        speakText(MainExcerciseActivity.this, "three ");
                    }
                    if (second == 2) {
                        speakText(MainExcerciseActivity.this, "two ");
                    }
                    if (second == 1) {
                        speakText(MainExcerciseActivity.this, "one ");
                    }
                    if (second == 0 && !startCueSpoken) {
                        speakText(MainExcerciseActivity.this, "start");
                        startCueSpoken = true;
                    }
                }
            }

            @Override
            public void onFinish() {

                // Refreshes the screen's native ad when the native_waitscreen preference is "1".
                if (preferences.getString("native_waitscreen", "1").equalsIgnoreCase("1"))
                    displayNativeAd();

                restScreen.setVisibility(View.GONE);
                // Cleared here so the next rest countdown can speak its start cue again.
                startCueSpoken = false;

                // Exercise length in seconds: frame count times cycles for exercises with more
                // than two frames, for example 4 x 5 = 20, otherwise the cycle count; one extra
                // second is added below.
                int staticSec;
                if (workoutList.get(excCounter).getImageIdList().length > 2) {
                    staticSec = workoutList.get(excCounter).getImageIdList().length * workoutList.get(excCounter).getExcCycles();
                } else {
                    staticSec = workoutList.get(excCounter).getExcCycles();
                }

                exerciseDurationMs = (staticSec + 1) * 1000;

                pauseMainExcersise.setVisibility(View.VISIBLE);
                resumeMainExcersise.setVisibility(View.GONE);
                // The previous exercise's finish handler reset mainExcCounter and elapsedTicks to
                // 1, so this exercise starts from its first cycle.
                startMainExcTimer(MainExcerciseActivity.this, exerciseDurationMs, mainExcCounter, elapsedTicks);

            }
        }.start();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Asks the screen's native ad helper to reload, if onDestroy has not already cleared it.
     */
    public void displayNativeAd() {
        if (admobAdsObject != null)
            admobAdsObject.refreshAd();
    }

    @Override
    public void onBackPressed() {
        pauseClicked = false;
        Log.e("TAG", "native_practice_back: "+preferences.getString("native_practice_back", "1"));
        boolean enableNativeAd = false;

        if (preferences.getString("native_practice_back", "1").equalsIgnoreCase("1"))
            enableNativeAd = admobAdsObjectBack.refreshAd_dialog();

        showExitDialog(enableNativeAd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatingPlay:
                // On an even count the ready countdown is running, so it is cancelled; on an odd
                // count readyToGoFun restarts it from the remainder saved by its last tick, and
                // speaks its intro only if that remainder is exactly 10000 ms.
                if (playToggleCount % 2 == 0) {
                    playPause.setImageResource(R.mipmap.play_main_progress);
                    readyToGoTimer.cancel();
                } else {
                    playPause.setImageResource(R.mipmap.pause_main_progress);
                    readyToGoFun(remainingTimeMs);
                }
                playToggleCount++;

                break;

            case R.id.pauseMainExcersise:

                playPause.setImageResource(R.mipmap.pause_main_progress);
                pauseMainExcersise.setVisibility(View.GONE);
                resumeMainExcersise.setVisibility(View.VISIBLE);
                // Only the exercise timer stops; remainingTimeMs, mainExcCounter and elapsedTicks
                // keep what its last tick saved, for the resume button.
                exerciseTimer.cancel();
                pauseTime = System.currentTimeMillis();
                long elapsedMillis = pauseTime - startTime;

                // Calculate elapsed minutes and seconds
                long elapsedSeconds = elapsedMillis / 1000;
                // The time since the last start or resume is split into whole minutes and seconds:
                // 95000 ms gives minutesMain 1 and secondsMain 35.
                minutesMain = elapsedSeconds / 60;
                secondsMain = elapsedSeconds % 60;
                animImageFull.stopAnimation();
                if (this.app.isSpeaking()) {
                    this.app.stop();
                }

                // On resume, this flag makes mainExcTimer add the frames without calling reset
                // first.
                pauseClicked = true;


                animImageFull.setOnFrameChangedListener(new FAImageView.OnFrameChangedListener() {
                    @Override
                    public void onFrameChanged(int frame) {
                        frameIndex = frame;
                    }
                });
                break;

            case R.id.resumeMainExcersise:
                // Restarting the wall clock means the next pause measures only the time since this
                // resume.
                startTime = System.currentTimeMillis();
                playPause.setImageResource(R.mipmap.play_main_progress);
                pauseMainExcersise.setVisibility(View.VISIBLE);
                resumeMainExcersise.setVisibility(View.GONE);

                try {
                    // Resumes with one second less than the saved remainder, so 12000 ms becomes
                    // 11000, continuing from the saved cycle and tick count.
                    mainExcTimer(remainingTimeMs - 1000, mainExcCounter, elapsedTicks);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.pauseRestTime:
                pauseRestTime.setVisibility(View.GONE);
                resumeRestTime.setVisibility(View.VISIBLE);
                // The rest countdown's last remainingTimeMs stays saved, for resumeRestTime to
                // use.
                restTimer.cancel();

                if (mediaPlayer != null &&
                        mediaPlayer.isPlaying())
                {
                    mediaPlayer.pause();
                }

                if (this.app.isSpeaking()) {
                    this.app.stop();
                }
                break;
            case R.id.skip:
                // Calling onFinish right after cancel starts the exercise at once, as a completed
                // countdown would.
                readyToGoTimer.cancel();
                readyToGoTimer.onFinish();
                if (this.app.isSpeaking()) {
                    this.app.stop();
                }
                break;

            case R.id.skipRestTime:
                if (skipRestPending) return;         // ignore extra clicks quickly

                skipRestPending = true;
                // allow next click after ~1 s
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        skipRestPending = false;
                    }
                }, 1000);

                // As with skip, calling onFinish starts the next exercise now; the rest pause and
                // resume controls are then reset for the next rest.
                restTimer.cancel();
                restTimer.onFinish();
                if (this.app.isSpeaking()) {
                    this.app.stop();
                }
                pauseRestTime.setVisibility(View.VISIBLE);
                resumeRestTime.setVisibility(View.GONE);

                break;

            case R.id.resumeRestTime:
                pauseRestTime.setVisibility(View.VISIBLE);
                resumeRestTime.setVisibility(View.GONE);

                // Restarts the rest countdown from the last saved remainder; the relax
                // announcement is spoken only if that remainder equals restDurationMs.
                startRestTimer(remainingTimeMs);

                // Restarts the rest track that pauseRestTime paused.
                if (mediaPlayer != null &&
                        !mediaPlayer.isPlaying())
                {
                    mediaPlayer.start();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mainexcercise_layout);

        context = this;

        library = new Library(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Value "0" preloads each AdMob interstitial whose preference is "1", "1" creates the
        // AppLovin pair, and any other value loads neither.
        switch (DayActivity.aplvn)
        {
            case "0":
                if (preferences.getString("inter_day_complete", "1").equalsIgnoreCase("1"))
                    setAdmobDayCompleteAd();

                if (preferences.getString("inter_practice_back", "1").equalsIgnoreCase("1"))
                {
                    setAdmobPracticeBackAd();
                }

                break;
            case "1":
                appLovinDayAd = new AppLovinInterstitialAll(this);
                appLovinPracticeAd = new AppLovinInterstitialAll(this);

                break;
        }

        // The back-dialog native ad is requested now so it may be ready when back is pressed.
        admobAdsObjectBack = new AdmobAds(context, Constants.native_practice_back);

        if (preferences.getString("native_practice_back", "1").equalsIgnoreCase("1"))
            admobAdsObjectBack.refreshAd_dialog();

        nativeAdContainer = findViewById(R.id.nativeAdContainer);

        admobAdsObject = new AdmobAds(context, nativeAdContainer, Constants.ADMOB_SINGLE_EXE_COMPLETED_AD_UNIT_ID);

        if (preferences.getString("native_waitscreen", "1").equalsIgnoreCase("1"))
            displayNativeAd();

        getScreenHeightWidth();
        this.databaseOperations = new DatabaseOperations(this);
        ((Toolbar) findViewById(R.id.mtoolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This first track is what plays when the first exercise finishes.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.break_of_day);
        }

        // Unchecked cast of the serializable extra; the extras bundle must be present, or this
        // call throws before the later requireNonNull is reached.
        workoutList = (ArrayList) getIntent().getExtras().getSerializable("workoutDataList");
        packageName = getApplicationContext().getPackageName();
        day = Objects.requireNonNull(getIntent().getExtras()).getString("day");
        prog = getIntent().getExtras().getFloat("progress");
        app = NewAbsWomenApplication.getInstance();
        // Starts at the index saved when the last exercise of this day finished. Every
        // workoutList.get(excCounter) relies on it being below the list size.
        excCounter = databaseOperations.getDayExcCounter(day);

        // Views have to be bound before startAnimation and readyToGoFun use them. initProgressBar
        // needs progressLayout and the restored excCounter.
        setOnClickListener();
        startAnimation();
        // 10000 ms is the value readyToGoFun compares against to speak its intro, so this first
        // call announces the exercise.
        readyToGoFun(10 * 1000L);

        initProgressBar();


        // Wall-clock start that the pause button uses to split elapsed minutes and seconds.
        startTime = System.currentTimeMillis();

    }

    @Override
    public void onDestroy() {
        if (this.admobAdsObject != null) {
            this.admobAdsObject.destroyAdObject();
            this.admobAdsObject = null;
        }
        if (this.admobAdsObjectBack != null) {
            this.admobAdsObjectBack.destroyAdObject();
            this.admobAdsObjectBack = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (this.app.isSpeaking()) {
            this.app.stop();
        }
        finish();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen directly, without the exit dialog.
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paused, not stopped, so the resume buttons can start it again.
        if (mediaPlayer != null &&
                mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }

        if (readyToGoTimer != null)
            readyToGoTimer.cancel();
        if (exerciseTimer != null)
            exerciseTimer.cancel();
        if (restTimer != null)
            restTimer.cancel();

        // The timers are cancelled here, so a running countdown's parity is shifted to paused.
        // After this, the next tap on it resumes it instead of pausing it; a countdown that was
        // already paused keeps its parity.
        if (playToggleCount % 2 == 0) {
            playToggleCount--;
        }
        if (this.app.isSpeaking()) {
            this.app.stop();
        }
        // The second pair of calls overrides the first, so the exercise controls end with the
        // pause button visible; onResume then switches them to resume.
        resumeMainExcersise.setVisibility(View.VISIBLE);
        pauseMainExcersise.setVisibility(View.GONE);

        resumeMainExcersise.setVisibility(View.GONE);
        pauseMainExcersise.setVisibility(View.VISIBLE);

        // The rest controls show resume, so a rest halted here continues through resumeRestTime.
        resumeRestTime.setVisibility(View.VISIBLE);
        pauseRestTime.setVisibility(View.GONE);

        animImageFull.stopAnimation();
        playPause.setImageResource(R.mipmap.play_main_progress);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeMainExcersise.setVisibility(View.VISIBLE);
        pauseMainExcersise.setVisibility(View.GONE);
    }

    /**
     * Gives the exit dialog the platform back behaviour that the overridden onBackPressed
     * replaces.
     */
    public void onSuperBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs the get-ready countdown for timeMillis, 10000 ms on a fresh start or the saved
     * remainder on resume. It shows the current exercise's description and name, and starts the
     * exercise timer when it ends.
     */
    public void readyToGoFun(long timeMillis) {
        this.excDescInReadyToGo.setText(workoutList.get(excCounter).getExcDescResId());
        String exerciseName = workoutList.get(excCounter).getExcName().replace("_", " ").toUpperCase();
        this.excNameInReadyToGo.setText(exerciseName);
        String textName = exerciseName.toLowerCase();
        if (timeMillis == 10 * 1000L) {
            speak("ready to go ");
            speak("the exercise is " + textName);
        }
        // The bar counts down from 10 in whole seconds.
        timerprogress.setMax(10);

        readyToGoTimer = new CountDownTimer(timeMillis, 1000) {
            @Override
            public void onTick(long l) {
                Log.i("readyToGoTimer", "progressbar: " + (int) l / 1000);

                // The display and the bar show one second less than the remainder, so 10000 ms
                // shows 9; the spoken countdown below uses the same value.
                timerprogress.setProgress((int) (l - 1000) / 1000);
                count.setText((l - 1000) / 1000 + "");
                setRemainingTime(MainExcerciseActivity.this, l);

                if ((l - 1000) / 1000 < 4)
                {

                    if ((l - 1000) / 1000 == 3) {
                        speakText(MainExcerciseActivity.this, "three ");
                    }
                    if ((l - 1000) / 1000 == 2) {
                        speakText(MainExcerciseActivity.this, "two ");
                    }
                    if ((l - 1000) / 1000 == 1) {
                        speakText(MainExcerciseActivity.this, "one ");
                    }
                    if ((l - 1000) / 1000 == 0 && !readyCueSpoken) {
                        Log.d("TAG", "onTick: "+l);
                        speakText(MainExcerciseActivity.this, "let's start ");
                        readyCueSpoken = true;

                    }
                }
            }

            @Override
            public void onFinish() {
                Log.i("readyToGoTimer", "onFinish: ");

                // Cleared so a later ready countdown can speak its cue again.
                readyCueSpoken = false;
                getTimerProgress(MainExcerciseActivity.this).setProgress(0);
                // Hides the get-ready overlay before the exercise starts.
                getReadytogoLayout(MainExcerciseActivity.this).setVisibility(View.GONE);

                // Same duration rule as the rest finish handler: 4 frames by 5 cycles gives 20 s,
                // so exerciseDurationMs becomes 21000.
                int staticSec;
                if (workoutList.get(excCounter).getImageIdList().length > 2) {
                    staticSec = workoutList.get(excCounter).getImageIdList().length * workoutList.get(excCounter).getExcCycles();
                } else {
                    staticSec = workoutList.get(excCounter).getExcCycles();
                }

                exerciseDurationMs = (staticSec + 1) * 1000;

                pauseMainExcersise.setVisibility(View.VISIBLE);
                resumeMainExcersise.setVisibility(View.GONE);
                // On a fresh screen mainExcCounter and elapsedTicks still hold their initial 1, so
                // the first exercise starts at its first cycle and tick.
                startMainExcTimer(MainExcerciseActivity.this, exerciseDurationMs, mainExcCounter, elapsedTicks);

            }
        }.start();
    }
}

/*
 * Groups rating prompts that rely on two preference stores: a named RateThisApp file holding the
 * opt-out flag and a rate-us counter, and the default shared preferences holding the
 * feedback-given flag. showFeedBackDialog creates the Play review manager and shows a dialog whose
 * yes button runs the in-app review flow through showRateApp and whose feedback button opens an
 * email draft. showRateDialog shows an alert with a store link and a suggestion link, both of
 * which set opt-out, and holds a weak reference so a second call while it is open does nothing.
 * shouldShowRateDialog and showRateUsDialog read the opt-out flag back with opposite meanings.
 */
package com.evnonex.rateapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.lang.ref.WeakReference;
import java.util.Date;

public class RateThisApp {
    public final String PREF_NAME = "RateThisApp";
    /**
     * Key of the opt-out flag in the named file, written by both links in showRateDialog.
     */
    public final String KEY_OPT_OUT = "rta_opt_out";
    private final String KEY_INSTALL_DATE = "rta_install_date";
    private final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private final String KEY_ASK_LATER_DATE = "rta_ask_later_date";
    private static final String TAG = "RateThisApp";
    private String MAIL_TO = "feedback@mail.example";

    public static boolean adOverlap;
    public static boolean inter_adOverlap;
    /**
     * Static editor shared by updateFeedBackGivenPreference and setRateUsCount; each call replaces
     * it, so it points at whichever file was edited last.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Named-file preferences opened in the constructor; shouldShowRateDialog reopens them with its
     * own context argument.
     */
    private SharedPreferences preferences;
    private Context context;
    private Date mInstallDate = new Date();
    private int mLaunchTimes = 0;
    /**
     * Cached opt-out value, read in the constructor and refreshed only by showRateUsDialog.
     */
    private boolean mOptOut = false;
    private Date mAskLaterDate = new Date();

    private View dialogView;
    /**
     * Starts with 7 install days and 10 launches; its mUrl, when set, replaces the market URL in
     * the store link of showRateDialog.
     */
    private Config sConfig = new Config();
    private Callback sCallback = null;

    /**
     * Reads opt-out once; later writes by setOptOut reach mOptOut only when showRateUsDialog is
     * called.
     */
    public RateThisApp(Context context) {

        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mOptOut = preferences.getBoolean(KEY_OPT_OUT, false);

        this.context = context;
    }


    /**
     * Opens the file from the context argument, not the stored one, and writes through a local
     * editor, leaving the static editor untouched.
     */
    private void setOptOut(Context context, boolean optOut) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.apply();
    }

    /**
     * Created in showFeedBackDialog; showRateApp reads it directly, so that method must have run
     * first on this process.
     */
    private static ReviewManager reviewManager;

    /**
     * Runs in two asynchronous steps: requestReviewFlow fetches a ReviewInfo, and only on success
     * is feedback_given set and launchReviewFlow started with it. The context must be an Activity
     * because of the cast. A failed request ends silently; the inner listener only logs, reading a
     * failure as ReviewException to get its error code.
     */
    public static void showRateApp(Context context) {
        reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    Log.e("TAG", "Task is successful :" + task.getResult() + "string : " + task.toString());
                    // Set as soon as the review info arrives, before the flow is shown, so the
                    // flag records that the flow was launched, not what the user did in it.
                    updateFeedBackGivenPreference(context, true);

                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = reviewManager.launchReviewFlow((Activity) context, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.e("TAG", "add on completion reviewinfo: " + task.getResult());
                            } else {
                                ReviewException errorCode = (ReviewException) task.getException();
                                Log.e("TAG", "add on completion else error : " + errorCode.getErrorCode());
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Writes to the default shared preferences, not the named file, and leaves the editor in the
     * static field.
     */
    public static void updateFeedBackGivenPreference(Context context, boolean feedbackGiven) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putBoolean("feedback_given", feedbackGiven);
        editor.apply();
    }

    /**
     * Returns false until either feedback path has written the flag.
     */
    public static boolean getFeedBackGivenPreference(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("feedback_given", false);
    }

    /**
     * Read from the preferences field, so it follows whichever context last opened the named file;
     * returns 0 when nothing was stored.
     */
    public int getRateUsCount() {
        return preferences.getInt("rate_us_counts", 0);
    }

    /**
     * No range check: any int, including a negative one, is stored as given.
     */
    public void setRateUsCount(int count) {
        editor = preferences.edit();
        editor.putInt("rate_us_counts", count);
        editor.apply();
    }


    /**
     * Returns the inverse of the opt-out flag, true until a link in showRateDialog sets it; as a
     * side effect it reassigns the preferences field from the given context.
     */
    public boolean shouldShowRateDialog(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean isLaunch = preferences.getBoolean(KEY_OPT_OUT, false);
        if (isLaunch) {
            Log.i(TAG, "" + isLaunch);
            return false;
        } else {
            Log.i(TAG, "" + isLaunch);
            return true;
        }
    }

    /**
     * Creates the review manager before wiring the yes button, which is what lets showRateApp run.
     * The dialog is not cancelable, so it closes only through one of its two buttons.
     */
    public void showFeedBackDialog(Context context, String feedback_msg, String app_name) {

        reviewManager = ReviewManagerFactory.create(context);

        final Dialog dialog = new Dialog(context, R.style.CustomDialogBack);
        dialog.setContentView(R.layout.feedback_custom_dialog);
        // Combines the immersive sticky flags so the dialog draws full screen with the status and
        // navigation bars hidden.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);


        CardView yesButton = dialog.findViewById(R.id.btnYes);
        CardView feedbackButton = dialog.findViewById(R.id.btnFeedback);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the async review request and dismisses at once; the review flow appears
                // after the dialog is gone.
                showRateApp(context);
                dialog.dismiss();

            }

        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Presence check for the EMAIL package; a missing package throws
                    // NameNotFoundException and the chooser branch below runs instead.
                    context.getPackageManager().getApplicationInfo(EMAIL, PackageManager.GET_ACTIVITIES);

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/email");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                    i.putExtra(Intent.EXTRA_SUBJECT, app_name + " - Feedback");
                    i.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                    i.setPackage(EMAIL);
                    context.startActivity(i);

                } catch (PackageManager.NameNotFoundException e) {

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/email");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                    i.putExtra(Intent.EXTRA_SUBJECT, app_name + " - Feedback");
                    i.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                    context.startActivity(Intent.createChooser(i, "Send Feedback:"));

                }
                // Reached only after an email intent has started without throwing; the flag is
                // then set in the default preferences.
                dialog.dismiss();
                updateFeedBackGivenPreference(context, true);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Returns early while sDialogRef still holds a dialog from this instance. The layout's
     * suggestion and rateus views carry the actions, and neither click dismisses the dialog.
     */
    public void showRateDialog(final Context context, String packageName, String app_name) {
        if (sDialogRef != null && sDialogRef.get() != null) {
            return; // already shown
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because setView hands the view to the dialog.
        dialogView = inflater.inflate(R.layout.rate_app_dailog, null);
        View suggestionView = dialogView.findViewById(R.id.suggestion);

        suggestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.getPackageManager().getApplicationInfo(EMAIL, PackageManager.GET_ACTIVITIES);

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/email");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                    i.putExtra(Intent.EXTRA_SUBJECT, app_name + " - Feedback for Homeworkout app");
                    i.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                    i.setPackage(EMAIL);
                    context.startActivity(i);

                } catch (PackageManager.NameNotFoundException e) {

                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/email");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                    i.putExtra(Intent.EXTRA_SUBJECT, app_name + " - Feedback for Homeworkout app");
                    i.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                    context.startActivity(Intent.createChooser(i, "Send Feedback:"));

                }
                // Opt-out is set after the email intent, so shouldShowRateDialog returns false
                // from then on.
                setOptOut(context, true);
            }
        });

        builder.setView(dialogView);

        View rateDialogTitle = dialogView.findViewById(R.id.rateus);
        rateDialogTitle.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                String link_app = "market://details?id=" + packageName;
                String url = "";
                if (!TextUtils.isEmpty(sConfig.mUrl)) {
                    url = sConfig.mUrl;
                } else {
                    url = link_app;
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }

                setOptOut(context, true);
            }
        });

        // Clearing the reference on dismiss lets the next showRateDialog call build a fresh
        // dialog.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sDialogRef.clear();
            }
        });

        // The back key cancels and clears the reference here, returning true so the default key
        // handling is skipped.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    sDialogRef.clear();
                    return true;
                }
                return false;
            }
        });

        // builder.show() returns the dialog it created; the weak reference tracks it without
        // keeping it in memory once closed.
        sDialogRef = new WeakReference<AlertDialog>(builder.show());
        sDialogRef.get().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.rate_us_color));
        sDialogRef.get().getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.rate_us_color));
    }

    /**
     * Null until the first showRateDialog call; it belongs to the instance, so separate
     * RateThisApp objects do not block each other.
     */
    private WeakReference<AlertDialog> sDialogRef = null;
    public final String EMAIL = "com.google.android.gm";


    /**
     * Refreshes mOptOut and returns it: true means a link was already used, the opposite of
     * shouldShowRateDialog.
     */
    public boolean showRateUsDialog() {
        mOptOut = preferences.getBoolean(KEY_OPT_OUT, false);

        return mOptOut;
    }
    /**
     * Selected look: filled rectangle with white text; deActivateBtn restores the filter shape
     * with black text.
     */
    private void activateBtn(TextView t) {
        t.setBackgroundResource(R.drawable.shape_rectangle);
        t.setTextColor(Color.WHITE);
    }
    private void deActivateBtn(TextView t) {
        t.setBackgroundResource(R.drawable.shape_rectangle_filters);
        t.setTextColor(Color.BLACK);
    }



    public static class Config {
        /**
         * Values for setCancelMode; the default, 0, allows both the back key and a touch outside.
         */
        public static final int CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE = 0;
        public static final int CANCEL_MODE_BACK_KEY = 1;
        public static final int CANCEL_MODE_NONE = 2;


        private int mCriteriaInstallDays;
        private int mCriteriaLaunchTimes;
        /**
         * Null or empty makes the store link fall back to the market URL built from the package
         * name.
         */
        private String mUrl = null;

        private int mTitleId = 0;
        private int mMessageId = 0;
        private int mYesButtonId = 0;
        private int mNoButtonId = 0;
        private int mCancelButton = 0;
        private int mCancelMode = CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE;

        /**
         * Delegates to the two-argument form with 7 install days and 10 launches.
         */
        public Config() {
            this(7, 10);
        }

        public Config(int installDays, int launchTimes) {
            mCriteriaInstallDays = installDays;
            mCriteriaLaunchTimes = launchTimes;
        }


        public void setCancelButtonText(@StringRes int id) {
            mCancelButton = id;
        }

        /**
         * Stores any int as given, without checking it against the three CANCEL_MODE constants.
         */
        public void setCancelMode(int cancelMode) {
            mCancelMode = cancelMode;
        }


        public void setMessage(@StringRes int id) {
            mMessageId = id;
        }

        public void setNoButtonText(@StringRes int id) {
            mNoButtonId = id;
        }

        public void setTitle(@StringRes int id) {
            mTitleId = id;
        }

        public void setUrl(String uri) {
            mUrl = uri;
        }

        public void setYesButtonText(@StringRes int id) {
            mYesButtonId = id;
        }
    }

    /**
     * Hooks for the three dialog outcomes; none of them takes arguments.
     */
    public interface Callback {

        void onCancelClicked();

        void onNoClicked();

        void onYesClicked();
    }
}

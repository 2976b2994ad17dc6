/*
 * Shows a bottom sheet whose rating bar drives everything else: each change swaps the Lottie
 * emoji, title, subtitle and button label for one star band and stores the value in userRate, and
 * the button click then reads userRate to choose between a store intent and a feedback email. The
 * context given to the constructor, or the host's context after recreation, serves every intent
 * and preference write. The static helpers read and write the same flag in the default shared
 * preferences, so other code can check it without an instance.
 */
package com.evnonex.rateapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom-sheet rating prompt: a rating above 4 sends the user to the store page and any other
 * rating opens an email draft. Both paths set the "rateus_link" preference.
 */
public class CustomRateUsDialog extends BottomSheetDialogFragment {

    public LottieAnimationView ratingImage;
    public AppCompatRatingBar ratingBar;
    public AppCompatButton rateNowButton;
    public TextView subtitle, title;
    /**
     * Set by the one-argument constructor; after the no-argument constructor it stays null until
     * onCreateView fills it from the host, so the click handlers depend on onCreateView having
     * run.
     */
    public Context context;
    /**
     * Last rating the bar reported; it stays 0 until the user moves the bar, so a click with no
     * rating takes the email path because 0 is not above 4.
     */
    private float userRate = 0.0f;
    /**
     * Recipient placed in EXTRA_EMAIL by both email intents.
     */
    private String MAIL_TO = "feedback@mail.example";

    /**
     * Keeps the given context; onCreateView leaves a non-null context as it is instead of
     * replacing it with the host's.
     */
    public CustomRateUsDialog(Context context) {
        this.context = context;
    }

    /**
     * Used when the system rebuilds the sheet; the context is then taken from its host.
     */
    public CustomRateUsDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed after recreation through the no-argument constructor; requireContext throws if
        // the fragment is not attached.
        if (context == null) {
            context = requireContext();
        }
        // attachToRoot is false because the returned view is attached by the fragment, not by the
        // inflater.
        View view = inflater.inflate(R.layout.custom_rate_us_dialog, container, false);
        ratingImage = view.findViewById(R.id.ratingImg);
        ratingBar = view.findViewById(R.id.ratingBar);
        rateNowButton = view.findViewById(R.id.rateNowBtn);
        subtitle = view.findViewById(R.id.subtitle);
        title = view.findViewById(R.id.title);
        // Starts with the unselected background; the first rating change switches it to the
        // selected one.
        rateNowButton.setBackgroundResource(R.drawable.round_un_select);
        // Bands open on the low side: 3.5 falls in (3, 4] and shows emoji4 with the improvement
        // text, and exactly 4.0 stays in that band too and still leads to email; only values above
        // 4 switch the label to the store wording, and 0 lands in the first band.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating <= 1) {
                    ratingImage.setAnimation(R.raw.emoji1);
                    ratingImage.loop(true);
                    ratingImage.animate();
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    subtitle.setText("We're sorry to hear you,Please share your thoughts and suggestions with us.");
                    title.setText("Oh No!");
                    rateNowButton.setText("Rate Now");

                } else if (rating > 1 && rating <= 2) {
                    ratingImage.setAnimation(R.raw.emoji2);
                    ratingImage.loop(true);
                    ratingImage.animate();
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    title.setText("Oh No!");
                    subtitle.setText("We're sorry to hear you,Please share your thoughts and suggestions with us.");
                    rateNowButton.setText("Rate Now");

                } else if (rating > 2 && rating <= 3) {
                    ratingImage.setAnimation(R.raw.emoji3);
                    ratingImage.loop(true);
                    ratingImage.animate();
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    title.setText("Oh No!");
                    subtitle.setText("We're sorry to hear you,Please share your thoughts and suggestions with us.");
                    rateNowButton.setText("Rate Now");

                } else if (rating > 3 && rating <= 4) {
                    ratingImage.setAnimation(R.raw.emoji4);
                    ratingImage.loop(true);
                    ratingImage.animate();
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    title.setText("Your feedback matters!");
                    subtitle.setText("please let us know how we can improve.");
                    rateNowButton.setText("Rate Now");

                } else if (rating > 4 && rating <= 5) {
                    rateNowButton.setText("Rate on Google play");
                    rateNowButton.setBackgroundResource(R.drawable.round_back_blue_10);
                    ratingImage.setAnimation(R.raw.emoji5);
                    ratingImage.loop(true);
                    ratingImage.animate();
                    title.setText("We love to hear from you!");
                    subtitle.setText("Thanks for your valuable feedback.");
                }

                // Restarts looping playback of whichever animation the matching band just loaded.
                animateImage(ratingImage);
                // Saved after the views update; the click handler reads only this value, never the
                // bar itself.
                userRate = rating;
            }
        });

        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // above four stars, where the button reads "Rate on Google play": open the store page

                if (userRate > 4) {
                    // Written before the store intent starts, so the flag is set even if both
                    // store intents fail.
                    updateFeedBackGivenPreference(context, true);
                    try {
                        // The market scheme needs an installed store app; if none handles it,
                        // ActivityNotFoundException falls through to the web URL for the same
                        // package id.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                    }

                } else {
                    // otherwise: send feedback by email, via Gmail if it is installed
                    try {

                        // Written first so the flag is set whether the package lookup below
                        // succeeds or throws.
                        updateFeedBackGivenPreference(context, true);
                        // Used only as a presence check: when the EMAIL package is missing,
                        // NameNotFoundException jumps to the chooser branch, where any app
                        // matching the intent can take the draft.
                        context.getPackageManager().getApplicationInfo(EMAIL, PackageManager.GET_ACTIVITIES);

                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/email");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                        i.putExtra(Intent.EXTRA_SUBJECT, "NeckShoulder Workout - Feedback");
                        i.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                        // Pinning the package sends the draft straight to that app with no
                        // chooser.
                        i.setPackage(EMAIL);
                        context.startActivity(i);

                    } catch (PackageManager.NameNotFoundException e) {

                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/email");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
                        i.putExtra(Intent.EXTRA_SUBJECT, "NeckShoulder Workout - Feedback");
                        i.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
                        context.startActivity(Intent.createChooser(i, "Send Feedback:"));

                    }
                }
            }
        });


        return view;
    }

    /**
     * playAnimation starts the composition set by the last setAnimation call; loop is set again so
     * playback repeats.
     */
    private void animateImage(LottieAnimationView ratingImage) {
        ratingImage.loop(true);
        ratingImage.playAnimation();
    }

    /**
     * Package name probed with getApplicationInfo and targeted with setPackage on the email path.
     */
    public final String EMAIL = "com.google.android.gm";

    /**
     * Shared across instances and replaced on every call to updateFeedBackGivenPreference.
     */
    public static SharedPreferences.Editor editor;

    /**
     * Writes to the default shared preferences rather than a named file; apply updates the
     * in-memory values at once and saves to disk asynchronously, so a read right afterwards
     * already sees the new value.
     */
    public static void updateFeedBackGivenPreference(Context context, boolean feedbackGiven) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        editor.putBoolean("rateus_link", feedbackGiven);
        editor.apply();
    }

    /**
     * Returns false until either click path has written the flag; it uses the same key and file as
     * updateFeedBackGivenPreference.
     */
    public boolean giveRateusLink(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("rateus_link", false);
    }


}

/*
 * Home screen of the workout plan: it reads every day's progress from DatabaseOperations, shows
 * the days in a three-column grid, and sums their progress into an overall percentage and a
 * days-left count. Tapping a tile stores its index in workoutPosition and opens one of three
 * things: a rest-day screen, the day's workout, or a repeat prompt for a finished day. Progress
 * broadcasts from the workout flow then update the entry at that index and recompute the totals,
 * so a tap must come before the broadcast it matches. The navigation drawer offers reminders, a
 * full progress restart, sharing, rating and feedback, and the back key may first show an
 * interstitial from whichever ad network DayActivity.aplvn selects. A few static helpers keep
 * feedback and preview-count values in the default shared preferences.
 */
package com.evnonex.neckshoulderworkout.activities;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.adapters.AllDayAdapter;
import com.evnonex.neckshoulderworkout.adapters.WorkoutData;
import com.evnonex.neckshoulderworkout.alarm.alarm_activities.AlarmMainActivity;
import com.evnonex.neckshoulderworkout.database.DatabaseOperations;
import com.evnonex.neckshoulderworkout.listners.RecyclerItemClickListener;
import com.evnonex.neckshoulderworkout.utils.AppUtils;
import com.evnonex.neckshoulderworkout.utils.Constants;
import com.evnonex.neckshoulderworkout.utils.Library;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate registers the activity as the drawer's item listener, so onNavigationItemSelected
 * receives every drawer tap.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public Context context;
    public TextView percentTextView, daysLeftTextView;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public AllDayAdapter adapter;
    /**
     * Screen size in pixels, read once in onCreate from the default display.
     */
    public int width, height, squareSize;
    public DatabaseOperations databaseOperations;
    public NavigationView nav_view;
    public ArrayList<String> dayNames;
    /**
     * Sum of every day's weighted progress on a 0 to 100 scale. It is rebuilt from workoutDataList
     * in onCreate and progressReceiver, and lowered by 4 when a finished day is repeated.
     */
    public double totalProgress = 0;
    public InterstitialAd interstitialAd;
    /**
     * Finished days plus one rest day for each three of them, as used by the days-left label.
     */
    public int completedDays = 0;
    public Menu navMenu;
    public Library library;
    /**
     * Created only when DayActivity.aplvn is "1"; onBackPressed uses it under the same condition.
     */
    public AppLovinInterstitialAll appLovinInterstitial;
    /**
     * Index of the last tapped grid tile, -1 until the first tap; progressReceiver writes incoming
     * progress to the entry at this index.
     */
    private int workoutPosition = -1;
    private List<WorkoutData> workoutDataList;
    private GridLayoutManager manager;
    private SharedPreferences launchDataPreferences;
    /**
     * Static and shared: onCreate and the static preference helpers each replace it with a fresh
     * editor.
     */
    public static SharedPreferences.Editor editor;
    private String MAIL_TO = "feedback@app.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        context = this;
        library = new Library(MainActivity.this);

        // Holds "inter_main_back", "daysInserted" and the feedback and preview keys used below.
        launchDataPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = launchDataPreferences.edit();

        // Picks the ad network by DayActivity.aplvn; a value other than "0" or "1" loads no
        // interstitial. For AdMob, the "inter_main_back" preference, "1" by default, must be "1"
        // before an ad is loaded.
        switch (DayActivity.aplvn) {
            case "0": // AdMob
                if (launchDataPreferences.getString("inter_main_back", "1").equalsIgnoreCase("1")) {
                    setAdmobAds();
                }
                break;
            case "1":
                // AppLovin
                appLovinInterstitial = new AppLovinInterstitialAll(MainActivity.this);
                break;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        percentTextView = findViewById(R.id.percentScore);
        daysLeftTextView = findViewById(R.id.daysLeft);

        databaseOperations = new DatabaseOperations(this);

        boolean daysInserted = launchDataPreferences.getBoolean("daysInserted", false);
        // Seeds the day rows only when the flag is unset and CheckDBEmpty() returns 0. The flag is
        // set right after, so later launches skip seeding.
        if (!daysInserted && databaseOperations.CheckDBEmpty() == 0) {
            databaseOperations.insertExcALLDayData();
            SharedPreferences.Editor editor = launchDataPreferences.edit();
            editor.putBoolean("daysInserted", true);
            editor.apply();
        }

        if (workoutDataList != null) {
            workoutDataList.clear();
        }
        // One entry per day in day order; the grid, the totals and the click handler all index
        // this list by tile position.
        workoutDataList = databaseOperations.getAllDaysProgress();

        progressBar = findViewById(R.id.progress);
        Drawable d = getResources().getDrawable(R.drawable.launch_progressbar);
        progressBar.setProgressDrawable(d);

        databaseOperations.getExcDayProgress("Day 1");
        databaseOperations.getDayExcCounter("Day 1");


        // Each day adds progress × 4.348 / 100 points, so a finished day (100) adds 4.348 and two
        // finished days give 8.696. A day at 99 or more counts as completed. The list must hold at
        // least Constants.TOTAL_DAYS entries, or get(i) throws.
        for (int i = 0; i < Constants.TOTAL_DAYS; i++) {
            totalProgress = (float) (totalProgress + ((workoutDataList.get(i).getProgress() * 4.348) / 100));
            if (workoutDataList.get(i).getProgress() >= 99) {
                completedDays++;
            }
        }

        // Adds one rest day for each three completed days, using integer division: 6 completed
        // become 6 + 2 = 8, while 2 completed stay 2.
        completedDays = completedDays + (completedDays / 3);

        // The bar and the label both truncate, so 8.696 shows as 8 and 8%.
        progressBar.setProgress((int) totalProgress);
        percentTextView.setText((int) totalProgress + "%");
        daysLeftTextView.setText((Constants.TOTAL_DAYS - completedDays) + " Days left");

        recyclerView = findViewById(R.id.recycler);
        // Three tiles per row.
        manager = new GridLayoutManager(this, 3);
        adapter = new AllDayAdapter(this, workoutDataList);
        dayNames = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.onItemClickListener() {
            @Override
            public void OnItem(View view, int position) {
                MainActivity.this.setWorkoutPosition(position);
                // (position + 1) % 4 == 0 picks positions 3, 7, 11 and so on, every fourth tile,
                // as rest days; these open RestDayActivity and leave progress untouched.
                if ((getWorkoutPosition() + 1) % 4 == 0) { //For Rest Day
                    Intent intent = new Intent(MainActivity.this, RestDayActivity.class);
                    MainActivity.this.startActivity(intent);
                } else {
                    // A day below 99 opens DayActivity with its name, index and current progress;
                    // a day at 99 or more asks before repeating.
                    if (workoutDataList.get(position).getProgress() < 99.0f) {
                        Intent intent1 = new Intent(MainActivity.this, DayActivity.class);
                        // dayNames is filled below, after the listener is attached but before any
                        // tap can arrive.
                        intent1.putExtra("day", dayNames.get(position));
                        intent1.putExtra("day_num", position);
                        intent1.putExtra("progress", workoutDataList.get(position).getProgress());
                        MainActivity.this.startActivity(intent1);
                    } else {
                        MainActivity.this.showRepeatDialog(position);
                    }
                }
            }
        }));

        // Names follow the list index, so index i gets "Day " + (i + 1) and index 0 is "Day 1".
        for (int i = 1; i <= Constants.TOTAL_DAYS; i++) {
            dayNames.add("Day " + i);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer's open and closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        nav_view = findViewById(R.id.nav_view);
        nav_view.setNavigationItemSelectedListener(this);

        navMenu = nav_view.getMenu();


        // Runs once, after the drawer's first layout, when the menu item views exist. It removes
        // itself first, tints the first item with activecolor, then gives every view whose text
        // matches a menu title the Roboto medium font from assets.
        nav_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ArrayList<View> outViews = new ArrayList<View>();
                nav_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (int i = 0; i < navMenu.size(); i++) {
                    if (i == 0) {
                        SpannableString s = new SpannableString(navMenu.getItem(i).getTitle());
                        Resources res = getResources();
                        int color = res.getColor(R.color.activecolor);
                        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
                        navMenu.getItem(i).setTitle(s);
                    }
                    MenuItem mi = navMenu.getItem(i);
                    // Views are matched by their text against each title and gathered into
                    // outViews, which the loop below casts to TextView.
                    nav_view.findViewsWithText(outViews, mi.getTitle(), View.FIND_VIEWS_WITH_TEXT);
                }
                for (View v : outViews) {
                    ((TextView) v).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf"), Typeface.NORMAL);
                }
            }
        });


        // Delivers progress updates to progressReceiver; onDestroy unregisters it, pairing with
        // this registration.
        IntentFilter intentFilter = new IntentFilter(AppUtils.WORKOUT_BROADCAST_FILTER);
        // From Android 13, a receiver registered at runtime needs an explicit exported or
        // not-exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(progressReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(progressReceiver, intentFilter);
        }

        // Notification channels exist only from Android 8.0; the id and name come from string
        // resources, and the channel uses high importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH));
        }

        // Logs each extra of the launching intent, key and value, under the tag "yoga".
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                Object value = getIntent().getExtras().get(key);
                Log.d("yoga", "Key: " + key + " Value: " + value);
            }
        }

    }

    /**
     * The interstitial is asked to show before the drawer check, on every back press, open drawer
     * or not. For AdMob, it shows only when the flag is "1" and a loaded ad is held.
     */
    @Override
    public void onBackPressed() {
        switch (DayActivity.aplvn) {
            case "0": // AdMob
                if (launchDataPreferences.getString("inter_main_back", "1").equalsIgnoreCase("1") && interstitialAd != null) {
                    interstitialAd.show(this);
                }
                break;

            case "1": // AppLovin
                appLovinInterstitial.showAdifLoaded();
                break;
        }


        // With the drawer open, back only closes the drawer; otherwise it finishes the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(progressReceiver);
        super.onDestroy();
    }

    /**
     * True only when position is exactly 4.
     */
    public boolean isRestDay(int position) {
        if (position == 4) {
            return true;
        } else return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Colors item1's title with activecolor and the titles of item2 and item3 with black, each by
     * a span over the whole title.
     */
    public void setMenuItemColors(MenuItem item1, MenuItem item2, MenuItem item3) {
        SpannableString s = new SpannableString(item1.getTitle());
        Resources res = getResources();
        int color = res.getColor(R.color.activecolor);
        s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
        item1.setTitle(s);

        SpannableString s1 = new SpannableString(item2.getTitle());
        int color1 = res.getColor(R.color.black);
        s1.setSpan(new ForegroundColorSpan(color1), 0, s1.length(), 0);
        item2.setTitle(s1);

        SpannableString s2 = new SpannableString(item3.getTitle());
        int color2 = res.getColor(R.color.black);
        s2.setSpan(new ForegroundColorSpan(color2), 0, s2.length(), 0);
        item3.setTitle(s2);

        SpannableString s3 = new SpannableString(item3.getTitle());
        int color3 = res.getColor(R.color.black);
        s3.setSpan(new ForegroundColorSpan(color3), 0, s3.length(), 0);
        item3.setTitle(s3);

        SpannableString s4 = new SpannableString(item3.getTitle());
        int color4 = res.getColor(R.color.black);
        s4.setSpan(new ForegroundColorSpan(color4), 0, s4.length(), 0);
        item3.setTitle(s4);

        SpannableString s5 = new SpannableString(item3.getTitle());
        int color5 = res.getColor(R.color.black);
        s5.setSpan(new ForegroundColorSpan(color5), 0, s5.length(), 0);
        item3.setTitle(s5);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Training plan keeps the user on this screen and only marks its entry as the active one,
        // with the reminder and restart entries shown in black.
        if (id == R.id.trainingplan) {
            MenuItem item1 = navMenu.findItem(R.id.reminder);
            MenuItem item2 = navMenu.findItem(R.id.restartprogress);
            setMenuItemColors(item, item1, item2);
            item.setChecked(true);
        } else if (id == R.id.reminder) {
            Intent intent = new Intent(MainActivity.this, AlarmMainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            item.setChecked(true);
        } else if (id == R.id.restartprogress) {
            databaseOperations.deleteTable();
            // daysInserted is cleared before reseeding and set again after, so the stored flag
            // ends true, as after the first seeding in onCreate.
            SharedPreferences.Editor editor = launchDataPreferences.edit();
            editor.putBoolean("daysInserted", false);
            editor.apply();
            databaseOperations.insertExcALLDayData();
            editor.putBoolean("daysInserted", true);
            editor.apply();

            // Both branches load a fresh list from the database.
            if (workoutDataList == null) {
                workoutDataList = databaseOperations.getAllDaysProgress();
            } else {
                workoutDataList.clear();
                workoutDataList = databaseOperations.getAllDaysProgress();
            }
            adapter = new AllDayAdapter(this, workoutDataList);
            recyclerView.setAdapter(adapter);

            progressBar.setProgress(0);
            percentTextView.setText("0%");
            daysLeftTextView.setText("" + Constants.TOTAL_DAYS + " Days left");
        } else if (id == R.id.share) {
            shareApp();
        } else if (id == R.id.rateus) {
            rateus();
        } else if (id == R.id.feedback) {
            feedback();
        }

        // Closes the drawer after any item, including those that start another activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void feedback() {

        boolean hasTextMessageApp = false;
        try {

            // Throws NameNotFoundException when no package named "email" is installed, which skips
            // the direct send below.
            getPackageManager().getApplicationInfo("email", PackageManager.GET_ACTIVITIES);
            Intent txtMessageIntent = new Intent(Intent.ACTION_SEND);
            txtMessageIntent.setType("text/email");
            txtMessageIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
            txtMessageIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Yoga Workout");
            txtMessageIntent.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
            txtMessageIntent.setPackage("email");
            startActivity(txtMessageIntent);

            hasTextMessageApp = true;

        } catch (PackageManager.NameNotFoundException e) {
            // no dedicated mail app; fall back to the chooser below
        }
        // The chooser lets the user pick any app that handles ACTION_SEND with this type.
        if (!hasTextMessageApp) {
            Intent txtMessageIntent = new Intent(Intent.ACTION_SEND);
            txtMessageIntent.setType("text/email");
            txtMessageIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{MAIL_TO});
            txtMessageIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            txtMessageIntent.putExtra(Intent.EXTRA_TEXT, "Dear ...,");
            startActivity(Intent.createChooser(txtMessageIntent, "Send Feedback:"));
        }

    }

    /**
     * Shown for a tile whose day is at 99 or more. No only dismisses the dialog; Yes resets the
     * day and opens it again.
     */
    public void showRepeatDialog(final int position) {

        final Dialog repeatDialog = new Dialog(context, R.style.Theme_Dialog);
        repeatDialog.setContentView(R.layout.exit_confirm_addialog_layout);
        // Full width and content height, applied after setContentView.
        repeatDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        repeatDialog.setCancelable(true);
        repeatDialog.show();


        TextView headtext = repeatDialog.findViewById(R.id.progressDialogHeadingText);
        headtext.setText(getResources().getString(R.string.Confirm));
        TextView txt_dia = repeatDialog.findViewById(R.id.messagedialog);
        txt_dia.setText(getResources().getString(R.string.repeat_workout));
        View dialogYesButton = repeatDialog.findViewById(R.id.btnYes);
        View dialogNoButton = repeatDialog.findViewById(R.id.btnNo);

        dialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repeatDialog != null)
                    repeatDialog.dismiss();
            }
        });

        dialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (repeatDialog != null)
                        repeatDialog.dismiss();
                    String day = dayNames.get(position);
                    // Stores 0 as this day's progress and 0 as its counter, then reloads the whole
                    // list so the grid shows the reset.
                    databaseOperations.insertExcDayData(day, 0f);
                    databaseOperations.insertExcCounter(day, 0);
                    if (workoutDataList != null)
                        workoutDataList.clear();

                    workoutDataList = databaseOperations.getAllDaysProgress();
                    adapter = new AllDayAdapter(MainActivity.this, workoutDataList);
                    recyclerView.setAdapter(adapter);
                    // Undoes one completed day and takes off 4 points, about one day's 4.348
                    // share. For example, 52.17 becomes 48.17 and is shown as 48%. The next
                    // progress broadcast recomputes both values exactly from the list. The
                    // completed days are counted back without their rest days (one each three),
                    // less the repeated one, and the rest days are added again.
                    completedDays = completedDays - completedDays / 4 - 1;
                    // With 8 counted days (6 finished plus 2 rest days): 8 - 2 - 1 = 5, then 5 + 5
                    // / 3 = 6.
                    completedDays = completedDays + (completedDays / 3);
                    totalProgress = totalProgress - (4);
                    percentTextView.setText((int) totalProgress + "%");
                    progressBar.setProgress((int) totalProgress);
                    daysLeftTextView.setText((Constants.TOTAL_DAYS - completedDays) + " Days left");

                    Intent intent1 = new Intent(MainActivity.this, DayActivity.class);
                    intent1.putExtra("day", day);
                    intent1.putExtra("day_num", position);
                    // Progress is read from the reloaded list, so DayActivity receives the reset
                    // value.
                    intent1.putExtra("progress", workoutDataList.get(position).getProgress());
                    startActivity(intent1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads one interstitial asynchronously; interstitialAd stays null until onAdLoaded, and
     * onBackPressed shows it only when it is not null.
     */
    private void setAdmobAds() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                // A failed load leaves no ad, so back presses show nothing.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                // Each paid impression is reported to Library twice, once with the ad unit and
                // once for daily revenue.
                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        library.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");
                        library.Daily_Ads_Revenue(adValue);
                    }
                });

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Cleared after dismissal or a failed show, so each loaded ad appears at
                        // most once. Only onCreate calls setAdmobAds, so the next ad comes when
                        // this activity is created again.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();

                    }
                });
            }
        });
    }

    /**
     * Builds a plain-text share with the app name as subject and a message that ends with the
     * store listing address for this package.
     */
    private void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));

        String packageName = getApplicationContext().getPackageName();
        String message = "https://play.google.com/store/apps/details?id=" + packageName;
        String text = "Hi, i am using this amazing app " + getResources().getString(R.string.app_name) + " and its awesome!\n\n This app keeps you fit and helps to get best results at home.\n\n Download the app here: \n" + message;

        share.putExtra(Intent.EXTRA_TEXT, text);
        share.putExtra(Intent.EXTRA_STREAM, text);
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Tries the market scheme first; if no app handles it, the ActivityNotFoundException branch
     * opens the same listing on the web.
     */
    private void rateus() {
        String packageName = getApplicationContext().getPackageName();
        String url = "market://details?id=" + packageName;

        try {
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(viewIntent);

        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_settings is consumed without any action; other items go to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens TipsActivity; v is the clicked view and is not read.
     */
    public void imageclick(View v) {
        Intent intent = new Intent(MainActivity.this, TipsActivity.class);
        MainActivity.this.startActivity(intent);
    }

    /**
     * Reads the progress extra, 0 when absent, and writes it to the tapped day's entry. Before any
     * tap workoutPosition is -1, so get throws, and the broadcast is dropped without touching the
     * totals.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            double progress = intent.getDoubleExtra(AppUtils.KEY_PROGRESS, 0);

            try {
                getWorkoutDataList().get(getWorkoutPosition()).setProgress((float) progress);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Totals are rebuilt from scratch with the same formula as onCreate, which replaces
            // any adjustment made by the repeat dialog.
            totalProgress = 0;
            completedDays = 0;
            for (int i = 0; i < Constants.TOTAL_DAYS; i++) {
                totalProgress = (float) (totalProgress + ((getWorkoutDataList().get(i).getProgress() * 4.348) / 100));
                if (getWorkoutDataList().get(i).getProgress() >= 99) {
                    completedDays++;
                }
            }
            completedDays = completedDays + (completedDays / 3);
            progressBar.setProgress((int) totalProgress);
            percentTextView.setText((int) totalProgress + "%");
            daysLeftTextView.setText((Constants.TOTAL_DAYS - completedDays) + " Days left");

            // Redraws the grid from the updated entries.
            adapter.notifyDataSetChanged();
            Log.i("progress broadcast", "" + progress);
        }
    };

    public List<WorkoutData> getWorkoutDataList() {
        return workoutDataList;
    }

    public int getWorkoutPosition() {
        return workoutPosition;
    }

    public void setWorkoutPosition(int workoutPosition) {
        this.workoutPosition = workoutPosition;
    }

    /**
     * Reads feedback_given from the default shared preferences, false when unset.
     */
    public static boolean getFeedBackGivenPreference(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("feedback_given", false);
    }

    /**
     * Reads preview_count from the default shared preferences, 0 when unset.
     */
    public static int getPreviewCountPreference(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("preview_count", 0);
    }

    public static void updateFeedBackGivenPreference(Context context, boolean feedbackGiven) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("feedback_given", feedbackGiven);
        editor.apply();
    }

    /**
     * Cycles preview_count through 0, 1, 2, 3 and back to 0: a stored 3 becomes 0, and a stored 2
     * becomes 3.
     */
    public static void updatePreviewCountPreference(Context context) {
        editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        int currentCount = getPreviewCountPreference(context);
        if (currentCount >= 3) {
            currentCount = 0;
        } else {
            currentCount++;
        }
        editor.putInt("preview_count", currentCount);
        editor.apply();
    }

    /**
     * True when any network reports CONNECTED; a null manager, a null list or any exception gives
     * false.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (NetworkInfo ni : netInfo) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Opens url with ACTION_VIEW only when a connection is found, printing any launch failure;
     * without a connection it shows a short toast instead.
     */
    private void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                MainActivity.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(MainActivity.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }
}

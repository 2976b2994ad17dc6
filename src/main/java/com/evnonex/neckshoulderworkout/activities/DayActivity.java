/*
 * Shows one day of the workout plan. onCreate reads the day name, a zero-based day index and a
 * progress value from the launching intent. It builds one WorkoutData per exercise from that day's
 * resource arrays and lists them in a RecyclerView, where a tap opens that exercise's detail
 * screen. The start button packs the list and the day's stored progress into nextIntent, and may
 * show an interstitial first. The exercise screen is then launched, followed by finish(), either
 * at once or from the ad's close callback, so nextIntent must be set before any ad closes. The
 * static aplvn flag picks which ad network is prepared in onCreate and used on start.
 */
package com.evnonex.neckshoulderworkout.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.adapters.IndividualDayAdapter;
import com.evnonex.neckshoulderworkout.adapters.WorkoutData;
import com.evnonex.neckshoulderworkout.database.DatabaseOperations;
import com.evnonex.neckshoulderworkout.listners.RecyclerItemClickListener;
import com.evnonex.neckshoulderworkout.utils.Constants;
import com.evnonex.neckshoulderworkout.utils.Library;

import java.util.ArrayList;
import java.util.HashMap;

public class DayActivity extends AppCompatActivity {


    /**
     * Network switch, read both in onCreate and in the start handler. Any value other than "0" or
     * "1" loads no ad and leaves the start button with no action. Being static, a change applies
     * to every instance.
     */
    public static String aplvn = "0";// "0" for AdMob, "1" for AppLovin
    /**
     * Holds a loaded interstitial. It is null while loading, after a load failure, or once the ad
     * has been dismissed, and the start handler treats null as no ad and navigates directly.
     */
    public InterstitialAd interstitialAd;
    private SharedPreferences preferences;
    public Button startButton;
    public RecyclerView exerciseList;
    public LinearLayoutManager layoutManager;
    public IndividualDayAdapter adapter;
    public String dayName;
    /**
     * Zero-based index into dayArrayResIds and dayCycleResIds, replaced in onCreate from the
     * "day_num" extra. It must be in 0..29 before loadWorkoutData runs, or the array lookup
     * throws.
     */
    public int dayNum = -1;
    /**
     * Thirty entries, with index 0 being day 1. Each resource is a string array of exercise names
     * in display order, and every name must be a key of both name maps.
     */
    public int[] dayArrayResIds=new int[]{
            R.array.day1,R.array.day2,R.array.day3,R.array.day4,R.array.day5,R.array.day6,R.array.day7,
            R.array.day8,R.array.day9,R.array.day10,R.array.day11,R.array.day12,R.array.day13,R.array.day14,
            R.array.day15,R.array.day16,R.array.day17,R.array.day18,R.array.day19,R.array.day20,R.array.day21,
            R.array.day22,R.array.day23,R.array.day24,R.array.day25,R.array.day26,R.array.day27,R.array.day28,
            R.array.day29,R.array.day30
    };
    /**
     * Parallel to dayArrayResIds: entry k holds one integer per exercise name of day k+1, at the
     * same position. It needs at least as many entries as that day's names array.
     */
    public int[] dayCycleResIds=new int[]{
            R.array.day1_cycles,R.array.day2_cycles,R.array.day3_cycles,R.array.day4_cycles,R.array.day5_cycles,
            R.array.day6_cycles,R.array.day7_cycles,R.array.day8_cycles,R.array.day9_cycles,R.array.day10_cycles,
            R.array.day11_cycles,R.array.day12_cycles,R.array.day13_cycles,R.array.day14_cycles,
            R.array.day15_cycles,R.array.day16_cycles,R.array.day17_cycles,R.array.day18_cycles,
            R.array.day19_cycles,R.array.day20_cycles,R.array.day21_cycles,R.array.day22_cycles,
            R.array.day23_cycles,R.array.day24_cycles,R.array.day25_cycles,R.array.day26_cycles,
            R.array.day27_cycles,R.array.day28_cycles,R.array.day29_cycles,R.array.day30_cycles,
    };
    /**
     * Maps an exercise name to the typed array of frame drawables for that exercise; filled by
     * populateExerciseArrayIds.
     */
    public HashMap<String, Integer> exerciseArrayResIds;
    /**
     * Maps an exercise name to its description string resource. It is read both in loadWorkoutData
     * and again on item taps.
     */
    public HashMap<String, Integer> exerciseDescResIds;
    public ArrayList<WorkoutData> workoutDataList;
    /**
     * Starts as the "progress" extra and is replaced by the database value each time the start
     * button is pressed.
     */
    public float progress;
    /**
     * Built by the start button before any ad is shown, then launched by whichever ad close
     * callback or fallback path runs.
     */
    public Intent nextIntent;
    public Library adTracker;
    public AppLovinInterstitialAd appLovinAd;


    /**
     * Starts an asynchronous load, and interstitialAd is filled only when a callback runs later. A
     * start press before loading finishes therefore goes straight to the next screen.
     */
    private void setAdmobAds() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                // Leaving this null makes the start handler skip the ad.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;

                // Each paid impression is passed to adTracker twice, once with the ad unit id and
                // once for the daily revenue total.
                interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        adTracker.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");
                        adTracker.Daily_Ads_Revenue(adValue);

                    }
                });


                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The reference is dropped before moving on. nextIntent was filled by the
                        // start handler that called show.
                        interstitialAd = null;
                        startActivity(nextIntent);
                        finish();
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }
        });
    }

    /**
     * Keys must match the name strings in the day arrays exactly, including case and spacing,
     * because lookups use the raw resource text.
     */
    public void populateDescriptionIds() {
        exerciseDescResIds = new HashMap<>();
        exerciseDescResIds.put("Neck Retractions", R.string.desc_NS_Neck_Retractions);
        exerciseDescResIds.put("CornerDoorway Stretch", R.string.desc_NS_CornerDoorway_Stretch);
        exerciseDescResIds.put("Scapular Retraction", R.string.desc_NS_Scapular_Retraction);
        exerciseDescResIds.put("Head Tilt", R.string.desc_NS_Head_Tilt);
        exerciseDescResIds.put("Neck roll", R.string.desc_NS_Neck_roll);
        exerciseDescResIds.put("Shoulder Shrug", R.string.desc_NS_Shoulder_Shrug);
        exerciseDescResIds.put("Open Book Stretch Left", R.string.desc_NS_Open_Book_Stretch_left);
        exerciseDescResIds.put("Open Book Stretch Right", R.string.desc_NS_Open_Book_Stretch_right);
        exerciseDescResIds.put("Thoracic Spine Extension", R.string.desc_NS_Thoracic_Spine_Extension);
        exerciseDescResIds.put("Butterfly Wings", R.string.desc_NS_Butterfly_Wings);
        exerciseDescResIds.put("Wing Span Left", R.string.desc_NS_Wing_Span_Left);
        exerciseDescResIds.put("Wing Span Right", R.string.desc_NS_Wing_Span_Right);
        exerciseDescResIds.put("Arm Rotating", R.string.desc_NS_Arm_Rotating);
        exerciseDescResIds.put("Shoulder Stretch Left", R.string.desc_NS_Shoulder_Stretch_left);
        exerciseDescResIds.put("Shoulder Stretch Right", R.string.desc_NS_Shoulder_Stretch_right);
        exerciseDescResIds.put("Side Bends Left", R.string.desc_NS_Side_Bends_left);
        exerciseDescResIds.put("Side Bends Right", R.string.desc_NS_Side_Bends_right);
        exerciseDescResIds.put("Tricep Stretch Left", R.string.desc_NS_Tricep_Stretch_left);
        exerciseDescResIds.put("Tricep Stretch Right", R.string.desc_NS_Tricep_Stretch_right);
        exerciseDescResIds.put("Towel Stretch Left", R.string.desc_NS_Towel_Stretch_left);
        exerciseDescResIds.put("Towel Stretch Right", R.string.desc_NS_Towel_Stretch_right);
        exerciseDescResIds.put("Neck Bend Left", R.string.desc_NS_Neck_Bend_left);
        exerciseDescResIds.put("Neck Bend Right", R.string.desc_NS_Neck_Bend_right);
        exerciseDescResIds.put("Neck Extension (Eyes to Sky)", R.string.desc_NS_Neck_Extension);
        exerciseDescResIds.put("Neck Flexion", R.string.desc_NS_Neck_Flexions);
    }
    /**
     * Uses the same keys as populateDescriptionIds. Both maps must be built before loadWorkoutData
     * runs.
     */
    public void populateExerciseArrayIds()
    {
        exerciseArrayResIds=new HashMap<>();
        exerciseArrayResIds.put("Neck Retractions",R.array.NS_Neck_Retractions);
        exerciseArrayResIds.put("CornerDoorway Stretch",R.array.NS_CornerDoorway_Stretch);
        exerciseArrayResIds.put("Scapular Retraction",R.array.NS_Scapular_Retraction);
        exerciseArrayResIds.put("Head Tilt",R.array.NS_Head_Tilt);
        exerciseArrayResIds.put("Neck roll",R.array.NS_Neck_roll);
        exerciseArrayResIds.put("Shoulder Shrug",R.array.NS_Shoulder_Shrug);
        exerciseArrayResIds.put("Open Book Stretch Left",R.array.NS_Open_Book_Stretch_left);
        exerciseArrayResIds.put("Open Book Stretch Right",R.array.NS_Open_Book_Stretch_right);
        exerciseArrayResIds.put("Thoracic Spine Extension",R.array.NS_Thoracic_Spine_Extension);
        exerciseArrayResIds.put("Butterfly Wings",R.array.NS_Butterfly_Wings);
        exerciseArrayResIds.put("Wing Span Left",R.array.NS_Wing_Span_Left);
        exerciseArrayResIds.put("Wing Span Right",R.array.NS_Wing_Span_Right);
        exerciseArrayResIds.put("Arm Rotating",R.array.NS_Arm_Rotating);
        exerciseArrayResIds.put("Shoulder Stretch Left",R.array.NS_Shoulder_Stretch_left);
        exerciseArrayResIds.put("Shoulder Stretch Right",R.array.NS_Shoulder_Stretch_right);
        exerciseArrayResIds.put("Side Bends Left",R.array.NS_Side_Bends_left);
        exerciseArrayResIds.put("Side Bends Right",R.array.NS_Side_Bends_right);
        exerciseArrayResIds.put("Tricep Stretch Left",R.array.NS_Tricep_Stretch_left);
        exerciseArrayResIds.put("Tricep Stretch Right",R.array.NS_Tricep_Stretch_right);
        exerciseArrayResIds.put("Towel Stretch Left",R.array.NS_Towel_Stretch_left);
        exerciseArrayResIds.put("Towel Stretch Right",R.array.NS_Towel_Stretch_right);
        exerciseArrayResIds.put("Neck Bend Left",R.array.NS_Neck_Bend_left);
        exerciseArrayResIds.put("Neck Bend Right",R.array.NS_Neck_Bend_right);
        exerciseArrayResIds.put("Neck Extension (Eyes to Sky)",R.array.NS_Neck_Extension);
        exerciseArrayResIds.put("Neck Flexion",R.array.NS_Neck_Flexions);
    }
    /**
     * Builds one WorkoutData per name in the current day's array, pairing the name at position i
     * with cycleArray[i] and looking up its frames and description by name. For example, with
     * dayNum 2 it reads R.array.day3 and R.array.day3_cycles. If the third name there is "Head
     * Tilt", that entry gets position 2, the cycle count at index 2, and the frame ids from
     * R.array.NS_Head_Tilt.
     */
    public ArrayList<WorkoutData> loadWorkoutData()
    {
        ArrayList<WorkoutData> excerciseData=new ArrayList<>();
        String[] dayArray=getResources().getStringArray(dayArrayResIds[dayNum]);
        int[] cycleArray=getResources().getIntArray(dayCycleResIds[dayNum]);
        for(int i=0;i<dayArray.length;i++)
        {
            // exerciseArrayResIds.get returns null for a name it lacks, and unboxing that null for
            // obtainTypedArray throws. So every day name needs a frames entry.
            TypedArray excFramesIdArray= getResources().obtainTypedArray(exerciseArrayResIds.get(dayArray[i]));
            int[] imageIds = new int[excFramesIdArray.length()];
            WorkoutData currentData=new WorkoutData();
            // Copies the resource ids out of the typed array so it can be recycled. An entry that
            // is not a resource reference becomes -1.
            for (int j=0; j<imageIds.length; j++)
                imageIds[j] = excFramesIdArray.getResourceId(j, -1);
            // The TypedArray is released here once read and is not touched after this line.
            excFramesIdArray.recycle();
            currentData.setExcName(dayArray[i]);
            currentData.setExcDescResId(exerciseDescResIds.get(dayArray[i]));
            currentData.setExcCycles(cycleArray[i]);
            currentData.setPosition(i);
            currentData.setImageIdList(imageIds);
            excerciseData.add(currentData);
        }
        return excerciseData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.day_layout);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        adTracker=new Library(this);
        // Only the selected network is prepared. The AdMob load is skipped when the
        // "inter_day_start" preference is not "1" (default "1", compared ignoring case), and the
        // AppLovin constructor starts its own load.
        switch (aplvn) {
            case "0":
                if (preferences.getString("inter_day_start", "1").equalsIgnoreCase("1")) {
                    setAdmobAds();
                }
                break;
            case "1":
                appLovinAd = new AppLovinInterstitialAd(this);
                break;
        }

        // The views must be found first, because the code below dereferences exerciseList and
        // startButton.
        initViews();
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        // Both maps are filled before loadWorkoutData, which reads them.
        populateExerciseArrayIds();
        populateDescriptionIds();

        // Expects "day", "day_num" and "progress" extras. getExtras returns null when the intent
        // carries none, so the launcher must supply them.
        Bundle extras = getIntent().getExtras();
        dayName=extras.getString("day");
        dayNum=extras.getInt("day_num");
        progress=extras.getFloat("progress");
        Toolbar mToolbar = findViewById(R.id.mtoolbar);
        TextView mTitle=mToolbar.findViewById(R.id.mtoolbar_title);
        mTitle.setText(dayName);
        mToolbar.setNavigationOnClickListener(v -> finish());
        workoutDataList=loadWorkoutData();
        adapter=new IndividualDayAdapter(this,dayName,workoutDataList,200);
        exerciseList.setLayoutManager(layoutManager);
        exerciseList.setAdapter(adapter);
        // The position check ignores touches that do not map to an index in workoutDataList.
        exerciseList.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            if(position<workoutDataList.size()) {
                Intent intent = new Intent(this, ExcDetailsActivity.class);
                Bundle extras1 = new Bundle();
                extras1.putIntArray("framesIdArray", workoutDataList.get(position).getImageIdList());
                extras1.putString("excName", workoutDataList.get(position).getExcName());
                // The description id is looked up again by name rather than taken from the
                // WorkoutData. putInt unboxes it, so the name must be a key.
                extras1.putInt("excNameDescResId", exerciseDescResIds.get(workoutDataList.get(position).getExcName()));
                extras1.putInt("excCycle", workoutDataList.get(position).getExcCycles());
                intent.putExtras(extras1);
                startActivity(intent);
            }
        }));

        // nextIntent is filled first because every branch below launches it, either directly or
        // through an ad callback.
        startButton.setOnClickListener(view->
        {
            nextIntent=new Intent(this,MainExcerciseActivity.class);
            Bundle bundle = new Bundle();
            // The whole list goes as one Serializable extra, and its WorkoutData elements are
            // serialized along with it.
            bundle.putSerializable("workoutDataList",workoutDataList);
            nextIntent.putExtras(bundle);
            nextIntent.putExtra("day",dayName);
            {
                DatabaseOperations databaseOperations=new DatabaseOperations(DayActivity.this);
                // The progress extra is re-read from the database at press time, so it reflects
                // work stored since this screen opened.
                progress=databaseOperations.getExcDayProgress(dayName);
                nextIntent.putExtra("progress",progress);
            }
            // On the AdMob path, with the preference on and an ad loaded, navigation waits for
            // onAdDismissedFullScreenContent; otherwise it happens here. On the AppLovin path,
            // showAdifLoaded decides.
            switch (aplvn) {
                case "0":
                    if (preferences.getString("inter_day_start", "1").equalsIgnoreCase("1")) {
                        if (interstitialAd != null) {
                            interstitialAd.show(this);
                        } else {

                            startActivity(nextIntent);
                            finish();


                        }
                    } else {

                        startActivity(nextIntent);
                        finish();
                    }
                    break;
                case "1":

                    appLovinAd.showAdifLoaded();
                    break;

            }



        });
    }

    /**
     * Looks up the exercise list and the start button in day_layout.
     */
    private void initViews() {
        exerciseList=findViewById(R.id.recyclerAllDaysList);
        startButton =findViewById(R.id.buttonTwo);
    }

    /**
     * Closes the screen when the action bar home item is chosen, as the toolbar's navigation click
     * does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Inner, non-static class, so its callbacks can read nextIntent and call startActivity and
     * finish on the enclosing activity. The constructor starts loading one interstitial, and
     * navigation happens once it is hidden. Only onAdHidden and onAdRevenuePaid act; the other
     * callbacks have empty bodies.
     */
    public class AppLovinInterstitialAd implements MaxAdListener, MaxAdRevenueListener {
        private MaxInterstitialAd interstitialAdMax;

        public AppLovinInterstitialAd(AppCompatActivity activity) {

            // The ad unit id comes from Constants.AppLovin_AllAds.
            interstitialAdMax = new MaxInterstitialAd(Constants.AppLovin_AllAds, activity);

            interstitialAdMax.setListener(this);


            // Revenue callbacks reach onAdRevenuePaid, which forwards them to adTracker.
            interstitialAdMax.setRevenueListener(this);
            // Load the first ad


            interstitialAdMax.loadAd();
        }

        @Override
        public void onAdLoaded(MaxAd ad) {


        }

        @Override
        public void onAdDisplayed(MaxAd ad) {



        }

        /**
         * showAd is called only from showAdifLoaded, which runs after the start handler has filled
         * nextIntent.
         */
        @Override
        public void onAdHidden(MaxAd ad) {

            // Interstitial ad is hidden, continue to the workout

            startActivity(nextIntent);
            finish();
        }

        @Override
        public void onAdClicked(MaxAd ad) {


        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {


        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {


        }

        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            // Forwards the impression with its ad unit id, then adds it to the daily revenue
            // total.
            if (adTracker != null) {
                adTracker.Paid_Ad_ImpressionMaxInter(ad, ad.getAdUnitId());
                adTracker.Daily_Ads_RevenueMaxInt(ad);
            }
        }

        /**
         * Shows the ad if the SDK reports one ready, and leaves navigation to onAdHidden.
         * Otherwise it launches nextIntent and closes at once, so the user does not wait for a
         * load.
         */
        public void showAdifLoaded() {
            if (interstitialAdMax.isReady()) {
                interstitialAdMax.showAd();
            } else {
                startActivity(nextIntent);
                finish();
            }
        }
    }

}

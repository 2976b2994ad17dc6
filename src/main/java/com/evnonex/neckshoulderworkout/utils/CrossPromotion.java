/*
 * Builds the header and app grid of CrossPromoMainActivity, then fills the grid with apps fetched
 * from a remote promotion list. crossPromotion() lays out the header according to connectivity,
 * creates a three-column grid manager and then starts the asynchronous Retrofit request in
 * LoadCross. When a successful response arrives, the callback stores both lists in the fields,
 * filters them and binds the grid list to the RecyclerView. The callback reaches this instance's
 * private state through the static accessors that take a CrossPromotion argument.
 */
package com.evnonex.neckshoulderworkout.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.activities.CrossPromoMainActivity;
import com.evnonex.neckshoulderworkout.activities.FirstScreenCrossPromoAdapter;
import com.evnonex.neckshoulderworkout.api.RetroClient;
import com.evnonex.neckshoulderworkout.crosspromotion.AppsList;
import com.evnonex.neckshoulderworkout.crosspromotion.AppsListDialog;
import com.evnonex.neckshoulderworkout.crosspromotion.CrossPromotionList;
import com.evnonex.neckshoulderworkout.listners.RecyclerItemClickListener;

import java.util.List;

import retrofit2.Response;

public class CrossPromotion {

    /**
     * Must be a CrossPromoMainActivity, because crossPromotion and the click handler cast it to
     * that type for view lookups, the connectivity check and opening links.
     */
    private Context context;
    private RecyclerView recycler_view_crosspromotion;
    /**
     * Both lists stay null until a successful response sets them, so getAppsListDialogs returns
     * null before the request completes. After that, each list is filtered in place.
     */
    private List<AppsList> appsLists;
    private List<AppsListDialog> appsListDialogs;
    private RecyclerView.LayoutManager layoutManager;

    public CrossPromotion(Context mcontext){
        context = mcontext;
    }

    public List<AppsListDialog> getAppsListDialogs() {
        return appsListDialogs;
    }

    /**
     * Call this after the activity's content view is set, because every view found here is used
     * without a null check. It ends by starting the network load.
     */
    public void crossPromotion()
    {
        final Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf");
        AppBarLayout appBarLayout = ((CrossPromoMainActivity)context).findViewById(R.id.appBarLayout);
        final CollapsingToolbarLayout collapsingToolbarLayout = ((CrossPromoMainActivity)context).findViewById(R.id.collapsingLayout);
        ImageView imageView = ((CrossPromoMainActivity)context).findViewById(R.id.btnStart);
        recycler_view_crosspromotion = ((CrossPromoMainActivity)context).findViewById(R.id.recycler_view_crosspromtion);

        // Offline, the start image is centred, the grid is hidden, and the header is stretched to
        // the full screen height with its title turned off.
        if (!((CrossPromoMainActivity)context).isConnectedToInternet()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageView.setLayoutParams(layoutParams);
            recycler_view_crosspromotion.setVisibility(View.GONE);
            collapsingToolbarLayout.setBackgroundResource(R.drawable.loading_ad_bg);
            ViewGroup.LayoutParams layoutParams2 = collapsingToolbarLayout.getLayoutParams();
            layoutParams2.height = context.getResources().getDisplayMetrics().heightPixels;
            collapsingToolbarLayout.setLayoutParams(layoutParams2);
            collapsingToolbarLayout.setTitleEnabled(false);

            CoordinatorLayout.LayoutParams layoutParams1 = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            // A fresh Behavior is installed so that the drag callback below has an
            // AppBarLayout.Behavior to attach to. The next lines read it back from the same
            // params.
            AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
            layoutParams1.setBehavior(behavior);

            // this will disable dragging of the app bar
            AppBarLayout.Behavior behavior1 = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            behavior1.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        } else /*with internet*/ {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW,R.id.logo_img);
            imageView.setLayoutParams(layoutParams);
            // change background and set large height to CollapsingToolbarLayout
            recycler_view_crosspromotion.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams2 = collapsingToolbarLayout.getLayoutParams();
            // The header height is the screen height divided by 1.7 and truncated: on a 1920-pixel
            // screen, 1920 / 1.7 = 1129.4, so 1129 pixels, leaving the rest for the grid.
            layoutParams2.height = (int) (context.getResources().getDisplayMetrics().heightPixels / 1.7f);
            collapsingToolbarLayout.setLayoutParams(layoutParams2);
            collapsingToolbarLayout.setBackgroundResource(R.drawable.half_image);
            collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);


            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isTitleShown = true;
                // The scroll range is read on the first callback and then cached, with -1 marking
                // it as not yet known.
                int totalScrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (totalScrollRange == -1) {
                        totalScrollRange = appBarLayout.getTotalScrollRange();
                    }

                    // verticalOffset is 0 when the bar is fully expanded and negative while
                    // scrolling, so range + offset reaches 0 only when it is fully collapsed, e.g.
                    // range 600 at offset -600. isTitleShown records whether the last callback saw
                    // it collapsed.
                    if (totalScrollRange + verticalOffset == 0) {
                        collapsingToolbarLayout.setTitle("Try our new Apps");
                        isTitleShown = true;
                    } else if (isTitleShown) {
                        collapsingToolbarLayout.setTitle("Try our new Apps");
                        isTitleShown = false;
                    }
                    // Colours and typeface are reapplied on every offset change, using the font
                    // loaded once at the top of crossPromotion.
                    collapsingToolbarLayout.setExpandedTitleColor(context.getResources().getColor(R.color.white));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(context.getResources().getColor(R.color.white));
                    collapsingToolbarLayout.setCollapsedTitleTypeface(myTypeface);
                    collapsingToolbarLayout.setExpandedTitleTypeface(myTypeface);
                }
            });
        }
        // Created before the request starts because the response callback attaches it to the grid
        // through getLayoutManager. Until then the RecyclerView has neither a layout manager nor
        // an adapter.
        layoutManager = new GridLayoutManager(context,3);
        LoadCross();
    }

    private void LoadCross()
    {
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which the view updates below rely on.
        retrofit2.Call<CrossPromotionList> listCall = RetroClient.getApiService().getMyJSON();
        listCall.enqueue(new retrofit2.Callback<CrossPromotionList>() {
            @Override
            public void onResponse(retrofit2.Call<CrossPromotionList> call, Response<CrossPromotionList> response) {

                // A non-2xx response does nothing, leaving the fields, the stored JSON and the
                // grid as they were.
                if (response.isSuccessful()) {
                    Log.e("Success", "Success");
                    appsLists = response.body().getAppsList();

                    appsListDialogs = response.body().getAppsListDialog();

                    // This app's own package is removed before saving, so the stored JSON never
                    // lists it. The list is saved under "json_string_dialog" in the "user" prefs,
                    // where the exit dialog reads it, and commit writes it synchronously.
                    removeExistingAppsListDialogs(CrossPromotion.this, getAppsListDialogs(CrossPromotion.this));
                    Gson gson = new Gson();
                    String json = gson.toJson(getAppsListDialogs(CrossPromotion.this));
                    SharedPreferences sharedPreferences = getContext(CrossPromotion.this).getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    ed.putString("json_string_dialog",json);
                    ed.commit();

                    // Any exception while filtering or binding is printed and swallowed, so the
                    // click listener below is still registered even if no adapter was set.
                    try {
                        removeExistingAppsLists(CrossPromotion.this, getAppsLists(CrossPromotion.this));
                        FirstScreenCrossPromoAdapter adapterItem = new FirstScreenCrossPromoAdapter(getContext(CrossPromotion.this),getAppsLists(CrossPromotion.this));
                        getRecyclerView(CrossPromotion.this).setAdapter(adapterItem);
                        getRecyclerView(CrossPromotion.this).setLayoutManager(getLayoutManager(CrossPromotion.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A new touch listener is added on each successful response. The position it
                    // reports is looked up in the same filtered list that was handed to the
                    // adapter.
                    getRecyclerView(CrossPromotion.this).addOnItemTouchListener(new RecyclerItemClickListener(getContext(CrossPromotion.this),
                            new RecyclerItemClickListener.onItemClickListener() {
                        @Override
                        public void OnItem(View v, int position) {
                            // The chosen app's package is appended to the store details address
                            // and opened through the activity's actionView.
                            String packageName = ((AppsList) getAppsLists(CrossPromotion.this).get(position)).getAppPackage();
                            ((CrossPromoMainActivity)getContext(CrossPromotion.this)).actionView("https://play.google.com/store/apps/details?id=" + packageName);
                        }
                    }));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CrossPromotionList> call, Throwable t) {
                // A failure is only logged. The fields, the stored JSON and the grid keep what
                // they held before, and on a first run the lists stay null.
                Log.e("failure", "failure");
            }
        });
    }




    /**
     * Removes in place every entry whose package equals this app's package, ignoring case. After a
     * removal, i is stepped back so the element shifted into slot i is checked too, e.g. [self,
     * self, other] becomes [other].
     */
    private void RemoveExistingAppsListDialogPkgName(List<AppsListDialog> appsListDialogs) {

        for (int i = 0; i < appsListDialogs.size(); i++)
        {
            if (appsListDialogs.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {
                appsListDialogs.remove(i);
                i--;
            }
        }

    }
    /**
     * Same in-place removal as the dialog variant, applied to the grid list.
     */
    private void RemoveExistingAppsListPkgName(List<AppsList> appsList) {
        for (int i = 0; i < appsList.size(); i++)
        {
            if (appsList.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {
                appsList.remove(i);
                i--;
            }
        }

    }
    /**
     * These static accessors and mutators take the instance explicitly and use raw List types. The
     * response callback goes through them to read and change this object's fields.
     */
    public static List getAppsListDialogs(CrossPromotion promotion) {
        return promotion.appsListDialogs;
    }
    public static List getAppsLists(CrossPromotion promotion) {
        return promotion.appsLists;
    }

    public static Context getContext(CrossPromotion promotion) {
        return promotion.context;
    }

    public static RecyclerView getRecyclerView(CrossPromotion promotion) {
        return promotion.recycler_view_crosspromotion;
    }

    public static RecyclerView.LayoutManager getLayoutManager(CrossPromotion promotion) {
        return promotion.layoutManager;
    }

    public static void removeExistingAppsListDialogs(CrossPromotion promotion, List remList) {
        promotion.RemoveExistingAppsListDialogPkgName(remList);
    }

    public static void removeExistingAppsLists(CrossPromotion promotion, List appsList) {
        promotion.RemoveExistingAppsListPkgName(appsList);
    }

    public static void setAppsListDialogs(CrossPromotion promotion, List appsListDialogs) {
        promotion.appsListDialogs = appsListDialogs;
    }

    public static void setAppsLists(CrossPromotion promotion, List appsLists) {
        promotion.appsLists = appsLists;
    }

}

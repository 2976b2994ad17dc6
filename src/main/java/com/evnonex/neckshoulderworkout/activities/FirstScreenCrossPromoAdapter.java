/*
 * Feeds a RecyclerView with cross-promoted apps. Each row shows the app's name and its icon, which
 * Picasso loads and resizes to 280 by 280 pixels. Tapping a row opens the Play Store details page
 * for that app's package through AppUtils.actionView. The adapter keeps the caller's list by
 * reference, so the item count follows whatever that list holds.
 */
package com.evnonex.neckshoulderworkout.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.crosspromotion.AppsList;
import com.evnonex.neckshoulderworkout.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {
    public AppUtils appUtils;
    private List<AppsList> appsLists;
    private Context context;

    public FirstScreenCrossPromoAdapter( Context context,List<AppsList> appsLists) {
        this.context = context;
        this.appsLists = appsLists;
        appUtils = new AppUtils(context);
    }

    @Override
    public int getItemCount() {
        return appsLists.size();
    }

    @Override
    public void onBindViewHolder( @NonNull FirstScreenCrossPromoHolder holder, int position) {

        holder.titleView.setText(appsLists.get(position).getAppName());
        // Picasso loads asynchronously and resizes the icon to 280 by 280 pixels before putting it
        // into the row's ImageView.
        Picasso.with(context).load(appsLists.get(position).getIconUrl()).resize(280, 280).into(holder.iconView);

        holder.linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the package matches the row's
                // current position rather than the position it had when it was bound.
                String capp = appsLists.get(holder.getAdapterPosition()).getAppPackage();
                appUtils.actionView("https://play.google.com/store/apps/details?id=" + capp);
            }
        });
    }

    @NonNull
    @Override
    public FirstScreenCrossPromoHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are used.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_firstscreen_crosspromo, parent, false);
        return new FirstScreenCrossPromoHolder(itemView);
    }

    public class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public RelativeLayout linkLayout;

        public FirstScreenCrossPromoHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imageCrossPromoFirst);
            titleView = itemView.findViewById(R.id.tvCrossPromoFirst);
            linkLayout = itemView.findViewById(R.id.urlLayout);
        }
    }
}

/*
 * Binds a list of AppsListDialog entries to exit_dialog_app_row rows in a RecyclerView.
 * onCreateViewHolder inflates a row and keeps its icon and name views in a ViewHolder.
 * onBindViewHolder then fills those views for each position, with Picasso fetching the icon from
 * its URL.
 */
package com.evnonex.neckshoulderworkout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.crosspromotion.AppsListDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The promoted apps of the exit dialog, each a name and an icon. Taps are handled by the
 * RecyclerItemClickListener that CrossPromoMainActivity adds to the list.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private Context context;
    private List<AppsListDialog> appsListDialogs;

    public MyAdapter(Context context, List<AppsListDialog> appsListDialogs) {
        this.context = context;
        this.appsListDialogs = appsListDialogs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context and left unattached, because RecyclerView adds the
        // row to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_dialog_app_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are reused across positions, so both the name and the icon are set again on
        // every bind.
        AppsListDialog app = appsListDialogs.get(position);
        holder.nameView.setText(app.getAppName());
        // Loaded asynchronously and scaled to 280 by 280 pixels, as on the home screen's grid.
        Picasso.with(context).load(app.getIconUrl()).resize(280, 280).into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the dialog's list shows no rows.
        return appsListDialogs == null ? 0 : appsListDialogs.size();
    }

    /**
     * Finds the two views once per row, so each bind reuses them without searching the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.exitAppIcon);
            nameView = itemView.findViewById(R.id.exitAppName);
        }
    }
}

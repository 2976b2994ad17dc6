/*
 * Adapts a list of Menuitems to popup rows. getView reuses the row it is given, or inflates
 * popup_menu_row when there is none, then fills that row's icon and label from the item at the
 * position. getItemId is simply the position.
 */
package com.evnonex.neckshoulderworkout.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.neckshoulderworkout.R;
import com.evnonex.neckshoulderworkout.model.Menuitems;

import java.util.List;

/**
 * Rows of the home screen's menu popup, each an icon and a label. Clicks are handled by the
 * popup's item click listener.
 */
public class ListPopupWindowAdapter extends BaseAdapter {

    private Context context;
    private List<Menuitems> menuItems;

    public ListPopupWindowAdapter(Context context, List<Menuitems> menuItems) {
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the popup shows no rows.
        return menuItems == null ? 0 : menuItems.size();
    }

    @Override
    public Menuitems getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated views, so only a missing row is inflated,
        // unattached (false) so the list can add it itself.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.popup_menu_row, parent, false);
        }
        ImageView icon = row.findViewById(R.id.popupMenuIcon);
        TextView label = row.findViewById(R.id.popupMenuText);
        Menuitems item = getItem(position);
        // Both views are set on every call, because a recycled row still shows the previous item's
        // icon and label.
        icon.setImageResource(item.getImageRes());
        label.setText(item.getLabel());
        return row;
    }
}

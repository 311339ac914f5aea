/*
 * Array adapter that draws counter rows, each an icon plus an HTML-formatted title, and highlights
 * one selected row. The list passed to the constructor is the same instance ArrayAdapter uses, so
 * removeItem changes what the adapter reports. getView inflates a new row for every call and
 * colors it by comparing its position with selectedPosition.
 */
package com.lanveren.coronilladm.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.model.CounterItem;

import java.util.ArrayList;

public class CounterAdapter extends ArrayAdapter<CounterItem> {
    /**
     * Cast to Activity when inflating, so it must be an Activity or every getView throws
     * ClassCastException.
     */
    private final Context context;
    private final int layoutId;
    private ArrayList<CounterItem> counterItems;
    /**
     * -1 matches no row, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public CounterAdapter(Context context, int layout, ArrayList<CounterItem> counterItems) {
        super(context, layout, counterItems);
        this.context = context;
        this.layoutId = layout;
        this.counterItems = counterItems;
    }

    private View buildView(View convertView, int position, ViewGroup parent) {
        CounterViewHolder holder;
        // The incoming convertView is replaced, so each call inflates and binds a new row.
        convertView = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);
        holder = new CounterViewHolder();
        holder.icon = convertView.findViewById(R.id.iwCounter);
        holder.title = convertView.findViewById(R.id.tvTitleCounter);
        convertView.setTag(holder);
        CounterItem counterItem = this.counterItems.get(position);
        holder.title.setText(Html.fromHtml(counterItem.getTitle()));
        holder.icon.setImageResource(counterItem.getIconRes());
        // The color is set in both branches because each row has to show either the selected or
        // the default look.
        highlightRow(position, convertView, holder);
        return convertView;
    }

    private void highlightRow(int position, View convertView, CounterViewHolder holder) {
        // The selected row gets the primary color and white text; every other row gets the list
        // item drawable and black text.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            holder.title.setTextColor(Color.WHITE);
        } else {
            convertView.setBackground(getContext().getResources().getDrawable(R.drawable.listitem_background));
            holder.title.setTextColor(Color.BLACK);
        }
    }
    public int getSelectedPosition() {
        return selectedPosition;
    }
    /**
     * ArrayList.remove shifts later items down by one and throws IndexOutOfBoundsException for a
     * position outside the list; selectedPosition is left as it is.
     */
    public void removeItem(final int position) {
        counterItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Only stores the value; rows show the new highlight the next time they are drawn, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(convertView, position, parent);
    }

    /**
     * Tagged on each row to hold its icon and title views.
     */
    static class CounterViewHolder {
        ImageView icon;
        TextView title;
    }


}

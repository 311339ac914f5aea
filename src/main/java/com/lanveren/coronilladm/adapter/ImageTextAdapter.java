/*
 * Fills each list row with an item's image and text, reusing row views the list hands back.
 */
package com.lanveren.coronilladm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.model.AboutItem;

import java.util.ArrayList;

public class ImageTextAdapter extends ArrayAdapter<AboutItem> {
    private final Context context;
    private final int layoutResId;
    private ArrayList<AboutItem> items;

    static class ItemViewHolder {
        TextView textView;
        ImageView imageView;
    }

    public ImageTextAdapter(Context context, int layoutResId, ArrayList<AboutItem> items) {
        super(context, layoutResId, items);
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemViewHolder holder;
        // A row is inflated only when no recycled view is given. Its child views are found once
        // and cached in the tag, so later reuses skip findViewById.
        if (row == null) {
            // The context must be an Activity because the inflater is taken from it; any other
            // context throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ItemViewHolder();
            holder.textView = (TextView) row.findViewById(R.id.tvAbout);
            holder.imageView = (ImageView) row.findViewById(R.id.iwAbout);
            row.setTag(holder);
        } else {
            holder = (ItemViewHolder) row.getTag();
        }
        // Items come from the list passed to the constructor, which is the same list given to the
        // superclass.
        AboutItem item = items.get(position);
        holder.textView.setText(item.getText());
        holder.imageView.setImageResource(item.getImageResId());
        return row;
    }
}

/*
 * Array adapter for prayer rows that show a title beside a book image. Rows are reused through a
 * tagged holder, so the views are found only when a row is first inflated. Each bind sets the
 * title, stores the entry's content as the title view's tag, and loads the book image with Glide.
 */
package com.lanveren.coronilladm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.model.PrayerEntry;

public class PrayerAdapter extends ArrayAdapter<PrayerEntry> {

    private final Context context;
    private final int layoutId;
    private PrayerEntry[] prayers;

    private int selectedPosition = -1;

    public PrayerAdapter(Context context, int layoutId, PrayerEntry[] prayers) {
        super(context, layoutId, prayers);
        this.context = context;
        this.layoutId = layoutId;
        this.prayers = prayers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrayerViewHolder holder;
        // A new row is inflated only when there is nothing to reuse; its holder is kept in the
        // row's tag for later calls.
        if (convertView == null) {
            // The context is cast to Activity, so the adapter must be built with an Activity.
            convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutId, parent, false);
            holder = new PrayerViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tvPrayer);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iwBook);
            convertView.setTag(holder);
        } else {
            holder = (PrayerViewHolder) convertView.getTag();
        }
        // Read from the array given to the constructor, which ArrayAdapter also wraps, so
        // positions match getCount.
        PrayerEntry prayerEntry = this.prayers[position];
        holder.textView.setText(prayerEntry.getTitle());
        // The content travels with the view as its tag, while only the title is displayed.
        holder.textView.setTag(prayerEntry.getContent());
        // The same drawable is loaded for every row, whatever the entry.
        DrawableTypeRequest<Integer> backgroundBookLoadRequest = Glide.with(this.context).load(R.drawable.book_flat);
        // Set before into, which starts the load; Glide first shows a thumbnail at 0.1 of the
        // target size.
        backgroundBookLoadRequest.thumbnail(0.1f);
        backgroundBookLoadRequest.into(holder.imageView);
        return convertView;
    }

    static class PrayerViewHolder {
        TextView textView;
        ImageView imageView;

    }

}

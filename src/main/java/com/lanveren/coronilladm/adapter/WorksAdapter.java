/*
 * Array adapter for the works list that picks a row layout from the position alone: positions 0
 * and 8 become header rows, 1-7 corporal rows with an icon on the left and 9-15 spiritual rows
 * with an icon on the right. Each builder inflates a fresh row and casts the array entry at that
 * position to the type it expects, so the data array must follow that layout. Icons are sized to a
 * square from a dimension resource before being attached to the title.
 */
package com.lanveren.coronilladm.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.model.CorporalItem;
import com.lanveren.coronilladm.model.NamedText;
import com.lanveren.coronilladm.model.SpiritualItem;
import com.lanveren.coronilladm.preferences.AppPreferences;

public class WorksAdapter extends ArrayAdapter<Object> {
    /**
     * Cast to Activity for inflating, so the adapter must be given an Activity.
     */
    private final Context context;
    private Object[] works;
    private AppPreferences preferences;
    private int selectedPosition = -1;

    private AlertDialog dialog = null;

    public WorksAdapter(Context context, int layoutId, Object[] data) {
        super(context, layoutId, data);
        this.context = context;
        works = data;
        // Main preferences are opened as soon as the adapter is built.
        preferences = new AppPreferences(context);
        preferences.openMainPrefs();
    }

    /**
     * Builds a row for a CorporalItem: title text with the icon as a left compound drawable.
     */
    private View buildCorporalRow(View convertView, int position, ViewGroup parent) {
        CorporalViewHolder holder = new CorporalViewHolder();
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_fragment_work_corporal, parent, false);
        holder.titleView = convertView.findViewById(R.id.tvTitle);
        convertView.setTag(holder);
        // Throws ClassCastException if the entry at this position is not a CorporalItem.
        CorporalItem corporalItem = (CorporalItem) works[position];
        holder.titleView.setText(corporalItem.getTitle());
        // With COMPLEX_UNIT_PX, applyDimension returns the pixel value unchanged, so this is the
        // dimension resource in pixels, e.g. 128.0 on a device where it resolves to 128 px.
        float validWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen._64sdp), context.getResources().getDisplayMetrics());
        Drawable image = getContext().getResources().getDrawable(corporalItem.getIconRes());
        // setCompoundDrawables draws using the drawable's bounds, so they must be set first; the
        // cast truncates, e.g. 127.6 becomes 127 px wide and high.
        image.setBounds(0, 0, (int)validWidth, (int)validWidth);
        holder.titleView.setCompoundDrawables(image, null, null, null);
        return convertView;
    }


    /**
     * Builds a row for a SpiritualItem; same as the corporal row except for the layout and the
     * icon being placed on the right.
     */
    private View buildSpiritualRow(View convertView, int position, ViewGroup parent) {
        convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.row_fragment_work_spiritual, parent, false);
        SpiritualViewHolder holder = new SpiritualViewHolder();
        holder.titleView = convertView.findViewById(R.id.tvTitle);
        convertView.setTag(holder);
        SpiritualItem spiritualItem = (SpiritualItem) works[position];
        holder.titleView.setText(spiritualItem.getTitle());
        Drawable image = getContext().getResources().getDrawable(spiritualItem.getIconRes());
        float validWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen._64sdp), context.getResources().getDisplayMetrics());
        image.setBounds(0, 0, (int)validWidth, (int)validWidth);
        holder.titleView.setCompoundDrawables(null, null, image, null);
        return convertView;
    }

    /**
     * Builds a section header from the platform simple list layout, showing a NamedText in the
     * accent color.
     */
    private View buildHeaderRow(View convertView, int position, ViewGroup parent) {
        convertView = ((Activity) context).getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        HeaderViewHolder holder = new HeaderViewHolder();
        holder.titleView = convertView.findViewById(android.R.id.text1);
        convertView.setTag(holder);
        NamedText item = (NamedText) works[position];
        holder.titleView.setText(item.getText());
        holder.titleView.setTextColor(getContext().getResources().getColor(R.color.colorAccentDark));
        // getDimension already gives pixels, so the size is applied in pixel units to avoid
        // scaling it again.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen._16ssp));
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // positions 0 and 8 are section headers, 1-7 corporal works, 9-15 spiritual works
        switch (position) {
            case 0:
            case 8:
                convertView = buildHeaderRow(convertView, position, parent);
                break;
            default:
                // Positions outside 0-15 match no branch and return the convertView that was
                // passed in.
                if (position >= 9 && position <= 15)
                    convertView = buildSpiritualRow(convertView, position, parent);
                else if (position >= 1 && position <= 7)
                    convertView = buildCorporalRow(convertView, position, parent);
                break;
        }
        return convertView;
    }

    static class CorporalViewHolder {
        TextView titleView;
    }

    static class SpiritualViewHolder {
        TextView titleView;
    }

    static class HeaderViewHolder {
        TextView titleView;
    }
}

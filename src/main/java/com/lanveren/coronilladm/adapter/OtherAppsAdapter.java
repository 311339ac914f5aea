/*
 * RecyclerView adapter that lists other apps, each row showing a title, subtitle, icon and a
 * download button. onBindViewHolder fills a row from the OtherAppItem at its position and attaches
 * a new OtherAppClickListener that holds this adapter and the view holder; the listener uses the
 * context field to start the store activity. OtherAppViewHolder finds the row's views once when
 * the row is created.
 */
package com.lanveren.coronilladm.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.model.OtherAppItem;

import java.util.ArrayList;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.OtherAppViewHolder> {
    /**
     * Static, so it is shared by every OtherAppsAdapter instance; the view holder's onClick calls
     * it directly.
     */
    private static OtherAppsClickListener clickListener;
    private final ArrayList<OtherAppItem> otherApps;
    /**
     * Package-private so OtherAppClickListener can start activities and show toasts with it.
     */
    final Context context;

    public OtherAppsAdapter(Context contextP, ArrayList<OtherAppItem> apps) {
        this.context = contextP;
        this.otherApps = apps;
    }

    @Override
    public int getItemCount() {
        return this.otherApps.size();
    }

    @Override
    public void onBindViewHolder(OtherAppViewHolder otherAppViewHolder, int i) {
        otherAppViewHolder.titleView.setText(this.otherApps.get(i).getTitle());
        otherAppViewHolder.subtitleView.setText(this.otherApps.get(i).getSubtitle());
        // The icon is set as the view's background, not its image source.
        otherAppViewHolder.iconView.setBackgroundResource(this.otherApps.get(i).getIconRes());
        // A new listener is attached on every bind; it keeps the holder rather than i, so a click
        // reports the holder's position at the moment of the click, even after recycling.
        otherAppViewHolder.downloadButton.setOnClickListener(new OtherAppClickListener(this, otherAppViewHolder));
    }

    /**
     * Only calls the parent implementation.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public OtherAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, leaving that to RecyclerView.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fragment_others_app, viewGroup, false);
        return new OtherAppViewHolder(inflate);
    }

    /**
     * Finds the card, title, subtitle, icon and download button once when a row is created.
     */
    public static class OtherAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CardView cardView;
        final Button downloadButton;
        final ImageView iconView;
        final TextView subtitleView;
        final TextView titleView;

        OtherAppViewHolder(View view) {
            super(view);
            this.cardView = (CardView) view.findViewById(R.id.cvOthersApp);
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            this.subtitleView = (TextView) view.findViewById(R.id.tvSubTitle);
            this.iconView = (ImageView) view.findViewById(R.id.iwApp);
            this.downloadButton = (Button) view.findViewById(R.id.bDownload);
        }

        @Override
        public void onClick(View view) {
            // Forwards to the static listener, passing getAdapterPosition() unchanged.
            clickListener.onItemClick(getAdapterPosition(), view);
        }
    }

    /**
     * Callback that receives the adapter position and the clicked view.
     */
    interface OtherAppsClickListener {
        void onItemClick(int i, View view);
    }
}

/*
 * RecyclerView adapter that shows legal entries as cards with a title, a title background color
 * and a subtitle, all read from the LegalItem list given to the constructor. onCreateViewHolder
 * inflates a row and LegalViewHolder finds its views once; onBindViewHolder fills them for each
 * position. Clicks are meant to go through a static ConstitutionClickListener that is shared by
 * all instances.
 */
package com.lanveren.coronilladm.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.model.LegalItem;

import java.util.ArrayList;

public class LegalAdapter extends RecyclerView.Adapter<LegalAdapter.LegalViewHolder> {
    private final ArrayList<LegalItem> legalItems ;
    /**
     * Static, so a single listener serves every LegalAdapter; LegalViewHolder.onClick calls it
     * directly, so it must be set before any click reaches onClick.
     */
    private static ConstitutionClickListener clickListener;
    public LegalAdapter (ArrayList<LegalItem> legales) {
        this.legalItems = legales;
    }
    @Override
    public int getItemCount() {
        return legalItems.size();
    }
    @Override
    public LegalAdapter.LegalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, as RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fragment_legal, viewGroup, false);
        return new LegalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LegalViewHolder legalViewHolder, int i) {
        // Each bind reads legalItems at i; the list is never copied, so changes to it appear only
        // once the adapter is notified.
        legalViewHolder
                .titleView
                .setText(legalItems.get(i).getTitle());
        // getColor is used as a color int for the title background.
        legalViewHolder
                .titleView
                .setBackgroundColor(legalItems.get(i).getColor());
        legalViewHolder
                .subtitleView
                .setText(legalItems.get(i).getSubtitle());

    }


    /**
     * Only calls the parent implementation.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Looks up the card, title and subtitle views once when a row is created, so binds do not
     * search the view tree.
     */
    public static class LegalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final CardView cardView;
        final TextView titleView;
        final TextView subtitleView;
        LegalViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cvLegal);
            titleView = (TextView) view.findViewById(R.id.tvTitle);
            subtitleView = (TextView)view.findViewById(R.id.tvSubTitle);
        }
        /**
         * Forwards to the static clickListener, which is shared by every LegalAdapter instance,
         * passing getAdapterPosition() unchanged.
         */
        @Override
        public void onClick(View view) {
            clickListener.onItemClick(getAdapterPosition(), view);
        }


    }
    /**
     * Callback that receives the adapter position and the clicked view.
     */
    interface ConstitutionClickListener {
        void onItemClick(int position, View view);
    }
}

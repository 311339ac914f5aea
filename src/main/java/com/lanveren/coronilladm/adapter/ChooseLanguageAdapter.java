/*
 * Shows the app's language choices as cards in a RecyclerView and lets the user pick one. Binding
 * highlights the row whose code matches the saved language with a checked flag, bold text and full
 * opacity, and records it as the activity's selected position. A click highlights the tapped row,
 * asks the activity to apply that locale and dims the previously selected row. The selected
 * position lives in the activity, so adapter and activity share that state.
 */
package com.lanveren.coronilladm.adapter;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveren.coronilladm.ChooseLanguageActivity;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.locale.LocaleHelper;
import com.lanveren.coronilladm.model.LanguageItem;

import java.util.ArrayList;

public class ChooseLanguageAdapter extends RecyclerView.Adapter<ChooseLanguageAdapter.LanguageViewHolder> {
    private final ArrayList<LanguageItem> languages;
    /**
     * The three arrays are parallel. The index of the code that equals a row's displayed text also
     * picks that row's checked and plain flag drawables. A row whose text matches none of these
     * codes is never highlighted on click.
     */
    private final String[] languageCodes = new String[]{"SPA", "ENG", "ITA", "POR"};
    private final int[] checkedFlags = new int[]{R.drawable.spa_checked, R.drawable.eng_checked, R.drawable.ita_checked, R.drawable.por_checked};
    private final int[] flags = new int[]{R.drawable.spa, R.drawable.eng, R.drawable.ita, R.drawable.por};
    private final ChooseLanguageActivity activity;

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView flagImage;
        final TextView titleText;
        final CardView cardView;

        LanguageViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cvChooseLanguage);
            titleText = itemView.findViewById(R.id.tvFlag);
            flagImage = itemView.findViewById(R.id.iwFlag);
            // Every new row starts dimmed at 30% opacity; binding or clicking raises it to full
            // opacity.
            cardView.setAlpha(0.3f);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position;
            boolean found = false;
            System.out.println(titleText.getText() + " ==> " + getAdapterPosition() + " ==> " + activity.getSelectedPosition());
            // Example: a row showing "ITA" matches at index 2, so it gets ita_checked, and the
            // locale code of the item at this holder's adapter position is applied.
            for (position = 0; position < languageCodes.length; ++position) {
                if (!titleText.getText().equals(languageCodes[position]))
                    continue;
                String lang_code = languages.get(getAdapterPosition()).getLanguageCode();
                flagImage.setImageResource(checkedFlags[position]);
                titleText.setTypeface(null, Typeface.BOLD);
                cardView.setAlpha(1.0f);
                activity.applyLocale(lang_code);
                found = true;
                break;
            }
            if (found) {
                // Reset the previously selected row to its unchecked look
                if (activity.getSelectedPosition() != -1 && activity.getSelectedPosition() != getAdapterPosition()) {
                    View childView = activity.getLanguageList().getChildAt(activity.getSelectedPosition());
                    TextView nombrePais = childView.findViewById(R.id.tvFlag);
                    ImageView imagen = childView.findViewById(R.id.iwFlag);
                    CardView cardView = childView.findViewById(R.id.cvChooseLanguage);
                    for (int i = 0; i < languageCodes.length; i++) {
                        if (nombrePais.getText().equals(languageCodes[i])) {
                            imagen.setImageResource(flags[i]);
                            nombrePais.setTypeface(null, Typeface.NORMAL);
                            cardView.setAlpha(0.3f);
                            break;
                        }
                    }
                }
                // Stored after the reset so the next click can find and dim this row.
                activity.setSelectedPosition(getAdapterPosition());
            }
        }
    }

    public ChooseLanguageAdapter(ArrayList<LanguageItem> languageList, ChooseLanguageActivity activity) {
        languages = languageList;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        holder.titleText.setText(languages.get(position).getName());
        // Here checkedFlags is indexed by list position rather than by code, so the item order
        // must match SPA, ENG, ITA, POR. Unchecked rows get the item's own flag and keep the
        // dimmed look from construction.
        if (LocaleHelper.getSavedLanguage(activity.getApplicationContext()).equals(languages.get(position).getLanguageCode())) {
            holder.flagImage.setImageResource(checkedFlags[position]);
            holder.titleText.setTypeface(null, Typeface.BOLD);
            holder.cardView.setAlpha(1.0f);
            activity.setSelectedPosition(position);
        } else {
            holder.flagImage.setImageResource(languages.get(position).getFlagResId());
        }
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_choosee_language_row, parent, false);
        return new LanguageViewHolder(v);
    }
}

/*
 * Shows the language choices as cards in a RecyclerView for the settings language activity and
 * lets the user pick one. Binding highlights the row whose code equals the saved language and
 * records that row as the activity's selected position. A click highlights the tapped row with a
 * checked flag, bold text and full opacity, applies its locale through the activity and returns
 * the previously selected row to its plain look. The selected position is kept by the activity,
 * which both the bind and click paths read and update.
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

import com.lanveren.coronilladm.ChooseLanguageSettingsActivity;
import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.locale.LocaleHelper;
import com.lanveren.coronilladm.model.LanguageItem;

import java.util.ArrayList;

public class LanguageSettingsAdapter extends RecyclerView.Adapter<LanguageSettingsAdapter.SettingsLanguageViewHolder> {
    private final ArrayList<LanguageItem> languages;
    /**
     * Parallel arrays: the index of the code equal to a row's displayed text selects its checked
     * and plain flags. Text matching none of the four codes makes a click do nothing.
     */
    private final String[] languageCodes = new String[]{"SPA", "ENG", "ITA", "POR"};
    private final int[] checkedFlags = new int[]{R.drawable.spa_checked, R.drawable.eng_checked, R.drawable.ita_checked, R.drawable.por_checked};
    private final int[] flags = new int[]{R.drawable.spa, R.drawable.eng, R.drawable.ita, R.drawable.por};
    private final ChooseLanguageSettingsActivity activity;

    public class SettingsLanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView flagImage;
        final TextView titleText;
        final CardView cardView;

        SettingsLanguageViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cvChooseLanguage);
            titleText = itemView.findViewById(R.id.tvFlag);
            flagImage = itemView.findViewById(R.id.iwFlag);
            // Rows begin at 30% opacity; only the selected one is raised to full opacity.
            cardView.setAlpha(0.3f);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position;
            boolean found = false;
            System.out.println(titleText.getText() + " ==> " + getAdapterPosition() + " ==> " + activity.getSelectedPosition());
            // Example: a row showing "POR" matches at index 3, gets por_checked, and the language
            // code of the item at this holder's adapter position is passed to applyLocale.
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
                // Recorded last so the next click treats this row as the previous selection.
                activity.setSelectedPosition(getAdapterPosition());
            }
        }
    }

    public LanguageSettingsAdapter(ArrayList<LanguageItem> languageList, ChooseLanguageSettingsActivity activity) {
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
    public void onBindViewHolder(@NonNull SettingsLanguageViewHolder holder, int position) {
        holder.titleText.setText(languages.get(position).getName());
        // checkedFlags is indexed by list position here, so the language items must come in the
        // order SPA, ENG, ITA, POR. A non-matching row shows the item's own flag resource.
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
    public SettingsLanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_choosee_language_row, parent, false);
        return new SettingsLanguageViewHolder(v);
    }
}

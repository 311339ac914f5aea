/*
 * Builds the settings screen rows by fixed position: position 0 is a multi-choice row, 1 to 5 are
 * plain switches, 6 is the alarm switch and 7 is the language row. Each row reads its current
 * value from the main preferences opened in the constructor. The listener classes in this package
 * write changes back through the shared prefs field and close the dialog held in the dialog field.
 * That field holds the dialog most recently shown by showSelectionDialog.
 */
package com.lanveren.coronilladm.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.model.CheckSetting;
import com.lanveren.coronilladm.model.LanguageSetting;
import com.lanveren.coronilladm.model.SwitchSettingItem;
import com.lanveren.coronilladm.preferences.AppPreferences;

public class SettingsAdapter extends ArrayAdapter<Object> {
    final Context context;
    private Object[] items;
    AlertDialog dialog = null;
    private int selectedPosition = -1;
    /**
     * Opened once here and shared with the listeners, which read and write the same preferences
     * through it.
     */
    AppPreferences prefs;

    public SettingsAdapter(Context context, int layoutResId, Object[] items) {
        super(context, layoutResId, items);
        this.context = context;
        this.items = items;
        prefs = new AppPreferences(context);
        prefs.openMainPrefs();
    }

    // ── Row builders ─────────────────────────────────────────────────────────

    private View buildMultiSelectedRow(View v, int position, @NonNull ViewGroup parent) {
        // A fresh row is inflated on every call, whatever view is passed in.
        v = ((Activity) context).getLayoutInflater().inflate(R.layout.row_fragment_multiselected, parent, false);
        final MultiSelectRowHolder hor = new MultiSelectRowHolder();
        hor.titleText = v.findViewById(R.id.tvName);
        hor.selectionText = v.findViewById(R.id.tvSubName);
        hor.container = v.findViewById(R.id.LlName);
        v.setTag(hor);

        CheckSetting item = (CheckSetting) items[position];
        hor.titleText.setText(item.getTitle());
        // Stored choices are 1-based, so a stored 2 shows the second string of the options array.
        // The key must be one getOptionsArray knows, and the stored value must lie between 1 and
        // the number of options.
        int valor = AppPreferences.getInt(prefs.getPreferences(), item.getPrefKey());
        String[] options = getOptionsArray(item.getPrefKey());
        String seleccion = context.getResources().getString(R.string.textSeleccion) + " "
                + options[valor - 1];
        hor.selectionText.setText(seleccion);
        hor.container.setOnClickListener(new OpenDialogListener(this, item, hor.selectionText));

        return v;
    }

    void showSelectionDialog(String title, String prefsKey, TextView textView) {
        // The dialog is built in code, with one radio button per option inside a new RadioGroup
        // added to the layout's container.
        final View dialogView = View.inflate(getContext(), R.layout.dialog_settings_multiselected, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView tvTitle = dialogView.findViewById(R.id.tvMultiSelected);
        Button btnCancel = dialogView.findViewById(R.id.bCancel);
        LinearLayout container = dialogView.findViewById(R.id.LlMultiSelected);
        tvTitle.setText(title);

        String[] options = getOptionsArray(prefsKey);
        RadioGroup radioGroup = new RadioGroup(context);
        RadioButton radioButton;
        int valor = AppPreferences.getInt(prefs.getPreferences(), prefsKey);
        // The stored choice is turned back into its option text so the matching button can be
        // prechecked by comparing labels.
        String opcion = getOptionsArray(prefsKey)[valor - 1];

        for (int k = 0; k < options.length; k++) {
            radioButton = new RadioButton(context);
            radioButton.setText(options[k]);
            // Tags k + 1 keep the same 1-based numbering that is read back when the row is built.
            radioButton.setTag(k + 1);
            radioButton.setTextColor(context.getResources().getColor(R.color.cardview_dark_background_app));
            radioButton.setPadding(0, 10, 0, 10);
            if (opcion.equals(options[k])) {
                // Checked before the listener is attached, so this precheck neither saves a value
                // nor dismisses the dialog.
                radioButton.setChecked(true);
            }
            radioButton.setOnCheckedChangeListener(new RadioCheckedListener(this, textView, radioGroup, prefsKey));
            radioGroup.addView(radioButton);
        }

        container.addView(radioGroup);

        btnCancel.setOnClickListener(new DialogDismissListener(this));

        builder.setView(dialogView);
        // Kept in the field so the cancel button and the radio listener dismiss this dialog.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Maps a preference key to its option strings; only pref_key_sl_cruz has options, and any
     * other key gives null.
     */
    private String[] getOptionsArray(String prefsKey) {
        switch (prefsKey) {
            case "pref_key_sl_cruz":
                return context.getResources().getStringArray(R.array.array_sl_cruz);
        }
        return null;
    }

    /**
     * Returns the checked flag drawable for a two-letter language code; any other code, including
     * an empty one, gives 0.
     */
    private int getLanguageFlag(String lang) {
        switch (lang) {
            case "es": return R.drawable.spa_checked;
            case "en": return R.drawable.eng_checked;
            case "it": return R.drawable.ita_checked;
            case "pt": return R.drawable.por_checked;
        }
        return 0;
    }

    private View buildNormalRow(View v, int position, @NonNull ViewGroup parent) {
        v = ((Activity) context).getLayoutInflater().inflate(R.layout.row_fragment_normal_settings, parent, false);
        final NormalRowHolder nor = new NormalRowHolder();
        nor.titleText = v.findViewById(R.id.tvTitle);
        nor.selectionText = v.findViewById(R.id.tvSeleccion);
        nor.flagImage = v.findViewById(R.id.iwFlag);
        v.setTag(nor);

        LanguageSetting item = (LanguageSetting) items[position];
        nor.titleText.setText(item.getTitle());
        // The saved code is shown as is after the selection label, e.g. "es", and the same code
        // picks the flag.
        String lang = prefs.getPreferences().getString("pref_key_language_app", "");
        String seleccion = context.getResources().getString(R.string.textSeleccion) + " " + lang;
        nor.selectionText.setText(seleccion);
        nor.flagImage.setImageResource(getLanguageFlag(lang));

        return v;
    }

    private View buildSwitchRow(View v, int position, @NonNull ViewGroup parent) {
        v = ((Activity) context).getLayoutInflater().inflate(R.layout.row_fragment_switcher, parent, false);
        final SwitchRowHolder sor = new SwitchRowHolder();
        sor.switchView = v.findViewById(R.id.swName);
        v.setTag(sor);

        SwitchSettingItem item = (SwitchSettingItem) items[position];
        sor.switchView.setText(item.getTitle());
        sor.switchView.setChecked(AppPreferences.getBoolean(prefs.getPreferences(), item.getPrefKey()));
        // Plain switches only store their new state; the alarm row below also starts or stops the
        // alarm service.
        sor.switchView.setOnCheckedChangeListener(new SwitchPreferenceListener(this, item));

        return v;
    }

    private View buildAlarmSwitchRow(View v, int position, @NonNull ViewGroup parent) {
        v = ((Activity) context).getLayoutInflater().inflate(R.layout.row_fragment_switcher, parent, false);
        final SwitchRowHolder sor = new SwitchRowHolder();
        sor.switchView = v.findViewById(R.id.swName);
        v.setTag(sor);

        SwitchSettingItem item = (SwitchSettingItem) items[position];
        sor.switchView.setText(item.getTitle());
        sor.switchView.setChecked(AppPreferences.getBoolean(prefs.getPreferences(), item.getPrefKey()));
        sor.switchView.setOnCheckedChangeListener(new AlarmSwitchListener(this, item));

        return v;
    }

    // ── ArrayAdapter ─────────────────────────────────────────────────────────

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View v = convertView;
        // The row type is chosen by position alone, so the items array must hold a CheckSetting at
        // 0, SwitchSettingItem objects at 1 to 6 and a LanguageSetting at 7. Any other position
        // returns convertView unchanged.
        switch (position) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                v = buildSwitchRow(v, position, parent);
                break;
            case 0:
                v = buildMultiSelectedRow(v, position, parent);
                break;
            case 6:
                v = buildAlarmSwitchRow(v, position, parent);
                break;
            case 7:
                v = buildNormalRow(v, position, parent);
                break;
        }
        return v;
    }

    // ── Row holders ──────────────────────────────────────────────────────────

    static class MultiSelectRowHolder {
        TextView titleText;
        TextView selectionText;
        LinearLayout container;
    }

    static class NormalRowHolder {
        TextView titleText;
        TextView selectionText;
        ImageView flagImage;
    }

    static class SwitchRowHolder {
        Switch switchView;
    }
}

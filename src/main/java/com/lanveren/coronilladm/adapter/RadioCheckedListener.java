/*
 * Handles a choice in the settings selection dialog. When a radio button becomes checked, it
 * writes the selection label and the button text into the row, unchecks buttons with a different
 * label, saves the button's tag as an int under the key and closes the dialog.
 */
package com.lanveren.coronilladm.adapter;

import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanveren.coronilladm.R;
import com.lanveren.coronilladm.preferences.AppPreferences;

class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final TextView textView;
    private final String key;
    private final SettingsAdapter adapter;
    private final RadioGroup radioGroup;

    RadioCheckedListener(SettingsAdapter adapter, TextView textView,
                         RadioGroup radioGroup, String key) {
        this.adapter = adapter;
        this.textView = textView;
        this.radioGroup = radioGroup;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton radioButton, boolean isChecked) {
        // Unchecking a button also calls this listener with isChecked false; those calls do
        // nothing, so unchecking the others in the loop does not save again.
        if (isChecked) {
            String selection = adapter.context.getResources().getString(R.string.textSeleccion) + " "
                    + radioButton.getText().toString();
            this.textView.setText(selection);
            for (int i = 0; i < this.radioGroup.getChildCount(); i++) {
                if (!((RadioButton) radioGroup.getChildAt(i)).getText().toString()
                        .equals(radioButton.getText().toString())) {
                    ((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
                }
            }
            // The tag holds the option's 1-based number set when the dialog was built, e.g. the
            // second option stores 2.
            AppPreferences.putInt(adapter.prefs.getPreferences(), this.key,
                    Integer.parseInt(radioButton.getTag().toString()));
            adapter.dialog.dismiss();
        }
    }
}

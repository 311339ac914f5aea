/*
 * Opens the single-choice dialog for a setting row. It passes the setting's title and preference
 * key, plus the row's text view so the chosen option can be shown back in that row.
 */
package com.lanveren.coronilladm.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanveren.coronilladm.model.CheckSetting;

class OpenDialogListener implements View.OnClickListener {
    private final CheckSetting item;
    private final TextView textView;
    private final SettingsAdapter adapter;

    OpenDialogListener(SettingsAdapter adapter, CheckSetting item, TextView textView) {
        this.adapter = adapter;
        this.item = item;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        adapter.showSelectionDialog(item.getTitle(), item.getPrefKey(), textView);
    }
}

/*
 * Closes whichever selection dialog the settings adapter currently holds in its dialog field; this
 * listener is attached to the dialog's cancel button.
 */
package com.lanveren.coronilladm.adapter;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    private final SettingsAdapter adapter;

    DialogDismissListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
    }
}

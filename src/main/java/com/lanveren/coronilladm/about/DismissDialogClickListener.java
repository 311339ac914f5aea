/*
 * Click handler that dismisses the owning AboutFragment's dialog, which has to exist before any
 * click is delivered.
 */
package com.lanveren.coronilladm.about;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final AboutFragment owner;
    DismissDialogClickListener(AboutFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}

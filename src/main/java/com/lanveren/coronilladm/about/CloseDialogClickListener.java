/*
 * Click handler that dismisses the owning AboutFragment's dialog, which must already be created
 * when the click arrives.
 */
package com.lanveren.coronilladm.about;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final AboutFragment owner;
    CloseDialogClickListener(AboutFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}

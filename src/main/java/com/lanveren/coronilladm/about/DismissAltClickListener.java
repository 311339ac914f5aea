/*
 * Click handler that closes the owning AboutFragment's dialog; the owner's dialog field must be
 * non-null at click time.
 */
package com.lanveren.coronilladm.about;

import android.view.View;

class DismissAltClickListener implements View.OnClickListener {
    final AboutFragment owner;
    DismissAltClickListener(AboutFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}

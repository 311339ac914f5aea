/*
 * Click handler that dismisses the owning AboutFragment's dialog; that dialog must be set before
 * clicks arrive.
 */
package com.lanveren.coronilladm.about;

import android.view.View;

class DismissNoClickListener implements View.OnClickListener {
    final AboutFragment owner;
    DismissNoClickListener(AboutFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        this.owner.dialog.dismiss();
    }
}

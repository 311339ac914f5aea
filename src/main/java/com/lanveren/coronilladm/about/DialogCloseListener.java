package com.lanveren.coronilladm.about;

import android.view.View;

/**
 * Closes the fragment's intro dialog without storing anything.
 */
class DialogCloseListener implements View.OnClickListener {
    final ModePrayingFragment fragment;

    DialogCloseListener(ModePrayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}

package com.lanveren.coronilladm.about;

import android.view.View;

/**
 * Closes the fragment's intro dialog without storing anything.
 */
class DialogDismissListener implements View.OnClickListener {
    final ModePrayingFragment fragment;

    DialogDismissListener(ModePrayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}

package com.lanveren.coronilladm.about;

/**
 * Cancel button of the intro dialog: closes it without storing anything, as DialogCloseListener.
 */
class DialogDismissListener extends DialogCloseListener {

    DialogDismissListener(ModePrayingFragment fragment) {
        super(fragment);
    }
}

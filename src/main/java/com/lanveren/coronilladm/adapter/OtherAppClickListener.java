/*
 * Handles the download button on one row of OtherAppsAdapter by opening a store page, reading the
 * row's position from its view holder at click time. If no activity can handle the store link, the
 * exception's message is shown in a long toast.
 */
package com.lanveren.coronilladm.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class OtherAppClickListener implements View.OnClickListener {
    final OtherAppsAdapter.OtherAppViewHolder holder;
    final OtherAppsAdapter parent;
    OtherAppClickListener(OtherAppsAdapter parentP, OtherAppsAdapter.OtherAppViewHolder holderP) {
        this.parent = parentP;
        this.holder = holderP;
    }
    @Override
    public void onClick(View v) {
        // Only case 0 opens a store page; any other value of getAdapterPosition() does nothing.
        switch (this.holder.getAdapterPosition()) {
            case 0:
                try {
                    // The adapter's context starts the activity, so that context must be able to
                    // launch it.
                    parent.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.rosarioappv2")));
                } catch (ActivityNotFoundException e) {
                    // Thrown when nothing handles the market scheme; the exception's own message
                    // is what the toast shows.
                    Toast.makeText(parent.context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}

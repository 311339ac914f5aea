package com.lanveren.coronilladm;

import android.view.View;
import android.widget.ListView;

import com.lanveren.coronilladm.adapter.CounterAdapter;

/*
    Applies the section selected in the dialog list and restarts from it.
 */
class ContentSelectClickListener implements View.OnClickListener {
        /**
         * The dialog's list; its adapter must be a CounterAdapter.
         */
        final CoronillaContentActivity activity;
        final ListView listView;

        ContentSelectClickListener(CoronillaContentActivity activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        @Override
        public void onClick(View v) {
            CounterAdapter counterAdapter = (CounterAdapter) listView.getAdapter();
            // Get the sectionIndex of the selected item
            int newSectionIndex = counterAdapter.getItem(counterAdapter.getSelectedPosition()).getSectionIndex();

            // Both stops come before sectionIndex changes, and togglePlayPause and advanceVerse
            // come after, so the restart uses the new section.
            activity.stopAudioServiceIfEnabled();
            activity.resetPlayButton();
            // Update sectionIndex with the new item's sectionIndex.
            activity.sectionIndex = newSectionIndex;
            activity.togglePlayPause();
            activity.advanceVerse();
            // Dismiss the dialog
            activity.dialog.dismiss();
        }
    }

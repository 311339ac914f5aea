/*
 * Forwards a tap on a list row to the activity's selectListItem, passing the row position and the
 * ListView given at construction.
 */
package com.lanveren.coronilladm;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ContentItemClickListener implements AdapterView.OnItemClickListener {
        final CoronillaContentActivity activity;
        final ListView listView;

        ContentItemClickListener(CoronillaContentActivity activity, ListView listView) {
            this.activity = activity;
            this.listView = listView;
        }

        /**
         * The stored list is passed instead of parent, so the selection always targets the
         * ListView supplied when the listener was built.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Highlight selected item
            activity.selectListItem(position, listView);
        }
    }

/*
 * On a day page's Start button, takes the activity of the adapter's owning fragment, casts it to
 * the drawer activity and calls selectHomeFragment to leave the novena for the home screen.
 */
package com.lanveren.coronilladm.about;

import android.view.View;

import com.lanveren.coronilladm.NavegationDrawerCoronilla;

class OpenHomeListener implements View.OnClickListener {
    final NovenaFragment.NovenaPagerAdapter adapter;

    OpenHomeListener(NovenaFragment.NovenaPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Whatever owner.getActivity() returns must be a NavegationDrawerCoronilla, or this cast throws
        // ClassCastException.
        NavegationDrawerCoronilla navegationDrawerCoronilla = (NavegationDrawerCoronilla) this.adapter.owner.getActivity();
        navegationDrawerCoronilla.selectHomeFragment();
    }
}

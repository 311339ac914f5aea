/*
 * Moves the novena pager to a fixed page when a day button is tapped; the pager's selection
 * callback then rebuilds the button row.
 */
package com.lanveren.coronilladm.about;

import android.view.View;

class DotClickListener implements View.OnClickListener {
    final int page;
    final NovenaFragment fragment;

    DotClickListener(NovenaFragment fragment, int page){
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        System.out.println("Click in " + page);
        this.fragment.viewPager.setCurrentItem(this.page);
    }
}

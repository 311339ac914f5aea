package com.lanveren.coronilladm.about;

import android.support.v4.view.ViewPager;

/**
 * Only onPageSelected reacts: it rebuilds the dots with the selected page highlighted. The other two callbacks are empty.
 */
class NovenaPageChangeListener implements ViewPager.OnPageChangeListener {
    final NovenaFragment fragment;

    NovenaPageChangeListener(NovenaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        this.fragment.updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) { }
}

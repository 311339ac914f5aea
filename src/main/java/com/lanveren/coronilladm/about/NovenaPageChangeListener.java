package com.lanveren.coronilladm.about;

import android.support.v4.view.ViewPager;

/**
 * Only onPageSelected reacts: it rebuilds the dots with page i highlighted. The other two callbacks are empty.
 */
class NovenaPageChangeListener implements ViewPager.OnPageChangeListener {
    final NovenaFragment fragment;

    NovenaPageChangeListener(NovenaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) { }

    @Override
    public void onPageSelected(int i) {
        this.fragment.updateDots(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) { }
}

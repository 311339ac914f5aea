package com.lanveren.coronilladm.about;

import android.support.v4.view.ViewPager;

/**
 * Only b reacts: it rebuilds the dots with page i highlighted. The other two callbacks are empty.
 */
class NovenaPageChangeListener implements ViewPager.f {
    final NovenaFragment fragment;

    NovenaPageChangeListener(NovenaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int i, float v, int i1) { }

    @Override
    public void b(int i) {
        this.fragment.updateDots(i);
    }

    @Override
    public void a(int i) { }
}

// Stand-in for one of the crash-report kit's member kits: its start-up does nothing and it reports
// nothing anywhere.
package com.crashlytics.android.c;

import c.a.a.a.m;

public class Y extends m<Void> {

    @Override
    protected Void d() {
        return null;
    }

    @Override
    public String s() {
        return getClass().getName();
    }

    @Override
    public String u() {
        return "1.0";
    }
}

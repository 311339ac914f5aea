package com.crashlytics.android;

import c.a.a.a.m;
import c.a.a.a.n;

import com.crashlytics.android.c.Y;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Groups three component instances and returns them as its dependencies. Its own d() does nothing
 * and returns null.
 */
public class a_2 extends m<Void> implements n {

    public final com.crashlytics.android.a.b_2 g;
    public final com.crashlytics.android.b.a_2 h;
    public final Y i;
    public final Collection<? extends m> j;

    public a_2() {
        this(new com.crashlytics.android.a.b_2(), new com.crashlytics.android.b.a_2(), new Y());
    }
    a_2(com.crashlytics.android.a.b_2 firstKit, com.crashlytics.android.b.a_2 secondKit, Y thirdKit) {
        super();
        this.g = firstKit;
        this.h = secondKit;
        this.i = thirdKit;
        // Fixed at construction as an unmodifiable collection in argument order.
        this.j = Collections.unmodifiableCollection(Arrays.asList(new m[]{firstKit, secondKit, thirdKit}));
    }

    @Override  // c.a.a.a.m
    public Collection<? extends m> a() {
        return this.j;
    }

    @Override  // c.a.a.a.m
    protected Void d() {
        return null;
    }

    @Override  // c.a.a.a.m
    public String s() {
        // s() and u() return fixed identifier and version strings.
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override  // c.a.a.a.m
    public String u() {
        return "2.10.0.33";
    }
}

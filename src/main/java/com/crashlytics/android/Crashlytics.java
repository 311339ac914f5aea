package com.crashlytics.android;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.KitGroup;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Groups three component instances and returns them as its dependencies. Its own doInBackground()
 * does nothing and returns null.
 */
public class Crashlytics extends Kit<Void> implements KitGroup {

    public final Answers answers;
    public final Beta beta;
    public final CrashlyticsCore core;
    public final Collection<? extends Kit> kits;

    public Crashlytics() {
        this(new Answers(), new Beta(), new CrashlyticsCore());
    }
    Crashlytics(Answers answers, Beta beta, CrashlyticsCore core) {
        super();
        this.answers = answers;
        this.beta = beta;
        this.core = core;
        // Fixed at construction as an unmodifiable collection in argument order.
        this.kits = Collections.unmodifiableCollection(Arrays.asList(new Kit[]{answers, beta, core}));
    }

    @Override  // KitGroup
    public Collection<? extends Kit> getKits() {
        return this.kits;
    }

    @Override  // Kit
    protected Void doInBackground() {
        return null;
    }

    @Override  // Kit
    public String getIdentifier() {
        // getIdentifier() and getVersion() return fixed identifier and version strings.
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override  // Kit
    public String getVersion() {
        return "2.10.0.33";
    }
}

// Stand-in for the crash-report kit's kit base class: one unit of start-up work run by Fabric.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
    /** The kit's start-up work; Fabric runs it on a background thread. */
    protected abstract Result doInBackground();

    public abstract String getIdentifier();

    public abstract String getVersion();
}

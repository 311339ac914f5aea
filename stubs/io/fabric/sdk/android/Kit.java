// Stand-in for the crash-report kit's kit base class: one unit of start-up work run by Fabric. By
// default a kit's start-up does nothing.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
    /** The kit's start-up work; Fabric runs it on a background thread. */
    protected Result doInBackground() {
        return null;
    }

    public String getIdentifier() {
        return getClass().getName();
    }

    public String getVersion() {
        return "1.0";
    }
}

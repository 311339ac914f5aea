// Stand-in for the crash-report kit's task marker interface: marks a task the framework can schedule.
package io.fabric.sdk.android.services.concurrency;

public interface DelegateProvider {
}

// Stand-in for the crash-report kit's task priority interface; tasks compare by priority.
package io.fabric.sdk.android.services.concurrency;

public interface PriorityProvider extends Comparable<Object> {
    Priority getPriority();
}

// Stand-in for the crash-report kit's dependency holder: a task that waits on other tasks.
package io.fabric.sdk.android.services.concurrency;

import java.util.Collection;

public interface Dependency<T> {
    void addDependency(T dependency);

    /** True when every dependency is done. */
    boolean areDependenciesMet();

    Collection<T> getDependencies();
}

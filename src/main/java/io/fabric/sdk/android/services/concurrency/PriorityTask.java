package io.fabric.sdk.android.services.concurrency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class PriorityTask implements Dependency<Task>, PriorityProvider, Task {

    private final List<Task> dependencies = new ArrayList<Task>();

    private final AtomicBoolean hasRun = new AtomicBoolean(false);

    private final AtomicReference<Throwable> throwable = new AtomicReference<Throwable>(null);

    /**
     * True only if task implements Dependency, Task and PriorityProvider. A null task passes every
     * cast but fails the null checks, and a missing interface throws ClassCastException; both give
     * false.
     */
    public static boolean isProperDelegate(final Object task) {
        boolean value = false;
        try {
            Dependency<?> dependent = (Dependency<?>) task;
            Task completable = (Task) task;
            PriorityProvider prioritized = (PriorityProvider) task;
            value = dependent != null && completable != null && prioritized != null;
        } catch (ClassCastException ex) {
            // not all of the required interfaces are implemented
        }
        return value;
    }

    @Override
    public synchronized void addDependency(final Task dependency) {
        this.dependencies.add(dependency);
    }

    @Override
    public void setError(final Throwable failure) {
        this.throwable.set(failure);
    }

    @Override
    public synchronized void setFinished(final boolean state) {
        this.hasRun.set(state);
    }

    @Override
    public boolean isFinished() {
        return this.hasRun.get();
    }

    @Override
    public boolean areDependenciesMet() {
        // No dependencies means true; the first incomplete dependency ends the scan.
        for (Task completable : getDependencies()) {
            if (!completable.isFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized Collection<Task> getDependencies() {
        // This is a view over the live list, so later addDependency calls show through it.
        return Collections.unmodifiableCollection(this.dependencies);
    }

    @Override
    public int compareTo(Object task) {
        return Priority.compareTo(this, task);
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }
}

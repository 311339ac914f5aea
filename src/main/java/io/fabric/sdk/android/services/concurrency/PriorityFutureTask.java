package io.fabric.sdk.android.services.concurrency;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * FutureTask whose Dependency, PriorityProvider and Task calls all go to one delegate fixed at
 * construction. That delegate is the wrapped task itself when it implements all three, otherwise a
 * fresh PriorityTask with NORMAL priority.
 */
public class PriorityFutureTask<V> extends FutureTask<V> implements Dependency<Task>, PriorityProvider, Task, DelegateProvider {

    final Object delegate;

    public PriorityFutureTask(final Runnable runnable, final V result) {
        super(runnable, result);
        this.delegate = checkAndInitDelegate(runnable);
    }

    public PriorityFutureTask(final Callable<V> callable) {
        super(callable);
        this.delegate = checkAndInitDelegate(callable);
    }

    @Override
    public void addDependency(final Task task) {
        ((Dependency<Task>) getDelegate()).addDependency(task);
    }

    @Override
    public void setError(final Throwable t) {
        ((Task) getDelegate()).setError(t);
    }

    @Override
    public void setFinished(final boolean state) {
        ((Task) getDelegate()).setFinished(state);
    }

    @Override
    public boolean isFinished() {
        return ((Task) getDelegate()).isFinished();
    }

    /**
     * The unchecked cast holds because PriorityTask.isProperDelegate has confirmed that the task
     * implements all three interfaces.
     */
    protected <T extends Dependency<Task> & PriorityProvider & Task> T checkAndInitDelegate(final Object task) {
        return PriorityTask.isProperDelegate(task) ? (T) task : (T) new PriorityTask();
    }

    @Override
    public boolean areDependenciesMet() {
        return ((Dependency<Task>) getDelegate()).areDependenciesMet();
    }

    @Override
    public Collection<Task> getDependencies() {
        return ((Dependency<Task>) getDelegate()).getDependencies();
    }

    @Override
    public int compareTo(Object task) {
        return ((PriorityProvider) getDelegate()).compareTo(task);
    }

    public <T extends Dependency<Task> & PriorityProvider & Task> T getDelegate() {
        return (T) this.delegate;
    }

    @Override
    public Priority getPriority() {
        return ((PriorityProvider) getDelegate()).getPriority();
    }
}

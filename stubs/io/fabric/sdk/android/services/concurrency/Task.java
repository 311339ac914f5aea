// Stand-in for the crash-report kit's completable-task interface: records completion or failure.
package io.fabric.sdk.android.services.concurrency;

public interface Task {
    /** Records the failure that ended the task. */
    void setError(Throwable failure);

    void setFinished(boolean finished);

    boolean isFinished();
}

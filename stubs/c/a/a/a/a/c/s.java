// Stand-in for the crash-report kit's completable-task interface: records completion or failure.
package c.a.a.a.a.c;

public interface s {
    /** Records the failure that ended the task. */
    void a(Throwable failure);

    /** Sets whether the task is done. */
    void a(boolean done);

    /** True once the task is done. */
    boolean a();
}

// Stand-in for the crash-report kit's dependency holder: a task that waits on other tasks.
package c.a.a.a.a.c;

import java.util.Collection;

public interface h<T> {
    /** Adds a dependency. */
    void a(T dependency);

    /** True when every dependency is done. */
    boolean b();

    /** The dependencies added so far. */
    Collection<T> c();
}

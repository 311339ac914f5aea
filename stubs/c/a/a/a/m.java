// Stand-in for the crash-report kit's kit base class: one unit of start-up work run by f.
package c.a.a.a;

import java.util.Collection;
import java.util.Collections;

public abstract class m<Result> {
    /** The kit's start-up work; f runs it on a background thread. */
    protected abstract Result d();

    /** The kit's identifier. */
    public abstract String s();

    /** The kit's version. */
    public abstract String u();

    /** The kits this kit groups (a kit group overrides this); none by default. */
    public Collection<? extends m> a() {
        return Collections.emptyList();
    }
}

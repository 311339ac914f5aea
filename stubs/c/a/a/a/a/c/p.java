// Stand-in for the crash-report kit's task priority interface; tasks compare by priority.
package c.a.a.a.a.c;

public interface p extends Comparable<Object> {
    /** This task's priority. */
    k h();
}

// Stand-in for the crash-report kit's task marker interface: marks a task the framework can schedule.
package c.a.a.a.a.c;

public interface g {
}

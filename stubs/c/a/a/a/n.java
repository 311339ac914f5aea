// Stand-in for the crash-report kit's kit-group marker: a group lists its member kits through m.a().
package c.a.a.a;

public interface n {
}

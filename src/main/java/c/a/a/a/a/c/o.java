package c.a.a.a.a.c;

import java.util.Collection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * FutureTask whose h, p and s calls all go to one delegate fixed at construction. That delegate is
 * the wrapped task itself when it implements all three, otherwise a fresh q with NORMAL priority.
 */
public class o<V> extends FutureTask<V> implements h<s>, p, s, g {

    final Object a;

    public o(final Runnable runnable, final V result) {
        super(runnable, result);
        this.a = b(runnable);
    }

    public o(final Callable<V> callable) {
        super(callable);
        this.a = b(callable);
    }

    @Override
    public void a(final s task) {
        ((h<s>) d()).a(task);
    }

    @Override
    public void a(final Throwable t) {
        ((s) d()).a(t);
    }

    @Override
    public void a(final boolean state) {
        ((s) d()).a(state);
    }

    @Override
    public boolean a() {
        return ((s) d()).a();
    }

    /**
     * The unchecked cast holds because q.b has confirmed that the task implements all three
     * interfaces.
     */
    protected <T extends h<s> & p & s> T b(final Object task) {
        return q.b(task) ? (T) task : (T) new q();
    }

    @Override
    public boolean b() {
        return ((h<s>) d()).b();
    }

    @Override
    public Collection<s> c() {
        return ((h<s>) d()).c();
    }

    @Override
    public int compareTo(Object task) {
        return ((p) d()).compareTo(task);
    }

    public <T extends h<s> & p & s> T d() {
        return (T) this.a;
    }

    @Override
    public k h() {
        return ((p) d()).h();
    }
}

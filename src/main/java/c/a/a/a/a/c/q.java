package c.a.a.a.a.c;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class q implements h<s>, p, s {

    private final List<s> a = new ArrayList<s>();

    private final AtomicBoolean b = new AtomicBoolean(false);

    private final AtomicReference<Throwable> c_4 = new AtomicReference<Throwable>(null);

    /**
     * True only if task implements h, s and p. A null task passes every cast but fails the null
     * checks, and a missing interface throws ClassCastException; both give false.
     */
    public static boolean b(final Object task) {
        boolean value = false;
        try {
            h<?> dependent = (h<?>) task;
            s completable = (s) task;
            p prioritized = (p) task;
            value = dependent != null && completable != null && prioritized != null;
        } catch (ClassCastException ex) {
            // not all of the required interfaces are implemented
        }
        return value;
    }

    @Override
    public synchronized void a(final s dependency) {
        this.a.add(dependency);
    }

    @Override
    public void a(final Throwable failure) {
        this.c_4.set(failure);
    }

    @Override
    public synchronized void a(final boolean state) {
        this.b.set(state);
    }

    @Override
    public boolean a() {
        return this.b.get();
    }

    @Override
    public boolean b() {
        // No dependencies means true; the first incomplete dependency ends the scan.
        for (s completable : c()) {
            if (!completable.a()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized Collection<s> c() {
        // This is a view over the live list, so later a(s) additions show through it.
        return Collections.unmodifiableCollection(this.a);
    }

    @Override
    public int compareTo(Object task) {
        return k.a(this, task);
    }

    @Override
    public k h() {
        return k.NORMAL;
    }
}

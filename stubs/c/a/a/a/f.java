// Stand-in for the crash-report kit's framework entry point: runs each kit's start-up work on one
// background thread, a kit group's after its member kits'; sends nothing anywhere.
package c.a.a.a;

import android.content.Context;
import android.util.Log;

import c.a.a.a.a.c.o;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class f {

    private static final String TAG = "KitInit";
    private static f instance;

    private final m<?>[] kits;
    private final boolean debuggable;

    f(m<?>[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** Keeps the first instance given and starts its kits; later calls return that instance. */
    public static synchronized f c(f fabric) {
        if (instance == null) {
            instance = fabric;
            fabric.start();
        }
        return instance;
    }

    private void start() {
        // Member tasks are listed before their group's task, so one thread in list order meets
        // every dependency before the task that needs it.
        final List<o<Object>> tasks = new ArrayList<>();
        for (m<?> kit : kits) {
            o<Object> task = task(kit);
            if (kit instanceof n) {
                for (m<?> member : kit.a()) {
                    o<Object> dependency = task(member);
                    tasks.add(dependency);
                    task.a(dependency);
                }
            }
            tasks.add(task);
        }
        new Thread(() -> {
            for (o<Object> task : tasks) {
                if (!task.b()) {
                    task.a(new IllegalStateException("a dependency did not finish"));
                    continue;
                }
                task.run();
                try {
                    task.get();
                    task.a(true);
                } catch (ExecutionException e) {
                    task.a(e.getCause());
                    Log.e(TAG, "Kit start-up failed", e.getCause());
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, TAG).start();
    }

    private o<Object> task(final m<?> kit) {
        return new o<Object>(() -> {
            Object result = kit.d();
            if (debuggable) {
                Log.d(TAG, "Started " + kit.s() + " " + kit.u());
            }
            return result;
        });
    }

    /** Collects the kits and settings for an f. */
    public static class a_2 {
        private m<?>[] kits = new m<?>[0];
        private boolean debuggable;

        /** The stand-in kits need nothing from the context. */
        public a_2(Context context) {
        }

        /** Sets the kits to start. */
        public a_2 a(m[] kits) {
            this.kits = kits;
            return this;
        }

        /** Sets whether each kit's start is logged. */
        public a_2 a(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public f a() {
            return new f(kits, debuggable);
        }
    }
}

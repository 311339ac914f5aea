// Stand-in for the crash-report kit's framework entry point: runs each kit's start-up work on one
// background thread, a kit group's after its member kits'; sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.services.concurrency.PriorityFutureTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class Fabric {

    private static final String TAG = "KitInit";
    private static Fabric instance;

    private final Kit<?>[] kits;
    private final boolean debuggable;

    Fabric(Kit<?>[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** Keeps the first instance given and starts its kits; later calls return that instance. */
    public static synchronized Fabric with(Fabric fabric) {
        if (instance == null) {
            instance = fabric;
            fabric.start();
        }
        return instance;
    }

    private void start() {
        // Member tasks are listed before their group's task, so one thread in list order meets
        // every dependency before the task that needs it.
        final List<PriorityFutureTask<Object>> tasks = new ArrayList<>();
        for (Kit<?> kit : kits) {
            PriorityFutureTask<Object> task = task(kit);
            if (kit instanceof KitGroup) {
                for (Kit<?> member : ((KitGroup) kit).getKits()) {
                    PriorityFutureTask<Object> dependency = task(member);
                    tasks.add(dependency);
                    task.addDependency(dependency);
                }
            }
            tasks.add(task);
        }
        new Thread(() -> {
            for (PriorityFutureTask<Object> task : tasks) {
                if (!task.areDependenciesMet()) {
                    task.setError(new IllegalStateException("a dependency did not finish"));
                    continue;
                }
                task.run();
                try {
                    task.get();
                    task.setFinished(true);
                } catch (ExecutionException e) {
                    task.setError(e.getCause());
                    Log.e(TAG, "Kit start-up failed", e.getCause());
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, TAG).start();
    }

    private PriorityFutureTask<Object> task(final Kit<?> kit) {
        return new PriorityFutureTask<Object>(() -> {
            Object result = kit.doInBackground();
            if (debuggable) {
                Log.d(TAG, "Started " + kit.getIdentifier() + " " + kit.getVersion());
            }
            return result;
        });
    }

    /** Collects the kits and settings for a Fabric. */
    public static class Builder {
        private Kit<?>[] kits = new Kit<?>[0];
        private boolean debuggable;

        /** The stand-in kits need nothing from the context. */
        public Builder(Context context) {
        }

        /** Sets the kits to start. */
        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        /** Sets whether each kit's start is logged. */
        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}

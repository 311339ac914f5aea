package io.fabric.sdk.android.services.concurrency;

public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE;

    /**
     * Non-PriorityProvider values count as NORMAL; other HIGH vs task LOW gives 2 - 0 = 2, so the
     * higher priority sorts first.
     */
    static <Y> int compareTo(PriorityProvider task, Y other) {
        Priority otherPriority = other instanceof PriorityProvider ? ((PriorityProvider) other).getPriority() : NORMAL;
        return otherPriority.ordinal() - task.getPriority().ordinal();
    }
}

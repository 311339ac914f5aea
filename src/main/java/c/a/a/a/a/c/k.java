package c.a.a.a.a.c;

public enum k {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE;

    /**
     * Non-p values count as NORMAL; other HIGH vs task LOW gives 2 - 0 = 2, so the higher priority
     * sorts first.
     */
    static <Y> int a(p task, Y other) {
        k priorityL = other instanceof p ? ((p) other).h() : NORMAL;
        return priorityL.ordinal() - task.h().ordinal();
    }
}

// Stand-in for one of the crash-report kit's member kits: the same do-nothing kit as
// com.crashlytics.android.a.b_2; it reports nothing anywhere.
package com.crashlytics.android.b;

public class a_2 extends com.crashlytics.android.a.b_2 {
}

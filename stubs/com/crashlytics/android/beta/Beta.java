// Stand-in for one of the crash-report kit's member kits: its start-up does nothing and it reports
// nothing anywhere.
package com.crashlytics.android.beta;

import io.fabric.sdk.android.Kit;

public class Beta extends Kit<Void> {
}

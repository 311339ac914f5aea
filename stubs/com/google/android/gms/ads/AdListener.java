// Stand-in for the ad service's ad listener base class: AdView reports load failures to it.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an ad fails to load; does nothing by default. */
    public void onAdFailedToLoad(int errorCode) {
    }
}

// Stand-in for the ad service's banner view: an empty frame that, like a banner with no ad, takes
// no height; with no ad server every load fails
// with error code 3 (no inventory), delivered later on the main thread so a listener set just
// after loadAd still hears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(3);
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No ad is shown, so there is nothing to pause. */
    public void pause() {
    }

    /** No ad is shown, so there is nothing to resume. */
    public void resume() {
    }

    /** Drops pending load results and the listener. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}

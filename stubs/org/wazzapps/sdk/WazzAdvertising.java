// Stand-in for the Wazz SDK's advertising, which is not served here. There is no ad network:
// loadAd makes one ad ready, and showAd shows it (nothing to draw) and uses it up.
package org.wazzapps.sdk;

import android.app.Activity;

public class WazzAdvertising {
    private boolean ready = false;

    public WazzAdvertising(Activity activity) {
    }

    public void loadAd() {
        ready = true;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
    }
}

// Stand-in for the Wazz SDK's tracked-activity interface, which is not served here.
package org.wazzapps.sdk;

public interface WazzTrackedActivity {
    String getActivityName();
}

/*
 * Callback that AnalyticsHelp calls after it records an app-not-responding stall.
 */
package com.talmetec;

public interface ANRListeners {
    void onANRReceived();
}

// Stand-in for AllenVersionChecker's ForceUpdateListener: written from this app's callers.
package com.allenliu.versionchecklib.v2.callback;

/** Set for a forced update: called when the user declines it. */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}

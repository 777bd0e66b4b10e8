// Stand-in for AllenVersionChecker's OnCancelListener: written from this app's callers.
package com.allenliu.versionchecklib.v2.callback;

/** Called when the user declines an update that is not forced. */
public interface OnCancelListener {
    void onCancel();
}

// Stand-in for AllenVersionChecker's NotificationBuilder: written from this app's callers.
package com.allenliu.versionchecklib.v2.builder;

/** Download notification settings; the stand-in posts no notification. */
public class NotificationBuilder {
    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setIcon(int icon) {
        return this;
    }
}

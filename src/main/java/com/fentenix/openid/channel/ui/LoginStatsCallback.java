/*
 * Reports a statistics event each time the login helper signals a login, carrying the activity's
 * forceLogin value as text.
 */
package com.fentenix.openid.channel.ui;

import java.util.HashMap;
import java.util.Map;

import app.device.LoginSessionHelper.TrackerCallback;
import app.device.StatsReporter;

final class LoginStatsCallback implements TrackerCallback {

    LoginStatsCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoginEvent() {
        Map<String, String> map = new HashMap();
        // The value is sent in its string form, for example "true" for a boolean true.
        map.put("OpenIsForceLogin", (new StringBuilder()).append(
                activity.forceLogin).toString());
        StatsReporter.report("100011", map);
    }

    final LoginActivity activity;
}

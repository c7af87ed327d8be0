// Stand-in (stubs/) for Firebase Cloud Messaging's RemoteMessage: one push message read from its
// Bundle (sender, data pairs, and the notification part if it has one).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies the bundle, then keeps as data only the string values whose keys are not reserved, so
 * keys such as from, gcm.notification.title and google.sent_time are left out.
 */
public class RemoteMessage {
    private static final String NOTIFICATION_BODY = "gcm.notification.body";
    private static final String NOTIFICATION_TITLE = "gcm.notification.title";

    private final Bundle bundle;
    private final Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = new Bundle(bundle);
        Map<String, String> pairs = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !isReservedKey(key)) {
                pairs.put(key, (String) value);
            }
        }
        this.data = Collections.unmodifiableMap(pairs);
    }

    private static boolean isReservedKey(String key) {
        return key.equals("from") || key.equals("collapse_key") || key.equals("message_type")
                || key.startsWith("google.") || key.startsWith("gcm.");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        if (!bundle.containsKey(NOTIFICATION_BODY) && !bundle.containsKey(NOTIFICATION_TITLE)) {
            return null;
        }
        return new Notification(bundle.getString(NOTIFICATION_TITLE), bundle.getString(NOTIFICATION_BODY));
    }

    /** The notification part of a message: its title and body. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}

/*
 * Pairs a system channel id with the display name used as its key.
 */
package com.belrivio;

public class NotificationChannel {

    public NotificationChannel(String _id, String _name) {
        id=_id;
        name=_name;
    }

    String id;
    String name;
}

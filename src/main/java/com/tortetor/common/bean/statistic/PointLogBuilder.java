/*
 * Fluent helper that splits an event code into id levels, collects attach keys and values, and
 * passes them to PointLog.upload.
 */
package com.tortetor.common.bean.statistic;

public class PointLogBuilder {

    String[] eventIds;
    Object[] attachInfoKeys;
    Object[] attachInfoValues;

    public PointLogBuilder(String eventId) {
        // A code of 8 or more characters splits into 2, 3 and the rest, so "12345678" gives "12",
        // "345", "678". A shorter code leaves eventIds null, so PointLog sends nothing. A null
        // code throws.
        if (eventId.length() >= 8) {
            eventIds = new String[3];
            eventIds[0] = eventId.substring(0, 2);
            eventIds[1] = eventId.substring(2, 5);
            eventIds[2] = eventId.substring(5);
        }
    }

    public static PointLogBuilder build(String eventId) {
        return new PointLogBuilder(eventId);
    }

    public PointLogBuilder setKeys(Object... keys) {
        attachInfoKeys = keys;
        return this;
    }

    public PointLogBuilder setValues(Object... values) {
        attachInfoValues = values;
        return this;
    }

    public void upload() {
        PointLog.upload(attachInfoKeys, attachInfoValues, eventIds);
    }

    public static void upload(String eventId) {
        new PointLogBuilder(eventId).upload();
    }

    public PointLogBuilder(String... eventIds) {
        this.eventIds = eventIds;
    }

}

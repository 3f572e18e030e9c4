package com.crashlytics.android.answers;

/**
 * Stand-in for Fabric Answers' CustomEvent: a named event.
 */
public class CustomEvent {
    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }
}

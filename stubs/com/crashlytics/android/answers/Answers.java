package com.crashlytics.android.answers;

/**
 * Stand-in for Fabric Answers: custom events are accepted and not sent.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }
}

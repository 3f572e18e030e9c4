package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Arguments: makes maps and arrays to hand to JavaScript.
 */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}

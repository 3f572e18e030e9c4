package com.facebook.react.bridge;

/**
 * Stand-in for React Native's WritableArray: an array built in Java for JavaScript.
 */
public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushArray(ReadableArray value);

    void pushMap(ReadableMap value);
}

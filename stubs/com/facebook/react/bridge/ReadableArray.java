package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Stand-in for React Native's ReadableArray: an array handed over from JavaScript.
 */
public interface ReadableArray {
    int size();

    String getString(int index);

    int getInt(int index);

    ReadableArray getArray(int index);

    ArrayList<Object> toArrayList();
}

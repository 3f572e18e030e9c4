package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Stand-in for React Native's JavaOnlyArray: a WritableArray backed by an ArrayList.
 */
public class JavaOnlyArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object v : values) {
            list.add(unwrap(v));
        }
        return list;
    }

    /**
     * Only strings, arrays and maps can be pushed in this stub, while React Native's WritableArray
     * also takes ints, doubles, booleans and null.
     */
    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushArray(ReadableArray value) {
        values.add(value);
    }

    @Override
    public void pushMap(ReadableMap value) {
        values.add(value);
    }

    /** Nested maps and arrays become HashMaps and ArrayLists. */
    static Object unwrap(Object v) {
        if (v instanceof ReadableMap) {
            return ((ReadableMap) v).toHashMap();
        }
        if (v instanceof ReadableArray) {
            return ((ReadableArray) v).toArrayList();
        }
        return v;
    }
}

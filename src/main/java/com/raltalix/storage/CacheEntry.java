/*
 * A mutable pair of key and value strings. The no-argument constructor leaves both null, and
 * CacheManager skips entries whose key is null when writing.
 */
package com.raltalix.storage;

/**
 * 一条 RN 存储数据：key 和 value
 */
public class CacheEntry {
    private String key;
    private String value;

    public CacheEntry() {
    }

    public CacheEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

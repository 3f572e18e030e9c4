package com.igexin.sdk;

/**
 * Stand-in for Getui's push Tag: a named tag.
 */
public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

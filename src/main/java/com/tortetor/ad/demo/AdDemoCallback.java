package com.tortetor.ad.demo;

/**
 * Marks the ad demo screens (debug builds only): each loads its vendor's ads when it is created.
 */
public interface AdDemoCallback {
}

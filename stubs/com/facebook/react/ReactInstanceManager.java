package com.facebook.react;

/**
 * Stand-in for React Native's ReactInstanceManager. There is no JavaScript engine or bundle
 * here, so it runs nothing; root views started with it stay empty.
 */
public class ReactInstanceManager {
}

package com.facebook.react.bridge;

/**
 * Stand-in for React Native's JavaScriptModule: a JavaScript-side interface Java calls into.
 */
public interface JavaScriptModule {
}

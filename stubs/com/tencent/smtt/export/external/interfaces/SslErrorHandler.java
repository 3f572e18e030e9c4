package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5's SslErrorHandler: the page client's answer to an SSL error.
 */
public interface SslErrorHandler {
    void cancel();
}

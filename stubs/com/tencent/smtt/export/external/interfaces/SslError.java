package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5's SslError: an SSL error met while loading a page.
 */
public interface SslError {
}

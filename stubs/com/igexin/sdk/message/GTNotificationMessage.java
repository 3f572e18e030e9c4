package com.igexin.sdk.message;

/**
 * Stand-in for Getui's GTNotificationMessage (a notification shown or clicked).
 */
public class GTNotificationMessage {
}

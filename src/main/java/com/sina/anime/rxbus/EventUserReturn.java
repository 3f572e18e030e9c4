/*
 * Has no fields or methods, so only its class can tell it apart.
 */
package com.sina.anime.rxbus;

public class EventUserReturn {
}

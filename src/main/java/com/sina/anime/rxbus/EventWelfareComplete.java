/*
 * An event with no fields, so its class alone is the signal.
 */
package com.sina.anime.rxbus;

public class EventWelfareComplete {
}

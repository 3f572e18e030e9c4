/*
 * Carries no data; an instance's type alone is the signal.
 */
package com.sina.anime.rxbus;

public class EventMainPageResume {
}

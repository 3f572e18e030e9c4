/*
 * Empty class with no fields or methods.
 */
package com.sina.anime.ui.factory.dimensional;

public class DimensionalListEmptyBean {
}

/*
 * Declares a FileProvider subclass with no added behaviour of its own.
 */
package com.tortetor.ad.utils;

import androidx.core.content.FileProvider;

public class GDTProvider extends FileProvider {
}

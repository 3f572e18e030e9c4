/*
 * Holds a Context behind clipboard calls; clearClipboard has an empty body and changes nothing.
 */
package com.sina.anime.utils;

import android.content.Context;

public class ClipboardUtils {

	Context context;

	public ClipboardUtils(Context context) {
		this.context = context;
	}

	/**
	 * 剪切板读取已停用，始终返回空字符串
	 */
	public String getClipContent() {
		return "";
	}

	public void clearClipboard() {
	}
}

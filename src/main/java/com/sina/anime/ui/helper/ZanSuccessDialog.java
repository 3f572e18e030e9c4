/*
 * Shows the zan_success string as a toast through ToastUtils rather than a dialog window; the
 * private constructor leaves create as the only way to get an instance.
 */
package com.sina.anime.ui.helper;

import android.content.Context;

import com.sina.anime.R;
import com.tortetor.common.utils.toast.ToastUtils;

/**
 * 点赞成功提示：create(context).show()
 */
public class ZanSuccessDialog {

    private final Context context;

    private ZanSuccessDialog(Context context) {
        this.context = context;
    }

    public static ZanSuccessDialog create(Context context) {
        return new ZanSuccessDialog(context);
    }

    public void show() {
        ToastUtils.show(context.getString(R.string.zan_success));
    }
}

/*
 * Pairs a dialog with a boolean flag so that both travel together as one value.
 */
package com.sina.anime.bean.dialog;

import com.sina.anime.base.BaseDialog;

public class DialogMoudle {

    public boolean isShowRight;

    public BaseDialog mDialog;


    public DialogMoudle(boolean isShowRight, BaseDialog dialog) {
        this.isShowRight = isShowRight;
        this.mDialog = dialog;
    }

}

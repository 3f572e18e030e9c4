/*
 * Wraps a ChangeSexDialog for the target sex in a DialogMoudle, together with the isShowRight
 * flag.
 */
package com.sina.anime.ui.dialog;

import com.sina.anime.bean.dialog.DialogMoudle;

/**
 * 切换性别弹窗：包成 DialogMoudle 交给弹窗队列
 */
public class SexDialogFactory {

    public static DialogMoudle create(boolean isShowRight, String targetSex) {
        return new DialogMoudle(isShowRight, ChangeSexDialog.newInstance(targetSex));
    }
}

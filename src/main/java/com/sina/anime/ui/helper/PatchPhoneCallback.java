package com.sina.anime.ui.helper;

/**
 * PatchPhoneHelper stores this on the application object before it opens the phone screens.
 */
public interface PatchPhoneCallback {
    /**
     * 补充手机号 - 通过
     */
    void patchPhoneSuccess();

    /**
     * 补充手机号 - 取消
     */
    void patchPhoneCancel();
}

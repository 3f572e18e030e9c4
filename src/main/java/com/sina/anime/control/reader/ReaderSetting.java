/*
 * Reads and writes reader toggles in the default MMKV store, each under its Switch's key string. A
 * value that was never saved reads as false.
 */
package com.sina.anime.control.reader;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.tencent.mmkv.MMKV;
import com.tortetor.common.guard.ChildModeManager;

public class ReaderSetting {
    public static boolean getSwitch(Switch s){
        boolean open = MMKV.defaultMMKV().getBoolean(s.key, false);
        // AD counts as on only when it is stored as true and the user is SVIP. For example, stored
        // true for a non-SVIP user reads as false.
        if (s == Switch.AD){
            if (open && LoginHelper.isSvip()){
                open = true;
            }else {
                open = false;
            }
        }
        /**
         * 青少年模式开启时，所有开关均视为开启
         */
        if (ChildModeManager.getInstance().isChildModeOn() == true) {
            open = true;
        }
        return open;
    }

    public static void setSwitch(Switch s, boolean isOpen){
        MMKV.defaultMMKV().putBoolean(s.key, isOpen);
    }
    /**
     * 阅读器设置
     * */
    public enum Switch{
        VCOIN("READER_SWITCH_VCOIN_AWARD"),//新人阅币
        AD("READER_SWITCH_AD"),                 //广告
        COMMENT("READER_SWITCH_COMMENT"),           //留言
        BOTTOM("READER_SWITCH_BOTTOM_STATUS"),      //状态栏
        ;

        /**
         * Used directly as the MMKV key, so changing the string makes earlier saved values
         * unreachable.
         */
        private String key;
        Switch(String key) {
            this.key = key;
        }
    }
}

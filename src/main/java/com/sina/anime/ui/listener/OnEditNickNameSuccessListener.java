/*
 * Either callback ends the edit; only the confirm path carries a nickname.
 */
package com.sina.anime.ui.listener;

/**
 * 修改昵称框的结果：确定（unchanged 为 true 表示与原昵称相同）或取消
 */
public interface OnEditNickNameSuccessListener {

    void onEditNickNameSuccess(boolean unchanged, String nickName);

    void onEditNickNameCancel();
}

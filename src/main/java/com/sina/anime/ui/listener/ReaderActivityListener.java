package com.sina.anime.ui.listener;

import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.app.comicreader.danmaku.info.BubbleDanmaku;

/**
 * 该接口用于在阅读页activity中获取漫画详情对象供子类调用
 */
public interface ReaderActivityListener {
    /**
     * 获取漫画详情对象
     *
     * @return {@link ComicDetailBean}
     */
    ComicDetailBean getComicDetail();

    /**
     * 获取当前漫画id
     *
     * @return 当前漫画id
     */
    String getComicId();

    /**
     * 获取当前漫画章节id
     *
     * @return 当前章节id
     */
    String getCurChapterId();

    /**
     * 获取当前漫画章节实体类对象
     *
     * @return 当前章节
     */
    ChapterBean getCurChapter();

    /**
     * 当前漫画是否已加載
     *
     * @return true 已加載，否则false
     */
    boolean isImageLoaded();

    /**
     * 设置漫画关注状态及id
     *
     * @param isFav   收藏状态
     * @param comicId 漫画id
     */
    void setFavView(boolean isFav, String comicId);

    /**
     * 空布局是否显示
     *
     * @return true显示, 否则false
     */
    boolean isEmptyLayoutShowing();

    /**
     * 当前漫画是否收藏
     *
     * @return true收藏, 否则false
     */
    boolean isFollowed();

    /**
     * 设置当前漫画浏览章节
     *
     * @param position 当前浏览章节的位置
     */
    void setCurrentSection(int position);

    /**
     * 获取当前漫画浏览章节的位置
     *
     * @return 当前浏览章节的位置
     */
    int getCurrentSectionPosition();

    /**
     * 是否是最后一话
     *
     * @return 若为最后一话，返回 true；否则返回 false
     */
    boolean isLastChapter();

    /**
     * 是否是第一话
     *
     * @return 若为当前章节为第一话，返回 true；否则返回 false
     */
    boolean isFirstChapter();

    /**
     * 是否一直显示菜单
     *
     * @return 若一直显示菜单，返回true,否则返回false
     */
    boolean shouldShowMenuAlways();

    /**
     * 是否关闭评论dialog
     *
     * @return 若当前dialog显示, 返回true,否则返回false
     */
    boolean dismissCommentDialog();

    /**
     * 喜欢
     *
     * @param comicId   当前漫画id
     * @param chapterId 当前章节id
     */
    void onLike(String comicId , String chapterId);

    /**
     * 发射弹幕
     */
    void onDanmakuSend(BubbleDanmaku ex, String isPrimaryPraise);

    /**
     * 收藏
     */
    void onFav(String comicId);

    /**
     * 关注
     */
    void onFeed();

    /**
     * 分享
     *
     * @param sharePlat 分享平台
     */
    void onShare(String sharePlat);

    /**
     * 切换夜间模式按钮
     */
    void onNight();

    /**
     * 上一章
     *
     * @param currentSection 当前章节id
     */
    void onPreChapter(String currentSection);

    /**
     * 下一章
     *
     * @param currentSection 当前章节id
     */
    void onNextChapter(String currentSection);

    /**
     * 目录列表
     */
    void onListMenuClicked();

    /**
     * 隐藏虚拟按键
     */
    void hideSystemUI();

    /**
     * 显示虚拟按键
     */
    void showSystemUI();

    /**
     * comment dialog 显示
     */
    void onCommentDialogAttach();

    /**
     * comment dialog 关闭
     */
    void onCommentDialogDetach();

    /**
     * 打开评论输入框
     *
     * @param hint 默认输入
     * @param data 初始数据
     */
    void showCommentSendDialog(String hint, BaseCommentItemBean data);

    /**
     * 发射弹幕
     *
     * @param content 弹幕内容
     */
    void sendDanmaku(String content);

    /**
     * 设置弹幕开关状态
     */
    void onDanmakuSwitchChanged();
}

/*
 * Plays the GIF images of one post one at a time, cycling through the GIF items that the scroll
 * helpers report as visible. gifStar is the entry point. When the topic position changes, it saves
 * the playing image's index into the old post's gifPlayPosition, stops everything, and restores
 * the saved index for the new post. checkItemsChange then remaps nowPosition onto the new item
 * list, and gifItemReset replaces playItems and starts or keeps playback. Each item receives this
 * util through playGif, and playNextGif stops the current item and plays the next one, wrapping to
 * 0, but only while isPlayGif is true.
 */
package com.sina.anime.utils.adapter;

import android.text.TextUtils;

import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.ui.factory.ImageFactory;

import java.util.ArrayList;
import java.util.List;

public class ListGifPlayUtil {
    /**
     * The post whose images are playing; its gifPlayPosition receives the playing image's index
     * when gifStar moves to another topic.
     */
    private PostBean mPostBean;
    /**
     * The GIF items currently visible, owned here; gifItemReset replaces the list's contents and
     * stopAllItems() empties it.
     */
    private List<ImageFactory.Item> playItems = new ArrayList<>();
    public boolean isPlayGif = false;// true播放gif，false 停止播放
    /**
     * Index into playItems of the playing item, wrapped in playNextGif and remapped in
     * checkItemsChange.
     */
    private int nowPosition = 0;
    /**
     * Adapter position of the topic last passed to gifStar; -1 until the first call, so that call
     * skips the save-and-stop branch.
     */
    private int mTopicPosition = -1;

    /**显示新的列表数据，删除老的列表数据*/
    private void checkItemsChange(List<ImageFactory.Item> playItems) {
        if (!this.playItems.isEmpty()) {//更新删除数据,使用过滤算法
            stopDelItem(playItems);

            // Matches by adapter position, not URL: if the item playing sits at adapter position 3
            // and the new list holds positions [3, 5], nowPosition becomes 0.
            int nowAdapterPosition = this.playItems.get(nowPosition).getAdapterPosition();
            int newNowPosition = -1;

            for (int i = 0; i < playItems.size(); i++) {
                if (nowAdapterPosition == playItems.get(i).getAdapterPosition()) {
                    newNowPosition = i;
                    break;
                }
            }

            // The playing item is gone, so clearing isPlayGif makes gifItemReset start fresh at
            // index 0 instead of only stopping the others.
            if (newNowPosition == -1) {//判定当前nowPosition需要修改到 0 位置
                nowPosition = 0;
                isPlayGif = false;
            } else {
                nowPosition = newNowPosition;
            }
        }
    }

    /**
     * Returns the index of the item whose original URL equals url, or 0 when none matches, so a
     * lost image falls back to the first item.
     */
    private int getNewNowPosition(List<ImageFactory.Item> items, String url) {
        for (int i = 0; i < items.size(); i++) {
            ImageBean imageBean = items.get(i).getData();
            if (imageBean.original_img_url.equals(url)) {
                return i;
            }
        }
        return 0;
    }

    /**获取item的索引值*/
    private int getPosition(PostBean postBean, ImageFactory.Item item) {
        // Maps an item to its index in the post's full imageList by original URL, 0 if absent;
        // unlike an index into playItems, this does not change as items scroll in and out.
        for (int i = 0; i < postBean.imageList.size(); i++) {
            if (postBean.imageList.get(i).original_img_url.equals(item.getData().original_img_url)){
                return i;
            }
        }
        return 0;
    }

    /**判定是否滚动到播放条目，刷新列表数据*/
    private void gifItemReset(List<ImageFactory.Item> playItems, boolean isHavePlayItem) {
        this.playItems.clear();
        this.playItems.addAll(playItems);// 更新播放条目

        // Already playing: the item at nowPosition keeps going and only the rest stop. Otherwise
        // playback starts at the restored nowPosition, or at 0 when none was restored.
        if (isPlayGif) {
            stopAllItems(nowPosition);
        } else {
            isPlayGif = true;
            if (isHavePlayItem) {
                this.playItems.get(nowPosition).playGif(this);
            } else {
                this.playItems.get(0).playGif(this);
                nowPosition = 0;
            }
        }
    }

    /**除了索引之外其他都关闭*/
    private void stopAllItems(int index) {
        for (int i = 0; i < playItems.size(); i++) {
            if (i != index) {
                playItems.get(i).stopGifPlay();
            }
        }
    }

    /**停止删除了的item*/
    private void stopDelItem(List<ImageFactory.Item> playItems) {
        // 判定 playItems中是否有被删除了的数据，true:已删除
        boolean isDel = true;
        // 获取已经被删除了的item
        for (ImageFactory.Item itemGif : this.playItems) {
            isDel = true;
            // 循环遍历，是否有这个item
            for (ImageFactory.Item itemNew : playItems) {
                // Old items whose URL is absent from the new list are stopped; TextUtils.equals
                // also treats two null URLs as equal.
                if (TextUtils.equals(itemNew.getData().original_img_url, itemGif.getData().original_img_url)) {//有
                    isDel = false;
                    break;
                }
            }

            if (isDel) {//说明已经没有了
                itemGif.stopGifPlay();
            }
        }
    }

    /**停止所有播放图片*/
    void stopAllItems() {
        for (ImageFactory.Item item : this.playItems) {
            item.stopGifPlay();
        }
        // With the list empty, playNextGif and reStartImagePlay do nothing until gifStar supplies
        // items again.
        this.playItems.clear();
        isPlayGif = false;
    }

    /**最后一个imageBean播放完了*/
    public void playNextGif() {// 更新播放GifBean
        if (!isPlayGif) {
            return;
        }
        if (!playItems.isEmpty()) {
            // Stops the current item only if nowPosition is still inside the list.
            if (nowPosition < playItems.size()) {
                playItems.get(nowPosition).stopGifPlay();
            }

            // Advances with wrap-around, so with 3 items, position 2 becomes 3 and then 0.
            nowPosition++;
            if (nowPosition >= playItems.size()) {
                nowPosition = 0;
            }
            playItems.get(nowPosition).playGif(this);
        }
    }

    /**重新启动播放*/
    public void reStartImagePlay() {
        if (!playItems.isEmpty()) {
            if (!isPlayGif) {
                // The flag is set before the call because playNextGif returns early while it is
                // false; playback resumes at the item after nowPosition.
                isPlayGif = true;
                playNextGif();
            }
        }
    }

    /**
     * Unlike stopAllItems(), this keeps playItems, so reStartImagePlay can resume later.
     */
    public void clickImageStopPlay() {
        for (ImageFactory.Item item : playItems) {
            item.stopGifPlay();
        }
        isPlayGif = false;
    }

    /**页面销毁*/
    public void activityOnDes() {
        stopAllItems();
    }

    /**准备播放gif动画
     * @param postBean 检测条目相应线程的根基Bean
     * @param resultItems 返回的需要第播放的项目
     * */
    void gifStar(PostBean postBean, int topicPosition, List<ImageFactory.Item> resultItems) {
        // A null or empty list leaves all playback state untouched.
        if (resultItems == null || resultItems.isEmpty()){
            return;
        }

        //对【数据】进行停止
        boolean isGifItemReset = false;
        if (mTopicPosition != -1) {
            if (mTopicPosition != topicPosition) {// 滚动不在同一个地方
                // Records the playing image's index in the previous post's full imageList, so
                // returning to that post resumes there.
                if (!playItems.isEmpty()) {
                    /**获取当前播放的现在播放 nowPosition*/
                    mPostBean.gifPlayPosition = getPosition(mPostBean, playItems.get(nowPosition));
                }
                stopAllItems();

                // The saved index is used only when it lies inside imageList; its URL is converted
                // to an index in resultItems, and isGifItemReset makes gifItemReset start from it.
                if (postBean.gifPlayPosition != -1 && postBean.gifPlayPosition < postBean.imageList.size()) {//id在GIF里面，表示需要播放第一个GIF
                    /**此处需要去找到播放的原始index*/
                    nowPosition = getNewNowPosition(resultItems, postBean.imageList.get(postBean.gifPlayPosition).original_img_url);
                    isGifItemReset = true;
                }
            }
        }

        if (mPostBean != postBean) {
            mPostBean = postBean;
        }
        // Stored after the comparison above, so the next call compares against this topic.
        mTopicPosition = topicPosition;

        //对【UI】进行gif播放展示
        //首先检测播放项目是否删除
        checkItemsChange(resultItems);
        //再次处理UI
        gifItemReset(resultItems, isGifItemReset);
    }

    /**
     * Returns the internal list itself, so changes by callers affect playback.
     */
    public List<ImageFactory.Item> getPlayItems() {
        return playItems;
    }
}

/*
 * Drives GIF playback in a list of post items (PostItemFactory.TopicItem) and hands the GIF images
 * inside each visible post to the adapter's ListGifPlayUtil. It mirrors the post-detail scroll
 * helper, but it computes the top bound from the status bar and toolbar heights and loosens the
 * bottom check by the toolbar and bar heights. After attaching, it also posts one check, so GIFs
 * already on screen start before any scroll. setToolbarHeight fixes the toolbar height; without
 * it, checkPlayGif resets toolbarHeight from dimen_44dp on every check.
 */
package com.sina.anime.utils.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.ui.factory.ImageFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PostGifScrollUtil {

    private PostAssemblyRecyclerAdapter postAssemblyRecyclerAdapter;
    private boolean isAttachedRecyclerView = false;
    private ArrayList<Integer> positions = new ArrayList<>();

    /**
     * Shared by checkPlayGif for the top bound and by checkItemDisplayWindow for the bottom check.
     */
    private int toolbarHeight = 0;
    /**
     * Fetched lazily and fetched again while it is still 0.
     */
    private int statusBarHeight = 0;
    /**
     * Becomes true once setToolbarHeight is called, keeping checkPlayGif from overwriting
     * toolbarHeight.
     */
    private boolean isNeedStatusBarHeight = false;

    private void checkGifOnAttach(RecyclerView recyclerView) {
        onScroll(recyclerView);
    }

    private boolean checkItemDisplayWindow(ImageFactory.Item item, int top, int bottom) {
        if (item == null) {
            return false;
        }
        int[] resultLocation = new int[2];
        item.itemView.getLocationInWindow(resultLocation);
        // The item's bottom edge is reduced by toolbarHeight and the ScreenUtils bar height before
        // comparing. With bottom 1800, toolbar 132 and bar 126, an item at y 1500 with height 500
        // gives 2000 - 132 - 126 = 1742 and still passes.
        return resultLocation[1] >= top
                && (resultLocation[1] + item.itemView.getHeight() - toolbarHeight - ScreenUtils.getBarHeight(item.itemView.getContext())) <= bottom;
    }

    /**确定是否有显示图片，在屏幕范围，是否都播放了*/
    private boolean checkPlayGif(RecyclerView recyclerView, PostItemFactory.TopicItem itemTop) {
        // Skipped only when the post has neither a GIF flag nor any image in its list.
        if (!itemTop.getData().isHaveGifImage && itemTop.getImgList().isEmpty()) {
            return false;
        }
        if (statusBarHeight == 0) {//可能会为0;获取statusBarHeight
            statusBarHeight = StatusBarUtils.getStatusBarHeight(recyclerView.getContext());
        }

        //计算Top
        int topMin;
        // Both branches compute the top bound the same way; with the list top at or above 0,
        // status 72 and toolbar 132 give topMin 204.
        if (isNeedStatusBarHeight) {
            topMin = recyclerView.getTop() <= 0 ? statusBarHeight + toolbarHeight : recyclerView.getTop();
        } else {
            // Because this runs inside checkPlayGif, toolbarHeight also changes the bottom check
            // in checkItemDisplayWindow.
            toolbarHeight = recyclerView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_44dp);
            topMin = recyclerView.getTop() <= 0 ? statusBarHeight + toolbarHeight : recyclerView.getTop();
        }

        //true已运行，可停止其余gif
        return isItemHaveGif(itemTop
                , topMin
                , recyclerView.getBottom());
    }

    /**正常的Adapter中item*/
    /**@param itemTop 标题的adapter*/
    private boolean isItemHaveGif(PostItemFactory.TopicItem itemTop, int topMin, int bottomMax) {
        List<ImageFactory.Item> displayItems = new ArrayList<>();
        boolean isPlay;// true已运行，可停止其余gif

        ImageFactory imageFactory = itemTop.getImageFactory();
        if (imageFactory != null && !itemTop.getImageFactory().getItems().isEmpty()) {
            if (itemTop.getImageFactory().getAdapter() instanceof PostAssemblyRecyclerAdapter) {
                PostAssemblyRecyclerAdapter subAdapter = (PostAssemblyRecyclerAdapter) itemTop.getImageFactory().getAdapter();
                if (subAdapter.getRecyclerView() != null && subAdapter.getRecyclerView().getLayoutManager() != null) {
                    // Walks every adapter position of the nested image list; positions with no
                    // laid-out holder give null and are rejected.
                    int j = subAdapter.getDataCount();
                    ImageFactory.Item currentItem;
                    for (int i = 0; i < j; i++) {
                        currentItem = (ImageFactory.Item) subAdapter.getRecyclerView().findViewHolderForAdapterPosition(i);
                        if (checkItemDisplayWindow(currentItem, topMin, bottomMax)) {
                            if (currentItem.getData().isGif) {//是GIF动图
                                displayItems.add(currentItem);
                            }
                        }
                    }
                }
            }
        }

        if (!displayItems.isEmpty()) {
            // Passes the post's adapter position so ListGifPlayUtil can tell when playback moves
            // to another post.
            postAssemblyRecyclerAdapter.getListGifPlayUtil().gifStar(itemTop.getData(), itemTop.getAdapterPosition(), displayItems);
        }

        isPlay = displayItems.size() > 0 ? true : false;
        return isPlay;
    }

    public boolean isAttachedRecyclerView() {
        return isAttachedRecyclerView;
    }

    /**
     * Calling this before scrolling fixes the toolbar height used by both bounds.
     */
    public void setToolbarHeight(int toolbarHeight) {
        isNeedStatusBarHeight = true;
        this.toolbarHeight = toolbarHeight;
    }

    /**@param adapter 当前添加本对象的recyclerView的适配器*/
    public void onAttachedScrollListener(PostAssemblyRecyclerAdapter adapter, RecyclerView recyclerView) {
        // A null list does nothing; onScroll needs the adapter stored here.
        if (recyclerView != null) {
            this.postAssemblyRecyclerAdapter = adapter;
            isAttachedRecyclerView = true;

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    onScroll(recyclerView);
                }
            });

            // Queued on the view's handler so the first check runs after the current message, once
            // the list has had a chance to lay out its children.
            recyclerView.getHandler().post(()->{
                checkGifOnAttach(recyclerView);
            });
        }
    }

    /**滚动时，处理播放gif的item*/
    private void onScroll(RecyclerView recyclerView) {
        // Lists with other layout managers get no GIF handling.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            positions.clear();

            /**检测是否与屏幕重合的item有gif*/
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                // Only post-item holders within the visible range are collected.
                if (recyclerView.findViewHolderForAdapterPosition(i) instanceof PostItemFactory.TopicItem) {
                    positions.add(i);
                }
            }

            boolean isPlay = false;
            // The first post that starts playback ends the search.
            for (Integer position : positions) {
                PostItemFactory.TopicItem item = (PostItemFactory.TopicItem) recyclerView.findViewHolderForAdapterPosition(position);
                if (item != null && checkPlayGif(recyclerView, item)) {
                    isPlay = true;
                    break;
                }
            }

            // No visible post has an on-screen GIF, so every item stops and the play list is
            // cleared.
            if (!isPlay) {
                postAssemblyRecyclerAdapter.getListGifPlayUtil().stopAllItems();
            }
        }
    }
}

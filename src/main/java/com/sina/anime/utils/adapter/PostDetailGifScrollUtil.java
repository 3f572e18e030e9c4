/*
 * Watches a RecyclerView's scrolling for post headers (TopicPostTopFactory.MyItem) whose GIF
 * images lie fully inside the list's vertical bounds, and hands those GIF items to the adapter's
 * ListGifPlayUtil through gifStar. onAttachedScrollListener stores the adapter and registers a
 * listener whose onScrolled calls onScroll. onScroll gathers header positions in the visible range
 * and checks them in order through checkPlayGif and isItemHaveGif. It stops at the first header
 * that starts playback, and stops all playback when none qualifies.
 */
package com.sina.anime.utils.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.anime.R;
import com.sina.anime.ui.factory.ImageFactory;
import com.sina.anime.ui.factory.TopicPostTopFactory;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostDetailGifScrollUtil {

    private PostAssemblyRecyclerAdapter postAssemblyRecyclerAdapter;
    private boolean isAttachedRecyclerView = false;
    /**
     * Reused on every scroll and cleared at the start of onScroll.
     */
    private ArrayList<Integer> positions = new ArrayList<>();

    private boolean checkItemDisplayWindow(ImageFactory.Item item, int top, int bottom) {
        if (item == null) {
            return false;
        }
        int[] resultLocation = new int[2];
        item.itemView.getLocationInWindow(resultLocation);
        // The item counts only if fully inside [top, bottom] in window coordinates; with top 100
        // and bottom 1800, an item at y 1500 with height 400 ends at 1900 and is rejected. Null
        // holders also return false.
        return resultLocation[1] >= top && (resultLocation[1] + item.itemView.getHeight()) <= bottom;
    }

    /**确定是否有显示图片，在屏幕范围，是否都播放了*/
    private boolean checkPlayGif(RecyclerView recyclerView, TopicPostTopFactory.MyItem itemTop) {
        // Skipped only when the post has neither a GIF flag nor any image. When the list's top is
        // at or above 0, the top bound is the toolbar_height dimension; otherwise it is the list's
        // own top.
        if (!itemTop.getData().isHaveGifImage && itemTop.getData().imageList.isEmpty()) {
            return false;
        }
        //true已运行，可停止其余gif
        return isItemHaveGif(itemTop
                , recyclerView.getTop() <= 0 ? recyclerView.getContext().getResources().getDimensionPixelOffset(R.dimen.toolbar_height) : recyclerView.getTop()
                , recyclerView.getBottom());
    }

    /**正常的Adapter中item*/
    /**@param itemTop 标题的adapter*/
    private boolean isItemHaveGif(TopicPostTopFactory.MyItem itemTop, int topMin, int bottomMax) {
        List<ImageFactory.Item> displayItems = new ArrayList<>();
        boolean isPlay;// true已运行，可停止其余gif

        ImageFactory imageFactory = itemTop.getImageFactory();
        if (imageFactory != null && !itemTop.getImageFactory().getItems().isEmpty()) {
            if (itemTop.getImageFactory().getAdapter() instanceof PostAssemblyRecyclerAdapter) {
                PostAssemblyRecyclerAdapter subAdapter = (PostAssemblyRecyclerAdapter) itemTop.getImageFactory().getAdapter();
                if (subAdapter.getRecyclerView() != null && subAdapter.getRecyclerView().getLayoutManager() != null) {
                    // Walks every adapter position of the nested image list; positions with no
                    // laid-out holder give null, which checkItemDisplayWindow rejects.
                    int j = subAdapter.getDataCount();
                    ImageFactory.Item currentItem;
                    for (int i = 0; i < j; i++) {
                        currentItem = (ImageFactory.Item) subAdapter.getRecyclerView().findViewHolderForAdapterPosition(i);
                        if (checkItemDisplayWindow(currentItem, topMin, bottomMax)) {
                            // Fully visible images that are not GIFs are ignored.
                            if (currentItem.getData().isGif) {//是GIF动图
                                displayItems.add(currentItem);
                            }
                        }
                    }
                }
            }
        }

        if (!displayItems.isEmpty()) {
            // Passes the header's adapter position as the topic position, which lets
            // ListGifPlayUtil detect a switch between posts.
            postAssemblyRecyclerAdapter.getListGifPlayUtil().gifStar(itemTop.getData(), itemTop.getAdapterPosition(), displayItems);
        }

        isPlay = displayItems.size() > 0 ? true : false;
        return isPlay;
    }

    public boolean isAttachedRecyclerView() {
        return isAttachedRecyclerView;
    }

    /**
     * A null list does nothing and leaves isAttachedRecyclerView false; onScroll needs the adapter
     * stored here.
     */
    public void onAttachedScrollListener(PostAssemblyRecyclerAdapter adapter, RecyclerView recyclerView) {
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
        }
    }

    public void onScroll(RecyclerView recyclerView) {
        // Lists with other layout managers get no GIF handling.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            positions.clear();
            /**检测是否与屏幕重合的item有gif*/
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                // Only post-header holders within the visible range are collected.
                if (recyclerView.findViewHolderForAdapterPosition(i) instanceof TopicPostTopFactory.MyItem) {
                    positions.add(i);
                }
            }

            boolean isPlay = false;
            // The first header that starts playback ends the search, so later headers are not
            // checked.
            for (Integer position : positions) {
                TopicPostTopFactory.MyItem item = (TopicPostTopFactory.MyItem) recyclerView.findViewHolderForAdapterPosition(position);
                if (item != null && checkPlayGif(recyclerView, item)) {
                    isPlay = true;
                    break;
                }
            }

            // No visible header has an on-screen GIF, so every item stops and the play list is
            // cleared.
            if (!isPlay) {
                postAssemblyRecyclerAdapter.getListGifPlayUtil().stopAllItems();
            }
        }
    }
}

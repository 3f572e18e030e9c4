/*
 * Creates and binds post cards, and keeps every item it creates in mViewList so the screen can
 * update cards without rebinding them. notifyLikeViewUpdate matches items by bean identity and
 * redraws the three counts, while notifyShareViewUpdate matches by postId and sets only the share
 * number. Divider hiding works the same way: the two positions are stored, applied at once to
 * existing items, and checked again by onSetData on later binds. Tapping a card opens the post
 * detail page with the card's topic id, post id and adapter position.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.bean.pic.ImageBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.tortetor.common.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * One post card (author, text, like/comment/share counts) in the post lists. The screen keeps the
 * factory to update a shown card in place: mViewList holds the items currently made.
 */
public class PostItemFactory extends AssemblyRecyclerItemFactory<PostItemFactory.TopicItem> {

    /**
     * Items are added when created, and nothing here removes them, so the list also holds recycled
     * and detached items. Each update therefore checks an item's current data before changing it.
     */
    public final List<TopicItem> mViewList = new ArrayList<>();
    private final Object mHost;
    private final Object mPage;
    private int mNoDividerPosition = -1;
    private int mNoDividerLastPosition = -1;
    /**
     * Comic and topic the list belongs to, kept for the click statistics.
     */
    public String mTongjiComicId;
    public String mTongjiTopicId;
    /**
     * Header of the star-role page the list sits in, and whether the list shown is the role's own posts.
     */
    public StarRoleHeaderBean starRoleHeaderBean;
    public boolean isTaDataList;

    public PostItemFactory(Object host, Object page) {
        this.mHost = host;
        this.mPage = page;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof PostBean;
    }

    @Override
    public TopicItem createAssemblyItem(ViewGroup parent) {
        TopicItem item = new TopicItem(R.layout.item_post, parent);
        mViewList.add(item);
        return item;
    }

    public void notifyLikeViewUpdate(PostBean post) {
        for (TopicItem item : mViewList) {
            // This is an identity compare, so only items bound to this exact bean object update; a
            // reloaded copy of the same post is not matched.
            if (item.getData() == post) {
                item.showCounts(post);
            }
        }
    }

    public void notifyShareViewUpdate(String postId, long shareNum) {
        for (TopicItem item : mViewList) {
            // Matching by id updates any card showing the post, even when it holds a different
            // bean object. Only the text changes here: the bean's postShareNum is not written, so
            // a later rebind shows whatever the bean holds.
            if (item.getData() != null && postId.equals(item.getData().postId)) {
                item.mTextShare.setText(String.valueOf(shareNum));
            }
        }
    }

    public PostItemFactory setTongjiParams(String comicId, String topicId) {
        mTongjiComicId = comicId;
        mTongjiTopicId = topicId;
        return this;
    }

    /**
     * The card at this adapter position is drawn without its bottom divider.
     */
    public void removeDevider(int position) {
        mNoDividerPosition = position;
        updateDividers();
    }

    /**
     * The last card of the list (at this position) is drawn without its bottom divider as well.
     */
    public void removeDeviderLast(int position) {
        mNoDividerLastPosition = position;
        updateDividers();
    }

    private boolean hasNoDivider(int position) {
        // Either stored position hides the divider. For example, after removeDevider(0) and
        // removeDeviderLast(9), cards 0 and 9 have none and every other card shows one.
        return position == mNoDividerPosition || position == mNoDividerLastPosition;
    }

    private void updateDividers() {
        for (TopicItem item : mViewList) {
            // Each item is checked at its current adapter position, so when a stored position
            // changes, the card that lost it gets its divider back.
            item.mDivider.setVisibility(hasNoDivider(item.getAdapterPosition()) ? View.GONE : View.VISIBLE);
        }
    }

    public class TopicItem extends AssemblyRecyclerItem<PostBean> {

        ImageView mImgAvatar;
        TextView mTextName;
        TextView mTextContent;
        TextView mTextLike;
        TextView mTextComment;
        TextView mTextShare;
        View mDivider;

        public TopicItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            mImgAvatar = getItemView().findViewById(R.id.imgAvatar);
            mTextName = getItemView().findViewById(R.id.textName);
            mTextContent = getItemView().findViewById(R.id.textContent);
            mTextLike = getItemView().findViewById(R.id.textLike);
            mTextComment = getItemView().findViewById(R.id.textComment);
            mTextShare = getItemView().findViewById(R.id.textShare);
            mDivider = getItemView().findViewById(R.id.divider);
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setOnClickListener(v -> {
                // Fast repeat taps, cards with no data and contexts that are not an Activity are
                // ignored, because launcher takes an Activity.
                if (ClickUtils.isFastClick() || getData() == null || !(context instanceof Activity)) {
                    return;
                }
                // Ids are read from the data bound at tap time, so a recycled card opens the post
                // it currently shows.
                PostDetailActivity.launcher((Activity) context, getData().topicId, getData().postId, getAdapterPosition());
            });
        }

        @Override
        protected void onSetData(int position, PostBean post) {
            // userInfoBean is dereferenced without a check, so every bound post needs one.
            ImageLoader.loadSimple(getItemView().getContext(), post.userInfoBean.userAvatar, 0, mImgAvatar);
            mTextName.setText(post.userInfoBean.userNickName);
            mTextContent.setText(post.postContent);
            showCounts(post);
            // Set on every bind in both directions, because the holder may have been hidden for
            // another position before it was recycled.
            mDivider.setVisibility(hasNoDivider(position) ? View.GONE : View.VISIBLE);
        }

        /**
         * The card shows no picture grid, so there is no image factory to play GIFs in.
         */
        public ImageFactory getImageFactory() {
            return null;
        }

        /**
         * Returns a new empty list when there is no data or no image list; otherwise it returns
         * the bean's own list, not a copy.
         */
        public List<ImageBean> getImgList() {
            return getData() == null || getData().imageList == null ? new ArrayList<>() : getData().imageList;
        }

        /**
         * Shared by onSetData and notifyLikeViewUpdate, so a like change also redraws the comment
         * and share counts from the bean. The like text's selected state follows isZan.
         */
        void showCounts(PostBean post) {
            mTextLike.setText(String.valueOf(post.postLikeNum));
            mTextLike.setSelected(post.isZan);
            mTextComment.setText(String.valueOf(post.postCommentNum));
            mTextShare.setText(String.valueOf(post.postShareNum));
        }
    }
}

/*
 * Builds and fills recycler rows for FollowItemBean entries, which show either a recommended entry
 * or a followed comic. The factory holds a click listener and a parentIndex that every row reads
 * when clicked. Each row binds its views in onFindViews and wires its click handlers in
 * onConfigViews. onSetData restyles the top view, look button, category chip and cover for the
 * current mode. Clicks route by the runtime type of the bean's mTarget to a push jump, the reader
 * or the comic detail screen, with log events and exposure tracking.
 */
package com.sina.anime.ui.factory.follow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.follow.FollowItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.control.exposure.ExposureManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.listener.OnSuperItemClickListener;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.JavaUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.view.FavView;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.view.statebutton.StateButton;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SubUpdateItemFactory extends AssemblyRecyclerItemFactory<SubUpdateItemFactory.MyItem> {
    @Override
    public boolean isTarget(Object o) {
        return o instanceof FollowItemBean;
    }

    /**
     * Called only from the top view click, and only when non-null.
     */
    private OnSuperItemClickListener onSuperItemClickListener;

    public SubUpdateItemFactory setOnSuperItemClickListener(OnSuperItemClickListener onSuperItemClickListener) {
        this.onSuperItemClickListener = onSuperItemClickListener;
        return this;
    }

    /**
     * Used 1-based in the click log id and the exposure key: 0 gives "01017001" and
     * "update_list_1".
     */
    private int parentIndex;

    public SubUpdateItemFactory setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_sub_update, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<FollowItemBean> {
        @BindView(R.id.imgCover)
        ImageView mImgCover;

        @BindView(R.id.topTextView)
        TextView mTopTextView;

        @BindView(R.id.favView)
        FavView mFavView;

        @BindView(R.id.textCate)
        StateButton mTextCate;

        @BindView(R.id.textTitle)
        TextView mTextTitle;

        @BindView(R.id.textDes)
        TextView mTextDes;

        @BindView(R.id.textLook)
        TextView mTextLook;
        /**
         * Set in onConfigViews and used by onSetData and every click handler, so those run only
         * after configuration.
         */
        private Context mContext;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            // Handlers call getData() at click time, so a recycled row acts on whichever bean is
            // bound now. This needs the fields already bound by onFindViews.
            getItemView().setOnClickListener((v) -> onItemViewClick(v));
            mTextLook.setOnClickListener((v) -> onLookButtonClick(v));
            mTopTextView.setOnClickListener((v) -> onTopViewClick(v));
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int position, FollowItemBean followItemBean) {
            // Rows are reused, so each branch resets every property the other branch changes:
            // text, background, selection, size, padding and drawables. Otherwise the old style
            // would leak into a reused row.
            if (followItemBean.isRecommend) {
                mTextLook.setText("立即看");
                mTextLook.setBackgroundResource(R.drawable.bg_look_now);
                mTopTextView.setSelected(false);
                ViewGroup.LayoutParams recLayoutParams = mTopTextView.getLayoutParams();
                recLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                recLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTopTextView.setLayoutParams(recLayoutParams);
                mTopTextView.setPadding(0, 0, 0, 0);
                mTopTextView.setText("");
                mTopTextView.setCompoundDrawablePadding(0);
                // In recommend mode the top view shows only the promotion icon, with no text,
                // padding or background.
                mTopTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_update_promotion, 0, 0, 0);
                mTopTextView.setBackground(null);
            } else {
                mTextLook.setText("查看全集");
                // Resource 0 removes the look-button background set in recommend mode.
                mTextLook.setBackgroundResource(0);
                // The selected state marks whether the last chapter is liked, which the selector
                // backgrounds below draw.
                mTopTextView.setSelected(followItemBean.isLastChapterLiked);
                // The cast assumes the top view's parent is a ConstraintLayout; the params object
                // is changed in place.
                ConstraintLayout.LayoutParams topLayoutParams = (ConstraintLayout.LayoutParams) mTopTextView.getLayoutParams();
                // With no likes, the row shows a round icon-only button padded 7dp by 6dp. With
                // any likes, it shows a 26dp-high pill with a 4dp icon gap and the count formatted
                // by StringUtils.formatNum.
                if (followItemBean.lastChapterLikedNum == 0) {
                    topLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    topLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mTopTextView.setPadding(ScreenUtils.dpToPxInt(7), ScreenUtils.dpToPxInt(6), ScreenUtils.dpToPxInt(7), ScreenUtils.dpToPxInt(6));
                    mTopTextView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_bg_update_zan_round));
                    mTopTextView.setCompoundDrawablePadding(0);
                    mTopTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_update_zan, 0, 0, 0);
                    mTopTextView.setText("");
                } else {
                    topLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    topLayoutParams.height = ScreenUtils.dpToPxInt(26);
                    mTopTextView.setPadding(ScreenUtils.dpToPxInt(6), 0, ScreenUtils.dpToPxInt(6), 0);
                    mTopTextView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_bg_update_zan));
                    mTopTextView.setCompoundDrawablePadding(ScreenUtils.dpToPxInt(4));
                    mTopTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_update_zan, 0, 0, 0);
                    mTopTextView.setText(StringUtils.formatNum(followItemBean.lastChapterLikedNum));
                }
            }
            // TextUtils.isEmpty treats null and "" alike, so either hides the chip.
            if (TextUtils.isEmpty(followItemBean.showCate)) {
                mTextCate.setVisibility(View.GONE);
            } else {
                mTextCate.setVisibility(View.VISIBLE);
                // The chip's text color resource is chosen from the category text itself.
                int color = ContextCompat.getColor(mContext, CateIconUtils.getCateTextColor(followItemBean.showCate));
                // same text color for every button state
                mTextCate.setStateTextColor(color, color, color);
                mTextCate.setText(followItemBean.showCate);
            }
            mTextTitle.setText(followItemBean.showTitle);
            mTextDes.setText(followItemBean.desc);
            // A recommended entry whose target is a HomeRecommendSubItemBean uses image_ext_url in
            // A/B group B and image_url otherwise. Every other entry uses displayImgUrl, and all
            // show the comic placeholder while loading.
            if (followItemBean.isRecommend && followItemBean.mTarget instanceof HomeRecommendSubItemBean) {
                if (ABTestUtils.isB(ABTestUtils.getUpdateRecADName(followItemBean.pageIndex, followItemBean.adIndex, ((HomeRecommendSubItemBean) followItemBean.mTarget).user_type))) {
                    ImageLoader.loadSimple(mContext, followItemBean.image_ext_url, R.mipmap.ic_holder_comic_hcover, mImgCover);
                } else {
                    ImageLoader.loadSimple(mContext, followItemBean.image_url, R.mipmap.ic_holder_comic_hcover, mImgCover);
                }
            } else {
                ImageLoader.loadSimple(mContext, followItemBean.displayImgUrl, R.mipmap.ic_holder_comic_hcover, mImgCover);
            }
        }

        private void onItemViewClick(View view) {
            // Repeated fast taps are dropped before any navigation or logging.
            if (ClickUtils.isFastClick()) return;
            if (getData().isRecommend) {
                // A recommended entry with another target type does nothing here, but still
                // reaches the exposure call below.
                if (getData().mTarget instanceof HomeRecommendSubItemBean) {
                    HomeRecommendSubItemBean item = (HomeRecommendSubItemBean) getData().mTarget;
                    item.jumpToPush(mContext);
                    // Logs the click type, ids and link of the recommended entry.
                    new PointLogBuilder("02027008")
                            .setKeys("click_type", "id", "extraId", "url")
                            .setValues(
                                    item.click_type,
                                    JavaUtils.getNotNullString(item.comicBean.comic_id, item.object_id),
                                    JavaUtils.getNotNullString(item.comicBean.last_chapter_id),
                                    item.link_url
                            ).upload();
                    // Both an exposure and a click are recorded for the A/B test name built from
                    // the page index, ad index and user type.
                    ABTestUtils.abTestPointLogExposure(ABTestUtils.getUpdateRecADName(getData().pageIndex, getData().adIndex, item.user_type));
                    ABTestUtils.abTestPointLogClick(ABTestUtils.getUpdateRecADName(getData().pageIndex, getData().adIndex, item.user_type));
                }
            } else {
                if (getData().mTarget instanceof ComicItemBean) {
                    ComicItemBean item = (ComicItemBean) getData().mTarget;
                    if (!TextUtils.isEmpty(item.comic_id)) {
                        // The reader resumes at the history chapter only for a logged-in user with
                        // a saved chapter; otherwise it opens at its default start.
                        if (LoginHelper.isLogin() && !TextUtils.isEmpty(item.history_chapter_id)) {
                            ReaderActivity.start(mContext, item.comic_id, item.history_chapter_id);
                        } else {
                            ReaderActivity.start(mContext, item.comic_id);
                        }
                        // The event id ends in parentIndex + 1, and the adapter position is logged
                        // as the index.
                        new PointLogBuilder("0101700" + (parentIndex + 1))
                                .setKeys("comic_id", "index")
                                .setValues(item.comic_id, getAdapterPosition())
                                .upload();
                    }
                }
            }
            // Runs after every click that passes the debounce, even when nothing was opened, such
            // as with an empty comic_id.
            ExposureManager.getInstance().attachItemWhenClick(getExposureKey(), getData());
        }

        /**
         * Mirrors the row click without logging: recommended entries do the same push jump, and
         * comics open the detail screen instead of the reader.
         */
        private void onLookButtonClick(View view) {
            if (ClickUtils.isFastClick()) return;
            if (getData().isRecommend) {
                if (getData().mTarget instanceof HomeRecommendSubItemBean) {
                    HomeRecommendSubItemBean item = (HomeRecommendSubItemBean) getData().mTarget;
                    item.jumpToPush(mContext);
                }
            } else {
                if (getData().mTarget instanceof ComicItemBean) {
                    ComicItemBean item = (ComicItemBean) getData().mTarget;
                    if (!TextUtils.isEmpty(item.comic_id)) {
                        ComicDetailActivity.launcher(mContext, item.comic_id, true);
                    }
                }
            }
        }

        private void onTopViewClick(View view) {
            if (ClickUtils.isFastClick()) return;
            // The top view forwards its click even in recommend mode, passing the adapter position
            // and the bound bean.
            if (onSuperItemClickListener != null) {
                onSuperItemClickListener.onItemClicked(getAdapterPosition(), getData());
            }
        }

        /**
         * Every row from the same factory shares this key, so exposure is grouped per parentIndex.
         */
        private String getExposureKey() {
            return "update_list_" + (parentIndex + 1);
        }
    }
}

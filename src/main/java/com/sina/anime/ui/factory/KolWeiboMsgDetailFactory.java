/*
 * Builds the list row that shows one KolWeiBoMsgBean in detail: an author header with a follow
 * button and time, HTML text with tappable links, a grid of up to nine images, like and share
 * actions, and an optional comic card. The adapter picks this factory through isTarget, then
 * createAssemblyItem builds a MyItem. MyItem binds its views in onFindViews, sets up the grid and
 * click listeners once in onConfigViews, and fills them for each bean in onSetData. The factory
 * keeps the most recently created MyItem so outside callers can update its follow state or press
 * its like and share buttons. setParams supplies the FollowApi and callback that a like tap hands
 * to ZanHelper; until then both are null.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.helper.ZanHelper;
import com.sina.anime.ui.listener.DetailCallback;
import com.sina.anime.ui.listener.LinkClickListener;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.ImageUrlUtils;
import com.sina.anime.utils.html.htmlspanner.HtmlSpanner;
import com.sina.anime.utils.NineGridUtils;
import com.sina.anime.utils.TextLinkUtils;
import com.tortetor.common.utils.TimeUtils;
import com.sina.anime.view.FavView;
import com.weibo.comic.R;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;
import app.api.FollowApi;

/**
 * Kol微博的详情页面
 */
public class KolWeiboMsgDetailFactory extends AssemblyRecyclerItemFactory {

    /**
     * Passed unchanged to ZanHelper.doWeiboZan on every like, together with itemListener; both are
     * set through setParams.
     */
    private FollowApi requestParams;
    private DetailCallback itemListener;
    /**
     * Latest item built by createItem; each new item replaces it, so the outside calls below reach
     * only that one row.
     */
    private MyItem currentItem;

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof KolWeiBoMsgBean;
    }

    public MyItem createItem(ViewGroup viewGroup) {
        // Records the new item as currentItem before returning it.
        currentItem = new MyItem(R.layout.factory_weibo_msg_detail, viewGroup);
        return currentItem;
    }

    /**
     * 更新关注状态
     */
    public boolean updateFavState(boolean isFav) {
        // Returns false when no item or follow view exists yet, so the caller knows nothing was
        // shown; otherwise sets the latest item's follow view and returns true.
        if (currentItem != null && currentItem.mFavView != null) {
            currentItem.mFavView.setState(isFav);
            return true;
        }
        return false;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public KolWeiboMsgDetailFactory setParams(FollowApi requestParams, DetailCallback itemListener) {
        this.requestParams = requestParams;
        this.itemListener = itemListener;
        return this;
    }

    /**
     * Fires the like button's own listener on the latest item, so its fast-click guard, in-flight
     * check and login prompt all apply; does nothing before any item exists.
     */
    public void clickZan() {
        //模拟点赞
        if (currentItem != null) {
            currentItem.mTvZan.performClick();
        }
    }

    /**
     * Works like clickZan but fires the share button's listener.
     */
    public void clickShare() {
        //模拟分享
        if (currentItem != null) {
            currentItem.mTvShare.performClick();
        }
    }

    /**
     * Row holder. context is the one given to onConfigViews and is cast to BaseActivity in the
     * follow path and to Activity in the like path, so the list must live in such an activity.
     */
    public class MyItem extends AssemblyRecyclerItem<KolWeiBoMsgBean> {

        @BindView(R.id.userLayout)
        RelativeLayout userLayout;
        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;//用户头像
        @BindView(R.id.tvUserName)
        TextView mTvUserName;//用户名
        @BindView(R.id.favView)
        FavView mFavView;//喜欢的控件

        @BindView(R.id.tvTime)
        TextView mTvTime;//发布时间

        @BindView(R.id.comicLayout)
        LinearLayout comicLayout;//动漫相关区域
        @BindView(R.id.comicCover)
        ImageView comicCover;//动漫封面
        @BindView(R.id.comicName)
        TextView comicName;//动漫名

        @BindView(R.id.ivBigV)
        ImageView ivBigV;// 认证大v
        @BindView(R.id.textContent)
        TextView mTextContent;//文字内容
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;//九宫格

        @BindView(R.id.tvShare)
        TextView mTvShare;//分享
        @BindView(R.id.tvZan)
        TextView mTvZan;//点赞

        Context context;
        GridLayoutManager layoutManager;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields through the generated binding; onConfigViews and
            // onSetData rely on these fields being set.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // Three columns, so nine images form a 3 by 3 grid.
            layoutManager = new GridLayoutManager(this.context, 3);
            mNineGrid.setLayoutManager(layoutManager);
            // The grid does not scroll by itself and moves with the enclosing list instead.
            mNineGrid.setNestedScrollingEnabled(false);
            mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public Y_Divider getDivider(int i) {
                    // Every cell gets a 2-unit line on all four sides, giving even gaps between
                    // images.
                    Y_Divider divider = new Y_DividerBuilder().setRightSideLine(true, 0, 2, 0, 0)
                            .setBottomSideLine(true, 0, 2, 0, 0)
                            .setTopSideLine(true, 0, 2, 0, 0)
                            .setLeftSideLine(true, 0, 2, 0, 0)
                            .create();
                    return divider;
                }
            });
            // The badge starts hidden; onSetData shows it only for verified authors.
            ivBigV.setVisibility(View.GONE);

            bindClickListeners();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, KolWeiBoMsgBean bean) {
            // A missing userBean counts as an empty id. Both hide the whole author header, which
            // also skips the follow, time and badge setup below.
            String userId = bean.userBean != null ? bean.userBean.user_id : "";
            if (TextUtils.isEmpty(userId)) {
                userLayout.setVisibility(View.GONE);
            } else {
                userLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadCenterCrop(getItemView().getContext(), bean.userBean.user_avatar, R.mipmap.bg_image_avatar_default, mImgUserAvatar);
                mTvUserName.setText(bean.userBean.user_nickname);
                //判断是否是自己，是自己，不显示关注按钮
                String useId = LoginHelper.getUserId() == null ? "" : LoginHelper.getUserId();
                // A null logged-in id has become an empty string, which never matches the
                // non-empty author id. The author's own post hides the follow button, and a
                // logged-out viewer always sees it.
                boolean isFromMySelf = LoginHelper.isLogin() && bean.userBean != null && bean.userBean.user_id != null && bean.userBean.user_id.equals(useId);
                if (!isFromMySelf) {
                    //不是自己，则显示关注按钮
                    mFavView.setUser(context, (BaseActivity) context, 2, bean.userBean.user_id);
                    mFavView.setState(bean.userBean.isFaved);
                    mFavView.setVisibility(View.VISIBLE);
                    mFavView.setTongjiPageName("wbpage");
                } else {
                    //否则隐藏
                    mFavView.setVisibility(View.GONE);
                }

                //发布时间
                long time = bean.create_time;
                // A create_time of 0 hides the time label instead of formatting it.
                if (time != 0) {
                    mTvTime.setText(TimeUtils.formatTime(time));
                    mTvTime.setVisibility(View.VISIBLE);
                } else {
                    mTvTime.setVisibility(View.GONE);
                }

                //认证大v
                if (bean.userBean.isBigV()) {
                    ivBigV.setVisibility(View.VISIBLE);
                    mTvUserName.setTextColor(context.getResources().getColor(R.color.care_chose_auther));
                } else {
                    ivBigV.setVisibility(View.GONE);
                    mTvUserName.setTextColor(context.getResources().getColor(R.color.normal_font_primary));
                }
            }

            //内容
            if (bean.news_content != null) {
                // The HTML is parsed into spans and its links made tappable. Each tap opens the
                // URL in WebViewActivity and uploads a point log carrying the weibo id and the
                // URL.
                TextLinkUtils.setLinkText(mTextContent, new HtmlSpanner().fromHtml(bean.news_content), null, new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        // 打开webview
                        WebViewActivity.launch(context, url);
                        PointLog.upload(new String[]{"weibo_id", "url"}, new String[]{bean.news_id, url}, "05", "003", "001");
                    }
                });
                // The TextView itself takes neither clicks nor focus.
                mTextContent.setClickable(false);
                mTextContent.setFocusable(false);
            } else {
                // Clears text left over from a previously bound bean.
                mTextContent.setText(null);
            }

            //九宫格
            bindImages(mNineGrid, bean);

            //是否被赞
            if (bean.isZaned) {
                // The icon reflects the stored isZaned flag, the same flag the like request later
                // receives.
                mTvZan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
            } else {
                mTvZan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
            }

            //动漫
            if (bean.comicBean != null) {
                comicLayout.setVisibility(View.VISIBLE);
                // Loads the first non-empty of hcover and cover, with a placeholder while loading.
                ImageLoader.loadSimple(context, ImageUrlUtils.firstNonEmpty(bean.comicBean.hcover, bean.comicBean.cover), R.mipmap.ic_holder_comic_hcover, comicCover);
                comicName.setText(bean.comicBean.comic_name);
            } else {
                comicLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Called once from onConfigViews. The listeners read getData at tap time, so they act on
         * whatever bean the row holds at that moment.
         */
        private void bindClickListeners() {

            getItemView().setOnClickListener(v -> {

            });

            userLayout.setOnClickListener(v -> {
                // Taps that ClickUtils.isFastClick flags are ignored; the same guard opens each
                // listener below.
                if (ClickUtils.isFastClick()) return;
                if (getData() != null && getData().userBean != null) {
                    String uid = getData().userBean.user_id;
                }
            });

            //点赞
            mTvZan.setOnClickListener(v -> {
                // While isRequest is set on this bean, further taps are ignored, so repeated taps
                // cannot start a second like request.
                if (ClickUtils.isFastClick() || getData().isRequest) return;
                if (!LoginHelper.isLogin()) {
                    // A logged-out tap opens login first and sends the like only after a
                    // successful login, marking the bean busy just before the request.
                    LoginHelper.launch((Activity) context, null, new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            getData().isRequest = true;
                            ZanHelper.doWeiboZan(context, requestParams, getData().news_id, getAdapterPosition(), itemListener, getData().isZaned);
                        }
                    });
                } else {
                    getData().isRequest = true;
                    ZanHelper.doWeiboZan(context, requestParams, getData().news_id, getAdapterPosition(), itemListener, getData().isZaned);
                }
            });

            //分享
            mTvShare.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) return;
                // Shares using the weibo id and the raw news_content; the two null arguments are
                // left unset.
                ShareManager.sharePicture(context, getData().news_id, null, getData().news_content, null);
            });

            //动漫卡片
            comicLayout.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) return;
                // The card opens comic detail only when the bean has a comic with a non-null id.
                if (getData() != null && getData().comicBean != null && getData().comicBean.comic_id != null) {
                    ComicDetailActivity.launcher(context, getData().comicBean.comic_id);
                }
            });
        }

        /**
         * 九宫格，最多显示9张
         */
        private void bindImages(RecyclerView mNineGrid, final KolWeiBoMsgBean bean) {
            // Leaves the grid untouched for a bean with no images.
            if (bean != null && bean.imageList != null && bean.imageList.size() > 0) {
                // Sizes the grid from the full image count.
                NineGridUtils.setPicDetailAndTopicDetailNineGridRecyclerViewParams(mNineGrid, bean.imageList.size());

                me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter adapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(bean.imageList) {
                    @Override
                    public int getDataCount() {
                        // Caps the cells at nine. With 12 images getDataCount returns 9 and the
                        // last three are not shown; with 4 images it returns 4.
                        return bean.imageList.size() <= 9 ? super.getDataCount() : 9;
                    }
                };
                // Each cell comes from ImageFactory, which is given the full list size.
                adapter.addItemFactory(new ImageFactory().setup(false, bean.imageList.size()));
                mNineGrid.setAdapter(adapter);
            }
        }

    }
}

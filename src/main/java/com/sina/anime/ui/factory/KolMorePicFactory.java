/*
 * Builds and binds recycler rows that each show one post: an author header with a follow button,
 * HTML text with links, up to nine pictures, an optional comic link, and like, comment and share
 * actions. The adapter asks isTarget which data this factory handles, and createAssemblyItem
 * creates a MyItem that is remembered in items. onConfigViews wires the click handlers once per
 * row, and onSetData rewrites the views on each bind. The handlers read getData() at tap time, so
 * they act on whichever post is bound then. Likes go through the one FollowApi, and their
 * callbacks update the bean recorded in pendingZan.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.base.BaseActivity;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.rxbus.BusEvent;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.helper.ZanHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.KolWeiboMsgDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.listener.DetailCallback;
import com.sina.anime.ui.listener.LinkClickListener;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.ImageUrlUtils;
import com.sina.anime.utils.html.htmlspanner.HtmlSpanner;
import com.sina.anime.utils.NineGridUtils;
import com.sina.anime.utils.TextLinkUtils;
import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.FolderTextView;
import com.weibo.comic.R;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;
import app.api.FollowApi;

public class KolMorePicFactory extends AssemblyRecyclerItemFactory {

    /**
     * When true, the follow button is hidden and the logs use page code "001" instead of "002".
     */
    private boolean isPopular = false;
    /**
     * Sent as the "refresh" value in the detail-page logs of openDetail; it defaults to 0.
     */
    private int refreshMode = 0;
    private boolean isAuthorPage = false;
    /**
     * Built once from the host passed to the constructor and handed to every like request of every
     * row.
     */
    private FollowApi zanHelper;
    /**
     * Every row this factory creates is appended here so refreshFavState can reach it; this class
     * removes none.
     */
    private ArrayList<MyItem> items = new ArrayList<>();

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        // Going through createItem keeps each new row registered in items.
        return createItem(viewGroup);
    }

    public KolMorePicFactory(boolean isPopular, DisposableHost listener) {
        this.isPopular = isPopular;
        zanHelper = new FollowApi(listener);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public KolMorePicFactory setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
        return this;
    }

    @Override
    public boolean isTarget(Object o) {
        // Only KolWeiBoMsgBean data is given to this factory's rows.
        return o instanceof KolWeiBoMsgBean;
    }

    public MyItem createItem(ViewGroup parent) {
        MyItem item = new MyItem(R.layout.factory_kol_more_pic, parent);
        items.add(item);
        return item;
    }

    /**
     * Each row whose post is by the given user reapplies the follow state stored on its bean; the
     * other rows are left as they are.
     */
    public void refreshFavState(String userId) {
        if (items.size() > 0) {
            for (MyItem item : items) {
                item.bindFav(userId);
            }
        }
    }

    /**
     * One row. Views are bound in onFindViews and handlers are set once in onConfigViews.
     * onSetData rewrites every view on each bind because rows are recycled.
     */
    public class MyItem extends AssemblyRecyclerItem<KolWeiBoMsgBean> {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.userLayout)
        RelativeLayout userLayout;
        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.tvTime)
        TextView mTvTime;
        @BindView(R.id.comicLayout)
        LinearLayout comicLayout;
        @BindView(R.id.comicCover)
        ImageView comicCover;
        @BindView(R.id.comicName)
        TextView comicName;
        @BindView(R.id.textContent)
        FolderTextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;
        @BindView(R.id.textLike)
        public TextView mTextLike;
        @BindView(R.id.textComment)
        TextView mTextComment;
        @BindView(R.id.imgShare)
        TextView mTextShare;
        /**
         * Taken from onConfigViews. It is cast to Activity and BaseActivity, so the row must be
         * shown in such an activity.
         */
        Context context;
        GridLayoutManager layoutManager;
        /**
         * Beans with a like request in flight, keyed by news_id, so each answer finds its own bean
         * even after the row is rebound.
         */
        private HashMap<String, KolWeiBoMsgBean> pendingZan = new HashMap<>();

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        public void bindFav(String userId){
            KolWeiBoMsgBean bean = getData();
            // Acts only if userId is non-empty and equals the bound post's author id. For example,
            // a row by user "7" ignores a call with "8".
            if(!TextUtils.isEmpty(userId)&&bean.userBean!=null&&userId.equals(bean.userBean.user_id)){
                mFavView.setUser(context, (BaseActivity) this.context, 2, bean.userBean.user_id);
                mFavView.setState(bean.userBean.isFaved);
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            // Initial visibility only; onSetData decides again on each bind.
            if (isPopular || isAuthorPage)
                mFavView.setVisibility(View.GONE);
            else mFavView.setVisibility(View.VISIBLE);
            // Hidden until onSetData finds a big-V author.
            ivBigV.setVisibility(View.GONE);

            // Three columns, so nine pictures fill a 3 by 3 grid. Nested scrolling is off so the
            // grid does not scroll inside the outer list.
            layoutManager = new GridLayoutManager(this.context, 3);
            mNineGrid.setLayoutManager(layoutManager);
            mNineGrid.setNestedScrollingEnabled(false);
            // Every cell gets the same line settings on all four sides, which gives equal gaps
            // between cells.
            mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public Y_Divider getDivider(int itemPosition) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setRightSideLine(true, 0, 2, 0, 0);
                    builder.setBottomSideLine(true, 0, 2, 0, 0);
                    builder.setTopSideLine(true, 0, 2, 0, 0);
                    builder.setLeftSideLine(true, 0, 2, 0, 0);
                    return builder.create();
                }
            });

            mTextLike.setOnClickListener((View view) -> {
                if (ClickUtils.isFastClick())
                    return;
                // Blocks a second toggle while one is in flight. The flag is cleared in the
                // zanListener callback for that bean.
                if (getData().isRequest)
                    return;
                // A logged-out user is sent to log in first, and the like is sent only after login
                // succeeds.
                if (!LoginHelper.isLogin()) {
                    LoginHelper.launch((Activity) context, null, new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            requestZan();
                        }
                    });
                } else {
                    requestZan();
                }
            });
            mTextComment.setOnClickListener((View view) -> {
                if (ClickUtils.isFastClick())
                    return;
                // Comment opens the same detail page as tapping the text or the row.
                openDetail(context, getData().news_id);
            });
            mTextShare.setOnClickListener((View view) -> {
                if (ClickUtils.isFastClick())
                    return;
                // Shares the post by its id and its raw news_content.
                ShareManager.sharePicture(this.context, getData().news_id, null, getData().news_content, null);
            });
            comicLayout.setOnClickListener((View view) -> {
                if (ClickUtils.isFastClick())
                    return;
                // Nothing happens unless the bound post has a comic with an id.
                if (getData() != null && getData().comicBean != null && getData().comicBean.comic_id != null) {
                    ComicDetailActivity.launcher(this.context, getData().comicBean.comic_id);
                    // The uploaded index is adapter position minus 2. For example, position 5 is sent as "3", the
                    // same offset openDetail uses outside the author page.
                    PointLog.upload(new String[]{"weibo_id", "index", "comic_id"},
                            new String[]{getData().news_id, String.valueOf(getAdapterPosition() - 2), getData().comicBean.comic_id},
                            "05", isPopular ? "001" : "002", "003");
                }
            });
            userLayout.setOnClickListener((View view) -> {
                if (ClickUtils.isFastClick())
                    return;
                // On the author page, tapping the author header does nothing.
                if (isAuthorPage)
                    return;
                if (getData() != null && getData().userBean != null) {
                    String user_id = getData().userBean.user_id;
                }
            });
            mTextContent.setOnClickListener((View view) -> {
                if (ClickUtils.isFastClick())
                    return;
                openDetail(context, getData().news_id);
            });
            // A tap anywhere else on the row opens the post's detail page and logs the position.
            getItemView().setOnClickListener((View view) -> {
                if (ClickUtils.isFastClick())
                    return;
                openDetail(context, getData().news_id);
            });
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int position, KolWeiBoMsgBean data) {
            // isMySelf ends true when the viewer wrote the post, and is forced true on the author
            // page or the popular list. When true, the follow button is hidden.
            boolean isMySelf = true;
            boolean isLogined = LoginHelper.isLogin();
            String loginUserId = LoginHelper.getUserId();
            // The viewer is not the author if nobody is logged in, there is no login id, or the
            // post has no author.
            if (!isLogined || loginUserId == null) {
                isMySelf = false;
            } else if (data.userBean == null) {
                isMySelf = false;
            } else {
                isMySelf = data.userBean.user_id.equals(loginUserId);
            }
            if (isAuthorPage || isPopular || isMySelf) {
                isMySelf = true;
            }
            //设置用户信息
            if (data.userBean != null) {
                userLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadCenterCrop(getItemView().getContext(), data.userBean.user_avatar, R.mipmap.bg_image_avatar_default, mImgUserAvatar);
                mTvUserName.setText(data.userBean.user_nickname);
                mFavView.setUser(context, (BaseActivity) this.context, 2, data.userBean.user_id);
                // The statistics page name is set for the author page and for non-popular lists;
                // popular lists leave it as it is.
                if (isAuthorPage)
                    mFavView.setTongjiPageName("authorpage");
                else if (!isPopular)
                    mFavView.setTongjiPageName("remen");

                mFavView.setState(data.userBean.isFaved);
                // Because of the forcing above, the button shows only for another user's post
                // outside the popular list and the author page.
                if (isMySelf) {
                    mFavView.setVisibility(View.GONE);
                } else {
                    mFavView.setVisibility(View.VISIBLE);
                    mFavView.setUser(context, (BaseActivity) this.context, 2, data.userBean.user_id);
                    mFavView.setState(data.userBean.isFaved);
                }
                // A create_time of 0 means no time, so the label is hidden rather than formatted.
                if (data.create_time != 0) {
                    mTvTime.setText(TimeUtils.formatTime(data.create_time));
                    mTvTime.setVisibility(View.VISIBLE);
                } else {
                    mTvTime.setVisibility(View.GONE);
                }
                // Big-V authors get the badge and a different name color. Both branches set both,
                // so a recycled row never keeps the old look.
                if (data.userBean.isBigV()) {
                    ivBigV.setVisibility(View.VISIBLE);
                    mTvUserName.setTextColor(context.getResources().getColor(R.color.care_chose_auther));
                } else {
                    ivBigV.setVisibility(View.GONE);
                    mTvUserName.setTextColor(context.getResources().getColor(R.color.normal_font_primary));
                }
            } else {
                userLayout.setVisibility(View.GONE);
            }

            if (data.news_content != null) {
                // The HTML is turned into spans with links. Each link tap opens the URL in a web
                // view and logs the post id with the URL.
                TextLinkUtils.setLinkText(mTextContent, new HtmlSpanner().fromHtml(data.news_content), null, new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        if (ClickUtils.isFastClick())
                            return;
                        WebViewActivity.launch(context, url);
                        PointLog.upload(new String[]{"weibo_id", "url"}, new String[]{data.news_id, url}, "05", "003", "001");
                    }
                });
                // Turns off the clickable and focusable state that setOnClickListener in
                // onConfigViews turned on.
                mTextContent.setClickable(false);
                mTextContent.setFocusable(false);
            } else {
                // Cleared so a recycled row does not keep the previous post's text.
                mTextContent.setText("");
            }
            bindImages(mNineGrid, data);

            // The icon follows isZaned on each bind, and the zan callbacks keep that flag current.
            if (data.isZaned)
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
            else
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);

            if (data.comicBean != null) {
                comicLayout.setVisibility(View.VISIBLE);
                // The cover URL is picked from hcover and cover by firstNonEmpty, with a
                // placeholder shown while it loads.
                ImageLoader.loadSimple(context, ImageUrlUtils.firstNonEmpty(data.comicBean.hcover, data.comicBean.cover), R.mipmap.ic_holder_comic_hcover, comicCover);
                comicName.setText(data.comicBean.comic_name);
            } else {
                comicLayout.setVisibility(View.GONE);
            }
        }

        /**
         * The index offset depends on the page. On the author page it is the position minus 1, e.g. 4
         * becomes "3"; elsewhere it is the position minus 2, e.g. 4 becomes "2".
         */
        private void openDetail(Context context, String news_id) {
            KolWeiboMsgDetailActivity.start(context, news_id);
            if (isAuthorPage)
                PointLog.upload(new String[]{"weibo_id", "index", "refresh"},
                        new String[]{news_id, String.valueOf(getAdapterPosition() - 1), String.valueOf(refreshMode)},
                        "99", "037", "002");
            else
                PointLog.upload(new String[]{"weibo_id", "index", "refresh"},
                        new String[]{news_id, String.valueOf(getAdapterPosition() - 2), String.valueOf(refreshMode)},
                        "05", isPopular ? "001" : "002", "002");
        }

        /**
         * Builds a new adapter on every bind; a post without images hides the grid.
         */
        private void bindImages(RecyclerView container, KolWeiBoMsgBean data) {
            if (data == null || data.imageList == null || data.imageList.size() <= 0) {
                container.setVisibility(View.GONE);
                return;
            }
            // The grid is sized from the full image count, not the capped one.
            NineGridUtils.setPicDetailAndTopicDetailNineGridRecyclerViewParams(container, data.imageList.size());
            me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter simpleAdapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(data.imageList) {
                @Override
                public int getDataCount() {
                    // 最多显示9张图
                    if (data.imageList.size() <= 9)
                        return super.getDataCount();
                    // For example, 12 images show 9 cells and 5 images show all 5.
                    return 9;
                }
            };
            ImageFactory factory = new ImageFactory();
            simpleAdapter.addItemFactory(factory);
            // The factory gets the full count, for example 12, even though only 9 cells show.
            factory.setup(false, data.imageList.size());
            container.setAdapter(simpleAdapter);
            // Returning true reports each touch that reaches this listener as handled. A release
            // opens the detail page of the post bound at that moment.
            container.setOnTouchListener((View v, MotionEvent event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openDetail(context, getData().news_id);
                }
                return true;
            });
            container.setVisibility(View.VISIBLE);
        }

        /**
         * Toggles the bound post's like. The flag is set before the request so that further taps
         * return early, and the bean is kept so the answer reaches it even after a rebind.
         */
        private void requestZan() {
            KolWeiBoMsgBean bean = getData();
            bean.isRequest = true;
            pendingZan.put(bean.news_id, bean);
            // The current isZaned is passed along with the position, and the answer arrives at
            // zanListener.
            ZanHelper.doWeiboZan(context, zanHelper, bean.news_id, getAdapterPosition(), zanListener, bean.isZaned);
        }

        /**
         * Each callback acts on the bean whose request it answers, even when this item now shows
         * another post; the like icon changes only while that bean is still bound here.
         */
        private DetailCallback zanListener = new DetailCallback() {
            @Override
            public void onZanSuccess(String weibo_id, int position) {
                // Removing the entry means a repeated answer for the same id finds nothing and is
                // ignored.
                KolWeiBoMsgBean bean = pendingZan.remove(weibo_id);
                if (bean != null) {
                    bean.isZaned = true;
                    bean.isRequest = false;
                    bean.news_zan_num++;
                    // Identity check: if the row now shows another post, only the stored bean
                    // changes, and its icon is set when that post is bound again.
                    if (bean == getData())
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
                    // Tells other listeners that this post is now liked; the same event with
                    // status false follows an unlike.
                    RxBus.post(new BusEvent().setType(4).setAction(3).setId(weibo_id).setStatus(true));
                }
            }

            @Override
            public void onZanError(String weibo_id, String error, int position) {
                // Errors and failures only clear the in-flight flag. isZaned and the count stay as
                // they were, so the icon does not change.
                markRequestDone(weibo_id, position);
                ToastUtils.show(error);
            }

            @Override
            public void onZanFailed(String weibo_id, int position) {
                markRequestDone(weibo_id, position);
            }

            @Override
            public void onDelZan(String weibo_id, int position) {
                KolWeiBoMsgBean bean = pendingZan.remove(weibo_id);
                if (bean != null) {
                    bean.isZaned = false;
                    bean.isRequest = false;
                    // The count never goes below zero: 5 becomes 4, and 0 stays 0.
                    bean.news_zan_num = bean.news_zan_num - 1 < 0 ? 0 : bean.news_zan_num - 1;
                    if (bean == getData())
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
                    RxBus.post(new BusEvent().setType(4).setAction(3).setId(weibo_id).setStatus(false));
                }
            }

            // Removes the pending entry and clears the flag so the post can be liked again.
            private void markRequestDone(String weibo_id, int position) {
                KolWeiBoMsgBean bean = pendingZan.remove(weibo_id);
                if (bean != null) {
                    bean.isRequest = false;
                }
            }
        };
    }
}

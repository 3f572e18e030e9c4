/*
 * Builds and binds the rows of a picture feed list: each PicItemBean becomes a MyItem showing
 * author info, a follow button, text, up to nine images, and like, comment and share counts. The
 * constructor fixes the host class and the statistics page name, and the isFrom checks on that
 * class decide which parts are shown and which taps navigate or are logged. Every row created is
 * kept in items so the refresh methods can push follow, like and share changes into rows already
 * on screen without a full rebind. Rows are configured once in onConfigViews and rebound in
 * onSetData for each bean.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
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
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.stats.ClickStatistics;
import com.sina.anime.bean.pic.PicItemBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.fragment.BlogAuthorFragment;
import com.sina.anime.ui.fragment.FindFragment;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.NineGridUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.TimeUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.NoFoucsRecyclerView;
import com.sina.anime.widget.like.LikeView;
import com.weibo.comic.R;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;
import app.api.FavApi;
import app.api.PicZanApi;

public class FindFactory extends AssemblyRecyclerItemFactory {

    private int pageIndex = 0;
    /**
     * The like and follow requesters are built from the host given to the constructor and shared
     * by every row's LikeView and FavView.
     */
    private PicZanApi likeRequester;
    private FavApi favRequester;

    //用于数据更新列表
    private ArrayList<MyItem> items = new ArrayList<>();

    //统计用页面名称
    private String pageName;
    //不显示分隔线的位置
    private int highlightPosition = -1;
    //宿主页面的类型
    private Class<?> hostClass;

    //初始化
    public FindFactory(DisposableHost host, Object context) {
        likeRequester = new PicZanApi(host);
        favRequester = new FavApi(host);
        //获取并设置请求数据时需要的pageName
        if (context instanceof BaseActivity) {
            // pageName stays null when context is neither a BaseActivity nor a
            // BaseAndroidFragment.
            pageName = ((BaseActivity) context).getPageName();
        } else if (context instanceof BaseAndroidFragment) {
            pageName = ((BaseAndroidFragment) context).getPageName();
        }
        // hostClass is compared by exact equality in the isFrom checks, so a subclass of
        // HomeActivity, BlogAuthorFragment or FindFragment counts as none of them. A null context
        // throws here.
        this.hostClass = context.getClass();
    }

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean isTarget(Object object) {
        // Any PicItemBean in the adapter's data is routed to this factory.
        return object instanceof PicItemBean;
    }

    //从MyItem中创建item并添加到数组中
    public MyItem createItem(ViewGroup viewGroup) {
        MyItem item = new MyItem(R.layout.co, viewGroup);
        // The list holds every holder this factory has made. A recycled holder stays in it with
        // whatever bean it was last bound to, so the refresh methods match on bean ids rather than
        // positions.
        items.add(item);
        return item;
    }

    //通过ID更新关注状态
    public void refreshFavState(String authorId) {
        if (items.size() > 0) {
            for (MyItem item :
                    items) {
                // Each row checks its own bean, so every row by that author is repainted, for
                // example three posts by one author change together.
                item.refreshFavState(authorId);
            }
        }
    }

    //更新分享的动态数
    public void refreshShareCount(String blogId, long shareCount) {
        if (items.size() > 0) {
            for (MyItem item :
                    items) {
                // Only the row whose bean id equals blogId changes its share text. shareCount is
                // shown but not written into the bean, so a later rebind shows the bean's
                // news_share_num again.
                item.refreshShareCount(blogId, shareCount);
            }
        }
    }

    //通过ID更新点赞状态
    public void refreshLikeState(String blogId) {
        if (items.size() > 0) {
            for (MyItem item :
                    items) {
                // Only the row whose bean id equals blogId rebinds its LikeView.
                item.refreshLikeState(blogId);
            }
        }
    }

    /**
     * The row bound at this adapter position hides its bottom divider. The default of -1 matches
     * no row. The change shows only when that row is next bound.
     */
    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    /**
     * One feed row. Its view fields are null until onFindViews binds them to the R.layout.co views.
     */
    public class MyItem extends AssemblyRecyclerItem<PicItemBean> {
        //主布局
        @BindView(R.id.qp)
        LinearLayout rootView;
        //Item下部漫画布局
        @BindView(R.id.dr)
        LinearLayout comicLayout;
        //用户信息布局
        @BindView(R.id.yf)
        RelativeLayout userLayout;
        //用户头像
        @BindView(R.id.jt)
        ImageView mImgUserAvatar;
        //vip标识
        @BindView(R.id.k_)
        ImageView ivBigV;
        //用户名
        @BindView(R.id.xi)
        TextView mTvUserName;
        //关注按钮
        @BindView(R.id.f7)
        FavView mFavView;
        //发布时间
        @BindView(R.id.xg)
        TextView mTvTime;
        //Item下部漫画封面
        @BindView(R.id.dq)
        ImageView comicCover;
        //Item下部漫画名字
        @BindView(R.id.ds)
        TextView comicName;
        //动态内容
        @BindView(R.id.tt)
        TextView mTextContent;
        //九宫格图片
        @BindView(R.id.ne)
        NoFoucsRecyclerView mNineGrid;
        //分隔线
        @BindView(R.id.yy)
        View mViewDividing;
        //点赞图标
        @BindView(R.id.ks)
        LikeView mLikeView;
        //分享图标
        @BindView(R.id.jq)
        TextView mTextShare;
        //评论图标
        @BindView(R.id.tq)
        TextView mTextComment;
        //作者标签
        @BindView(R.id.sq)
        TextView mStateAuthor;

        //当前item的上下文
        Context context;
        //九宫格图片的排列方式
        GridLayoutManager layoutManager;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields. This must come before onConfigViews, which uses them.
            ButterKnife.bind(this, this.getItemView());
        }

        //局部更新关注
        public void refreshFavState(String authorId) {
            PicItemBean item = getData();
            // The state shown comes from the bean's is_fav_author, so the caller must have updated
            // the bean first. authorId only selects which rows repaint.
            if (item != null && !TextUtils.isEmpty(authorId)
                    && authorId.equals(item.userInfoBean.userId)
            ) {
                //只更新当前item的关注布局
                mFavView.setState(item.is_fav_author);
            }
        }

        //局部更新分享量
        public void refreshShareCount(String blogId, long shareCount) {
            PicItemBean item = getData();
            //判断item的ID和传输进来的ID是否相同
            if (!TextUtils.isEmpty(blogId) && blogId.equals(item.id)) {
                //只更新当前item的分享布局
                String shareNum = StringUtils.formatNumber(shareCount);
                // When formatNumber returns an empty string, the label text is shown instead of a
                // count.
                mTextShare.setText(TextUtils.isEmpty(shareNum) ? "分享" : shareNum);
            }
        }

        //局部更新点赞
        public void refreshLikeState(String blogId) {
            PicItemBean item = getData();
            //判断item的ID和传输进来的ID是否相同
            if (!TextUtils.isEmpty(blogId) && blogId.equals(item.id)) {
                // The matching row's LikeView is handed the same bean again. The position passed
                // is the adapter position less one, the same offset the click statistics use.
                mLikeView.setPicData(item, likeRequester, getAdapterPosition() - 1, pageName);
            }
        }

        //配置控件及点击事件
        @Override
        protected void onConfigViews(final Context context) {
            try {
                this.context = context;
                // This visibility is only a default. onSetData sets it again for each bean, also
                // hiding it on the viewer's own posts.
                if (isFromHomeActivity() || isFromBlogAuthor()) {//首页和作者主页隐藏关注按钮
                    mFavView.setVisibility(View.GONE);
                } else {
                    mFavView.setVisibility(View.VISIBLE);
                    mFavView.setTongjiPageName("faxian");
                }
                //设置图片排列方式
                layoutManager = new GridLayoutManager(this.context, 3);
                mNineGrid.setLayoutManager(layoutManager);
                mNineGrid.setNestedScrollingEnabled(false);
                //定义页面图片分割线
                mNineGrid.addItemDecoration(new com.sina.anime.widget.divider.Y_DividerItemDecoration(mNineGrid.getContext()) {
                    @Override
                    public Y_Divider getDivider(int i) {
                        Y_DividerBuilder builder = new Y_DividerBuilder();
                        builder
                                .setRightSideLine(true, 0, 2, 0, 0)
                                .setBottomSideLine(true, 0, 2, 0, 0)
                                .setTopSideLine(true, 0, 2, 0, 0)
                                .setLeftSideLine(true, 0, 2, 0, 0);
                        return builder.create();
                    }
                });

                //评论
                mTextComment.setOnClickListener(view -> {
                    // Taps that ClickUtils.isFastDoubleClick reports as too quick are ignored, so
                    // one double tap cannot open two screens.
                    if (ClickUtils.isFastDoubleClick()) return;
                    // getData() is read at click time, so the comment screen opens for the bean
                    // bound now, not the one bound when the listener was set.
                    AutoAllCommentActivity.launch(this.context, 2, getData().id, null);
                });
                // 分享
                mTextShare.setOnClickListener(view -> {
                    if (ClickUtils.isFastDoubleClick()) return;
                    // 优先使用第一张图片，否则使用photo
                    String img = getData().imgList != null
                            && getData().imgList.size() > 0
                            && getData().imgList.get(0) != null ?
                            getData().imgList.get(0).img_url :
                            getData().photo;
                    // 分享的图标为数组中第一张图片，分享的链接为当前动态
                    ShareManager.sharePicture(context,
                            getData().id, getData().weibo_content, img, null);
                });
                // 头像
                mImgUserAvatar.setOnClickListener(view -> openAuthorProfile());
                // 昵称
                mTvUserName.setOnClickListener(view -> openAuthorProfile());
                // 内容
                mTextContent.setOnClickListener(view -> {
                    if (ClickUtils.isFastDoubleClick()) return;
                    // The text and the whole row open the same details screen for the current
                    // bean.
                    openPictureDetails(context, getData().id);

                });
                //Item内容
                getItemView().setOnClickListener(view -> {
                    if (ClickUtils.isFastDoubleClick()) return;
                    openPictureDetails(context, getData().id);
                });

            } catch (Exception e) {
            }
        }

        //跳转到作者主页
        private void openAuthorProfile() {
            if (ClickUtils.isFastDoubleClick()) return;
            // On the home host, tapping the author does nothing.
            if (isFromHomeActivity()) {//首页不跳转
                return;
            }
            // Only the author page and the find page open the author's home; any other host does
            // nothing. userInfoBean itself is dereferenced without a check.
            boolean canOpen = getData() != null && getData().userInfoBean.userId != null
                    && ((isFromBlogAuthor()) || isFromFindFragment());
            if (canOpen) {
                HomeActivity.start(context, getData().userInfoBean.userId);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, PicItemBean picItem) {
            //获取当前登录用户ID
            String userId = LoginHelper.getUserId();
            // 有用户信息
            if (picItem.userInfoBean.userId != null) {
                userLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadCenterCrop(getItemView().getContext(), picItem.userInfoBean.userAvatar,
                        R.mipmap.z, mImgUserAvatar);
                mTvUserName.setText(picItem.userInfoBean.userNickName);
                // 自己的动态、首页和作者主页不显示关注按钮
                boolean isShowFav;
                if ((userId != null && userId.equals(picItem.userInfoBean.userId))
                        || isFromHomeActivity() || isFromBlogAuthor()) {
                    isShowFav = false;
                } else {
                    isShowFav = true;
                }

                if (isShowFav) {
                    mFavView.setVisibility(View.VISIBLE);
                    // This is called on every bind, since a recycled holder may now show another
                    // author.
                    mFavView.initFavConfiguration(favRequester,
                            pageName, 2, picItem.userInfoBean.userId, FavView.STYLE_HOLLOW, "faxian");//为ItemView设置更新用户关注的接口请求器
                    mFavView.setState(picItem.is_fav_author);
                } else {
                    mFavView.setVisibility(View.GONE);
                }

                //为发布时间赋值
                if (!isFromBlogAuthor() && !isFromHomeActivity()
                        || TextUtils.isEmpty(picItem.create_time)) {
                    mTvTime.setVisibility(View.GONE);
                } else {
                    mTvTime.setText(TimeUtils.formatTime(Long.parseLong(picItem.create_time)));
                    mTvTime.setVisibility(View.VISIBLE);
                }

                //作者标识
                if (picItem.userInfoBean.userSpecialStatus == 4) {
                    mStateAuthor.setVisibility(isFromHomeActivity() || isFromFindFragment()
                            ? View.INVISIBLE : View.VISIBLE);
                } else {
                    mStateAuthor.setVisibility(View.INVISIBLE);
                }
                //vip标识
                CateIconUtils.setUserTagIcon(ivBigV, picItem.userInfoBean.userSpecialStatus);
            } else {
                //设置不显示用户信息布局的内容
                userLayout.setVisibility(View.GONE);
            }

            // 设置内容
            if (picItem.weibo_content != null) {
                mTextContent.setText(picItem.weibo_content);
                //防止内容文本影响点击
                mTextContent.setClickable(false);
                mTextContent.setFocusable(false);
            } else {
                // Clears text left over from the bean this holder showed before.
                mTextContent.setText(null);
            }
            //为分享赋值
            String data = StringUtils.formatNumber(picItem.news_share_num);
            // An empty formatNumber result shows the label in place of the count, here and for
            // comments below.
            mTextShare.setText(TextUtils.isEmpty(data) ? "分享" : data);
            //为评论赋值
            data = StringUtils.formatNumber(picItem.news_comment_num);
            mTextComment.setText(TextUtils.isEmpty(data) ? "评论" : data);

            //布局动态图片的九宫格
            bindNineGrid(mNineGrid, picItem);
            //隐藏下部漫画布局
            comicLayout.setVisibility(View.GONE);

            // 设置是否喜欢
            mLikeView.setPicData(picItem, likeRequester, getAdapterPosition(), pageName);

            // Both branches set visibility because a recycled holder may carry the other state
            // from its last bean.
            if (position == highlightPosition) {
                mViewDividing.setVisibility(View.GONE);
            } else {
                mViewDividing.setVisibility(View.VISIBLE);
            }
        }

        private void openPictureDetails(Context activity, String blogId) {
            //跳转到图片详情
            PictureDetailsActivity.launch(context, blogId);
            //对可跳转的页面做数据统计
            if (isFromBlogAuthor()) {//作者主页统计
                ClickStatistics.logPicClick(getData().id, getAdapterPosition() - 1, "03", "003", "001");
            } else if (isFromFindFragment()) {//发现页统计
                PointLog.uploadPic(getData().id, getAdapterPosition() - 1, new String[]{"03", "001", "001"});
            }
        }

        //配置九宫格
        private void bindNineGrid(RecyclerView recyclerView,
                                  PicItemBean picItem) {
            // The grid is shown only when the bean has at least one image; otherwise it is GONE.
            if (picItem != null && picItem.imgList != null && picItem.imgList.size() > 0) {
                //根据图片数量调整九宫格
                NineGridUtils.setPicDetailAndTopicDetailNineGridRecyclerViewParams(recyclerView, picItem.imgList.size());

                //数据初始化，最多显示9张
                AssemblyRecyclerAdapter adapter =
                        new AssemblyRecyclerAdapter(picItem.imgList) {
                            @Override
                            public int getDataCount() {
                                // This caps the grid at nine cells. For example, with 12 images
                                // the first 9 are shown, while NineGridUtils and ImageFactory
                                // still receive the full count of 12.
                                if (picItem.imgList.size() > 9) {
                                    return 9;
                                }
                                return super.getDataCount();
                            }
                        };

                //配置图片加载／点击方法
                ImageFactory imageFactory = new ImageFactory();
                imageFactory.setOptions(false, picItem.imgList.size());
                adapter.addItemFactory(imageFactory);

                recyclerView.setAdapter(adapter);
                //图片点击
                recyclerView.setOnTouchListener((view, motionEvent) -> {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        openPictureDetails(context, getData().id);
                    }
                    return true;
                });
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private boolean isFromHomeActivity() {
        // Exact class equality against hostClass, so a subclass of the host does not match.
        return (hostClass == HomeActivity.class);
    }

    private boolean isFromBlogAuthor() {
        return (hostClass == BlogAuthorFragment.class);
    }

    private boolean isFromFindFragment() {
        return (hostClass == FindFragment.class);
    }
}

/*
 * Shows one author's home page as a single scrolling list. requestUserHome loads the author
 * header, an optional work block, and then either mixed picture and post items or a footprint
 * list, and appends later pages into mData; the adapter's item factories pick a row view from each
 * object's type. Paging state (mPageNum, mTotalPage, picOffset, postOffset) and the isHas* flags
 * set by the first page decide whether load-more goes to requestUserHome or
 * requestUserFootprintList. RxBus events for favourites, likes, shares, comments and profile edits
 * patch beans in mData in place. Pictures and posts that stay visible more than 3 seconds are
 * collected and uploaded in batches of 50 when stopPageLog runs.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.home.HomeBean;
import com.sina.anime.bean.home.UserFootPrintListBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.EventUpdateUserInfo;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.UserHomeActivity;
import com.sina.anime.ui.factory.HomeEmptyFactory;
import com.sina.anime.ui.factory.HomeTitleFactory;
import com.sina.anime.ui.factory.HomeUserFootPrintHorizontalSquareFactory;
import com.sina.anime.ui.factory.HomeUserFootPrintVerticalItemFactory;
import com.sina.anime.ui.factory.HomeUserInfoFactory;
import com.sina.anime.ui.factory.HomeWorkFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.image.ImageLoader;
import app.api.CreditApi;
import app.api.FavApi;
import app.api.HomeApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 作者主页
 */
public class HomeActivity extends BaseAndroidActivity {
    public static final int USER_STATUS_OFFICIAL = 3;
    public static final int USER_STATUS_ORDINARY = 1;
    public static final int USER_STATUS_PIC_AUTHOR = 5;
    public static final int USER_STATUS_SPECIAL = 2;
    public static final int USER_STATUS_VIRTUAL_IMAGE = 6;
    public static final int USER_STATUS_WORK_AUTHOR = 4;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;
    @BindView(R.id.toolbarAvatar)
    ImageView mToolbarAvatar;
    @BindView(R.id.llUserInfo)
    RelativeLayout llUserInfo;
    @BindView(R.id.toolbarAvatarTag)
    ImageView mToolbarAvatarTag;
    @BindView(R.id.favView)
    FavView mFavView;

    /**
     * mPageNum holds the last page the server reported, not the last page requested, and
     * mTotalPage its page count; in footprint-only mode both are overwritten with the footprint
     * list's paging, so they always describe the list that load-more extends.
     */
    private int mPageNum = 1, mTotalPage;

    /**
     * Both services are built with this activity at field init, before configViews runs, so every
     * request and the fav view share the same instances.
     */
    private HomeApi mHomeService = new HomeApi(this);
    private FavApi mFavService = new FavApi(this);
    private AssemblyRecyclerAdapter mAdapter;
    /**
     * Backing list handed to the adapter in createAdapterWithTj and mutated in place. It holds
     * mixed objects: the author bean, the work bean, the String markers "相关" and "发表", a whole
     * footprint list bean or single footprint items, picture and post beans, or the Integer 1 as
     * the empty-state row.
     */
    private List<Object> mData = new ArrayList<>();
    /**
     * Stays null until a first page with an author arrives; onError uses this to choose between a
     * toast and the full failure layout.
     */
    private AuthorBean mAuthorBean = null;

    /**
     * These three flags are set only by a page-1 response; later pages append to whichever list
     * they selected.
     */
    private boolean isHasWorkList = false;
    private boolean isHasPublishList = false;
    private boolean isHasAboutList = false;
    private HomeUserInfoFactory userInfoFactory;
    private PostItemFactory postFactory;

    public static final String INTENT_KEY_USER_ID = "user_id";
    private String userId;
    private HomeEmptyFactory emptyFactory;
    private HomeUserFootPrintHorizontalSquareFactory userFootPrintHorizontalSquareFactory;

    /**
     * Both offsets come back with each home response and are passed unchanged to the next page
     * request; a refresh or retry sends zeros.
     */
    private int picOffset;//图片接口偏移量
    private int postOffset;//贴子接口偏移量

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void configViews() {
        // The order matters: initView reads userId and sets isMeFav before setFactory passes
        // isMeFav to the factories, and the adapter, emptyFactory and listeners must exist before
        // the first response callback touches them.
        initView();
        initRecyclerView();
        setListener();
        initRxBus();
        requestUserHome(1, 0, 0);
        updateTopicTitle();
    }

    @Override
    public String getPageName() {
        return "作者作品页";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    /**
     * Extends the base attach JSON with the author id and status once the author is loaded; before
     * that the base JSON is returned unchanged, and a JSON parse failure yields null.
     */
    @Override
    public String getAttachInfo() {
        try {
            JSONObject object = new JSONObject(super.getAttachInfo());
            if (mAuthorBean != null) {
                object.put("id", mAuthorBean.user_id);
                object.put("user_special_status", mAuthorBean.userInfoBean.userSpecialStatus);
            }
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retrying always reloads from page 1 with zero offsets, which rebuilds mData from
        // scratch.
        requestUserHome(1, 0, 0);
    }

    private void initRxBus() {
        // The subscription is handed to addDisposable, and each event on the bus is routed through
        // dispatchRxEvent.
        addDisposable(RxBus.observe().subscribe((e) -> {
            dispatchRxEvent(e);

        }));
    }

    /**
     * Each type is tested independently rather than with else-if; any event of an unlisted type is
     * ignored.
     */
    private void dispatchRxEvent(Object event) throws Exception {
        if (event instanceof EventFav) {
            updateEventFav((EventFav) event);
        }
        if (event instanceof EventZan) {
            updateEventZan((EventZan) event);
        }
        if (event instanceof EventShare) {
            updateEventShare((EventShare) event);
        }
        if (event instanceof EventComment) {
            updateEventComment((EventComment) event);
        }
        if (event instanceof EventUpdateUserInfo) {
            if (userInfoFactory != null) {
                userInfoFactory.updateUserInfo(((EventUpdateUserInfo) event).isUserNickName);
            }
        }
    }

    /**
     * Exposure bookkeeping: the Visible maps store the millisecond timestamp at which an id came
     * on screen, and the Exposured collections hold items seen longer than 3000 ms until
     * stopPageLog uploads and clears them. Pictures are keyed by id in a set, posts are kept as
     * TjPostExposured objects in a list.
     */
    private Set<String> mPictureExposuredItems = new HashSet<>();//已曝光的图片
    private Map<String, Long> mPictureVisibleItems = new HashMap<>();//图片可见时间
    private List<TjPostExposured> mPostExposuredItems = new ArrayList<>();//已曝光的帖子
    private Map<String, Long> mPostVisibleItems = new HashMap<>();//帖子可见时间

    private void initView() {
        // An empty id shows a toast and finishes the page.
        userId = getIntent().getStringExtra(INTENT_KEY_USER_ID);
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showShortRes(R.string.empty_id);
            finish();
        }
        setBaseToolBar("");
        setToolbarTranslate();
        loadinglayout(11);
        if (LoginHelper.isLogin()) {
            String currentUserId = LoginHelper.getUserId();
            // isMeFav is true only when logged in and the viewed id equals the current user's id;
            // INVISIBLE hides the follow button on one's own page but keeps its layout space.
            // Logged out, isMeFav keeps its default false.
            isMeFav = !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(currentUserId) && userId.equals(currentUserId);
            mFavView.setVisibility((isMeFav) ? View.INVISIBLE : View.VISIBLE);
        } else {
            mFavView.setVisibility(View.VISIBLE);
        }
        mFavView.initFavConfiguration(mFavService, getTAG(), 2, userId, "favHollow", "authorpage");
    }

    private boolean isMeFav;

    private CreditApi mCreditService;

    /**
     * Runs after every successful home response, including load-more pages, but acts only when the
     * author is followed, the response flags a challenge user and someone is logged in. CreditApi
     * is created lazily on first use; request errors are ignored, and success shows the credit
     * dialog.
     */
    private void requestCreditAdd(boolean updateFav, boolean isChallengeUser) {
        if (updateFav && isChallengeUser && LoginHelper.isLogin()) {
            if (mCreditService == null) {
                mCreditService = new CreditApi(this);
            }
            mCreditService.addCredit(new ParserSubscriber<WelfareCreditBean>(this) {
                @Override
                protected void onError(@NonNull ApiException e) {

                }

                @Override
                protected void onSuccess(@NonNull WelfareCreditBean welfareCreditBean, CodeMsgBean codeMsgBean) {
                    if (welfareCreditBean != null) {
                        WelfareCreditDialogShowHelper.showCreditDialog(welfareCreditBean, 0, "");
                    }
                }
            }, "fav_author", userId);
        }
    }

    /**
     * Copies nickname, avatar, tag icon and follow state from mAuthorBean into the toolbar; each
     * view is null-checked, and nothing happens before the author is loaded.
     */
    private void initToolbarInfo() {
        if (mAuthorBean == null) {
            return;
        }
        if (null != mToolbarTitle) {
            mToolbarTitle.setText(mAuthorBean.userInfoBean.userNickName);
        }
        if (null != mToolbarAvatar) {
            ImageLoader.loadCenterCrop(this, mAuthorBean.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mToolbarAvatar);
        }
        if (null != mToolbarAvatarTag) {
            CateIconUtils.setUserTagIcon(mToolbarAvatarTag, mAuthorBean.userInfoBean.userSpecialStatus);
        }
        if (null != mFavView) {
            mFavView.setState(mAuthorBean.userInfoBean.isSubAuthor);
        }
    }

    /**
     * Load-more path in footprint-only mode. A non-empty page appends single footprint items and
     * adopts the server's paging. An empty page ends paging with setNoMore(true). An error only
     * toasts and stops the spinner, leaving mPageNum as it was, so the next load-more asks for the
     * same page again.
     */
    private void requestUserFootprintList(int pageNum) {
        mHomeService.getFootPrints(new ParserSubscriber<UserFootPrintListBean>(this) {
            @Override
            protected void onSuccess(@NonNull UserFootPrintListBean data, CodeMsgBean codeMsgBean) {
                if (data != null && !data.mUserFootPrintList.isEmpty()) {
                    mData.addAll(data.mUserFootPrintList);
                    mPageNum = data.pageNum;
                    mTotalPage = data.pageTotal;
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setNoMore(PageNumUtils.hasNoMore(mPageNum, mTotalPage));
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                ToastUtils.showShort(e.getMessage());
                if (mRecyclerView != null) {
                    mRecyclerView.loadMoreComplete();
                }
            }
        }, pageNum, userId);
    }

    /**
     * Page 1 rebuilds mData from scratch, while other pages append. For example, an author with a
     * work, posts and footprints gives [author, work, "相关", footprint list bean, "发表", items...].
     * With footprints but no posts it gives [author, work, "相关", footprint items...]. With neither
     * it gives [author, work, 1]. The work row appears only when workBean is non-null.
     */
    private void requestUserHome(int page_num, int pictureOffset, int postOffset) {
        mHomeService.getAuthorHome(new ParserSubscriber<HomeBean>(this, mSubscriberList) {
            @Override
            protected void onSuccess(@NonNull HomeBean homeBean, CodeMsgBean codeMsgBean) {
                if (homeBean != null && homeBean.authorBean != null) {
                    // Paging and offsets are stored before the page-1 branch, so the next
                    // onLoadMore sends mPageNum + 1 with these offsets.
                    mPageNum = homeBean.pageNum;
                    mTotalPage = homeBean.pageTotal;
                    picOffset = homeBean.pictureOffset;
                    HomeActivity.this.postOffset = homeBean.postOffset;
                    // isSubAuthor is passed as the updateFav argument, so credit is requested only
                    // when the author is already followed.
                    requestCreditAdd(homeBean.authorBean.userInfoBean.isSubAuthor, homeBean.isChallengeUser);
                    if (page_num == 1) {
                        mAuthorBean = homeBean.authorBean;
                        isHasWorkList = (homeBean.workBean != null);
                        // objList is read without a null check, so the server is expected to
                        // always send a list here.
                        isHasPublishList = !homeBean.objList.isEmpty();
                        isHasAboutList = ((homeBean.mUserFootPrintListBean != null) && (homeBean.mUserFootPrintListBean.mUserFootPrintList != null) && (!homeBean.mUserFootPrintListBean.mUserFootPrintList.isEmpty()));
                        initToolbarInfo();
                        // Clearing before re-adding makes a pull-to-refresh replace the rows
                        // instead of duplicating them.
                        mData.clear();
                        mData.add(homeBean.authorBean);//添加作者信息对象
                        if (isHasWorkList) {
                            mData.add(homeBean.workBean);//添加作品对象
                            // Tells the empty factory whether the work block has any comics to
                            // show.
                            emptyFactory.setWork(homeBean.workBean.comicBeans != null && !homeBean.workBean.comicBeans.isEmpty());
                        }
                        if (isHasPublishList) {
                            // With posts present, footprints appear only as one aggregate row (the
                            // whole list bean), and paging continues over posts.
                            if (isHasAboutList) {//判断是否有相关数据
                                mData.add("相关");//添加相关标示对象
                                mData.add(homeBean.mUserFootPrintListBean);//添加足迹列表对象
                            }
                            mData.add("发表");//添加发表标示对象
                            mData.addAll(homeBean.objList);//添加图集和帖子的集合
                            mRecyclerView.setNoMore(PageNumUtils.hasNoMore(mPageNum, mTotalPage));
                            mRecyclerView.setLoadingMoreEnabled(true);
                            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                        } else if (isHasAboutList) {//没有发表数据,直接添加相关标示对象
                            mData.add("相关");//添加相关标示对象
                            // Without posts, the footprints become the paged list, so they are
                            // added one row per item.
                            mData.addAll(homeBean.mUserFootPrintListBean.mUserFootPrintList);//添加足迹列表对象
                            // Switches the paging state to the footprint list, so onLoadMore's
                            // requestUserFootprintList continues from this page.
                            mPageNum = homeBean.mUserFootPrintListBean.pageNum;
                            mTotalPage = homeBean.mUserFootPrintListBean.pageTotal;
                            mRecyclerView.setNoMore(PageNumUtils.hasNoMore(mPageNum, mTotalPage));
                            mRecyclerView.setLoadingMoreEnabled(true);
                            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.normal_divider));
                        } else {//提示用户数据为空
                            // Integer 1 is the placeholder object that the empty factory renders
                            // as the empty-state row.
                            mData.add(1);
                            if (emptyFactory != null) {
                                emptyFactory.setMode(HomeEmptyFactory.EMPTY);
                            }
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.setLoadingMoreEnabled(false);
                            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        // refreshComplete ends the pull-to-refresh spinner, and dismissEmpty
                        // removes any loading, empty or failed overlay shown before.
                        mRecyclerView.refreshComplete();
                        dismissEmpty();
                    } else {
                        // Load-more response: the page is appended to whichever list the page-1
                        // flags chose; if neither flag is set, nothing is appended.
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setNoMore(PageNumUtils.hasNoMore(mPageNum, mTotalPage));
                        if (isHasPublishList) {
                            mData.addAll(homeBean.objList);//添加图集和帖子的集合
                        } else if (!isHasPublishList && isHasAboutList) {
                            mData.addAll(homeBean.mUserFootPrintListBean.mUserFootPrintList);//添加足迹列表对象
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A response without an author shows the empty layout if nothing is on screen
                    // yet, swapping in the black back icon because the translucent toolbar starts
                    // with the white one. Otherwise it ends paging and toasts.
                    if (mData.isEmpty()) {
                        mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
                        emptyLayout();
                    } else {
                        mRecyclerView.setNoMore(true);
                        ToastUtils.showShortRes(R.string.empty_normal);
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                // Once the author is shown, a failure only ends the refresh or re-evaluates paging
                // and toasts; before that, the whole page switches to the failure layout with
                // retry enabled.
                if (mAuthorBean != null) {
                    if (mRecyclerView != null) {
                        if (page_num == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.setNoMore(PageNumUtils.hasNoMore(mPageNum, mTotalPage));
                        }
                    }
                    ToastUtils.showShort(e.getMessage());
                } else {
                    mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
                    failedLayout(e.getMessage(), true);
                }
            }
        }, page_num, userId, pictureOffset, postOffset);
    }

    private void setLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Needs mAdapter from createAdapterWithTj and isMeFav from initView; the adapter is attached
     * to the list only after every factory is registered. The info, post and empty factories are
     * kept in fields because event handlers and response code call them later.
     */
    private void setFactory() {
        userInfoFactory = new HomeUserInfoFactory(this, isMeFav);
        mAdapter.addItemFactory(userInfoFactory);
        mAdapter.addItemFactory(new HomeWorkFactory(userId));
        mAdapter.addItemFactory(new HomeTitleFactory(userId));
        postFactory = new PostItemFactory(this, this);
        mAdapter.addItemFactory(postFactory);
        emptyFactory = new HomeEmptyFactory(this, isMeFav);
        mAdapter.addItemFactory(emptyFactory);
        mAdapter.addItemFactory(new HomeUserFootPrintVerticalItemFactory());
        userFootPrintHorizontalSquareFactory = new HomeUserFootPrintHorizontalSquareFactory(userId, mHomeService);
        mAdapter.addItemFactory(userFootPrintHorizontalSquareFactory);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRecyclerView() {
        setLayoutManager();
        createAdapterWithTj();
        setFactory();
    }

    /**
     * 加入对帖子曝光的相关统计
     */
    private void createAdapterWithTj() {
        // The anonymous adapter adds post exposure timing. Attach stamps the time for posts not
        // yet counted. Detach measures how long the post was on screen, counts it when over 3000
        // ms and always drops the timer. Example: attached at 10000 ms and detached at 14500 ms
        // gives 4500 and the post is counted; detached at 12000 ms gives 2000, so it is not
        // counted and its timer restarts on the next attach.
        mAdapter = new AssemblyRecyclerAdapter(mData) {
            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean data = ((PostItemFactory.TopicItem) holder).getData();
                    if (data != null && !TextUtils.isEmpty(data.postId)) {
                        TjPostExposured tjPostExposured = new TjPostExposured(data);
                        if (!mPostExposuredItems.contains(tjPostExposured)) {
                            //可见的
                            mPostVisibleItems.put(data.postId, System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean data = ((PostItemFactory.TopicItem) holder).getData();
                    if (data != null && !TextUtils.isEmpty(data.postId)) {
                        TjPostExposured tjPostExposured = new TjPostExposured(data);
                        if (!mPostExposuredItems.contains(tjPostExposured)) {
                            //划走的
                            Long visibleTime = mPostVisibleItems.get(data.postId);
                            if (visibleTime != null) {
                                //上报前判断
                                long exposuredTime = System.currentTimeMillis() - visibleTime;
                                if (exposuredTime > 3000L) {
                                    mPostExposuredItems.add(tjPostExposured);
                                }
                                mPostVisibleItems.remove(data.postId);
                            }
                        }

                    }
                }
            }
        };
    }

    /**
     * Opaque mode, used once the author row has mostly scrolled away: shows the toolbar avatar and
     * title, uses the black back icon, a white background and a shadow.
     */
    private void setToolbarDark() {
        visible(llUserInfo, mToolbarTitle);
        mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mToolbar.setShadow(true);
    }

    /**
     * Translucent mode over the author header: hides the toolbar user info and title and uses the
     * white back icon with no shadow. initView applies it first.
     */
    private void setToolbarTranslate() {
        invisible(llUserInfo, mToolbarTitle);
        mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mToolbar.setShadow(false);
    }

    private void setListener() {
        // Refresh always restarts at page 1 with zero offsets.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestUserHome(1, 0, 0);
            }

            @Override
            public void onLoadMore() {
                // Load-more follows the page-1 flags: published items take priority, footprints
                // are paged only when there are no published items, and with neither flag nothing
                // is requested.
                if (isHasPublishList) {
                    requestUserHome(mPageNum + 1, picOffset, postOffset);
                } else if (isHasAboutList) {
                    requestUserFootprintList(mPageNum + 1);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The fast-back button's visibility is re-evaluated on every scroll step.
                visibilityFastBack();

                // Position 1 is the first data row, the author info, because of the one-position
                // shift. The toolbar turns dark once more than 70% of that row has scrolled above
                // the top, e.g. top -150 and height 200 gives 0.75. A positive top gives a
                // negative ratio, so the toolbar stays translucent. While the row is not laid out,
                // authorInfoRow is null and the toolbar keeps its last state.
                View authorInfoRow = recyclerView.getLayoutManager().findViewByPosition(1);
                if (authorInfoRow != null) {
                    float scrollY = -(float) (authorInfoRow.getTop()) / authorInfoRow.getMeasuredHeight();
                    scrollY = Math.min(scrollY, 1.0f);
                    if (scrollY > 0.7) {
                        setToolbarDark();
                    } else {
                        setToolbarTranslate();
                    }
                }
            }
        });

        // The lambda forwards each click to onFastBackClick.
        mBtnFastBack.setOnClickListener(v -> {
            onFastBackClick(v);
        });
    }

    private void onFastBackClick(View mBtnFastBack) {
        // Rapid repeat taps are dropped before scrolling back.
        if (ClickUtils.isFastClick()) return;
        FabBtnUtils.fastBack(mRecyclerView, mAdapter, true);
    }

    /**
     * 快速返回按钮是否显示
     */
    public void visibilityFastBack() {
        if (mRecyclerView != null) {
            if (FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView)) {
                FabBtnUtils.showFastBtn(mBtnFastBack);
            } else {
                FabBtnUtils.hideFastBtn(mBtnFastBack);
            }
        }
    }

    /**
     * Delegates to UserHomeActivity.start, so this entry point opens UserHomeActivity rather than
     * this activity.
     */
    public static void start(Context context, String userId) {
        UserHomeActivity.start(context, userId);
    }

    private void updateTopicTitle() {
        // Registers only when the list and its refresh header exist; the header reports its pull
        // scale and offset on each pull.
        if (mRecyclerView != null && mRecyclerView.mRefreshHeader != null) {
            mRecyclerView.mRefreshHeader.setOnHeaderPullDownListener((scale, offsetY) -> {
                updateToolbarClickable(scale, offsetY);
            });
        }
    }

    private void updateToolbarClickable(float scale, int offsetY) {
        if (mToolbar == null) {
            return;
        }
        // The toolbar takes clicks only while the refresh header is pulled (scale not 0), and
        // stops doing so once the header is back at rest.
        if (scale == 0) {
            mToolbar.setClickable(false);
        } else {
            mToolbar.setClickable(true);
        }
    }

    private void updateEventShare(EventShare event) {
        // Only post shares with status 1 update counts; other share types or statuses are ignored.
        if (!event.shareType.equals("post") || event.status != 1)
            return;
        if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty() || StringUtils.isEmpty(event.id))
            return;
        int size = mAdapter.getDataList().size();
        // The loop does not stop at the first match, so every PostBean with the shared id gets its
        // own increment, e.g. a share count of 7 becomes 8 and the factory redraws that post's
        // share view.
        for (int i = 0; i < size; i++) {
            Object postObj = mAdapter.getDataList().get(i);
            if (postObj instanceof PostBean) {
                PostBean postItemBean = (PostBean) postObj;
                if (event.id.equals(postItemBean.postId)) {
                    //分享数量
                    long count = postItemBean.postShareNum + 1;
                    postItemBean.postShareNum = count;
                    if (null != postFactory) {
                        postFactory.notifyShareViewUpdate(event.id, count);
                    }
                }
            }
        }

    }

    private void updateEventZan(EventZan event) {
        if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            return;
        }
        // Only events with object type 2 touch posts. The state comparison keeps a repeated event
        // from counting twice: isZan false to true moves likes 10 to 11, and a second identical
        // event finds the states equal and changes nothing.
        if (event.getObjType() == 2) {
            for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                Object obj = mAdapter.getDataList().get(i);
                if (obj instanceof PostBean) {
                    PostBean tempCommentItemBean = (PostBean) obj;
                    if (TextUtils.equals(tempCommentItemBean.postId, event.getObjId()) && tempCommentItemBean.isZan != event.isZan()) {
                        tempCommentItemBean.isZan = event.isZan();
                        tempCommentItemBean.postLikeNum += event.isZan() ? 1 : -1;
                        if (null != postFactory) {
                            postFactory.notifyLikeViewUpdate(tempCommentItemBean);
                        }
                    }
                }
            }
        }
    }

    private void updateEventFav(EventFav event) {
        // Ignores events without an object id and favourites of anything other than users; only
        // the author shown here is updated, both in the bean and on the follow button.
        if (event.getObjectId() == null || event.getFavType() != FavView.FAV_USER) return;
        if (TextUtils.equals(event.getObjectId(), userId)) {
            if (mAuthorBean != null) {
                mAuthorBean.userInfoBean.isSubAuthor = event.getFavState();
            }
            if (mFavView != null) {
                mFavView.setState(event.getFavState());
            }
        }
    }

    /**
     * Only the first picture or post whose id matches is updated before returning. A sent comment
     * adds one to the stored count, e.g. 5 becomes 6; any other event replaces the count with
     * event.mCommentNum.
     */
    private void updateEventComment(EventComment event) {
        if (mData.isEmpty()) return;
        String tempObjId = event.getObjectId1();

        for (int i = 0; i < mData.size(); i++) {
            Object object = mData.get(i);
            if (object instanceof PicItemBean) {
                PicItemBean tempItem = (PicItemBean) object;
                String tempId = tempItem.id;
                long tempCommentCount = tempItem.news_comment_num;
                if (tempId.equals(tempObjId)) {
                    tempCommentCount = event.isSend() ? tempCommentCount + 1 : event.mCommentNum;
                    tempItem.news_comment_num = tempCommentCount;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }

            if (object instanceof PostBean) {
                PostBean tempPost = (PostBean) object;
                long tempCommentCount = tempPost.postCommentNum;
                if (tempPost.postId.equals(tempObjId)) {
                    tempCommentCount = event.isSend() ? tempCommentCount + 1 : event.mCommentNum;
                    tempPost.postCommentNum = tempCommentCount;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Starts visibility timers for the picture and post rows on screen when page logging starts,
     * skipping items already counted as exposed. Loop indexes run one below the layout positions,
     * the same one-position shift used in onScrolled, so they address the adapter's items.
     */
    @Override
    public void startPageLog() {
        super.startPageLog();
        // Empty content, a missing or non-linear layout manager, or null tracking collections end
        // the method early without starting any timers.
        if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty())//内容为空不做操作
            return;
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return;
        if (mPictureVisibleItems == null || mPictureExposuredItems == null)
            return;
        if (mPostVisibleItems == null || mPostExposuredItems == null)
            return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Despite the name, this is the first partly visible position; visibility here includes
        // rows only partly on screen.
        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastSeenPosition = layoutManager.findLastVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition >= 0 && lastSeenPosition >= firstCompletelyVisibleItemPosition) {
            for (int i = firstCompletelyVisibleItemPosition - 1; i <= lastSeenPosition - 1; i++) {
                Object tempItemObject = mAdapter.getItem(i);
                if (tempItemObject instanceof PicItemBean) {
                    PicItemBean tempItemBean = (PicItemBean) tempItemObject;
                    if (!TextUtils.isEmpty(tempItemBean.id) && !mPictureExposuredItems.contains(tempItemBean.id)) {
                        //可见的
                        mPictureVisibleItems.put(tempItemBean.id, System.currentTimeMillis());
                    }
                }
                if (tempItemObject instanceof PostBean) {
                    PostBean tempPostBean = (PostBean) tempItemObject;
                    if (!TextUtils.isEmpty(tempPostBean.postId)) {
                        TjPostExposured tjPostExposured = new TjPostExposured(tempPostBean);
                        if (!mPostExposuredItems.contains(tjPostExposured)) {
                            //可见的
                            mPostVisibleItems.put(tempPostBean.postId, System.currentTimeMillis());
                        }
                    }
                }
            }
        }
    }

    /**
     * First closes the timers of the rows still on screen, counting those visible longer than 3000
     * ms, then uploads all counted pictures and posts and clears them, so each exposure is
     * reported once per stop.
     */
    @Override
    public void stopPageLog() {
        super.stopPageLog();
        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()
                && mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && mPictureVisibleItems != null && mPictureExposuredItems != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastSeenPosition = layoutManager.findLastVisibleItemPosition();
            // Uses the same shifted position range as startPageLog, so the rows whose timers
            // started there are the ones checked here.
            if (firstCompletelyVisibleItemPosition >= 0 && lastSeenPosition >= firstCompletelyVisibleItemPosition) {
                for (int i = firstCompletelyVisibleItemPosition - 1; i <= lastSeenPosition - 1; i++) {
                    Object tempItemObject = mAdapter.getItem(i);

                    //处理图片
                    if (tempItemObject instanceof PicItemBean) {
                        PicItemBean tempItemBean = (PicItemBean) tempItemObject;
                        if (!TextUtils.isEmpty(tempItemBean.id) && !mPictureExposuredItems.contains(tempItemBean.id)) {
                            //上报前判断
                            Long visibleTime = mPictureVisibleItems.get(tempItemBean.id);
                            if (visibleTime != null) {
                                //上报前判断
                                long exposuredTime = System.currentTimeMillis() - visibleTime;
                                if (exposuredTime > 3000L) {
                                    mPictureExposuredItems.add(tempItemBean.id);
                                }
                            }
                        }
                    }

                    //处理帖子
                    if (tempItemObject instanceof PostBean) {
                        PostBean tempPostBean = (PostBean) tempItemObject;
                        if (!TextUtils.isEmpty(tempPostBean.postId)) {
                            TjPostExposured tjPostExposured = new TjPostExposured(tempPostBean);
                            if (!mPostExposuredItems.contains(tjPostExposured)) {
                                Long visibleTime = mPostVisibleItems.get(tempPostBean.postId);
                                if (visibleTime != null) {
                                    long exposuredTime = System.currentTimeMillis() - visibleTime;
                                    if (exposuredTime > 3000L) {
                                        mPostExposuredItems.add(tjPostExposured);
                                    }
                                }
                            }
                        }
                    }

                }
            }
            // The visible maps are cleared even for rows that stay on screen; the next
            // startPageLog must stamp them again.
            mPictureVisibleItems.clear();
            mPostVisibleItems.clear();
        }
        if (mPictureExposuredItems != null && !mPictureExposuredItems.isEmpty()) {
            JSONArray pictureExposuredJsonArray = new JSONArray();
            // temp counts ids in the current batch; every 50 the batch is uploaded and a new array
            // started. For example 120 ids go out as 50, 50 and 20.
            int temp = 0;
            for (String item : mPictureExposuredItems) {
                temp++;
                pictureExposuredJsonArray.put(item);
                if (temp >= 50) {
                    uploadExposuredItems(pictureExposuredJsonArray);
                    pictureExposuredJsonArray = new JSONArray();
                    temp = 0;
                }
            }
            if (temp > 0) {
                uploadExposuredItems(pictureExposuredJsonArray);
            }
            mPictureExposuredItems.clear();
        }
        if (mPostExposuredItems != null && !mPostExposuredItems.isEmpty()) {
            JSONArray postIds = new JSONArray();
            JSONArray triggers = new JSONArray();
            JSONArray types = new JSONArray();
            int temp = 0;
            // Each post adds one entry to each of three parallel arrays, with the same trigger and
            // type strings per post, so the arrays stay index-aligned; the batches are cut at 50
            // just like pictures.
            for (TjPostExposured item : mPostExposuredItems) {
                temp++;
                postIds.put(item.postId);
                triggers.put("0");
                types.put("02");
                if (temp >= 50) {
                    uploadPostExposuredItems(postIds, triggers, types);
                    postIds = new JSONArray();
                    triggers = new JSONArray();
                    types = new JSONArray();
                    temp = 0;
                }
            }
            if (temp > 0) {
                uploadPostExposuredItems(postIds, triggers, types);
            }
            mPostExposuredItems.clear();
        }
    }

    /**
     * 上传漫友圈贴子曝光
     */
    private void uploadPostExposuredItems(JSONArray postIds, JSONArray triggers, JSONArray types) {
        // Passes the arrays in the order ids, types, triggers, which differs from this method's
        // parameter order; the source tag marks them as coming from the author page.
        PointLogTopicUtils.topic_post_exposured(postIds, types, triggers, "authorpage");
    }

    /**
     * 上传图片曝光
     */
    private void uploadExposuredItems(JSONArray pictureExposuredJsonArray) {
        // Sends one batch as the JSON array string under the picture id key together with the
        // author page source tag, then writes the same array to the log.
        PointLog.upload(new String[]{"picture_ids", "soure_type"},
                new String[]{pictureExposuredJsonArray.toString(), "authorpage"}, "99", "050", "001");
        LogUtils.log("看图曝光上传",pictureExposuredJsonArray.toString());
    }
}

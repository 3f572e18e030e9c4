/*
 * Shows one user's home page as a vertical list: a fixed set of header rows (profile, original
 * works, browsed or liked works, liked authors, roles) followed by rows built from the server
 * response, such as posts, footprints, section titles or an empty placeholder. configViews reads
 * the user id from the intent, wires the adapter, factories and listeners, then requests page 1.
 * Each response passes through requestDataSuccess into resetFirstPageDataResources and
 * oldUserRelatedHomeData, which toggle the headers and rebuild or extend mData. Load-more chooses
 * between the paged home request and the footprint request, using flags set when page 1 arrives.
 * Bus events patch follow, like, share, comment and delete state in place, and
 * startPageLog/stopPageLog time visible pictures and posts to upload exposure batches.
 */
package com.sina.anime.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import com.sina.anime.bean.home.HomeWorkBean;
import com.sina.anime.bean.home.UserFootPrintListBean;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.user.AuthorBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.rxbus.EventPost;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.EventUpdateUserInfo;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.factory.HomeEmptyFactory;
import com.sina.anime.ui.factory.HomeTitleFactory;
import com.sina.anime.ui.factory.HomeUserFootPrintHorizontalSquareFactory;
import com.sina.anime.ui.factory.HomeUserFootPrintVerticalItemFactory;
import com.sina.anime.ui.factory.HomeUserInfoFactory;
import com.sina.anime.ui.factory.HomeWorkFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.ui.factory.user.home.OrdinaryUserHomeBrowseWorkHistory;
import com.sina.anime.ui.factory.user.home.UserHomeBrowseRoleFactory;
import com.sina.anime.ui.factory.user.home.UserHomeLikeAuthorFactory;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * mPageNum, mTotalPage, picOffset and postOffset are only ever assigned from successful responses;
 * load-more asks for mPageNum + 1 but never advances the counters locally.
 */
public class UserHomeActivity extends BaseAndroidActivity {
    /**
     * Intent extra holding the id of the user whose page is shown; configViews finishes the page
     * when it is empty.
     */
    public static final String INTENT_KEY_USER_ID = "user_id";

    /**
     * Values of identity: MY_SELF when the logged-in user views their own page, GUEST otherwise,
     * including when nobody is logged in.
     */
    private static final int IDENTITY_MY_SELF = 0;
    private static final int IDENTITY_GUEST = 1;

    @BindView(R.id.llUserInfo)
    RelativeLayout llUserInfo;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.favView)
    FavView mFavView;
    @BindView(R.id.toolbarAvatar)
    ImageView mToolbarAvatar;
    @BindView(R.id.toolbarAvatarTag)
    ImageView mToolbarAvatarTag;

    @BindView(R.id.btnFastBack)
    View mBtnFastBack;

    /**
     * Both services are built with this activity during field initialisation, so they exist before
     * configViews runs.
     */
    private FavApi mFavService = new FavApi(this);
    private HomeApi mHomeService = new HomeApi(this);

    /**
     * Each optional header pairs a factory with the FixedRecyclerItemInfo returned by
     * addHeaderItem; later code calls setData and setEnabled on the item info to fill, show or
     * hide that header.
     */
    private HomeUserInfoFactory userInfoFactory;
    private FixedRecyclerItemInfo userInfoItemInfo;

    private HomeWorkFactory homeWorkFactory;
    private FixedRecyclerItemInfo homeWorkItemInfo;

    private OrdinaryUserHomeBrowseWorkHistory userHomeBrowseWorkHistory;
    private FixedRecyclerItemInfo userHomeBrowseWorkHistoryItemInfo;

    private UserHomeLikeAuthorFactory likeAuthorFactory;
    private FixedRecyclerItemInfo likeAuthorItemInfo;

    private UserHomeBrowseRoleFactory browseRoleFactory;
    private FixedRecyclerItemInfo browseRoleItemInfo;

    private HomeEmptyFactory emptyFactory;
    private PostItemFactory postFactory;

    private HomeUserFootPrintHorizontalSquareFactory userFootPrintHorizontalSquareFactory;

    private AssemblyRecyclerAdapter mAdapter;
    /**
     * Last page number reported by the server; onLoadMore requests the page after it.
     */
    private int mPageNum = 1;

    /**
     * This class never assigns the field; the methods below take their own homeBean parameter,
     * which shadows it.
     */
    public HomeBean homeBean;

    /**
     * picOffset and postOffset are continuation values from the last home response and are sent
     * back unchanged with the next page request; mTotalPage feeds PageNumUtils.hasNoMore.
     */
    private int picOffset,postOffset,mTotalPage;
    private String userId;

    private int identity = IDENTITY_MY_SELF;
    private AuthorBean mAuthorBean = null;

    /**
     * Rows after the headers: a mix of section-title strings, an Integer placeholder, a footprint
     * list bean, footprint items and posts. The list is handed to the adapter at construction;
     * methods here mutate it and then call notifyDataSetChanged.
     */
    private List<Object> mData = new ArrayList<>();

    /**
     * True when the logged-in user owns the page; it hides the follow button and turns on touch
     * forwarding from the toolbar to the profile header.
     */
    private boolean isMeFav;
    /**
     * Set only when page 1 arrives and reused for every later page to decide what load-more
     * fetches and appends.
     */
    private boolean isHasWorkList = false;
    private boolean isHasPublishList = false;
    private boolean isHasAboutList = false;

    /**
     * Exposure tracking: the Visible maps hold the time an item id was seen in startPageLog, and
     * the Exposure collections hold items that stayed visible for over three seconds until
     * stopPageLog uploads them.
     */
    private Map<String, Long> mPictureVisibleItems = new HashMap<>();
    private Set<String> mPictureExposureItems = new HashSet<>();
    private Map<String, Long> mPostVisibleItems = new HashMap<>();
    /**
     * Post exposures are kept as TjPostExposured objects in a list, and contains decides
     * duplicates through that class's equality.
     */
    private List<TjPostExposured> mPostExposureItems = new ArrayList<>();

    @Override
    public String getPageName() {
        return "个人主页";
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    @Override
    public String getAttachInfo() {
        // Adds the viewed user's id and a user_type flag (0 for a guest viewer, 1 for the owner)
        // to the base attach info. Before the first successful response mAuthorBean is null and
        // the base info comes back unchanged; a malformed base string yields null.
        try {
            JSONObject jsonObject = new JSONObject(super.getAttachInfo());
            if (mAuthorBean != null) {
                jsonObject.put("id", mAuthorBean.user_id);
                jsonObject.put("user_type", identity == IDENTITY_GUEST ? 0 : 1);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Launcher: callers pass the id of the user to show, which is stored under INTENT_KEY_USER_ID.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra(INTENT_KEY_USER_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void configViews() {
        // Without a user id nothing can be requested, so the page toasts and finishes before any
        // view setup.
        userId = getIntent().getStringExtra(INTENT_KEY_USER_ID);
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.showShortRes(R.string.empty_id);
            this.finish();
            return;
        }
        setBaseToolBar("");
        // The toolbar starts transparent over the profile header. isMeFav is still false at this
        // point, so the toolbar touch forwarding is installed only by later calls from the scroll
        // listener.
        setToolbarTranslate();
        loadinglayout(11);
        // The follow button is hidden (INVISIBLE, so it keeps its space) only on the owner's own
        // page; logged-out viewers always see it.
        if (LoginHelper.isLogin()) {
            String userId = LoginHelper.getUserId();
            isMeFav = !StringUtils.isEmpty(this.userId) && !StringUtils.isEmpty(userId) && this.userId.equals(userId);
            mFavView.setVisibility(isMeFav ? View.INVISIBLE : View.VISIBLE);

        } else {
            mFavView.setVisibility(View.VISIBLE);
        }
        mFavView.initFavConfiguration(mFavService, getTAG(), 2, userId, "favHollow", "authorpage");
        // identity uses the same login comparison as isMeFav, through TextUtils.equals; for some
        // users it is recomputed later from the response's user id.
        setIdentity(this.userId);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置RecyclerView的展示方向
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置RecyclerView的布局方式
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // initAdapter must run before initFactory, which registers headers and factories on
        // mAdapter and attaches the adapter to the list.
        initAdapter();
        initFactory();
        setListener();
        updateTopicTitle();
        initRxBus();

        // Page 1 with zero offsets is the same request that pull-to-refresh and onRetry use.
        requestData(1, 0, 0);
    }

    private void initAdapter() {
        // The concrete type matters, because initFactory casts mAdapter back to
        // PostAssemblyRecyclerAdapter.
        mAdapter = new PostAssemblyRecyclerAdapter(mData);

    }

    private void initFactory() {
        //用户信息
        userInfoFactory = new HomeUserInfoFactory(this,isMeFav);
        // Header rows are added in display order: profile, original works, browsed or liked works,
        // liked authors, roles. mAuthorBean is still null here, so the profile header gets its
        // data in requestDataSuccess.
        userInfoItemInfo = mAdapter.addHeaderItem(userInfoFactory, mAuthorBean);
        //原创作品
        homeWorkFactory = new HomeWorkFactory(userId);
        homeWorkItemInfo = mAdapter.addHeaderItem(homeWorkFactory, new HomeWorkBean());
        // A disabled header is not shown until resetFirstPageDataResources or
        // oldUserRelatedHomeData enables it for data that is present.
        homeWorkItemInfo.setEnabled(false);

        //看过的作品
        userHomeBrowseWorkHistory = new OrdinaryUserHomeBrowseWorkHistory(userId);
        userHomeBrowseWorkHistoryItemInfo = mAdapter.addHeaderItem(userHomeBrowseWorkHistory, new HomeWorkBean());
        userHomeBrowseWorkHistoryItemInfo.setEnabled(false);

        //喜欢的作者
        likeAuthorFactory = new UserHomeLikeAuthorFactory();
        // homeBean is still null here. The liked-author and role headers stay hidden until a
        // response supplies data through setData(homeBean).
        likeAuthorItemInfo = mAdapter.addHeaderItem(likeAuthorFactory, homeBean);
        likeAuthorItemInfo.setEnabled(false);

        //角色
        browseRoleFactory = new UserHomeBrowseRoleFactory();
        browseRoleItemInfo = mAdapter.addHeaderItem(browseRoleFactory, homeBean);
        browseRoleItemInfo.setEnabled(false);

        //空占位
        emptyFactory = new HomeEmptyFactory(this, isMeFav);
        // The item factories registered after the headers draw the mData rows, each taking the row
        // objects it accepts; this includes the Integer placeholder added when the user has no
        // content.
        mAdapter.addItemFactory(emptyFactory);
        //相关——用户足迹 --- 竖版
        mAdapter.addItemFactory(new HomeUserFootPrintVerticalItemFactory());
        //相关——用户足迹 --- 横版
        userFootPrintHorizontalSquareFactory = new HomeUserFootPrintHorizontalSquareFactory(userId, mHomeService);
        mAdapter.addItemFactory(userFootPrintHorizontalSquareFactory);
        //中间标题
        mAdapter.addItemFactory(new HomeTitleFactory(userId));
        postFactory = new PostItemFactory(this,this);
        mAdapter.addItemFactory(postFactory);
        // setPostAssemblyRecyclerAdapter hands the same adapter to the base class. The adapter is
        // attached to the RecyclerView only after every factory is registered.
        PostAssemblyRecyclerAdapter postAssemblyRecyclerAdapter = (PostAssemblyRecyclerAdapter) mAdapter;
        setPostAssemblyRecyclerAdapter(postAssemblyRecyclerAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRxBus() {
        // The subscription goes through addDisposable, which ties it to the base activity's
        // disposable handling.
        addDisposable(RxBus.observe()
            .subscribe(event -> handleRxEvent(event)));
    }

    /**
     * Each check is independent, so one event object could trigger more than one branch. An
     * EventPost matters only when it is a delete for a non-empty post id and the list has rows.
     */
    private void handleRxEvent(Object event) throws Exception {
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
        //更新个人信息
        if (event instanceof EventUpdateUserInfo) {
            EventUpdateUserInfo info = (EventUpdateUserInfo) event;
            if (userInfoFactory != null) {
                userInfoFactory.updateUserInfo(info.isUserNickName);
            }
        }

        //删除root post 刷新页面
        if (event instanceof EventPost) {
            EventPost mEvent = (EventPost) event;
            if (mAdapter != null && mData != null && !mData.isEmpty() && !StringUtils.isEmpty(mEvent.postId)) {
                if (mEvent.isDel()) {
                    deleteMyPost(mEvent);
                }
            }
        }
    }

    /**
     * Removes only the first PostBean whose id matches, refreshes the whole list and stops
     * scanning.
     */
    private void deleteMyPost(EventPost mEvent) {
        if (mData.isEmpty()) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) instanceof PostBean) {
                PostBean postBean = (PostBean) mData.get(i);
                if (postBean.postId.equals(mEvent.postId)) {
                    mData.remove(postBean);
                    if (null != mAdapter) {
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }

    /**
     * Only follow events of user type whose id equals this page's user change state. Both the
     * cached author bean and the button take the new state, so later rebinds agree with it.
     */
    private void updateEventFav(EventFav favEvent) {
        if (favEvent.getObjectId() == null) {
            return;
        }

        if (favEvent.getFavType() == FavView.FAV_USER && TextUtils.equals(favEvent.getObjectId(), userId)) {
            if (mAuthorBean != null) {
                mAuthorBean.userInfoBean.isSubAuthor = favEvent.getFavState();
            }
            if (mFavView != null) {
                mFavView.setState(favEvent.getFavState());
            }
        }
    }

    /**
     * Used once the profile header has mostly scrolled away: shows the compact user info and title
     * with a black back icon on a white, shadowed bar.
     */
    private void setToolbarDark() {
        visible(llUserInfo , mToolbarTitle);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbar.setBackgroundColor(getResources().getColor(R.color.white));
            mToolbar.setShadow(true);
        }
    }

    /**
     * Returns the bar to the transparent look and hides the compact user info. On the owner's
     * page, toolbar touches are forwarded to the profile header's item view; each call sets a
     * fresh listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setToolbarTranslate() {
        invisible(llUserInfo, mToolbarTitle);
        if (mToolbar != null) {
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
            mToolbar.setShadow(false);

            if (isMeFav) {
                mToolbar.setOnTouchListener((v, event) -> {
                    return dispatchUserInfoTouch(v,event);
                });
            }
        }
    }

    /**
     * Returns false, leaving the touch unconsumed, until the profile header has a bound item view.
     */
    private boolean dispatchUserInfoTouch(View v, MotionEvent event) {
        if (userInfoFactory == null || userInfoFactory.getMyItem() == null || userInfoFactory.getMyItem().getItemView() == null) {
            return false;
        }
        return userInfoFactory.getMyItem().getItemView().dispatchTouchEvent(event);
    }


    /**
     * Anyone not logged in, or logged in without an id, is a guest; otherwise the viewer is
     * MY_SELF only on an exact id match.
     */
    private void setIdentity(String userId) {
        if (!LoginHelper.isLogin() || TextUtils.isEmpty(LoginHelper.getUserId())) {
            identity = IDENTITY_GUEST;
            return;
        }
        if (TextUtils.equals(LoginHelper.getUserId(), userId)) {
            identity = IDENTITY_MY_SELF;
        } else {
            identity = IDENTITY_GUEST;
        }
    }


    private void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onLoadMore() {
                // Posts take priority: if page 1 had posts, the next home page is requested with
                // the stored offsets. If it had only footprints, the footprint list is paged
                // instead. With neither, nothing is requested, and load-more is also disabled in
                // that case.
                if (isHasPublishList){
                    requestData(mPageNum + 1,picOffset,postOffset);
                }else if (isHasAboutList){
                    requestUserFootprintList(mPageNum + 1 );
                }
            }


            @Override
            public void onRefresh() {
                // Refresh restarts from page 1 with zero offsets, which rebuilds mData and resets
                // every optional header.
                requestData(1, 0, 0);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibilityFastBack();

                // alpha measures how far the profile header has scrolled off: |top| / height,
                // clamped to 1. For example, a 600 px header with top -450 gives 0.75.
                float alpha = 0;
                if (userInfoFactory != null && userInfoFactory.getMyItem() != null) {
                    float height = userInfoFactory.getMyItem().getItemView().getHeight();
                    float top = Math.abs(userInfoFactory.getMyItem().getItemView().getTop());
                    alpha = top / height;
                    if (alpha > 1) {
                        alpha = 1;
                    }
                }


                int firstItemPos = 0;
                if (mRecyclerView.getLayoutManager() != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    firstItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                }

                // Toolbar choice: a first visible position of 0 always keeps the bar transparent;
                // at position 1 it turns dark only when alpha exceeds 0.7 (0.75 from the example
                // does, 0.6 does not); any later position is always dark.
                if (firstItemPos <= 1) {
                    if (!(alpha > 0.7) || firstItemPos == 0) {
                        setToolbarTranslate();
                    } else {
                        setToolbarDark();
                    }
                } else {
                    setToolbarDark();
                }

            }
        });

        mBtnFastBack.setOnClickListener(v -> onFastBackClick(v));

    }

    private void onFastBackClick(View v) {
        if (ClickUtils.isFastClick()){
            return;
        }
        // Rapid repeated taps are dropped by ClickUtils.isFastClick before FabBtnUtils.fastBack is
        // called.
        FabBtnUtils.fastBack(mRecyclerView,mAdapter,true);
    }

    private void requestData(int pageNum,int picOffset,int postOffset) {
        // The same request serves refresh (page 1, offsets 0) and load-more (next page with the
        // stored offsets). The callbacks capture pageNum so they know which case they answer.
        mHomeService.getAuthorHome(new ParserSubscriber<HomeBean>(this) {

            @Override
            protected void onError(@NonNull ApiException error) {
                // If content has already loaded (mAuthorBean set), an error only ends the refresh
                // or recomputes no-more, then toasts, keeping the current rows. Otherwise the
                // whole page switches to the failure layout and the back icon turns black.
                if (mAuthorBean != null) {
                    if (mRecyclerView != null) {
                        if (pageNum == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.setNoMore(PageNumUtils.hasNoMore(mPageNum, mTotalPage));
                        }
                    }
                    ToastUtils.showShort(error.getMessage());
                } else {
                    if (mToolbar != null) {
                        mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
                    }
                    failedLayout(error.getMessage(), true);
                }
            }

            @Override
            protected void onSuccess(@NonNull HomeBean data, CodeMsgBean status) {
                // A response without authorBean is treated as no content rather than as an error.
                if (data.authorBean != null) {
                    requestDataSuccess(data,pageNum);
                } else {
                    requestDataSuccessEmpty ();

                }
            }

        },pageNum, userId,picOffset,postOffset);
    }

    private void requestDataSuccess(HomeBean homeBean,int reqPageNum) {
        // Paging and offsets are replaced from the response before the rows are rebuilt.
        // oldUserRelatedHomeData checks mPageNum, which is now the server's page number, while
        // resetFirstPageDataResources checks the requested reqPageNum.
        mAuthorBean = homeBean.authorBean;
        userInfoItemInfo.setData(mAuthorBean);
        mPageNum = homeBean.pageNum;
        mTotalPage = homeBean.pageTotal;
        picOffset = homeBean.pictureOffset;
        postOffset = homeBean.postOffset;
        // Runs on every successful page, load-more pages included.
        requestCreditAdd(homeBean.authorBean.userInfoBean.isSubAuthor, homeBean.isChallengeUser);
        resetFirstPageDataResources(homeBean,reqPageNum);
        dismissEmpty();
    }

    private void requestDataSuccessEmpty() {
        // An empty first load shows the empty layout. If rows already exist they are kept, and the
        // list is marked as finished with a toast.
        if (mData.isEmpty()) {
            if (mToolbar != null) {
                mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            }
            emptyLayout();
        } else {
            mRecyclerView.refreshComplete();
            mRecyclerView.setNoMore(true);
            ToastUtils.showShortRes(R.string.empty_normal);
        }
    }

    /**
     * Asks for a credit award only when the viewer already follows this author, the response flags
     * a challenge user and someone is logged in. On success the credit dialog is shown; errors are
     * ignored. The CreditApi is created on first use.
     */
    private void requestCreditAdd(boolean isSubAuthor, boolean isChallengeUser) {
        if (!isSubAuthor || !isChallengeUser) {
            return;
        }
        if (!LoginHelper.isLogin()) {
            return;
        }
        if (mCreditService == null) {
            mCreditService = new CreditApi(this);
        }
        mCreditService.addCredit(new ParserSubscriber<WelfareCreditBean>(this) {
            @Override
            protected void onSuccess(@NonNull WelfareCreditBean data, CodeMsgBean status) {
                WelfareCreditDialogShowHelper.showCreditDialog(data, 0, "");
            }

            @Override
            protected void onError(@NonNull ApiException error) {

            }
        }, "fav_author", userId);
    }

    private CreditApi mCreditService;

    /**
     * Fills the compact toolbar (name, avatar, tag icon) and syncs the follow button from
     * mAuthorBean; does nothing until an author has loaded.
     */
    private void setToolbarTitle() {
        if (mAuthorBean == null) {
            return;
        }
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(mAuthorBean.userInfoBean.userNickName);
        }
        if (mToolbarAvatar != null) {
            ImageLoader.loadCenterCrop(this, mAuthorBean.userInfoBean.userAvatar, R.mipmap.bg_avatar_normal, mToolbarAvatar);
        }
        if (mToolbarAvatarTag != null) {
            CateIconUtils.setUserTagIcon(mToolbarAvatarTag, mAuthorBean.userInfoBean.userSpecialStatus);
        }
        if (mFavView != null) {
            mFavView.setState(mAuthorBean.userInfoBean.isSubAuthor);
        }

    }

    /**
     * Builds the rows below the headers. Page 1 clears mData, records which kinds of content exist
     * and lays them out; later pages only append to whichever kind page 1 chose.
     */
    private void oldUserRelatedHomeData( HomeBean homeBean) {
        if (mPageNum == 1) {
            mData.clear();
            // These flags are computed only here and decide the load-more path in setListener.
            isHasWorkList = homeBean.workBean!=null;
            isHasPublishList = !homeBean.objList.isEmpty();

            isHasAboutList = (homeBean.mUserFootPrintListBean != null && homeBean.mUserFootPrintListBean.mUserFootPrintList != null && !homeBean.mUserFootPrintListBean.mUserFootPrintList.isEmpty());
            // The original-works header is considered only when userSpecialStatus is not 1. For
            // status 1 users, resetFirstPageDataResources shows the history and liked-author
            // headers instead.
            if (homeBean.authorBean.userInfoBean.userSpecialStatus != 1){
                if (isHasWorkList) {
                    homeWorkItemInfo.setData(homeBean.workBean);
                    homeWorkItemInfo.setEnabled(true);
                    emptyFactory.setWork(homeBean.workBean.comicBeans != null && !homeBean.workBean.comicBeans.isEmpty());
                }
            }



            // Three layouts are possible. Posts go under a 发表 title, optionally preceded by a 相关
            // title with the whole footprint bean as a single row. Footprints alone become
            // individual rows. With neither, a single Integer placeholder is shown and load-more
            // is disabled.
            if (isHasPublishList) {
                //相关模板
                if (isHasAboutList) {
                    mData.add("相关");
                    mData.add(homeBean.mUserFootPrintListBean);
                }
                mData.add("发表");
                mData.addAll(homeBean.objList);
                mRecyclerView.setNoMore( PageNumUtils.hasNoMore(mPageNum,mTotalPage));
                mRecyclerView.setLoadingMoreEnabled(true);
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));

            } else if (isHasAboutList) {
                mData.add("相关");
                mData.addAll(homeBean.mUserFootPrintListBean.mUserFootPrintList);
                // In the footprint-only case, paging switches to the footprint list's own
                // counters, which requestUserFootprintList then continues.
                mPageNum = homeBean.mUserFootPrintListBean.pageNum;
                mTotalPage = homeBean.mUserFootPrintListBean.pageTotal;
                mRecyclerView.setNoMore( PageNumUtils.hasNoMore(mPageNum,mTotalPage));
                mRecyclerView.setLoadingMoreEnabled( true);
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.normal_divider));
            } else {
                mData.add(1);                //没有更多数据
                if (emptyFactory != null) {
                    emptyFactory.setMode(HomeEmptyFactory.EMPTY);
                }
                mRecyclerView.setNoMore(true);

                mRecyclerView.setLoadingMoreEnabled(false);
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            }
            mRecyclerView.refreshComplete();
        } else {
            // On later pages mPageNum already holds the server's page number, so hasNoMore
            // reflects the new position.
            mRecyclerView.loadMoreComplete();
            mRecyclerView.setNoMore( PageNumUtils.hasNoMore(mPageNum,mTotalPage));
            if (isHasPublishList) {
                mData.addAll(homeBean.objList);
            } else if (isHasAboutList) {
                mData.addAll(homeBean.mUserFootPrintListBean.mUserFootPrintList);
            }
        }
    }

    private void resetFirstPageDataResources(HomeBean homeBean,int reqPageNum) {
        // Later pages skip the header work and only append rows.
        if (reqPageNum != 1){
            oldUserRelatedHomeData(homeBean);
            dismissEmpty();
            mAdapter.notifyDataSetChanged();
            return;
        }

        // Every optional header is disabled first, so a refresh never keeps headers from an older
        // response; each one is re-enabled below only when the new data has content. The profile
        // header is not touched here.
        homeWorkItemInfo.setEnabled(false);
        browseRoleItemInfo.setEnabled(false);
        likeAuthorItemInfo.setEnabled(false);
        userHomeBrowseWorkHistoryItemInfo.setEnabled(false);

        setToolbarTitle();

        // For status 1 users the identity is recomputed from the response's user id: the owner
        // sees the liked-work history and a guest sees the browse history, in the same header
        // slot.
        if (homeBean.authorBean.userInfoBean.userSpecialStatus == 1){
            setIdentity(homeBean.authorBean.userInfoBean.userId);
            mAuthorBean = homeBean.authorBean;

            if (identity == IDENTITY_MY_SELF){
                if (homeBean.userLikeWorkHistory != null && !homeBean.userLikeWorkHistory.comicBeans.isEmpty()) {
                    userHomeBrowseWorkHistoryItemInfo.setData(homeBean.userLikeWorkHistory);
                    userHomeBrowseWorkHistoryItemInfo.setEnabled(true);
                }
            }else {
                if (homeBean.userBrowseWorkHistory != null && !homeBean.userBrowseWorkHistory.comicBeans.isEmpty()) {
                    userHomeBrowseWorkHistoryItemInfo.setData(homeBean.userBrowseWorkHistory);
                    userHomeBrowseWorkHistoryItemInfo.setEnabled(true);
                }
            }

            if (homeBean.homeAuthors != null && !homeBean.homeAuthors.isEmpty()){
                likeAuthorItemInfo.setData(homeBean);
                likeAuthorItemInfo.setEnabled(true);
            }
        }

        // Roles come from homeRoleBean for status 1 users and from authorHomeRoleBean otherwise;
        // both feed the same header through the whole HomeBean.
        if (homeBean.authorBean.userInfoBean.userSpecialStatus == 1) {
            if (homeBean.homeRoleBean != null && !homeBean.homeRoleBean.isEmpty()) {
                browseRoleItemInfo.setData(homeBean);
                browseRoleItemInfo.setEnabled(true);
            }
        } else {
            if (homeBean.authorHomeRoleBean != null && !homeBean.authorHomeRoleBean.isEmpty()) {
                browseRoleItemInfo.setData(homeBean);
                browseRoleItemInfo.setEnabled(true);
            }
        }


        // Rows are rebuilt after the header states are set, so one notifyDataSetChanged covers
        // both.
        oldUserRelatedHomeData(homeBean);
        dismissEmpty();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Continues the footprint list for footprint-only pages: rows are appended and paging follows
     * the response. An empty page marks the list finished without a redraw.
     */
    private void requestUserFootprintList(int reqPageNum) {
        mHomeService.getFootPrints(new ParserSubscriber<UserFootPrintListBean>(this) {

            @Override
            protected void onError(@NonNull ApiException error) {
                ToastUtils.showShort(error.getMessage());
                if (mRecyclerView != null) {
                    mRecyclerView.loadMoreComplete();
                }
            }

            @Override
            protected void onSuccess(@NonNull UserFootPrintListBean data, CodeMsgBean status) {
                if (!data.mUserFootPrintList.isEmpty()) {
                    mData.addAll(data.mUserFootPrintList);
                    mPageNum = data.pageNum;
                    mTotalPage = data.pageTotal;
                    if (mRecyclerView != null) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setNoMore(PageNumUtils.hasNoMore(mPageNum,mTotalPage));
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

        }, reqPageNum, userId);
    }

    private void updateEventShare(EventShare shareEvent) {
        // Only successful post shares (status 1) count. Every PostBean with the shared id gets one
        // more share, and the factory is told the new count; no notifyDataSetChanged is issued.
        if (!shareEvent.shareType.equals("post") || shareEvent.status != 1) {
            return;
        }

        if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty() || StringUtils.isEmpty(shareEvent.id)) {
            return;
        }

        int size = mAdapter.getDataList().size();
        for (int i = 0; i < size; i++) {
            Object object = mAdapter.getDataList().get(i);

            if (object instanceof PostBean) {
                PostBean postBean = (PostBean) object;
                if (shareEvent.id.equals(postBean.postId)) {
                    postBean.postShareNum += 1;
                    if (postFactory != null) {
                        postFactory.notifyShareViewUpdate(shareEvent.id, postBean.postShareNum);
                    }
                }
            }
        }
    }

    private void updateEventZan(EventZan zanEvent) {
        if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            return;
        }

        // Only objType 2 events are handled. A post changes only when its isZan differs from the
        // event, so a repeated event does not count twice. For example, a post with 10 likes and
        // isZan false becomes 11 on a like event, and a second identical event leaves it at 11.
        if (zanEvent.getObjType() != 2) {
            return;
        }

        for (int etc = 0; etc < mAdapter.getDataList().size(); etc++) {
            Object object = mAdapter.getDataList().get(etc);

            if (object instanceof PostBean) {
                PostBean postBean = (PostBean) object;
                if (TextUtils.equals(postBean.postId, zanEvent.getObjId())) {
                    if (postBean.isZan != zanEvent.isZan()) {
                        postBean.isZan = zanEvent.isZan();
                        if (postBean.isZan) {
                            postBean.postLikeNum += 1;
                        } else {
                            postBean.postLikeNum -= 1;
                        }

                        if (postFactory != null) {
                            postFactory.notifyLikeViewUpdate(postBean);
                        }
                    }
                }
            }
        }
    }


    /**
     * Updates the first picture or post whose id equals the event's first object id, then stops. A
     * sent comment adds one to the stored count (5 becomes 6); any other event replaces the count
     * with event.mCommentNum.
     */
    private void updateEventComment(EventComment event) {
        if (mData.isEmpty()) {
            return;
        }

        String objId = event.getObjectId1();
        for (int i = 0; i < mData.size(); i++) {
            Object object = mData.get(i);
            if (object instanceof PicItemBean) {
                PicItemBean picItemBean = (PicItemBean) object;
                String picId = picItemBean.id;
                long mNewsCommentNum = picItemBean.news_comment_num;
                if (picId.equals(objId)) {
                    mNewsCommentNum = event.isSend() ? (++mNewsCommentNum) : event.mCommentNum;
                    picItemBean.news_comment_num = mNewsCommentNum;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }

            if (object instanceof PostBean) {
                PostBean postBean = (PostBean) object;
                long mPostCommentNum = postBean.postCommentNum;
                String postId = postBean.postId;
                if (postId.equals(objId)) {
                    mPostCommentNum = event.isSend() ? (++mPostCommentNum) : event.mCommentNum;
                    postBean.postCommentNum = mPostCommentNum;
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }

    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reloads from page 1, like a refresh.
        requestData(1, 0, 0);
    }

    private void updateTopicTitle() {
        //下拉刷新时切换标题栏的可点击状态
        if (null != mRecyclerView && null != mRecyclerView.mRefreshHeader) {
            mRecyclerView.mRefreshHeader
                .setOnHeaderPullDownListener((v, state) -> updateToolbarClickable(v, state));
        }
    }

    /**
     * The toolbar is made non-clickable only when the value reported by the refresh header is
     * exactly 0, and clickable for any other value.
     */
    private void updateToolbarClickable(float v, int state) {
        if (mToolbar == null) {
            return;
        }
        if (v == 0) {
            mToolbar.setClickable(false);
        } else {
            mToolbar.setClickable(true);
        }
    }

    @Override
    public void startPageLog() {
        super.startPageLog();

        // Records the entry time of each visible picture and post not yet counted as exposed;
        // stopPageLog later measures visibility against these times.
        if (mAdapter == null || mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            return;
        }

        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        if (mPictureVisibleItems == null || mPictureExposureItems == null || mPostVisibleItems == null || mPostExposureItems == null) {
            return;
        }



        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();// 目前咱们的焦点是看到第一个item
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();// 看到最后一个是第几
        if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= firstVisibleItemPosition) {


            // Each visible RecyclerView position is shifted down by one before mAdapter.getItem is
            // asked for the row.
            for (int i = firstVisibleItemPosition - 1; i <= lastVisibleItemPosition - 1; i++) {
                Object object = mAdapter.getItem(i);
                if (object instanceof PicItemBean) {
                    PicItemBean picItemBean = (PicItemBean)object;
                    if (!TextUtils.isEmpty(picItemBean.id) &&!mPictureExposureItems.contains(picItemBean.id)) {
                        mPictureVisibleItems.put(picItemBean.id, System.currentTimeMillis());
                    }
                }

                if (object instanceof PostBean) {
                    PostBean postBean = (PostBean)object;
                    if (!TextUtils.isEmpty(postBean.postId)) {
                        TjPostExposured postExposured = new TjPostExposured(postBean);
                        if (!mPostExposureItems.contains(postExposured)) {
                            mPostVisibleItems.put(postBean.postId, System.currentTimeMillis());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void stopPageLog() {
        // An item counts as exposed when it is visible at both start and stop and its start time
        // is more than 3000 ms old. Items that scrolled in after startPageLog have no time and are
        // skipped. The visible maps are cleared after each check.
        super.stopPageLog();

        if (mAdapter != null && mAdapter.getDataList() != null && !mAdapter.getDataList().isEmpty()
                && mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && mPictureVisibleItems != null && mPictureExposureItems != null) {

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();// 目前咱们的焦点是看到第一个item
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();// 看到最后一个是第几
            if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= firstVisibleItemPosition) {

                for (int i = firstVisibleItemPosition - 1; i <= lastVisibleItemPosition - 1; i++) {
                    Object object = mAdapter.getItem(i);
                    if (object instanceof PicItemBean) {
                        PicItemBean picItemBean = (PicItemBean)object;
                        if (!TextUtils.isEmpty(picItemBean.id) &&!mPictureExposureItems.contains(picItemBean.id)) {
                            Long enterTime = mPictureVisibleItems.get(picItemBean.id);
                            if (enterTime != null && (System.currentTimeMillis() - enterTime > 3000)) {
                                mPictureExposureItems.add(picItemBean.id);
                            }
                        }
                    }
                    if (object instanceof PostBean) {
                        PostBean postBean = (PostBean)object;
                        if (!TextUtils.isEmpty(postBean.postId)) {
                            TjPostExposured postExposured = new TjPostExposured(postBean);
                            if (!mPostExposureItems.contains(postExposured)) {
                                Long enterTime = mPostVisibleItems.get(postBean.postId);
                                if (enterTime != null && (System.currentTimeMillis() - enterTime > 3000)) {
                                    mPostExposureItems.add(postExposured);
                                }
                            }
                        }
                    }

                }
            }

            mPictureVisibleItems.clear();
            mPostVisibleItems.clear();
        }

        // Exposed picture ids are uploaded in batches of at most 50 and then cleared; for example,
        // 120 ids give batches of 50, 50 and 20.
        if (mPictureExposureItems != null && !mPictureExposureItems.isEmpty()) {
            JSONArray picArr = new JSONArray();
            int len = 0;
            Iterator<String> iterator = mPictureExposureItems.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                len ++;
                picArr.put(next);

                if (len >= 50) {
                    uploadExposureItems(picArr);
                    picArr = new JSONArray();
                    len = 0;
                }
            }

            if (len > 0){
                uploadExposureItems(picArr);
            }
            mPictureExposureItems.clear();
        }


        // Posts use three parallel arrays with one entry per post: the post id, type "0" and style
        // "02". They are batched by 50, like pictures.
        if (mPostExposureItems != null && !mPostExposureItems.isEmpty()) {
            JSONArray postArr = new JSONArray();
            JSONArray type = new JSONArray();
            JSONArray style = new JSONArray();
            int len = 0;
            for (TjPostExposured postExposured : mPostExposureItems) {
                len++;
                postArr.put(postExposured.postId);
                type.put("0");
                style.put("02");

                if (len >= 50) {
                    uploadPostExposureItems(postArr, type, style);
                    postArr = new JSONArray();
                    type = new JSONArray();
                    style = new JSONArray();
                    len = 0 ;
                }
            }

            if (len > 0 ){
                uploadPostExposureItems(postArr, type, style);
            }
            mPostExposureItems.clear();
        }

    }

    /**
     * Sends one batch of post exposures tagged with the authorpage source.
     */
    private void uploadPostExposureItems(JSONArray postArr, JSONArray type, JSONArray style) {
        PointLogTopicUtils.topic_post_exposured(postArr,style,type,"authorpage");
    }

    /**
     * Uploads one batch of picture ids as a JSON string with the authorpage source type and fixed
     * event codes, then logs the batch.
     */
    private void uploadExposureItems(JSONArray picArr) {
        PointLog.upload(new String[]{"picture_ids", "soure_type"},
                new String[]{picArr.toString(), "authorpage"},
                "99", "050", "001");
        LogUtils.log("看图曝光上传", picArr.toString());
    }

    /**
     * Called after every scroll; shows or hides the fast-back button according to FabBtnUtils'
     * check on the list.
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
}

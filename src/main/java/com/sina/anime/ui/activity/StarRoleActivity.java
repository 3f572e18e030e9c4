/*
 * Shows a character's home page: a header request fills a fixed stack of header rows, and a post
 * list below them can be switched between three tabs (TA, hot, new). Each tab keeps its own cached
 * list, next-page counter and no-more flag. postBeans is the list the adapter actually shows, and
 * it is refilled from whichever tab cache is current. Pull-to-refresh reloads page 1 of the
 * current tab and then the header. RxBus events keep like, comment, share, delete, vote and star
 * counts in step with other screens. Posts that stay attached for more than three seconds are
 * recorded as exposed, and stopPageLog uploads those records in batches of at most 50.
 */
package com.sina.anime.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.behavior.FastBackBehavior;
import com.sina.anime.bean.dimensional.StarRoleCallBean;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.bean.dimensional.StarRoleLoadingBean;
import com.sina.anime.bean.dimensional.StarRolePostListBean;
import com.sina.anime.bean.dimensional.StarRoleTAPostListBean;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.vote.VoteResultBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.VoteManager;
import com.sina.anime.control.dialog.DialogPriority;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.control.dialog.DialogQueueBundle;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventIssueTopic;
import com.sina.anime.rxbus.EventPost;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.EventZan;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.ui.dialog.SendGuardPostDialog;
import com.sina.anime.ui.dialog.UpdateStarNumDialog;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.ui.factory.dimensional.startrole.StarRoleActivityFactory;
import com.sina.anime.ui.factory.dimensional.startrole.StarRoleCardFactory;
import com.sina.anime.ui.factory.dimensional.startrole.StarRoleHeaderFactory;
import com.sina.anime.ui.factory.dimensional.startrole.StarRoleLinkFactory;
import com.sina.anime.ui.factory.dimensional.startrole.StarRoleLoadingFactory;
import com.sina.anime.ui.factory.dimensional.startrole.StarRolePublishProtectorFactory;
import com.sina.anime.ui.factory.dimensional.startrole.StarRoleStrongProtectorFactory;
import com.sina.anime.ui.factory.dimensional.startrole.StarRoleSwitchBtnGroupFactory;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.FabBtnUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTopicUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.MenuView;
import com.sina.anime.view.adapter.PostAssemblyRecyclerAdapter;
import com.sina.anime.widget.Particle.ParticleSystem;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.StarRoleApi;
import app.api.FavApi;
import callback.ParserSubscriber;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 角色主页
 */
public class StarRoleActivity extends BaseAndroidActivity implements XRecyclerView.LoadingListener, FastBackBehavior {
    //用户id或者角色id
    private String userOrRoleId;
    /**
     * True when userOrRoleId holds a user id rather than a role id; it is passed to getRoleHeader,
     * and after a header with a roleRow arrives updateRoleId resets it to false together with the
     * role_id.
     */
    private boolean isUserId = false;
    private FavApi mFavService = new FavApi(this);
    StarRoleApi service = new StarRoleApi(this);
    /**
     * Backing list of the adapter. It is never the tab caches themselves: it is cleared and
     * refilled from them with addAll, so it holds the same PostBean objects as the active cache.
     * It starts with five empty beans that the first header success clears.
     */
    List<PostBean> postBeans = new ArrayList<>();
    PostAssemblyRecyclerAdapter adapter;
    @BindView(R.id.role_main_recycler)
    XRecyclerView mRecyclerView;
    @BindView(R.id.favView)
    FavView mFavView;
    @BindView(R.id.menuView)
    MenuView mMenuView;

    @BindView(R.id.btnFastBack)
    ImageView btnFastBack;

    /**
     * Null until a header request succeeds, except that changeLoadingState creates an empty bean
     * to carry loading state. Null checks on it therefore do not prove that the header has loaded.
     */
    StarRoleHeaderBean starRoleHeaderBean;
    private StarRoleHeaderFactory starRoleHeaderFactory;
    private StarRoleLinkFactory starRoleLinkFactory;
    /**
     * Factory for the loading/empty/error row; its refresh listener re-requests the current tab,
     * and switchBtn keeps its nowPostType in step.
     */
    private StarRoleLoadingFactory loadingFactory;
    /**
     * Shared with the list requests, which set isTaDataList per tab, and with loadData, which
     * hands it the header bean.
     */
    PostItemFactory postItemFactory;

    /**
     * Row for the post list's loading, empty or error state. It is kept out of
     * fixedRecyclerItemInfoList, so a header load never enables it; only the list paths toggle it.
     */
    private FixedRecyclerItemInfo loadingItemInfo;

    /**
     * In-flight hot/new request. Every list request disposes both this and mTADisposable, so a
     * late response from a tab that was left cannot overwrite postBeans.
     */
    private Disposable mDisposable;
    private Disposable mTADisposable;

    /**
     * Set only by switchBtn, unlike nowPostType, and read only by stopPageLog to choose the
     * exposure position code. While it is still null, that code stays 0.
     */
    private String postType;

    /**
     * Seven fixed rows in insertion order: header, strong protector, publish protector, activity,
     * card, link, switch buttons. loadData enables them by index, so this order must match
     * initRecyclerView.
     */
    List<FixedRecyclerItemInfo> fixedRecyclerItemInfoList = new ArrayList<>();

    /**
     * Per-tab caches. Refresh clears a cache only once its new page arrives; load-more appends to
     * it.
     */
    private List<PostBean> taPostBeans = new ArrayList<>();
    private List<PostBean> hotPostBeans = new ArrayList<>();
    private List<PostBean> newPostBeans = new ArrayList<>();

    //ta
    private int taListPage = 1;
    //热门
    private int hotListPage = 1;
    //最新
    private int newListPage = 1;

    //ta
    private boolean taNoMore = false;
    //热门
    private boolean hotNoMore = false;
    //最新
    private boolean newNoMore = false;

    //当前借口的页数
    private int nowTypeListPage = 1;
    //当前列表的分类
    private String nowPostType = StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA;
    //是否是刷新
    private boolean isRefresh = false;
    //是否需要加载更多
    private boolean isLoadMore = false;

    //标记是否是第一次加载 首次加载的时候 显示的加载数据
    private boolean isFirstLoad = true;

    /**
     * Posts already counted as exposed in this page session. contains relies on TjPostExposured
     * equality, and the list is emptied after each upload in stopPageLog.
     */
    List<TjPostExposured> mExposureItems = new ArrayList<>();
    /**
     * postId mapped to the millisecond time the post became visible. An entry is removed on detach
     * and all entries are cleared in stopPageLog.
     */
    Map<String, Long> mVisibleItems = new HashMap<>();

    /**
     * Parent view group that the call particle animation draws into.
     */
    @BindView(R.id.background_hook)
    FrameLayout backgroundHook;

    @Override
    public boolean shouldShowFastBack() {
        return FabBtnUtils.shouldShowLinearLayoutFastBtn(mRecyclerView);
    }

    /**
     * Runs on every scroll callback, so the fast-back button tracks the list position.
     */
    @Override
    public void checkFastBackShowState() {
        if (shouldShowFastBack()) {
            FabBtnUtils.showFastBtn(btnFastBack);
        } else {
            FabBtnUtils.hideFastBtn(btnFastBack);
        }
    }

    @Override
    public void fastBack(boolean isAnimate) {
        FabBtnUtils.fastBack(mRecyclerView, adapter, isAnimate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_element;
    }

    @Override
    public String getPageName() {
        return "虚拟人物页";
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }

    /**
     * Adds user_id to the base attach info. That field holds whatever userOrRoleId is at that
     * moment, which becomes the role id once the header has loaded. Returns null if the base
     * string is not valid JSON.
     */
    @Override
    public String getAttachInfo() {
        try {
            JSONObject json = new JSONObject(super.getAttachInfo());
            json.put("user_id", userOrRoleId);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Keeps the id, the flag and the menu view's role id together. The menu is updated only if it
     * has been bound.
     */
    private void updateRoleId(String roleId, boolean isUserId) {
        userOrRoleId = roleId;
        this.isUserId = isUserId;
        if (mMenuView != null) {
            mMenuView.setRoleId(this.userOrRoleId);
        }
    }

    /**
     * initRecyclerView must run before loadData and before the loading-factory listener is set,
     * because it creates the adapter, the fixed rows and loadingFactory that both rely on.
     */
    @Override
    protected void configViews() {
        btnFastBack.setVisibility(View.GONE);
        // Extras written by the launch overloads; isUserId defaults to false when the one-argument
        // overload was used.
        updateRoleId(getIntent().getStringExtra("userOrRoleId"),getIntent().getBooleanExtra("isUserId", false));

        loadinglayout(21);
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.showBackIcon();
        }

        if (mToolbar != null) {
            setBaseToolBar(mToolbar, true);
            mToolbar.setShadow(false);
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            // The toolbar starts fully transparent with white icons; changeToolbar fades in a
            // white background as the header scrolls under it.
            mToolbar.setBackgroundColor(0);
            mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    LogUtils.log(("toolbar:" + mToolbar.getHeight()));
                }
            });
        }

        starRoleHeaderBean = null;

        initRecyclerView();
        loadData();

        btnFastBack.setOnClickListener(this::onFastBackClick);

        // The loading row's retry reloads the current tab at its stored next page rather than at
        // page 1.
        loadingFactory.setOnRefreshListDataListener(() -> requestCurrentTypeList());

        mMenuView.setRoleId(userOrRoleId);
        mMenuView.setonMenuItemOnclickListener(new MenuView.OnMenuItemOnclickListener() {
            @Override
            public void requestStarGuardSuccess(StarRoleCallBean starRoleCallBean) {
                int oldStarNum = starRoleHeaderBean == null ? 0 : starRoleHeaderBean.today_role_star_value;

                int newStarNum = oldStarNum + starRoleCallBean.incr_today_role_star_value;
                if (starRoleHeaderFactory != null) {
                    starRoleHeaderFactory.updateStarRoleNum(String.valueOf(newStarNum));

                    if (starRoleHeaderBean != null) {
                        starRoleHeaderBean.today_role_star_value = newStarNum;
                    }
                }

                // IMMEDIATE priority puts the star-count dialog ahead of other queued dialogs.
                DialogQueue.getInstance()
                        .add(UpdateStarNumDialog.newInstance(String.valueOf(oldStarNum), String.valueOf(newStarNum)), DialogPriority.IMMEDIATE)
                        .show();

                WelfareCreditDialogShowHelper.showCreditDialog(starRoleCallBean.welfareCreditBean,0,"");
            }

            @Override
            public void daCall() {
                callAnim();
            }

            // Logs a point with a different final code for logged-out and logged-in users. A
            // logged-out user reaches the publish page only after a successful login.
            @Override
            public void issueGuardian() {
                if (!LoginHelper.isLogin()) {
                    PointLog.upload(new String[]{"id"}, new String[]{userOrRoleId}, "99", "071", "003");

                    LoginHelper.launch(mContext, StarRolePublishProtectorFactory.class.getSimpleName(), new LoginListenerImpl() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            startIssueTopicActivity();
                        }
                    });
                } else {
                    PointLog.upload(new String[]{"id"}, new String[]{userOrRoleId}, "99", "071", "002");

                    startIssueTopicActivity();
                }
            }
        });
    }

    /**
     * A retry from the failure layout reloads only the header; the post list follows from
     * loadData's first success.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

    /**
     * Fires one burst of particles from mMenuView.mRlStar into backgroundHook, drawing from the 17
     * call images with the scale, rotation, fade and speed/angle ranges set below.
     */
    private void callAnim() {
        final int[] imageIds = new int[]{
                R.mipmap.icon_call_image_1, R.mipmap.icon_call_image_2, R.mipmap.icon_call_image_3,
                R.mipmap.icon_call_image_4, R.mipmap.icon_call_image_5, R.mipmap.icon_call_image_6,
                R.mipmap.icon_call_image_7, R.mipmap.icon_call_image_8, R.mipmap.icon_call_image_9,
                R.mipmap.icon_call_image_10, R.mipmap.icon_call_image_11, R.mipmap.icon_call_image_12,
                R.mipmap.icon_call_image_13, R.mipmap.icon_call_image_14, R.mipmap.icon_call_image_15,
                R.mipmap.icon_call_image_16, R.mipmap.icon_call_image_17
        };

        ParticleSystem ps4 = new ParticleSystem(this, 100, imageIds, 900);
        ps4.setParentViewGroup(backgroundHook);
        ps4.setScaleRange(0.6f, 0.7f);
        ps4.setRotationSpeedRange(90, 180);
        ps4.setFadeOut(50, new AccelerateInterpolator());
        ps4.setSpeedModuleAndAngleRange(0.1f, 0.4f, 240, 300);
        ps4.oneShot(mMenuView.mRlStar, 10, new DecelerateInterpolator());
    }

    /**
     * Builds the adapter with exposure tracking, adds the seven fixed rows and then the loading
     * row, registers the post factory, fills five placeholder posts and disables every fixed row
     * until the header loads.
     */
    private void initRecyclerView() {
        StarRoleSwitchBtnGroupFactory switchBtnGroupFactory = new StarRoleSwitchBtnGroupFactory();

        switchBtnGroupFactory.setStarRoleSwitchListener((postType) -> switchBtn(postType));

        adapter = new PostAssemblyRecyclerAdapter(postBeans) {
            @Override
            public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewDetachedFromWindow(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean postBean = ((PostItemFactory.TopicItem) holder).getData();
                    if (null != postBean && !TextUtils.isEmpty(postBean.postId)) {
                        TjPostExposured item = new TjPostExposured(postBean);
                        if (!mExposureItems.contains(item)) {
                            Long time = mVisibleItems.get(postBean.postId);
                            if (null != time) {
                                long duration = System.currentTimeMillis() - time;
                                //可视一段时间后，自动曝光
                                if (duration > 3000L) {
                                    mExposureItems.add(item);
                                }
                                mVisibleItems.remove(postBean.postId);
                            }
                        }
                    }

                }
            }

            @Override
            public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostItemFactory.TopicItem postHolder = (PostItemFactory.TopicItem) holder;
                    PostBean postBean = postHolder.getData();
                    if (null != postBean && !TextUtils.isEmpty(postBean.postId)) {
                        TjPostExposured item = new TjPostExposured(postBean);
                        if (!mExposureItems.contains(item)) {
                            mVisibleItems.put(postBean.postId, System.currentTimeMillis());
                        }
                    }
                }
            }


        };
        setPostAssemblyRecyclerAdapter(adapter);

        starRoleHeaderFactory = new StarRoleHeaderFactory();
        // Index 0. The same header bean, still null here, is bound to every fixed row; loadData
        // rebinds them all after the header arrives.
        fixedRecyclerItemInfoList.add(adapter.addHeaderItem(starRoleHeaderFactory, starRoleHeaderBean));

        fixedRecyclerItemInfoList.add(adapter.addHeaderItem(new StarRoleStrongProtectorFactory(), starRoleHeaderBean));
        fixedRecyclerItemInfoList.add(adapter.addHeaderItem(new StarRolePublishProtectorFactory(), starRoleHeaderBean));

        fixedRecyclerItemInfoList.add(adapter.addHeaderItem(new StarRoleActivityFactory(), starRoleHeaderBean));

        fixedRecyclerItemInfoList.add(adapter.addHeaderItem(new StarRoleCardFactory(), starRoleHeaderBean));

        starRoleLinkFactory = new StarRoleLinkFactory();
        fixedRecyclerItemInfoList.add(adapter.addHeaderItem(starRoleLinkFactory, starRoleHeaderBean));
        fixedRecyclerItemInfoList.add(adapter.addHeaderItem(switchBtnGroupFactory, starRoleHeaderBean));

        loadingFactory = new StarRoleLoadingFactory();
        // Added after the switch buttons, so the loading row sits directly above the posts. It
        // starts disabled and is not in the fixed-row list.
        loadingItemInfo = adapter.addHeaderItem(loadingFactory, starRoleHeaderBean);
        loadingItemInfo.setEnabled(false);

        postItemFactory = new PostItemFactory(this, this);
        adapter.addItemFactory(postItemFactory);

        // Five empty beans fill the post area before any list data exists. loadData's first
        // success clears them before requesting the TA list.
        postBeans.add(new PostBean());
        postBeans.add(new PostBean());
        postBeans.add(new PostBean());
        postBeans.add(new PostBean());
        postBeans.add(new PostBean());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);

        // Hides all seven fixed rows until loadData decides which of them have content.
        for (FixedRecyclerItemInfo footerItem : fixedRecyclerItemInfoList) {
            footerItem.setEnabled(false);
        }

        // The fast-back button and the toolbar fade are both driven from scroll position.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkFastBackShowState();
                changeToolbar();
            }
        });


        // The subscription is registered through addDisposable together with the activity's other
        // disposables.
        initRxBus();
    }

    private void initRxBus() {
        Disposable disposable = RxBus.observe()
                .subscribe(event -> onRxBusEvent(event));
        addDisposable(disposable);
    }

    /**
     * Dispatches on the runtime type of each RxBus event; unmatched types are ignored.
     */
    private void onRxBusEvent(Object event) throws Exception {
        if (event instanceof ResponseStatus) {
            // A forbidden response is treated as logged-out, which clears the like state of the
            // shown posts.
            if (((ResponseStatus) event).isForbidden()) {
                notifyLoginOut();
            }
        } else if (event instanceof EventZan) {
            EventZan eventZan = (EventZan) event;
            if (adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty() || StringUtils.isEmpty(eventZan.getObjId())) {
                return;
            }
            for (int i = 0; i < adapter.getDataList().size(); i++) {
                Object object = adapter.getDataList().get(i);
                if (object instanceof PostBean) {
                    PostBean bean = (PostBean) object;
                    if (eventZan.getObjType() == 2 && eventZan.getObjId().equals(bean.postId)) {
                        if (bean.isZan != eventZan.isZan()) {
                            bean.isZan = eventZan.isZan();
                            bean.postLikeNum = eventZan.isZan() ? bean.postLikeNum + 1 : bean.postLikeNum - 1;
                            if (postItemFactory != null) {
                                postItemFactory.notifyLikeViewUpdate(bean);
                            }
                        }
                        return;
                    }
                }
            }
        } else if (event instanceof EventComment) {
            EventComment eventComment = (EventComment) event;
            String postId = eventComment.getObjectId1();
            if (postBeans == null || postBeans.isEmpty() || StringUtils.isEmpty(postId) || adapter == null) {
                return;
            }

            int size = postBeans.size();

            boolean addEvent = false;

            for (int i = 0; i < size; i++) {
                if (postBeans.get(i) == null) continue;
                PostBean bean = postBeans.get(i);
                long cNum = bean.postCommentNum;
                if (bean.postId.equals(postId)) {
                    addEvent = true;
                    bean.postCommentNum = eventComment.isSend() ? cNum + 1 : eventComment.mCommentNum;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            if (addEvent) {
                adapter.notifyDataSetChanged();
            }
        } else if (event instanceof EventShare) {
            EventShare eventShare = (EventShare) event;
            if (!eventShare.shareType.equals("post")) {
                return;
            }
            if (eventShare.status == 1) {
                if (adapter == null || adapter.getDataList() == null || adapter.getDataList().isEmpty() || StringUtils.isEmpty(eventShare.id)) {
                    return;
                }
                int size = adapter.getDataList().size();
                boolean addEvent = false;
                for (int i = 0; i < size; i++) {
                    Object object = adapter.getDataList().get(i);
                    if (object instanceof PostBean) {
                        PostBean bean = (PostBean) object;
                        if (eventShare.id.equals(bean.postId)) {
                            bean.postShareNum = bean.postShareNum + 1;
                            addEvent = true;
                        }
                    }
                }
                if (addEvent) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (event instanceof EventPost) {
            EventPost eventPost = (EventPost) event;
            if (eventPost.isDel()) {
                if (StringUtils.isEmpty(eventPost.postId)) return;
                refreshList(eventPost.postId, postBeans);
                refreshList(eventPost.postId, taPostBeans);
                refreshList(eventPost.postId, hotPostBeans);
                refreshList(eventPost.postId, newPostBeans);

                adapter.notifyDataSetChanged();

                if (postBeans.isEmpty()) {
                    mRecyclerView.setLoadingMoreEnabled(false);
                    changeLoadingState(StarRoleLoadingBean.LOADING_TYPE_EMPTY, null);
                    loadingItemInfo.setEnabled(true);
                }
            }
        } else if (event instanceof EventIssueTopic) {
            EventIssueTopic eventIssueTopic = (EventIssueTopic) event;

            if (starRoleHeaderFactory != null) {
                starRoleHeaderFactory.updateStarRoleNum(String.valueOf(eventIssueTopic.todayRoleStarValue));
            }

            if (starRoleHeaderBean != null) {
                starRoleHeaderBean.today_role_star_value = eventIssueTopic.todayRoleStarValue;
            }

            if (!DialogQueue.getInstance().hasDialog(SendGuardPostDialog.class.getSimpleName())) {
                DialogQueue.getInstance()
                        .add(new DialogQueueBundle(SendGuardPostDialog.newInstance())
                                .setPriority(DialogPriority.IMMEDIATE)//设置为插队优先级
                                .setIncludeActivity(StarRoleActivity.class.getSimpleName()))
                        .show();
            }
            ColorEggsHelper.getInstance().requestEggInfo(this, "", 5, 0L);
        } else if (event instanceof VoteResultBean) {
            VoteManager.updateVotePost(postBeans, (VoteResultBean) event, adapter, postItemFactory.mViewList, true);
            VoteManager.updateVotePost(taPostBeans, (VoteResultBean) event, adapter, postItemFactory.mViewList, false);
            VoteManager.updateVotePost(hotPostBeans, (VoteResultBean) event, adapter, postItemFactory.mViewList, false);
            VoteManager.updateVotePost(newPostBeans, (VoteResultBean) event, adapter, postItemFactory.mViewList, false);
        }
    }

    /**
     * Does not restart the heart animation while it is already running.
     */
    private void playHeartAnimation() {
        if (null != mMenuView) {
            if (!mMenuView.isHeartAnimalIsruning()) {
                mMenuView.startHeartAnimator();
            }
        }
    }


    /**
     * Omits the isUserId extra, so configViews reads false and the id is treated as a role id.
     */
    public static void launch(Context context, String userOrRoleId) {
        Intent starRoleActivityIntent = new Intent(context, StarRoleActivity.class);
        starRoleActivityIntent.putExtra("userOrRoleId", userOrRoleId);
        context.startActivity(starRoleActivityIntent);
    }

    public static void launch(Context context, String userOrRoleId, boolean isUserId) {
        Intent starRoleActivityIntent = new Intent(context, StarRoleActivity.class);
        starRoleActivityIntent.putExtra("userOrRoleId", userOrRoleId);
        starRoleActivityIntent.putExtra("isUserId", isUserId);
        context.startActivity(starRoleActivityIntent);
    }

    /**
     * Requests the header. On success it binds the bean to the fixed rows, enables them by
     * content, sets the toolbar title and share menu, and on the first success starts the TA list.
     * Every later refresh success calls this again.
     */
    private void loadData() {
        service.getRoleHeader(isUserId, userOrRoleId, new ParserSubscriber<StarRoleHeaderBean>(this) {
            @Override
            protected void onSuccess(@NonNull StarRoleHeaderBean bean, CodeMsgBean codeMsgBean) {
                starRoleHeaderBean = bean;
                // Rebinds each fixed row before enabling by index: 0 always, 1 when protectors
                // exist, 3 for activities, 4 for cards, 5 when link users or works exist, 6
                // always.
                for (FixedRecyclerItemInfo footerItem : fixedRecyclerItemInfoList) {
                    footerItem.setData(starRoleHeaderBean);
                }

                //header
                fixedRecyclerItemInfoList.get(0).setEnabled(true);
                //保护者
                fixedRecyclerItemInfoList.get(1).setEnabled(!starRoleHeaderBean.protectorUserInfos.isEmpty());

                //活动/任务
                fixedRecyclerItemInfoList.get(3).setEnabled(!starRoleHeaderBean.activityItemList.isEmpty());

                //人物卡
                fixedRecyclerItemInfoList.get(4).setEnabled(!starRoleHeaderBean.roleCards.isEmpty());

                //联动
                fixedRecyclerItemInfoList.get(5).setEnabled(!starRoleHeaderBean.linkUserInfos.isEmpty() || !starRoleHeaderBean.roleLinkWorks.isEmpty());

                //帖子分类切换
                fixedRecyclerItemInfoList.get(6).setEnabled(true);

                // Resets the link row's horizontal scroll when the header data is replaced.
                if (starRoleLinkFactory != null) {
                    starRoleLinkFactory.scrollToZero();
                }

                if (mToolbarTitle != null) {
                    if (starRoleHeaderBean.roleRow != null) {
                        mToolbarTitle.setText(starRoleHeaderBean.roleRow.role_name);
                        setBaseToolBar(starRoleHeaderBean.roleRow.role_name, R.mipmap.icon_more_point_white);
                        if (mToolbarMenuImg != null) {
                            mToolbarMenuImg.setOnClickListener(v -> onShareClick(v));
                        }
                    }
                }

                // With no roleRow the page shows the empty layout. Title, menu and role-specific
                // setup all need roleRow, so they are skipped.
                if (bean.roleRow == null) {
                    if (mEmptyLayoutView != null) {
                        mEmptyLayoutView.emptyLayout("");
                        mEmptyLayoutView.showBackIcon();
                    }
                } else {
                    dismissEmpty();

                    // From here on the id is the role id and isUserId is false, so header reloads
                    // after a refresh use the role id.
                    updateRoleId(starRoleHeaderBean.roleRow.role_id, false);

                    postItemFactory.starRoleHeaderBean = starRoleHeaderBean;

                    // The follow button is configured only when the role has a non-empty owner
                    // user id.
                    if (!TextUtils.isEmpty(bean.roleRow.user_id)) {
                        mFavView.initFavConfiguration(mFavService, getTAG(), 2, bean.roleRow.user_id, "favHollow", null);
                        mFavView.setRoleId(bean.roleRow.role_id);
                    }

                    // The follow state is applied only when the role's owner is not the logged-in
                    // user.
                    if (!bean.roleRow.user_id.equals(LoginHelper.getUserId())) {
                        mFavView.setState(bean.isFollow);
                    }
                    // The TA list is requested only after the first successful header with a
                    // roleRow; later header reloads leave the list alone.
                    if (isFirstLoad) {
                        isFirstLoad = false;
                        postBeans.clear();
                        adapter.notifyDataSetChanged();
                        requestTADataList(userOrRoleId, taListPage);
                    }
                }
            }

            @Override
            protected void onError(@NonNull ApiException he) {
                // Before any header bean exists, a failure replaces the page with the failure
                // layout. Afterwards it is shown only as a toast, so the content already on screen
                // stays.
                if (starRoleHeaderBean == null) {
                    if (mEmptyLayoutView != null) {
                        mEmptyLayoutView.failedLayout(he.getMessage());
                        mEmptyLayoutView.showBackIcon();
                    }
                } else {
                    ToastUtils.showLong(he.getMessage());
                }
            }

            private void onShareClick(View v) {
                share();
            }
        });
    }

    /**
     * 通知无登陆状态，清楚帖子列表中点赞状态
     */
    private void notifyLoginOut() {
        // Clears isZan on the shown beans. Because the caches hold the same objects, the active
        // tab's cache is cleared too.
        if (!postBeans.isEmpty()) {
            for (int i = 0; i < postBeans.size(); i++) {
                if (postBeans.get(i) == null) continue;
                PostBean bean = postBeans.get(i);
                bean.isZan = false;
            }
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only reachable once the share menu is wired, which happens only when roleRow is non-null.
     */
    private void share() {
        if (starRoleHeaderBean == null) return;
        StarRoleHeaderBean.RoleRow roleRow = starRoleHeaderBean.roleRow;
        ShareManager.shareStarRole(this, roleRow.role_id, roleRow.role_name, roleRow.role_avatar);
    }

    //刷新底部列表
    private void refreshBottomList(String postTypeParams, List<PostBean> list) {
        if (loadingItemInfo.isEnabled()) {
            loadingItemInfo.setEnabled(false);
        }

        postBeans.clear();
        postBeans.addAll(list);
        adapter.notifyDataSetChanged();

        nowPostType = postTypeParams;

        mRecyclerView.setLoadingMoreEnabled(true);

        if (postTypeParams.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA)) {
            mRecyclerView.setNoMore(taNoMore);
            postItemFactory.isTaDataList = true;
        } else if (postTypeParams.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT)) {
            mRecyclerView.setNoMore(hotNoMore);
            postItemFactory.isTaDataList = false;
        } else {
            mRecyclerView.setNoMore(newNoMore);
            postItemFactory.isTaDataList = false;
        }
    }

    /**
     * Removes only the first post with the given id. The break is required, because continuing the
     * for-each after remove would throw ConcurrentModificationException.
     */
    private void refreshList(String postId, List<PostBean> list) {
        for (PostBean postBean : list) {
            if (postBean.postId.equals(postId)) {
                list.remove(postBean);
                break;
            }
        }
    }

    //请求角色列表数据 热门/最新
    private void requestStarRoleListData(String roleId, final String postType, int page) {
        //两个帖子列表不相等的时候做，
        if (!postBeans.isEmpty() && !postType.equals(nowPostType)) {
            // Runs when switching to a different tab, because switchBtn calls this before it
            // updates nowPostType. Old posts are cleared and the loading row is shown while the
            // new tab loads.
            postBeans.clear();
            adapter.notifyDataSetChanged();
            loadingItemInfo.setEnabled(true);

            if (starRoleHeaderBean != null) {
                changeLoadingState(StarRoleLoadingBean.LOADING_TYPE_LOADING, null);
            }
            mRecyclerView.setLoadingMoreEnabled(false);
        }

        // Cancels both list requests, so only the newest list request can still write to
        // postBeans.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mTADisposable != null && !mTADisposable.isDisposed()) {
            mTADisposable.dispose();
        }

        // Restores this tab's no-more flag before the request, so the footer reflects the tab
        // being loaded.
        if (mRecyclerView != null) {
            if (postType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT)) {
                mRecyclerView.setNoMore(hotNoMore);
            } else {
                mRecyclerView.setNoMore(newNoMore);
            }
            mRecyclerView.setLoadMore();
        }

        postItemFactory.isTaDataList = false;

        // Requests 20 posts per page of the given type.
        mDisposable = service.getRolePosts(roleId, postType, page, 20,
                new ParserSubscriber<StarRolePostListBean>(this) {
                    @Override
                    protected void onSuccess(@NonNull StarRolePostListBean starRolePostListBean, CodeMsgBean codeMsgBean) {
                        // Merges the page first; the refresh-specific handling below runs
                        // afterwards.
                        requestStarRoleListDataSuccess(starRolePostListBean, postType);

                        isLoadMore = false;
                        // After a refresh succeeds, the tab's no-more flag is reset and the header
                        // is reloaded, so pull-to-refresh updates both parts of the page.
                        if (isRefresh) {
                            isRefresh = false;

                            mRecyclerView.refreshComplete();

                            if (postType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT)) {
                                hotNoMore = false;
                            } else {
                                newNoMore = false;
                            }

                            mRecyclerView.setNoMore(false);

                            loadData();
                        }

                        // An empty page shows the empty state when the loading row is visible, and
                        // marks this tab as having no more when load-more was active.
                        if (starRolePostListBean.postList == null || starRolePostListBean.postList.isEmpty()) {
                            if (starRoleHeaderBean != null && loadingItemInfo.isEnabled()) {
                                changeLoadingState(StarRoleLoadingBean.LOADING_TYPE_EMPTY, null);
                            }

                            if (mRecyclerView.isLoadingMoreEnabled()) {
                                mRecyclerView.loadMoreComplete();
                                mRecyclerView.setNoMore(true);

                                if (postType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT)) {
                                    hotNoMore = true;
                                } else {
                                    newNoMore = true;
                                }
                            }

                        } else {
                            // Either finishes the footer's load-more or turns load-more on for a
                            // list that was loaded without it.
                            if (mRecyclerView.isLoading()) {
                                mRecyclerView.loadMoreComplete();
                            } else {
                                mRecyclerView.setLoadingMoreEnabled(true);
                            }
                            // page_num was already incremented in requestStarRoleListDataSuccess
                            // on this same object, so this compares the next page with the total.
                            // For example, page 3 of 3 becomes 4 > 3, which sets no-more.
                            if (starRolePostListBean.page_num > starRolePostListBean.page_total) {
                                mRecyclerView.setNoMore(true);
                                if (postType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT)) {
                                    hotNoMore = true;
                                } else {
                                    newNoMore = true;
                                }
                            }
                        }

                    }

                    @Override
                    protected void onError(@NonNull ApiException he) {
                        ToastUtils.showLong(he.getMessage());
                        if (isRefresh) {
                            isRefresh = false;
                            mRecyclerView.refreshComplete();
                        }

                        if (isLoadMore) {
                            isLoadMore = false;

                            if (postType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT)) {
                                mRecyclerView.setNoMore(hotNoMore);
                            } else {
                                mRecyclerView.setNoMore(newNoMore);
                            }
                        }
                        if (starRoleHeaderBean != null && loadingItemInfo.isEnabled()) {
                            changeLoadingState(StarRoleLoadingBean.LOADING_TYPE_ERROR, he);
                        }
                    }
                });
    }

    /**
     * Runs only for a non-empty page. page_num is advanced to the next page to request. On refresh
     * the cache is emptied first; the page is then appended to the cache, and the whole cache
     * replaces the shown list.
     */
    private void requestStarRoleListDataSuccess(StarRolePostListBean starRoleListData, String postType) {
        if (starRoleListData.postList != null && starRoleListData.postList.size() > 0) {
            postBeans.clear();
            starRoleListData.page_num++;

            if (postType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT)) {
                if (isRefresh) {
                    hotPostBeans.clear();
                }
                hotPostBeans.addAll(starRoleListData.postList);
                postBeans.addAll(hotPostBeans);

                hotListPage = starRoleListData.page_num;
            } else if (postType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_NEW)) {
                if (isRefresh) {
                    newPostBeans.clear();
                }
                newPostBeans.addAll(starRoleListData.postList);
                postBeans.addAll(newPostBeans);
                newListPage = starRoleListData.page_num;
            }

            // The next page for load-more on the current hot/new tab.
            nowTypeListPage = starRoleListData.page_num;

            //如果当前列表是请求active
            if (postType.equals(nowPostType)) {
                // Hides the loading row and enables load-more only if this response is still for
                // the tab being shown.
                if (loadingItemInfo.isEnabled()) {
                    loadingItemInfo.setEnabled(false);
                }

                mRecyclerView.setLoadingMoreEnabled(true);
            }

            adapter.notifyDataSetChanged();
        }
    }

    //请求TA列表
    private void requestTADataList(String roleId, int page) {
        // Clears the shown posts when coming from another tab; switchBtn sets nowPostType only
        // after this call returns.
        if (!postBeans.isEmpty() && !TextUtils.equals(nowPostType, StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA)) {
            postBeans.clear();

            adapter.notifyDataSetChanged();
        }

        if (mTADisposable != null && !mTADisposable.isDisposed()) {
            mTADisposable.dispose();
        }

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        // The loading row is shown only while the TA cache is empty; otherwise the cached posts
        // stay visible during the request.
        if (taPostBeans.isEmpty()) {
            loadingItemInfo.setEnabled(true);
            mRecyclerView.setLoadingMoreEnabled(false);
        }

        if (mRecyclerView != null) {
            mRecyclerView.setNoMore(taNoMore);
            mRecyclerView.setLoadMore();
        }

        postItemFactory.isTaDataList = true;

        // Requests 20 TA posts per page.
        mTADisposable = service.getTaPosts(roleId, page, 20, new ParserSubscriber<StarRoleTAPostListBean>(this) {
            @Override
            protected void onSuccess(@NonNull StarRoleTAPostListBean starRoleTAPostListBean, CodeMsgBean codeMsgBean) {
                // A non-empty page advances page_num, clears the cache first on refresh, then
                // appends to the cache, replaces the shown list and stores the next TA page.
                if (starRoleTAPostListBean.postList != null && starRoleTAPostListBean.postList.size() > 0) {
                    postBeans.clear();
                    if (isRefresh) {
                        taPostBeans.clear();
                    }

                    starRoleTAPostListBean.page_num++;

                    taPostBeans.addAll(starRoleTAPostListBean.postList);
                    postBeans.addAll(taPostBeans);

                    taListPage = starRoleTAPostListBean.page_num;

                    adapter.notifyDataSetChanged();
                }

                // Hides the loading row once any TA post is cached, even when this page came back
                // empty.
                if (!taPostBeans.isEmpty()) {
                    loadingItemInfo.setEnabled(false);
                }

                isLoadMore = false;
                // After a successful refresh, taNoMore is reset and the header is reloaded.
                if (isRefresh) {
                    isRefresh = false;

                    mRecyclerView.refreshComplete();

                    taNoMore = false;

                    mRecyclerView.setNoMore(false);

                    loadData();
                }

                // Both branches set the empty state, so an empty TA page always does so, whatever
                // the header or loading row state.
                if (starRoleTAPostListBean.postList == null || starRoleTAPostListBean.postList.isEmpty()) {
                    if (starRoleHeaderBean != null && loadingItemInfo.isEnabled()) {
                        changeLoadingState(StarRoleLoadingBean.LOADING_TYPE_EMPTY, null);
                    } else {
                        changeLoadingState(StarRoleLoadingBean.LOADING_TYPE_EMPTY, null);
                    }

                    if (mRecyclerView.isLoadingMoreEnabled()) {
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setNoMore(true);

                        taNoMore = true;
                    }

                } else {
                    if (mRecyclerView.isLoading()) {
                        mRecyclerView.loadMoreComplete();
                    } else {
                        mRecyclerView.setLoadingMoreEnabled(true);
                    }
                    // Same rule as the hot/new path: the already-incremented page_num greater than
                    // page_total means no more.
                    if (starRoleTAPostListBean.page_num > starRoleTAPostListBean.page_total) {
                        taNoMore = true;
                        mRecyclerView.setNoMore(true);
                    }
                }


            }

            @Override
            protected void onError(@NonNull ApiException he) {
                if (isRefresh) {
                    isRefresh = false;
                    mRecyclerView.refreshComplete();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    mRecyclerView.setNoMore(taNoMore);
                }
                if (loadingItemInfo.isEnabled()) {
                    changeLoadingState(StarRoleLoadingBean.LOADING_TYPE_ERROR, he);
                }
            }
        });
    }

    /**
     * The cover comes from the header's role_audio when available, otherwise it is an empty
     * string. Integer.valueOf requires userOrRoleId to be a numeric string and throws
     * NumberFormatException otherwise.
     */
    private void startIssueTopicActivity() {
        String coverUrl = "";
        if (starRoleHeaderBean != null && starRoleHeaderBean.roleRow != null)
            coverUrl = starRoleHeaderBean.roleRow.role_audio;

        IssueTopicActivity.start((Activity) mContext,
                "",
                0,
                coverUrl,
                Integer.valueOf(userOrRoleId),
                IssueTopicActivity.SOURCE_CHARACTER,
                StarRoleActivity.class.getSimpleName() + "from_star_guard",
                null);
    }

    /**
     * Ignores a tap on the current tab. It shows the loading state, uses the tab's cache or
     * fetches it, and records the tab's next page. nowPostType is updated last because the request
     * methods compare against the previous tab.
     */
    private void switchBtn(String postTypeParams) {
        if (nowPostType.equals(postTypeParams)) {
            return;
        }

        this.postType = postTypeParams;

        if (starRoleHeaderBean != null) {
            changeLoadingState(StarRoleLoadingBean.LOADING_TYPE_LOADING, null);
        }

        if (postTypeParams.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA)) {
            if (taPostBeans.isEmpty()) {
                requestTADataList(userOrRoleId, taListPage);
            } else {
                refreshBottomList(postTypeParams, taPostBeans);
            }

            nowTypeListPage = taListPage;
        } else if (postTypeParams.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT)) {
            if (hotPostBeans.isEmpty()) {
                requestStarRoleListData(userOrRoleId, postTypeParams, hotListPage);
            } else {
                refreshBottomList(postTypeParams, hotPostBeans);
            }

            nowTypeListPage = hotListPage;
        } else if (postTypeParams.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_NEW)) {
            if (newPostBeans.isEmpty()) {
                requestStarRoleListData(userOrRoleId, postTypeParams, newListPage);
            } else {
                refreshBottomList(postTypeParams, newPostBeans);
            }

            nowTypeListPage = newListPage;
        }

        this.nowPostType = postTypeParams;
        loadingFactory.nowPostType = this.nowPostType;
    }

    /**
     * Creates an empty header bean if none exists, so any caller's starRoleHeaderBean null check
     * passes from then on. The exception is kept only for the error state, and the loading row is
     * rebound so it redraws.
     */
    private void changeLoadingState(int state, ApiException apiException) {
        if (starRoleHeaderBean == null) {
            starRoleHeaderBean = new StarRoleHeaderBean();
        }
        starRoleHeaderBean.starRoleLoadingBean.loadingState = state;

        if (state == StarRoleLoadingBean.LOADING_TYPE_ERROR) {
            starRoleHeaderBean.starRoleLoadingBean.e = apiException;
        } else {
            starRoleHeaderBean.starRoleLoadingBean.e = null;
        }

        loadingItemInfo.setData(starRoleHeaderBean);
    }

    /**
     * Fades the toolbar in as the header scrolls under it. Alpha is |header top| / toolbar height,
     * capped at 1. For example, a top of -60 with a height of 120 gives 0.5, so alpha is 127.
     * Above 0.8 the toolbar switches to dark icons, a shadow and a visible title. A positive top
     * leaves the toolbar unchanged.
     */
    private void changeToolbar() {
        if (mToolbar != null) {
            if (starRoleHeaderFactory != null) {
                int distance = starRoleHeaderFactory.getTop();

                if (distance <= 0) {
                    int height = mToolbar.getHeight();
                    distance = Math.abs(distance);
                    float degree = (float) distance / (float) height;

                    degree = Math.min(degree, 1.0f);

                    mToolbar.setBackgroundColor(Color.argb((int) (255 * degree), 255, 255, 255));

                    if (degree > 0.8) {
                        mFavView.setStarRoleLocation(true);
                        mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
                        mToolbar.setShadow(true);

                        if (mToolbarMenuImg != null) mToolbarMenuImg.setImageResource(R.mipmap.icon_more_point);

                        if (mToolbarTitle != null) mToolbarTitle.setVisibility(View.VISIBLE);

                    } else {
                        mFavView.setStarRoleLocation(false);
                        mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
                        mToolbar.setShadow(false);

                        if (mToolbarMenuImg != null)
                            mToolbarMenuImg.setImageResource(R.mipmap.icon_more_point_white);

                        if (mToolbarTitle != null) mToolbarTitle.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMenuView != null) {
            // Starts the heart animation 500 ms after resuming.
            mMenuView.postDelayed(() -> playHeartAnimation(), 500);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMenuView != null) {
            mMenuView.stopAllAnime();
        }
    }

    /**
     * Disposes both list requests, so their callbacks do not touch views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDisposable != null) mDisposable.dispose();
        if (mTADisposable != null) mTADisposable.dispose();

        if (mMenuView != null) mMenuView.stopAllAnime();
    }

    /**
     * Without a network the refresh indicator is dismissed at once. Otherwise isRefresh makes the
     * success handler replace the tab's cache with page 1 and then reload the header.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showShort(getString(R.string.error_net_unavailable));
            if (mRecyclerView != null) {
                mRecyclerView.refreshComplete();
            }
            return;
        }

        isRefresh = true;

        if (nowPostType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA)) {
            taListPage = 1;
            requestTADataList(userOrRoleId, 1);
        } else {
            nowTypeListPage = 1;
            requestStarRoleListData(userOrRoleId, nowPostType, 1);
        }
    }

    /**
     * isLoadMore blocks overlapping load-more calls and is reset in both the success and error
     * handlers. The TA tab uses taListPage, while the other tabs use nowTypeListPage.
     */
    @Override
    public void onLoadMore() {
        if (isLoadMore) {
            return;
        }

        isLoadMore = true;
        //请求跟多

        if (nowPostType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA)) {
            requestTADataList(userOrRoleId, taListPage);
        } else {
            requestStarRoleListData(userOrRoleId, nowPostType, nowTypeListPage);
        }
    }

    /**
     * Retry from the loading row reloads the current tab at its stored next page.
     */
    private void requestCurrentTypeList() {
        if (nowPostType.equals(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA)) {
            requestTADataList(userOrRoleId, taListPage);
        } else {
            requestStarRoleListData(userOrRoleId, nowPostType, nowTypeListPage);
        }
    }


    private void onFastBackClick(View view) {
        fastBack(true);
    }

    /**
     * Role id from the loaded header, or an empty string before the header or without a roleRow.
     */
    public String getUserOrRoleId() {
        if (starRoleHeaderBean != null) {
            if (starRoleHeaderBean.roleRow!=null){
                return starRoleHeaderBean.roleRow.role_id;
            }
        }
        return "";
    }

    /**
     * Owner user id of the role from the loaded header, or an empty string before the header or
     * without a roleRow.
     */
    public String getRoleUserId() {
        if (starRoleHeaderBean != null) {
            if (starRoleHeaderBean.roleRow != null){
                return starRoleHeaderBean.roleRow.user_id;
            }
        }
        return "";
    }

    public String getNowPostType() {
        return nowPostType;
    }

    /**
     * Views already on screen get no new attach callback when the page restarts, so timers are
     * started here for visible posts that are not yet exposed. Each visible layout position is
     * read from the adapter at one less, so visible positions 1 to 4 read items 0 to 3.
     */
    @Override
    public void startPageLog() {
        super.startPageLog();
        if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
            if (mRecyclerView != null && (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                if (mVisibleItems != null && mExposureItems != null) {
                    LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisiblePosition = layout.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layout.findLastVisibleItemPosition();

                    if (firstVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
                        for (int i = firstVisiblePosition - 1; i <= lastVisiblePosition - 1; i++) {
                            Object object = adapter.getItem(i);
                            if (object instanceof PostBean) {
                                PostBean postBean = (PostBean) object;
                                if (!TextUtils.isEmpty(postBean.postId)) {
                                    TjPostExposured item = new TjPostExposured(postBean);
                                    if (!mExposureItems.contains(item)) {
                                        mVisibleItems.put(postBean.postId, System.currentTimeMillis());
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Closes the timers for posts still on screen with the same 3-second rule and then clears
     * every start time. It then uploads all exposed posts and empties the exposed list.
     */
    @Override
    public void stopPageLog() {
        super.stopPageLog();
        if (adapter != null && adapter.getDataList() != null && !adapter.getDataList().isEmpty()) {
            if (mRecyclerView != null && (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                if (mVisibleItems != null && mExposureItems != null) {
                    LinearLayoutManager layout = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisiblePosition = layout.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layout.findLastVisibleItemPosition();

                    if (firstVisiblePosition >= 0 && lastVisiblePosition >= firstVisiblePosition) {
                        for (int i = firstVisiblePosition - 1; i <= lastVisiblePosition - 1; i++) {
                            Object object = adapter.getItem(i);
                            if (object instanceof PostBean) {
                                PostBean postBean = (PostBean) object;
                                if (!TextUtils.isEmpty(postBean.postId)) {
                                    TjPostExposured item = new TjPostExposured(postBean);
                                    if (!mExposureItems.contains(item)) {
                                        Long time = mVisibleItems.get(postBean.postId);

                                        if (null != time) {
                                            long duration = System.currentTimeMillis() - time;
                                            //可视一段时间后，自动曝光
                                            if (duration > 3000L) {
                                                mExposureItems.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mVisibleItems.clear();
                }
            }
        }

        if (mExposureItems != null && !mExposureItems.isEmpty()) {
            JSONArray postIds = new JSONArray();
            JSONArray positions = new JSONArray();
            JSONArray postTypes = new JSONArray();

            int position = 0;
            // Position code for the upload: TA or unset is 0, hot is 1, new is 2.
            if (StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA.equals(postType)) {
                position = 0;
            } else if (StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT.equals(postType)) {
                position = 1;
            } else if (StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_NEW.equals(postType)) {
                position = 2;
            }

            // Uploads in batches of at most 50. For example, 120 exposed posts go out as 50, 50
            // and then 20, and fresh arrays are started after each full batch.
            int uploadCount = 0;
            for (TjPostExposured item : mExposureItems) {
                uploadCount++;
                postIds.put(item.postId);
                positions.put(position);
                postTypes.put(item.postType);
                //数据过长，分批上传，单次最多50条
                if (uploadCount >= 50) {
                    uploadCount = 0;
                    uploadExposuredItems(postIds, positions, postTypes);
                    postIds = new JSONArray();
                    positions = new JSONArray();
                    postTypes = new JSONArray();
                }
            }

            // Sends the remainder that did not fill a batch of 50.
            if (uploadCount > 0) {
                uploadExposuredItems(postIds, positions, postTypes);
            }
            mExposureItems.clear();
        }

    }

    /**
     * Sends one batch with page tag "virtual_personp". The three arrays are index-aligned, one
     * entry per post.
     */
    private void uploadExposuredItems(JSONArray postIds, JSONArray positions, JSONArray postTypes) {
        PointLogTopicUtils.topic_post_exposured(postIds, postTypes, positions, "virtual_personp");
    }
}

/*
 * Shows the super-member growth page: a header with level rewards, a list of location and image
 * items loaded from the growth endpoint, and a toolbar whose background fades in as the header
 * scrolls away. configViews shows the loading layout and builds the adapter, then requests the
 * user's address list (to pick the checked default address) and the growth data, and subscribes to
 * bus events. Tapping a reward in the header goes through growRewardRecive, which claims a virtual
 * reward directly, asks a lapsed member to open a membership, or opens an address dialog for a
 * physical reward. A successful claim or address update shows a confirmation dialog and tells the
 * header factory to refresh that reward's state.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.address.AddressBean;
import com.sina.anime.bean.address.AddressListBean;
import com.sina.anime.bean.svip.grow.SvipGrowBean;
import com.sina.anime.bean.svip.grow.SvipGrowLocationBean;
import com.sina.anime.bean.svip.grow.SvipGrowRewardBean;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.dialog.AdderssDialog;
import com.sina.anime.ui.dialog.NormalDialog;
import com.sina.anime.ui.dialog.NormalDialog.Setting;
import com.sina.anime.ui.factory.vip.grow.FactorySvipGrowHeader;
import com.sina.anime.ui.factory.vip.grow.FactorySvipGrowImage;
import com.sina.anime.ui.factory.vip.grow.FactorySvipGrowRecyclerViewLocation;
import com.sina.anime.ui.factory.vip.grow.FactorySvipGrowSpeedUp;
import com.sina.anime.ui.listener.RewardClickListener;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import app.api.VipApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 超级会员成长体系
 */
public class SvipGrowActivity extends BaseAndroidActivity {

    /**
     * Starts the page with a plain intent that carries no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SvipGrowActivity.class);
        context.startActivity(intent);
    }

    /**
     * Body items for the adapter; the header is held apart in mHeaderItem, so adapter position i+1
     * matches mData index i (see scrollToSpeedUp).
     */
    List<Object> mData = new ArrayList<>();
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * First address marked isChecked in the last loaded address list, or null until one is found;
     * handed to the address dialog as its preset choice.
     */
    private AddressBean defAddress;

    private AssemblyRecyclerAdapter mAdapter;

    /**
     * Header slot whose data is the whole SvipGrowBean; it stays disabled until the first
     * successful fetch so an empty header is not shown.
     */
    private FixedRecyclerItemInfo mHeaderItem;

    /**
     * Kept so that after a claim the header can be told to update the affected reward through
     * notifyState.
     */
    private FactorySvipGrowHeader headerFactory;

    /**
     * 数据service
     */
    VipApi mService = new VipApi(this);

    /**
     * Created lazily on the first address request and reused afterwards.
     */
    private UserRequest mUserService;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_svip_grow;
    }

    @Override
    protected void configViews() {
        // Order matters: initViews must create mAdapter and mHeaderItem before the callbacks of
        // requestData use them.
        loadinglayout();
        initViews();
        requestData();
        initRxbus();
    }

    private void initRxbus() {
        // The subscription goes through addDisposable so the base activity manages its lifetime;
        // handleEvent reacts to two event types and ignores the rest.
        addDisposable(RxBus.observe().subscribe(o -> handleEvent(o)));
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reloads both the address list and the growth data.
        requestData();
    }

    @Override
    public String getPageName() {
        return "超级会员成长体系页";
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Re-applied each time the page becomes visible again.
        setStatusBar(false);
    }

    @SuppressLint("RestrictedApi")
    @SuppressWarnings("InvalidR2Usage")
    private void initViews(){
        setBaseToolBar("超级会员成长体系","规则说明");
        mToolbarTitle.setTextColor(getResources().getColor(R.color.svip_title));
        mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.svip_title));
        mToolbar.setBackgroundColor(getResources().getColor(R.color.svip_title_background));
        mToolbar.setNavigationIcon(R.mipmap.icon_back_svip_mine);

        // Makes the toolbar opaque first, then installs the scroll listener that fades it.
        alphaToolbarBackground();

        mAdapter = new AssemblyRecyclerAdapter(mData);

        headerFactory = new FactorySvipGrowHeader(new RewardClickListener() {
            @Override
            public void rewardClickListenser(SvipGrowRewardBean rewardBean) {
                growRewardRecive(rewardBean);
            }
        });
        // Header with no data yet; fetchGrowth enables it once data arrives.
        mHeaderItem = mAdapter.addHeaderItem(headerFactory,null);
        mHeaderItem.setEnabled(false);
        // Location items carry a nested factory for speed-up entries.
        mAdapter.addItemFactory(new FactorySvipGrowRecyclerViewLocation(new FactorySvipGrowSpeedUp()));
        mAdapter.addItemFactory(new FactorySvipGrowImage());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // Position 0 is the header, so it gets only the 18-unit bottom gap; every other item also
        // gets 12-unit side margins.
        mRecyclerView.addItemDecoration(new Y_DividerItemDecoration(this) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                if (itemPosition != 0) {
                    builder.setLeftSideLine(true, 0, 12, 0, 0);
                    builder.setRightSideLine(true, 0, 12, 0, 0);
                }
                builder.setBottomSideLine(true,0,18,0,0);
                return builder.create();
            }
        });
    }





    /**
     * 获取数据
     */
    private void requestData() {
        // The address list loads alongside the growth data; its failure is silent and only leaves
        // defAddress unchanged.
        requestAddressList();

        mService.fetchGrowth(new ParserSubscriber<SvipGrowBean>() {
            @Override
            protected void onSuccess(@NonNull SvipGrowBean bean, CodeMsgBean codeMsg) {
                mHeaderItem.setData(bean);
                mHeaderItem.setEnabled(true);

                // Replaces the body items wholesale, so a retry or a membership event does not
                // duplicate rows.
                mData.clear();
                mData.addAll(bean.mList);

                mAdapter.notifyDataSetChanged();
                dismissEmpty();
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                // Only a growth failure switches to the failed layout; address errors are
                // swallowed below.
                failedLayout(e.getMessage());
            }
        });
    }
    private void requestAddressList() {
        if (mUserService==null){
            mUserService = new UserRequest(this);
        }
        mUserService.loadAddressList(new ParserSubscriber<AddressListBean>(this) {
            @Override
            protected void onSuccess(@NonNull AddressListBean addressListBean, CodeMsgBean codeMsg) {
                List<AddressBean> mList = addressListBean.mList;
                // Takes the first checked address; if none is checked, defAddress keeps whatever
                // value it had before.
                if (!mList.isEmpty()){
                    for (int i = 0; i < mList.size(); i++) {
                        AddressBean tempAddressBean = mList.get(i);
                        if (tempAddressBean.isChecked){
                            defAddress = tempAddressBean;
                            break;
                        }
                    }
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
            }
        });
    }

    /**
     * 请求领取奖励
     */
    private void requestGrowReward(SvipGrowRewardBean bean, AddressBean addressBean){
        // A null reward does nothing, not even the loading indicator; a virtual reward claimed
        // without an address sends an empty addressId.
        if (bean != null){
            showLoading();
            String addressId = "";
            if (addressBean!=null){
                addressId = addressBean.address_id;
            }
            mService.receiveLevelReward(new ParserSubscriber<ObjectBean>() {
                @Override
                protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsg) {
                    if (objectBean!=null){
                        Object object = objectBean.mObject;
                        // The server's log_id is stored on the reward bean, because
                        // requestUpdataRewardAddress later sends it to change the address of this
                        // claimed reward.
                        if (object!=null && object instanceof JSONObject){
                            JSONObject data = (JSONObject) object;
                            String logId = data.optString("log_id");
                            bean.log_id = logId;
                        }
                    }
                    dismissLoading();
                    // A virtual reward gets a message naming its reward_title as credited to the
                    // account; a physical one gets the address-submitted message.
                    String message = bean.isFictitious?bean.reward_title+"已领取至您的账户":"地址已提交，我们将尽快安排奖品的发放，请耐心等候哦～";
                    showRewarSusDialog(bean,addressBean,message);
                }

                @Override
                protected void onError(@NonNull ApiException e) {
                    dismissLoading();
                    ToastUtils.showShort(e.getMessage());
                }
            }, bean.reward_id,addressId);
        }
    }

    private void requestUpdataRewardAddress(SvipGrowRewardBean bean, AddressBean addressBean) {
        showLoading();
        // Changes the shipping address of a reward already claimed, identified by bean.log_id
        // rather than reward_id.
        mService.updateLevelRewardAddress(new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean objectBean, CodeMsgBean codeMsg) {
                dismissLoading();
                String message = "地址已提交，我们将尽快安排奖品的发放，请耐心等候哦～";
                showRewarSusDialog(bean,addressBean,message);
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                dismissLoading();
                ToastUtils.showShort(e.getMessage());
            }
        }, bean.log_id,addressBean.address_id);
    }

    /**
     * 弹出弹窗
     */
    private void showRewarSusDialog(SvipGrowRewardBean bean,AddressBean addressBean,String message) {
        Setting setting = new Setting();
        setting.showBottomClose = true;

        setting.showRightClose = false;
        setting.text1 = message;
        setting.btn2 = "收到";
        setting.topImgRes = R.mipmap.icon_dialog_top_hands_up;
        // No click listeners are given, so the button just closes the dialog.
        NormalDialog dialog = NormalDialog.newInstance(setting,null,null);
        dialog.show(getSupportFragmentManager(), SvipGrowActivity.class.getSimpleName());

        // The header state refresh runs as soon as the dialog is shown, not when it is dismissed.
        updataRewardInfo(bean,addressBean);
    }

    /**
     * 刷新领取状态
     */
    private void updataRewardInfo(SvipGrowRewardBean bean,AddressBean addressBean){
        if (bean == null){
            return;
        }
        if (headerFactory!=null){
            // headerFactory is null only before initViews has run.
            headerFactory.notifyState(bean,addressBean);
        }
    }

    /**
     * 领奖弹窗
     */
    private void growRewardRecive(SvipGrowRewardBean bean) {
        // Virtual reward: claim at once if the level is reached and the membership is active.
        // Physical reward: a shipped one only toasts; one with an address already filled opens the
        // dialog with no preset; otherwise, with the level reached and an active membership, it
        // opens with defAddress. An unreached level toasts that upgrading unlocks more rewards,
        // and a lapsed membership shows the open-membership prompt.
        if (bean!=null){
            UserBean userBean = LoginHelper.getUserData();
            if (bean.isFictitious){
                if (bean.isOverLevel){ //已达成
                    if (userBean.isOverdueVip()){
                        //非超级会员不可领取
                        showOverDueVip();
                    }else {
                        //虚拟奖励直接领取到账户
                        requestGrowReward(bean,null);
                    }
                }else { //未达成
                    ToastUtils.showShort("升级可以继续领取奖励哦~");
                }
            }else {
                if (bean.isHasDeliver){ //已发货
                    ToastUtils.showShort("您的奖品已经发货啦~");
                }else {//未发货
                    if (bean.isHasUpAddress){ //已填地址
                        showAddressDialog(bean,null);
                    }else {//未填地址
                        if (bean.isOverLevel){//已达成
                            if (userBean.isOverdueVip()){
                                //非超级会员不可领取
                                showOverDueVip();
                            }else {
                                showAddressDialog(bean,defAddress);
                            }
                        }else {//未达成
                            ToastUtils.showShort("升级可以继续领取奖励哦~");
                        }
                    }
                }
            }
        }
    }

    /**
     * 弹窗提示开通
     */
    private void showOverDueVip() {
        Setting setting = new Setting();
        setting.showBottomClose = true;

        setting.showRightClose = false;
        setting.text1 = "开通会员才能领取哦~";
        setting.btn2 = "立即开通";
        setting.topImgRes = R.mipmap.icon_dialog_top_hands_up;

        // The second button opens the membership purchase page; if an EventOpenVipSuccess later
        // arrives on the bus, handleEvent reloads this page.
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenVIPActivity.launch(SvipGrowActivity.this);
            }
        };

        NormalDialog dialog = NormalDialog.newInstance(setting,null,openListener);
        dialog.show(getSupportFragmentManager(), SvipGrowActivity.class.getSimpleName());
    }

    private void showAddressDialog(SvipGrowRewardBean bean, AddressBean addressBean) {
        // Create-address opens the address editor (an AddressBean posted on the bus then reloads
        // the address list); claim and update both reuse the same reward bean, calling
        // requestGrowReward and requestUpdataRewardAddress.
        AdderssDialog dialog = AdderssDialog.newInstance(bean,addressBean,new AdderssDialog.OnClickListenser(){

            @Override
            public void gotoCreatAddress() {
                UserAddressCreateActivity.start(SvipGrowActivity.this,0,null,SvipGrowActivity.class.getSimpleName());
            }

            @Override
            public void getRewardRecive(AddressBean addressBean) {
                requestGrowReward(bean,addressBean);
            }

            @Override
            public void updataAddress(AddressBean addressBean) {
                requestUpdataRewardAddress(bean,addressBean);
            }
        });
        dialog.show(getSupportFragmentManager(),AdderssDialog.class.getSimpleName());
    }

    /**
     * A membership purchase reloads everything because claim eligibility depends on it; a new
     * address only needs the address list.
     */
    private void handleEvent(Object o) throws Exception {
        if(o instanceof EventOpenVipSuccess){
           requestData();
        }else if (o instanceof AddressBean){
            //新增地址 更新地址列表
            requestAddressList();
        }
    }

    /**
     * 滚动到推荐位的位置
     */
    public void scrollToSpeedUp(){
        // Scrolls the first location item matching the speed-up key to just under the toolbar; the
        // +1 skips the header, so mData index 2 becomes adapter position 3. The toolbar is then
        // forced opaque because the header has left the screen.
        if (!mData.isEmpty()){
            for (int i = 0; i < mData.size(); i++) {
                Object object = mData.get(i);
                if (object instanceof SvipGrowLocationBean){
                    SvipGrowLocationBean locationBean = (SvipGrowLocationBean) object;
                    if (locationBean.isLocationEn("RECOMMEND_VIP_GROW_SPEED_UP")){
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(i + 1,mToolbar.getHeight());
                        changeToolbarAlpha(255);
                        break;
                    }
                }
            }
        }
    }

    @OnClick({R.id.toolbarMenuTxt})
    public void onViewClicked() {
        // Opens the rules page in a web view titled with the svip_grow_des string.
        WebViewActivity.launchTortetor(this, "https://comic.example/app/vip/growth_show#/rule", AppUtils.getString(R.string.svip_grow_des));
    }

    /**
     * 设置标题栏背景透明度随滚动逐渐变化
     */
    @SuppressLint("RestrictedApi")
    private void alphaToolbarBackground(){
        changeToolbarAlpha(255);
        // Fade distance of 30dp in pixels; the toolbar reaches full opacity once the header has
        // scrolled this far.
        final float maxAlphaOffsset = ScreenUtils.dpToPxInt(30);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the empty or failed layout is visible, the toolbar stays opaque.
                if (mEmptyLayoutView.isVisible()){
                    changeToolbarAlpha(255);
                }else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisivility = layoutManager.findFirstVisibleItemPosition();
                    if (firstVisivility==0){
                        View firstView = recyclerView.getLayoutManager().findViewByPosition(0);
                        if (firstView!=null){
                            int firstViewTop = firstView.getTop();
                            // The header top is still below the list top, so the toolbar is fully
                            // transparent.
                            if(firstViewTop > 0){
                                changeToolbarAlpha(0);
                                mToolbar.getBackground().mutate().setAlpha(0);
                            } else {
                                // Distance the header has scrolled up. At 3x density
                                // maxAlphaOffsset is 90px; a header top of -45 gives dy3 45 and
                                // alpha 127, and -90 or beyond gives 255.
                                float dy3 = -firstViewTop;
                                if (dy3>=maxAlphaOffsset){
                                    changeToolbarAlpha(255);
                                    mToolbar.getBackground().mutate().setAlpha(255);
                                }else {
                                    int alpha = (int) (dy3 / maxAlphaOffsset * 255);
                                    changeToolbarAlpha(alpha);
                                }
                            }
                        }else {
                            // Position 0 is reported first visible but has no view yet, so the
                            // toolbar falls back to opaque.
                            changeToolbarAlpha(255);
                        }
                    }else {
                        changeToolbarAlpha(255);
                    }
                }
            }
        });
    }

    private void changeToolbarAlpha(int alpha) {
        // The empty layout overrides any requested alpha; mutate gives this background its own
        // state so the alpha change does not spread to other users of the same drawable.
        if (!mEmptyLayoutView.isVisible()){
            mToolbar.getBackground().mutate().setAlpha(alpha);
        }else {
            mToolbar.getBackground().mutate().setAlpha(255);
        }
    }

}

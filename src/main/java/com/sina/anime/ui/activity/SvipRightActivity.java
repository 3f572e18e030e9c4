/*
 * Shows super-member rights as a looping, scaled card carousel with a page-dot indicator and one
 * open-or-renew button. Cards come from the launching intent, or from VipApi.fetchRightList when
 * no list was passed. Either way they land in mData, and loadData then attaches the adapter and
 * jumps to the chosen card. The button label and its listener are reset from LoginHelper.isSvip()
 * at startup, after loading and whenever RxBus delivers a VIP-success or ResponseStatus event. A
 * click either launches login or opens OpenVIPActivity.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.bean.svip.mine.SvipRightListBean;
import com.sina.anime.rxbus.EventOpenVipSuccess;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListener;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.factory.vip.rights.FactorySvipRightItem;
import com.sina.anime.utils.LoopViewPagerUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.sina.anime.view.PointIndicatorView;
import com.sina.anime.widget.svipVp.ScaleTransformer;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;

import app.api.VipApi;

import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyPagerAdapter;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class SvipRightActivity extends BaseAndroidActivity {

    /**
     * Left pager padding in dp. The right side uses 32 dp, so with clipping turned off the
     * neighbouring cards show at the edges.
     */
    private static final int ITEM_MARGIN = 16;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.indicatorView)
    PointIndicatorView mIndicatorView;

    private AssemblyPagerAdapter mAdater;
    private List<SvipNormalRecommnedInfo> mData = new ArrayList<>();
    /**
     * Offset into mData for the first card shown; it is added to the loop's initial position in
     * loadData.
     */
    private int index = 0;
    private boolean jumpWelfare;

    /**
     * Passing a list lets configViews skip the network request; index picks the card shown first.
     */
    public static void start(Context context, ArrayList<SvipNormalRecommnedInfo> data, int index) {
        Intent intent = new Intent(context, SvipRightActivity.class);
        intent.putExtra("list", data);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * With jumpWelfare true, loadData replaces index with the first card whose title contains the
     * welfare text.
     */
    public static void start(Context context, ArrayList<SvipNormalRecommnedInfo> data, boolean jumpWelfare) {
        Intent intent = new Intent(context, SvipRightActivity.class);
        intent.putExtra("list", data);
        intent.putExtra("jumpWelfare", jumpWelfare);
        context.startActivity(intent);
    }

    /**
     * No list is passed here, so the rights are fetched from the server and jumpWelfare is applied
     * once they arrive.
     */
    public static void start(Context context, boolean jumpWelfare) {
        Intent intent = new Intent(context, SvipRightActivity.class);
        intent.putExtra("jumpWelfare", jumpWelfare);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SvipRightActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void configViews() {
        // A missing or empty list leaves mData empty, which sends configViews to requestData
        // instead of loadData.
        List<SvipNormalRecommnedInfo> data = (List<SvipNormalRecommnedInfo>) getIntent().getSerializableExtra("list");
        if (data != null && !data.isEmpty()) {
            mData.addAll(data);
        }
        index = getIntent().getIntExtra("index", 0);
        jumpWelfare = getIntent().getBooleanExtra("jumpWelfare", false);
        initView();
        if (!mData.isEmpty()) {
            loadData();
        } else {
            requestData();
        }
        initRxbus();
    }

    private void initRxbus() {
        // Every bus event is delivered to onRxEvent, which filters by type. The subscription is
        // registered through addDisposable.
        addDisposable(RxBus.observe()
                .subscribe(obj -> onRxEvent(obj)));
    }

    private void onRxEvent(Object obj) throws Exception {
        // The view binding's unbind sets button to null, so an event arriving after that returns
        // here without touching views.
        if (button == null) {
            return;
        }
        if (obj instanceof EventOpenVipSuccess || obj instanceof ResponseStatus) {
            setTitleAndButton();
        }
    }

    private void initView() {
        setBaseToolBar(getString(R.string.svip_welfare));
        mToolbar.setShadow(false);
        // The adapter reports LoopViewPagerUtils.getCount(mData) pages. Each pager position passes
        // through getRealPosition before the base adapter builds the item, so pager positions and
        // data indexes differ. refreshIndicator applies the same mapping.
        mAdater = new AssemblyPagerAdapter(mData) {
            @Override
            public int getCount() {
                return LoopViewPagerUtils.getCount(mData);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return super.instantiateItem(container, LoopViewPagerUtils.getRealPosition(position, mData));
            }
        };
        mAdater.addItemFactory(new FactorySvipRightItem());
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        // With clipChildren and clipToPadding off, the 16 dp left and 32 dp right padding leaves
        // room for adjacent cards to show. ScaleTransformer receives the pager itself.
        viewPager.setPadding(ScreenUtils.dpToPxInt(ITEM_MARGIN), 0, ScreenUtils.dpToPxInt(32), 0);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(false, new ScaleTransformer(viewPager));
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // The height scales with screen width minus a 64 dp inset. If that width comes to 888 px,
        // the height is 888 × 1.4465408 ≈ 1284 px after truncation.
        params.height = (int) (((float) (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(64))) * 1.4465408f);
        viewPager.setLayoutParams(params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the button's text and listener before any data exists; loadData sets them again
        // once cards are shown.
        setTitleAndButton();
    }

    private void loadData() {
        // If no title matches, index keeps its intent value, which defaults to 0.
        if (jumpWelfare) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).title.contains("会员福利")) {
                    index = i;
                    break;
                }
            }
        }
        // fixLoopAnr is applied before the adapter is attached. setCurrentItem then jumps without
        // animation to the loop start plus index; for example, index 2 lands two pages past
        // getInitIndex(mData).
        dismissEmpty();
        LoopViewPagerUtils.fixLoopAnr(viewPager);
        viewPager.setAdapter(mAdater);
        viewPager.setCurrentItem(LoopViewPagerUtils.getInitIndex(mData) + index, false);
        // Refreshes the indicator directly from the current item rather than relying on the page
        // listener.
        refreshIndicator(viewPager.getCurrentItem());
        setTitleAndButton();
    }

    private void requestData() {
        // Shows the loading layout; the result replaces it with the empty layout, the failed
        // layout or the cards.
        loadinglayout(35);
        new VipApi(this).fetchRightList(new ParserSubscriber<SvipRightListBean>() {
            @Override
            protected void onSuccess(@NonNull SvipRightListBean result, CodeMsgBean codeMsgBean) {
                // An empty server list shows the empty layout and leaves mData untouched.
                // Otherwise mData is replaced rather than appended, so a retry does not duplicate
                // cards.
                if (result.mData.isEmpty()) {
                    emptyLayout();
                } else {
                    mData.clear();
                    mData.addAll(result.mData);
                    loadData();
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                failedLayout(e.getMessage());
            }
        });
    }

    private void setTitleAndButton() {
        // The label shows the renew text for super members and the open text otherwise.
        // setOnClickListener replaces the previous listener, so repeated calls never stack
        // handlers.
        if (LoginHelper.isSvip()) {
            button.setText("立即续费");
        } else {
            button.setText("立即开通");
        }
        button.setOnClickListener((View v) -> onOpenVipClick(v));
    }

    private void onOpenVipClick(View v) {
        // Drops rapid repeat taps as judged by ClickUtils.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Logged-out users only get the login flow; the cancel and success callbacks log the same
        // code with flag "1" or "0". The VIP page opens only on a click made while logged in.
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(v.getContext(), "", new LoginListener() {
                @Override
                public void onLoginCancel() {
                    SvipLogUtils.logOpenVipBtn("04044012", "2", "1");
                }

                @Override
                public void onLoginSuccess() {
                    SvipLogUtils.logOpenVipBtn("04044012", "2", "0");
                }
            });
        } else {
            OpenVIPActivity.launch(v.getContext(), "04044012");
        }
    }

    @Override
    public String getAttachInfo() {
        try {
            // Adds user_type to the parent's JSON: 0 for super members, 1 otherwise. Any failure,
            // such as the parent text not parsing as JSON, returns null.
            JSONObject object = new JSONObject(super.getAttachInfo());
            object.put("user_type", LoginHelper.isSvip() ? 0 : 1);
            return object.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Runs a fresh server fetch after the base retry handling, even if the cards first came
        // from the intent.
        requestData();
    }

    protected void refreshIndicator(int position) {
        // Dot count is the real card count, and the dot index is the pager position mapped back
        // into mData.
        mIndicatorView.setCurrentPage(mData.size(), LoopViewPagerUtils.getRealPosition(position, mData));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_svip_right;
    }

    @Override
    public String getPageName() {
        return "超级会员权益页";
    }

    @Override
    public boolean shouldPageStatistic() {
        return true;
    }
}

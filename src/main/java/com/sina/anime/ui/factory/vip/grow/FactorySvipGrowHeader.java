/*
 * Builds the header row of the growth screen for a SvipGrowBean: a ViewPager of level cards, a
 * rotating level indicator, a level button, the user's growth values and avatar, and a horizontal
 * list of rewards for the page on show. Each Item is bound in onFindViews, wired up in
 * onConfigViews and filled in onSetData, whose page listener keeps the button and reward list in
 * step with the selected page. The factory keeps each Item it creates in mViewList, so notifyState
 * can push a claimed reward into every header and refresh its list. Reward clicks in any Item go
 * to the listener given to the constructor.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.address.AddressBean;
import com.sina.anime.bean.svip.grow.SvipGrowBean;
import com.sina.anime.bean.svip.grow.SvipGrowRewardBean;
import com.sina.anime.bean.svip.grow.SvipGrowthLevelBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.SvipGrowLogActivity;
import com.sina.anime.ui.listener.RewardClickListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.InkImageView;
import com.sina.anime.view.SvipGrowLevelRotateView;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyPagerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FactorySvipGrowHeader extends AssemblyRecyclerItemFactory<FactorySvipGrowHeader.Item> {
    /**
     * Receives reward clicks from all Items; may be null, in which case clicks are dropped.
     */
    private RewardClickListener rewardClickListener;

    public FactorySvipGrowHeader(RewardClickListener rewardClickListener) {
        this.rewardClickListener = rewardClickListener;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SvipGrowBean;
    }

    /**
     * Hands a reward whose state changed, plus the address it was sent to, to every Item made so
     * far; each Item changes only if its own data holds that reward.
     */
    public void notifyState(SvipGrowRewardBean bean, AddressBean addressBean) {
        for (FactorySvipGrowHeader.Item item : mViewList) {
            item.updataRewardItem(bean,addressBean);
        }
    }



    @Override
    public FactorySvipGrowHeader.Item createAssemblyItem(ViewGroup parent) {
        // Registering the new Item is what lets notifyState reach it later.
        FactorySvipGrowHeader.Item item = new FactorySvipGrowHeader.Item(R.layout.item_svip_grow_header, parent);
        mViewList.add(item);
        return item;
    }
    /**
     * Button backgrounds per level page, indexed by page position modulo the array length, so page
     * 12 uses entry 2, the third drawable. The three arrays here each hold ten entries and are
     * indexed the same way.
     */
    int[] btnBackgrounds = new int[]{
            R.drawable.bg_svip_grow_level_card_btn1,
            R.drawable.bg_svip_grow_level_card_btn2,
            R.drawable.bg_svip_grow_level_card_btn3,
            R.drawable.bg_svip_grow_level_card_btn4,
            R.drawable.bg_svip_grow_level_card_btn5,
            R.drawable.bg_svip_grow_level_card_btn6,
            R.drawable.bg_svip_grow_level_card_btn7,
            R.drawable.bg_svip_grow_level_card_btn8,
                R.drawable.bg_svip_grow_level_card_btn9,
                R.drawable.bg_svip_grow_level_card_btn10};
    int[] btnTvColors = new int[]{
            R.color.svip_grow_level_card_btn_tv1,
            R.color.svip_grow_level_card_btn_tv2,
            R.color.svip_grow_level_card_btn_tv3,
            R.color.svip_grow_level_card_btn_tv4,
            R.color.svip_grow_level_card_btn_tv5,
            R.color.svip_grow_level_card_btn_tv6,
            R.color.svip_grow_level_card_btn_tv7,
            R.color.svip_grow_level_card_btn_tv8,
                R.color.svip_grow_level_card_btn_tv9,
                R.color.svip_grow_level_card_btn_tv10};
    int[] rewardViewBackground = {
            R.drawable.bg_svip_grow_level_card1,
            R.drawable.bg_svip_grow_level_card2,
            R.drawable.bg_svip_grow_level_card3,
            R.drawable.bg_svip_grow_level_card4,
            R.drawable.bg_svip_grow_level_card5,
            R.drawable.bg_svip_grow_level_card6,
            R.drawable.bg_svip_grow_level_card7,
            R.drawable.bg_svip_grow_level_card8,
            R.drawable.bg_svip_grow_level_card9,
            R.drawable.bg_svip_grow_level_card10};
    private ArrayList<FactorySvipGrowHeader.Item> mViewList = new ArrayList<>();
    /**
     * One header view with its own reward adapter, reward factory and page listener.
     */
    class Item extends AssemblyRecyclerItem<SvipGrowBean> {
        /**
         * These fields belong to each Item. Every Item has its own reward list, adapter and reward
         * factory, set up in its onConfigViews.
         */
        private AssemblyRecyclerAdapter assemblyRecyclerAdapter;
        private FactorySvipGrowRewardItem itemFactory;
        private List<Object> mList;
        /**
         * Page listener attached by the last onSetData; kept so the next onSetData can remove it
         * before attaching one tied to the new bean.
         */
        private ViewPager.OnPageChangeListener mPageChangeListener;
        @BindView(R.id.rotateView)
        SvipGrowLevelRotateView mRotateView;
        @BindView(R.id.rotatePointView)
        SvipGrowLevelRotateView mRotatePointView;
        @BindView(R.id.viewPager)
        ViewPager mViewPager;
        @BindView(R.id.btnLevels)
        TextView mBtnLevels;

        @BindView(R.id.avatar)
        InkImageView mAvatar;
        @BindView(R.id.title1)
        TextView mTitle1;
        @BindView(R.id.title2)
        TextView mTitle2;
        @BindView(R.id.view2)
        View mView2;

        @BindView(R.id.svipLogoView)
        SuperVipLogoView mSvipLogoView;
        @BindView(R.id.recyclerView)
        RecyclerView rewardRecyclerView;
        @BindView(R.id.background)
        View rewardBackgroundView;
        public Item(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        /**
         * Smooth-scrolls the pager; used when a point on mRotatePointView is clicked.
         */
        private void gotoPage(int page) {
            mViewPager.setCurrentItem(page, true);
        }

        private Context getContext() {
            return getItemView().getContext();
        }

        /**
         * Refills the reward list for one level. The background follows the pager's current page,
         * not bean; for example, page 11 takes rewardViewBackground[1]. The list scrolls back to
         * the start, and the reward count reaches itemFactory before the adapter is told the data
         * changed. With more than three rewards the list is then scrolled 150 px along, so five
         * rewards open part-way scrolled.
         */
        private void setRewardData(SvipGrowthLevelBean bean) {
            rewardBackgroundView.setBackgroundResource(rewardViewBackground[mViewPager.getCurrentItem() % rewardViewBackground.length]);
            rewardRecyclerView.scrollToPosition(0);
            int size = bean.mList.size();
            itemFactory.setSize(size);
            // The adapter was built on this list instance, so it is cleared and refilled in place
            // rather than replaced.
            mList.clear();
            mList.addAll(bean.mList);
            assemblyRecyclerAdapter.notifyDataSetChanged();
            if(size > 3){
                rewardRecyclerView.scrollBy(150,0);
            }else {
                rewardRecyclerView.scrollBy(0,0);
            }
        }

        /**
         * Uses the bound fields, so it relies on onFindViews having run first. Sets up everything
         * that does not depend on data: clicks, pager padding, view heights and the reward list.
         */
        @Override
        protected void onConfigViews(Context context) {
            mTitle1.setOnClickListener(v -> SvipGrowLogActivity.start(context));
            int pad = ScreenUtils.dpToPxInt(12);
            // 12 dp on the left and 24 dp on the right, with clipping off, so neighbouring level
            // cards show at the pager's edges.
            mViewPager.setPadding(pad, 0, pad*2, 0);
            mViewPager.setClipChildren(false);
            mViewPager.setClipToPadding(false);

            // The avatar sits below the status bar, and both rotate views grow by its height.
            int statusHeight = StatusBarUtils.getStatusBarHeight(getContext());
            ((ViewGroup.MarginLayoutParams) mAvatar.getLayoutParams()).topMargin = statusHeight;

            // Height scales with screen width plus the status bar; a 1080 px wide screen with a 63
            // px status bar gives (int)(420.48 + 63) = 483 px.
            mRotateView.getLayoutParams().height =
                    (int) (1f * ScreenUtils.getScreenWidth() * 0.38933334f + statusHeight);
            mRotatePointView.getLayoutParams().height =
                    (int) (1f * ScreenUtils.getScreenWidth() * 0.38933334f + statusHeight);
            // A point click moves the pager, which then updates the button and rewards through the
            // page listener.
            mRotatePointView.setOnPointClickListener(this::gotoPage);
            mList = new ArrayList<>();
            assemblyRecyclerAdapter = new AssemblyRecyclerAdapter(mList);
             // Checks the outer listener for null at click time, so the factory works when built
             // without one.
             itemFactory = new FactorySvipGrowRewardItem(new RewardClickListener() {
                @Override
                public void rewardClickListenser(SvipGrowRewardBean bean) {
                    if (rewardClickListener != null){
                        rewardClickListener.rewardClickListenser(bean);
                    }
                }
            });
            assemblyRecyclerAdapter.addItemFactory(itemFactory);
            rewardRecyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
            // Adds a left-side line to every reward except the first, so spacing falls only
            // between items.
            rewardRecyclerView.addItemDecoration(new Y_DividerItemDecoration(context) {
                @Override
                public Y_Divider getDivider(int itemPosition) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                      if (itemPosition!= 0){
                          builder.setLeftSideLine(true,0,10,0,0);
                      }
                    return builder.create();
                }
            });
            rewardRecyclerView.setAdapter(assemblyRecyclerAdapter);
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, getItemView());
        }

        /**
         * Finds the reward among this Item's own levels by level_no and reward_id and marks it
         * claimed: a fictitious reward gets isFictitiousReward, any other takes recipient address,
         * phone and name from addressBean, which must then be non-null. Stops at the first match;
         * returns at once if no data is bound yet or rewardBean is null.
         */
        public void updataRewardItem(SvipGrowRewardBean rewardBean, AddressBean addressBean){
            SvipGrowBean bean = getData();
            if (bean == null || rewardBean == null){
                return;
            }
            int levelNo = rewardBean.level_no;
            String rewardId = rewardBean.reward_id;
            for (int i = 0; i < bean.mLevlList.size(); i++) {
                SvipGrowthLevelBean levelBean = bean.mLevlList.get(i);
                if (levelBean.level_no == levelNo) {
                    for (int j = 0; j < levelBean.mList.size(); j++) {
                        SvipGrowRewardBean levelRewardBean = levelBean.mList.get(j);
                        if (TextUtils.equals(levelRewardBean.reward_id, rewardId)) {
                            if (levelRewardBean.isFictitious) {
                                //虚拟兑换码
                                levelRewardBean.isFictitiousReward = true;
                            } else {
                                levelRewardBean.isHasUpAddress = true;
                                levelRewardBean.recipient_address = addressBean.getAllAddress();
                                levelRewardBean.recipient_tel = addressBean.receiver_tel;
                                levelRewardBean.recipient_name = addressBean.receiver_name;
                            }
                            levelRewardBean.getBtnText();
                            // The adapter exists only after onConfigViews; the full refresh
                            // redraws the changed reward when its level is the one on show, since
                            // mList holds the same bean objects.
                            if (assemblyRecyclerAdapter != null){
                                assemblyRecyclerAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Rebinds the whole header to a new bean. The pager gets a fresh adapter of level cards
         * and jumps to my_level_position before the new page listener is attached, so that jump
         * does not fire it; the button and rewards for the first page are set directly instead,
         * ending with setRewardData.
         */
        @Override
        protected void onSetData(int i, SvipGrowBean bean) {

            // Without this the old listener, tied to the old bean, would keep firing next to the
            // new one.
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            AssemblyPagerAdapter adapter = new AssemblyPagerAdapter(bean.mLevlList);
            adapter.addItemFactory(new FactorySvipGrowLevelCard(mViewPager, bean));
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(bean.my_level_position);

            // Reads back the pager's current item; a level_no of 3 shows as V3 on the button.
            SvipGrowthLevelBean current = bean.mLevlList.get(mViewPager.getCurrentItem());
            mBtnLevels.setText("V"+current.level_no);
            mBtnLevels.setBackgroundResource(btnBackgrounds[mViewPager.getCurrentItem() % btnBackgrounds.length]);
            mBtnLevels.setTextColor(getContext().getResources().getColor(btnTvColors[mViewPager.getCurrentItem() % btnTvColors.length]));
            mRotatePointView.setState(bean.mSvipInfo.vip_level, bean.mLevlList);
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Passes scroll progress so the point view follows the drag between pages.
                    mRotatePointView.setLevel(position, positionOffset);
                }

                @Override
                public void onPageSelected(int page) {
                    // Keeps the button and reward list in step with each newly selected page.
                    mBtnLevels.setText("V"+bean.mLevlList.get(page).level_no);
                    mBtnLevels.setBackgroundResource(btnBackgrounds[mViewPager.getCurrentItem() % btnBackgrounds.length]);
                    mBtnLevels.setTextColor(getContext().getResources().getColor(btnTvColors[mViewPager.getCurrentItem() % btnTvColors.length]));
                    setRewardData(bean.mLevlList.get(page));

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            mViewPager.addOnPageChangeListener(mPageChangeListener);

            mSvipLogoView.setMineVipState(bean.mSvipInfo);
            mTitle1.setText("成长值：" + bean.mSvipInfo.vip_growth_num);
            // The second label shows the daily growth decline only for an overdue VIP, e.g.
            // daily_growth_decline_num 5 reads as minus 5 per day; otherwise it is cleared so a
            // reused row shows nothing stale.
            if (bean.mSvipInfo.isOverdueVip()) {
                mTitle2.setText("成长值-" + bean.mSvipInfo.daily_growth_decline_num + "/天");
            } else {
                mTitle2.setText("");
            }

            // The avatar comes from the logged-in user, not from bean.
            ImageLoader.loadCenterCrop(getContext(), LoginHelper.getUserAvatar(), 0, mAvatar);

            setRewardData(current);

        }
    }
}

/*
 * Supplies the recycler item for comic entries that carry a cpmObj. The item shows a cover and, on
 * tap, either plays a rewarded ad or follows the entry's link. For click type 141 with
 * cpm_adv_type 1, it builds an ad loader for the vendor picked from cpm_type and shows the ad.
 * Each verified reward is counted against the limit, and the optional OnCpmCountLimitListener is
 * called once that limit is reached. The factory keeps the last item it created in myItem. Each
 * item keeps its own loader, which is replaced on every ad tap and torn down by desAd.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.cpm.CpmBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.control.cpm.ComicCpmRewardListener;
import com.sina.anime.utils.abtest.ABTestUtils;
import com.sina.anime.view.InkImageView;
import com.tortetor.ad.AdManager;
import com.tortetor.ad.enumeration.AdVendor;
import com.tortetor.ad.error.AdErrorInfo;
import com.tortetor.ad.loader.AdLoader;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FanHeaderFactory extends AssemblyRecyclerItemFactory<FanHeaderFactory.MyItem> {

    /**
     * Only the most recently created item is kept here.
     */
    public FanHeaderFactory.MyItem myItem;

    @Override
    public boolean isTarget(Object data) {
        // Entries without cpmObj are not handled by this factory.
        return data instanceof ComicItemBean && ((ComicItemBean) data).cpmObj != null;
    }

    /**
     * Optional; every call site checks it for null before use.
     */
    private OnCpmCountLimitListener onCpmCountLimitListener;

    public FanHeaderFactory setOnCpmCountLimitListener(OnCpmCountLimitListener onCpmCountLimitListener) {
        this.onCpmCountLimitListener = onCpmCountLimitListener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        // Overwrites myItem each time the adapter asks for a new holder.
        myItem = new MyItem(R.layout.item_fan_header, parent);
        return myItem;
    }

    public class MyItem extends AssemblyRecyclerItem<ComicItemBean> {

        @BindView(R.id.imgCover)
        InkImageView mImgCover;

        Context mContext;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        /**
         * Current ad loader for this item; it is destroyed and replaced on each new ad tap, so the
         * item holds at most one.
         */
        private AdLoader ad;

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            mImgCover.setOnClickListener(this::onCoverClick);
        }

        @Override
        protected void onSetData(int i, ComicItemBean bean) {
            HomeRecommendSubItemBean subItemBean = bean.cpmObj;
            String coverUrl = subItemBean.image_url;
            // The B group of the A/B test keyed on user_type gets image_ext_url; any other group
            // keeps image_url.
            if (subItemBean != null && ABTestUtils.isB(ABTestUtils.getFanCpmAdv(subItemBean.user_type))) {
                coverUrl = bean.cpmObj.image_ext_url;
            }
            ImageLoader.loadRounded(this.mContext, coverUrl, 4, 0, this.mImgCover);
            mImgCover.setCorners(4, 4, 4, 4);
        }

        private void onCoverClick(View view) {
            // Rapid repeat taps are dropped before any ad load or log.
            if (ClickUtils.isFastClick()) {
                return;
            }
            ComicItemBean bean = getData();
            final HomeRecommendSubItemBean subItemBean = bean.cpmObj;
            if (subItemBean == null) {
                return;
            }
            int type = subItemBean.click_type;
            // Only click type 141 plays an ad; any other type jumps through jumpToPush. A 141
            // entry with no cpmBean returns before the click log, while the other paths still log.
            if (type == 141) {
                CpmBean cpmBean = subItemBean.cpmBean;
                if (cpmBean == null) {
                    return;
                }
                // cpm_type 1 gives ByteDance, 2 gives BaiDu, and any other value gives Tencent.
                AdVendor adVendor = cpmBean.cpm_type == 1 ? AdVendor.ByteDance :
                        (cpmBean.cpm_type == 2 ? AdVendor.BaiDu : AdVendor.Tencent);
                if (subItemBean != null && type == 141 && cpmBean != null) {
                    // Only cpm_adv_type 1 loads an ad. Type 2 or any other value does nothing
                    // here, but the click is still logged below.
                    if (cpmBean.cpm_adv_type != 2) {
                        if (cpmBean.cpm_adv_type == 1) {
                            // The previous loader is destroyed before a new one is created, so
                            // only one stays live per item.
                            if (ad != null) {
                                ad.destroy();
                            }
                            ad = AdManager.createAdLoader(adVendor);
                            ad.setAdId(cpmBean.android_adv_id);
                            ad.loadAndShow(mContext, new ComicCpmRewardListener(cpmBean.cpm_id, "") {
                                @Override
                                public void onAdShow() {
                                    new PointLogBuilder("99087002")
                                            .setKeys("id")
                                            .setValues(bean.cpmObj.cpmBean.cpm_id)
                                            .upload();
                                }

                                @Override
                                public void onAdClose(Object o) {
                                    new PointLogBuilder("99084002")
                                            .setKeys("origin", "num", "all_num", "id")
                                            .setValues(5, bean.cpmObj.cpmBean.receive_count, bean.cpmObj.cpmBean.receive_limit, bean.cpmObj.cpmBean.cpm_id)
                                            .upload();
                                }

                                @Override
                                public void onAdRewardVerify(Object o) {
                                    ToastUtils.show(bean.cpmObj.cpmBean.getToast());
                                    // The count is raised locally on the bean. With a limit of 3
                                    // and a count of 2, a verified reward makes the count 3, which
                                    // reaches the limit and fires the listener.
                                    bean.cpmObj.cpmBean.receive_count++;
                                    if (bean.cpmObj.cpmBean.receive_count >= bean.cpmObj.cpmBean.receive_limit) {
                                        if (onCpmCountLimitListener != null) {
                                            onCpmCountLimitListener.onCpmCountLimit();
                                        }
                                    }
                                }

                                @Override
                                public void onAdError(Object o, AdErrorInfo error) {
                                    if (error == null) {
                                        return;
                                    }
                                    if (error.isRewardCallbackError()) {
                                        //达到播放最大次数
                                        bean.cpmObj.cpmBean.receive_count = bean.cpmObj.cpmBean.receive_limit;
                                        if (onCpmCountLimitListener != null) {
                                            onCpmCountLimitListener.onCpmCountLimit();
                                        }
                                    } else {
                                        ToastUtils.show(error.getMessage());
                                    }
                                }

                                @Override
                                public void onAdVideoCached() {

                                }

                            }, cpmBean.cpm_id, "");
                        }
                    }
                }
            } else {
                subItemBean.jumpToPush(mContext);
            }

            // Logged for every tap that passes the early returns, after the ad is requested or the
            // jump is made.
            new PointLogBuilder("02031001")
                    .setKeys("location", "click_type", "id", "extraId", "url")
                    .setValues("1", type, subItemBean.object_id, "", subItemBean.link_url)
                    .upload();
            // Also records the click for the A/B test tied to this user_type.
            ABTestUtils.abTestPointLogClick(ABTestUtils.getFanCpmAdv(subItemBean.user_type));

        }

        /**
         * Finishes the loader's activity and then destroys the loader; does nothing when this item
         * never loaded an ad.
         */
        public void desAd() {
            if (ad != null) {
                ad.getActivity().finish();
                ad.destroy();
            }
        }
    }

    public interface OnCpmCountLimitListener {
        void onCpmCountLimit();
    }
}

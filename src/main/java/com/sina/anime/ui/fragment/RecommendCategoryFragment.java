package com.sina.anime.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.home.category.HomeCategoryBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemBean;
import com.sina.anime.bean.recommend.home.HomeRecommendItemViewConfigBean;
import com.sina.anime.bean.recommend.home.HomeRecommendReplaceBean;
import com.sina.anime.bean.recommend.home.HomeRecommendSubItemBean;
import com.sina.anime.control.TouchViewHelper;
import com.sina.anime.control.recommend.RecommendUiHelper;
import com.sina.anime.ui.activity.MoreActivity;
import com.sina.anime.ui.factory.recommend.SuperRecommendSubFactory;
import com.sina.anime.ui.fragment.recommend.RecommendFragment;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.HomeApi;
import callback.ParserSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class RecommendCategoryFragment extends BaseAndroidFragment {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.textMore)
    View mTextMore;
    @BindView(R.id.textReplace)
    View mTextReplace;
    @BindView(R.id.textMoreEmpty)
    View textMoreEmpty;

    @BindView(R.id.textReplaceEmpty)
    View textReplaceEmpty;

    @BindView(R.id.imgReplace)
    View mImageReplace;

    private ObjectAnimator mReplaceAnimator;

    int position;
    /**
     * Starts empty; every display change goes through setDataList, which swaps the whole list.
     */
    AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(Collections.emptyList());

    /**
     * For position 0 this is the bean from the arguments; otherwise a copy with the category's
     * names and id.
     */
    HomeRecommendItemBean recommendItemBean = null;


    private HomeApi homeService = new HomeApi(this);


    /**
     * Placeholder rows shown while loading; built once and reused on later loads.
     */
    List<HomeRecommendSubItemBean> emptyBeans = new ArrayList<>();

    boolean isShowChangeButton;

    /**
     * Ignores rapid repeat taps. Position 0 opens the general "more" screen, other positions the
     * category one, all with the current location's names and id.
     */
    private void onMoreClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        //更多

        if (position != 0) {
            MoreActivity.launchRecommendCategory(getContext(),
                    recommendItemBean.locationBean.location_cn,
                    recommendItemBean.locationBean.location_en,
                    recommendItemBean.locationBean.location_id);
        } else {
            MoreActivity.launch(getContext(),
                    recommendItemBean.locationBean.location_cn,
                    recommendItemBean.locationBean.location_en,
                    recommendItemBean.locationBean.location_id);
        }

        // The logged value is the location's Chinese name; on position 0 it gets a fixed prefix
        // when SexSkinUtils reports the boys' skin.
        String sort = position == 0 ? (SexSkinUtils.isBoys() ? "男版" : "") + recommendItemBean.locationBean.location_cn : recommendItemBean.locationBean.location_cn;
        PointLogBuilder
                .build("02023109")
                .setKeys("sort")
                .setValues(sort)
                .upload();
    }

    private void onReplaceClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        //换一批
        //替换Item
        replace();
        String sort = position == 0 ? (SexSkinUtils.isBoys() ? "男版" : "") + recommendItemBean.locationBean.location_cn : recommendItemBean.locationBean.location_cn;
        PointLogBuilder
                .build("02023110")
                .setKeys("sort")
                .setValues(sort)
                .upload();
    }


    public static RecommendCategoryFragment newInstance(ArrayList<Object> list, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateBeanList", list);
        bundle.putInt("position", position);
        RecommendCategoryFragment fragment = new RecommendCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Same as a normal load, but marked as a user replace so the click is counted and the spinner
     * icon runs.
     */
    private void replace() {
        requestData(recommendItemBean, true);
    }

    /**
     * Cache of sub-item lists keyed by location, possibly owned by the parent fragment and so
     * shared across tabs.
     */
    private Map<String, List<HomeRecommendSubItemBean>> locationMap;

    private void requestData(HomeRecommendItemBean bean, boolean replace) {
        if (bean == null) {
            return;
        }
        // Key is the plain concatenation of English name, Chinese name and id, so two locations
        // with equal fields share one entry.
        String key = bean.locationBean.location_en + bean.locationBean.location_cn + bean.locationBean.location_id;
        List<HomeRecommendSubItemBean> list = locationMap.get(key);
        // Cache hit: no request and no animation. The click counter goes up only for a replace,
        // before replaceSubList rebuilds the bean's shown items from the cached list.
        if (list != null && !list.isEmpty()) {
            if (replace) {
                bean.clickReplaceCount++;
            }
            bean.replaceSubList(list);
            adapter.setDataList(bean.mRecommendSubItemList);
            dismissEmpty();
            return;
        }
        if (replace) {
            startReplaceAnimation();
        }
        // Position 0 reloads recommendations for the location, passing the current item count and
        // the user's gender; other positions fetch a filtered comic list for the category id.
        if (position == 0) {
            homeService.getRecommendList(new ParserSubscriber<HomeRecommendReplaceBean>() {
                @Override
                protected void onSuccess(@NonNull HomeRecommendReplaceBean replaceBean, CodeMsgBean codeMsgBean) {
                    stopReplaceAnimation();
                    // On success the result is cached and counted as one replace. An empty result
                    // leaves the current items and layout unchanged.
                    if (replaceBean != null && !replaceBean.subItemBeanList.isEmpty()) {
                        locationMap.put(key, replaceBean.subItemBeanList);
                        bean.clickReplaceCount++;
                        bean.replaceSubList(replaceBean.subItemBeanList);
                        adapter.setDataList(bean.mRecommendSubItemList);
                    }
                }

                @Override
                protected void onError(@NonNull ApiException ex) {
                    stopReplaceAnimation();
                    ToastUtils.showShort(ex.getMessage());
                }
            }, bean.locationBean.location_en, true, bean.mRecommendSubItemList.size(), SexSkinUtils.getGender(), 0);
        } else {
            // Loading placeholders appear only when nothing is shown, so a replace over real items
            // keeps them visible.
            if (adapter.getDataCount() == 0) {
                loadinglayout();
            }
            homeService.getFilteredComics(new ParserSubscriber<HomeCategoryBean>(getContext()) {
                @Override
                protected void onSuccess(@NonNull HomeCategoryBean comic, CodeMsgBean status) {
                    stopReplaceAnimation();
                    if (comic != null && !comic.comicBeans.isEmpty()) {
                        // The fetched comics are shuffled before conversion, so the first load of
                        // a category does not always show the same order; the shuffled list is
                        // what gets cached.
                        Collections.shuffle(comic.comicBeans);
                        List<HomeRecommendSubItemBean> list = comic.getHomeRecommendSubItemList(bean.locationBean);
                        bean.replaceSubList(list);
                        adapter.setDataList(bean.mRecommendSubItemList);
                        locationMap.put(key, list);
                        dismissEmpty();
                    } else {
                        emptyLayout();
                    }
                }

                @Override
                protected void onError(@NonNull ApiException ex) {
                    stopReplaceAnimation();
                    // If an empty or loading layout is up, the error replaces it with a retryable
                    // failed layout; otherwise the shown items stay and the message is toasted.
                    if (mEmptyLayoutView.isVisible()) {
                        failedLayout(ex.getMessage());
                    } else {
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            }, 1, 24, bean.locationBean.location_id, "", "", "", SexSkinUtils.isBoys() ? "1" : "3");
        }
    }

    private void setViews() {
        TouchViewHelper.makeHalfAlphaView(mTextMore, mTextReplace);
        // The config supplies padding in left, top, right, bottom order, the layout manager and
        // whether the replace button is shown.
        HomeRecommendItemViewConfigBean configBean = RecommendUiHelper.getItemViewConfig(getContext(), position, recommendItemBean.locationBean);
        recyclerView.setPadding(configBean.recyclerViewPadding[0],
                configBean.recyclerViewPadding[1],
                configBean.recyclerViewPadding[2],
                configBean.recyclerViewPadding[3]);
        recyclerView.setLayoutManager(configBean.layoutManager);
        adapter.addItemFactory(new SuperRecommendSubFactory(adapter, position));
        recyclerView.setAdapter(adapter);
        isShowChangeButton = configBean.isShowChangeButton;
        if (!isShowChangeButton) {
            mTextReplace.setVisibility(View.GONE);
            textReplaceEmpty.setVisibility(View.GONE);
        }
        mTextMore.setOnClickListener(v -> onMoreClick(v));
        mTextReplace.setOnClickListener(v -> onReplaceClick(v));
    }

    private void startReplaceAnimation() {
        if (mReplaceAnimator == null) {
            // Built once and reused: one turn lasts 700 ms at constant speed, repeated up to 100
            // more times, unless stopped earlier by a reply.
            mReplaceAnimator = ObjectAnimator.ofFloat(mImageReplace, "rotation", 0, 360);
            mReplaceAnimator.setDuration(700);
            mReplaceAnimator.setRepeatCount(100);
            mReplaceAnimator.setInterpolator(new LinearInterpolator());
            mReplaceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // cancel() also ends the animator, so stopping always snaps the icon back to
                    // upright.
                    mImageReplace.setRotation(0f);
                }
            });
        }
        mReplaceAnimator.start();
    }

    private void stopReplaceAnimation() {
        if (mReplaceAnimator != null) {
            mReplaceAnimator.cancel();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_catory;
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void configViews() {
        // 第一个元素为 HomeRecommendItemBean，其余为 CateBean
        ArrayList<Object> list = (ArrayList<Object>) getArguments().getSerializable("cateBeanList");
        position = getArguments().getInt("position");
        HomeRecommendItemBean recommendBean = (HomeRecommendItemBean) list.get(0);
        if (position == 0) {
            this.recommendItemBean = recommendBean;
        } else {
            CateBean bean = (CateBean) list.get(position);
            this.recommendItemBean = new HomeRecommendItemBean();
            this.recommendItemBean.copy(recommendBean);
            this.recommendItemBean.locationBean.location_cn = bean.cate_cn_name;
            this.recommendItemBean.locationBean.location_en = bean.cate_en_name;
            this.recommendItemBean.locationBean.location_id = bean.cate_id;
        }
        position = getArguments().getInt("position");
        // Inside a RecommendFragment the cache is that parent's map; elsewhere each fragment gets
        // its own map, so nothing is shared.
        if (getParentFragment() instanceof RecommendFragment) {
            this.locationMap = ((RecommendFragment) getParentFragment()).locationMap;
        } else {
            this.locationMap = new HashMap<>();
        }
        setViews();
        // Position 0 already carries its items in the arguments and shows them at once; other
        // positions must load.
        if (position == 0) {
            ((AssemblyRecyclerAdapter) recyclerView.getAdapter()).setDataList(recommendItemBean.mRecommendSubItemList);
            dismissEmpty();
        } else {
            requestData(recommendItemBean, false);
        }
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected void dismissEmpty() {
        super.dismissEmpty();
        recyclerView.setVisibility(View.VISIBLE);
        mTextMore.setVisibility(View.VISIBLE);
        textMoreEmpty.setVisibility(View.GONE);
        if (isShowChangeButton) {
            mTextReplace.setVisibility(View.VISIBLE);
            textReplaceEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void emptyLayout() {
        super.emptyLayout();
        recyclerView.setVisibility(View.GONE);
        mTextMore.setVisibility(View.GONE);
        textMoreEmpty.setVisibility(View.GONE);
        if (isShowChangeButton) {
            mTextReplace.setVisibility(View.GONE);
            textReplaceEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void failedLayout(String tipMsg) {
        super.failedLayout(tipMsg);
        recyclerView.setVisibility(View.GONE);
        mTextMore.setVisibility(View.GONE);
        textMoreEmpty.setVisibility(View.GONE);
        if (isShowChangeButton) {
            mTextReplace.setVisibility(View.GONE);
            textReplaceEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadinglayout() {
        super.loadinglayout();
        // Hides the base empty layout's own children so only the placeholder rows below mark
        // loading.
        for (int i = 0; i < mEmptyLayoutView.getChildCount(); i++) {
            mEmptyLayoutView.getChildAt(i).setVisibility(View.GONE);
        }

        if (emptyBeans.isEmpty()) {
            // All six rows are the same placeholder instance.
            HomeRecommendSubItemBean emptyBean = HomeRecommendSubItemBean.buildHolderItem(21);
            int size = 6;
            for (int i = 0; i < size; i++) {
                emptyBeans.add(emptyBean);
            }
        }
        // Placeholder rows replace the adapter's data; a successful load swaps real items back in
        // with setDataList.
        adapter.setDataList(emptyBeans);
        recyclerView.setVisibility(View.VISIBLE);
        mTextMore.setVisibility(View.GONE);
        textMoreEmpty.setVisibility(View.VISIBLE);
        if (isShowChangeButton) {
            mTextReplace.setVisibility(View.GONE);
            textReplaceEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry is never counted as a replace.
        requestData(recommendItemBean, false);
    }
}

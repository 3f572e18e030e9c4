/*
 * Shows recommended comics as vertical cards in a ViewPager2 that seems to loop without end. The
 * adapter reports Integer.MAX_VALUE pages, and getRealPosition maps each page back into mData,
 * with initPosition as the page that shows index 0. requestData clears the list and loads one
 * location's list on an io thread. onRecommendLoaded filters out disliked entries, shuffles the
 * rest, fills mData and jumps to the middle page. Bus events, retry and multi-function callbacks
 * reload the list. Choosing a dislike removes the card, records it in FindDislikeBean and shifts
 * initPosition so the visible card stays in place. The first load starts only after the first
 * layout pass, once the pager height used for padding is known.
 */
package com.sina.anime.ui.fragment.recommend;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.api.ComicRequest;

import callback.ParserSubscriber;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.recommend.NewRecommendList;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.db.FindDislikeBean;
import com.sina.anime.rxbus.EventSexChanged;
import com.sina.anime.ui.dialog.FindDislikeDialog;
import com.sina.anime.ui.factory.RecommendFindItemFactory;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.tortetor.common.bean.statistic.PointLogBuilder;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class RecommendFindFragment extends BaseAndroidFragment {

    private ViewPager2 mViewpager;
    private AssemblyRecyclerAdapter adapter;
    /**
     * The adapter receives this list at construction, so every reload clears and refills this same
     * instance instead of replacing it.
     */
    private List<BaseRecommendItemBean> mData = new ArrayList<>();
    /**
     * The adapter position whose page shows mData index 0; getRealPosition counts from it, and
     * removeItem moves it.
     */
    private int initPosition;
    /**
     * The load in flight, disposed before a new one starts so that an older response cannot append
     * to a freshly cleared list.
     */
    private Disposable loadDisposable;

    /**
     * Each key serves both as the request location and as the key used to pick the returned list
     * out of NewRecommendList.mData.
     */
    private final String locationEnMale = "recommend_discover_male";
    private final String locationEnFeMale = "recommend_discover_female";

    /**
     * A ResponseStatus event also forgets stored dislikes, while a sex change only reloads;
     * requestData then picks the location again from the current setting.
     */
    private void onBusEvent(Object object) throws Exception {
        if (object instanceof ResponseStatus) {
            requestData();
            FindDislikeBean.clear();
        } else if (object instanceof EventSexChanged) {
            requestData();
        }
    }

    private void loadRecommendData(String location, ObservableEmitter<NewRecommendList> emitter) throws Exception {
        new ComicRequest(this)
                .getCachedNewRecommendList(new ParserSubscriber<NewRecommendList>() {
                    @Override
                    protected void onError(@NonNull ApiException e) {
                        // tryOnError does not deliver when the stream is already disposed, so a
                        // request cancelled by a newer reload raises no stray error.
                        emitter.tryOnError(e);
                    }

                    @Override
                    protected void onSuccess(@NonNull NewRecommendList newRecommendList, CodeMsgBean status) {
                        emitter.onNext(newRecommendList);
                        emitter.onComplete();
                    }
                }, location);
    }

    private void onRecommendLoaded(String location, NewRecommendList list) throws Exception {
        // A missing or empty list for this location adds nothing, and the emptiness check below
        // then chooses the layout.
        ArrayList<BaseRecommendItemBean> data = list.mData.get(location);
        if (data != null && !data.isEmpty()) {
            FindDislikeBean.removeDislikeData(data);
            Collections.shuffle(data);
            mData.addAll(data);
        }

        // Emptiness is judged on mData after filtering, so a list whose entries were all disliked
        // also ends in the empty layout.
        if (mData.isEmpty()) {
            emptyLayout(14);
        } else {
            setInitPosition();
            adapter.notifyDataSetChanged();
            // Jumping to the middle page without animation shows mData index 0, the first shuffled
            // card, straight away.
            mViewpager.setCurrentItem(initPosition, false);
            dismissEmpty();
        }
    }

    private void onRecommendFailed(Throwable throwable) throws Exception {
        failedLayout(throwable.getMessage());
    }

    private void initView() {
        mViewpager = (ViewPager2) findViewById(R.id.viewpager);

        mViewpager.setOffscreenPageLimit(1);
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With an empty mData, getRealPosition returns 0 and mData.get(0) throws; the
                // catch reduces that, or a missing extra bean, to a printed stack trace.
                try {
                    BaseRecommendItemBean itemBean = (BaseRecommendItemBean) adapter.getItem(position);
                    PointLogBuilder.build("02032001")
                            .setKeys("comic_id").setValues(itemBean.mExtraBean.comic_id)
                            .upload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RecommendFindFragment thisFragment = this;
        adapter = new AssemblyRecyclerAdapter(mData) {
            @Override
            public Object getItem(int position) {
                // Every page position folds back to a list index; for example, with three items
                // the page just before initPosition shows index 2.
                return mData.get(getRealPosition(position));
            }

            @Override
            public int getItemCount() {
                // Integer.MAX_VALUE pages let the user swipe practically without end in both
                // directions, while zero for an empty list means no page is bound.
                return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public int getItemViewType(int position) {
                // The view type is resolved for the real item, so the factory matches the data
                // that will actually be shown.
                return super.getItemViewType(getRealPosition(position));
            }
        };
        // Each card's dislike action passes its adapter position, which showDislikeView keeps for
        // the dialog callback.
        adapter.addItemFactory(new RecommendFindItemFactory(mViewpager, position -> thisFragment.showDislikeView(position)));
        mViewpager.setAdapter(adapter);
        mViewpager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed right away, so the padding setup and the first load run
                // only on the first layout pass.
                mViewpager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // ViewPager2 holds its RecyclerView as child 0, and the padding goes there.
                RecyclerView recyclerView = (RecyclerView) mViewpager.getChildAt(0);
                // Card height is the screen width minus 38dp plus 103dp plus 28dp, which is the
                // screen width plus 93dp.
                int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(38)
                        + ScreenUtils.dpToPxInt(103)
                        + ScreenUtils.dpToPxInt(80 - 52);
                // Equal top and bottom padding centres one card; for example, a 2000px pager and a
                // 1400px card give 300px on each side, and with clipToPadding off the neighbouring
                // cards show in that space.
                int paddingHeight = (mViewpager.getHeight() - width) / 2;
                recyclerView.setPadding(0, paddingHeight, 0, paddingHeight);
                recyclerView.setClipToPadding(false);
                // Loading waits until this point so the padding is in place before the first cards
                // bind.
                requestData();
            }
        });
        loadinglayout();
        addDisposable(RxBus.observe().subscribe(o -> onBusEvent(o)));
    }

    private void onDislikeChosen(int position, Integer dislikeType) {
        BaseRecommendItemBean oldItem = (BaseRecommendItemBean) adapter.getItem(position);
        // A dislikeType of 1 uploads one event code and any other value uploads the other, both
        // keyed by the comic id.
        PointLogBuilder.build(dislikeType == 1 ? "02032005" : "02032006")
                .setKeys("comic_id").setValues(oldItem.mExtraBean.comic_id).upload();
        removeItem(position, dislikeType);
    }

    private void removeItem(int position, int dislikeType) {
        // With more than one item the pager keeps showing the same card. oldCurItem is the card
        // that should sit at the current index afterwards, which is the next card when the current
        // one is removed.
        if (mData.size() > 1) {
            int curItemIndex = mViewpager.getCurrentItem();
            BaseRecommendItemBean oldCurItem = position == curItemIndex ?
                    (BaseRecommendItemBean) adapter.getItem(position + 1) : (BaseRecommendItemBean) adapter.getItem(curItemIndex);
            // Removing a page before the current one moves the current card down one position.
            int newCurItemIndex = position < curItemIndex ? curItemIndex - 1 : curItemIndex;
            int realPosition = getRealPosition(position);
            BaseRecommendItemBean item = mData.remove(realPosition);
            FindDislikeBean.setDislike(item, dislikeType);
            // initPosition is then recomputed so that getRealPosition(newCurItemIndex) lands on
            // oldCurItem. For example, with five items, initPosition 1000 and current page 1002
            // showing index 2, removing page 1002 keeps the card from page 1003, which is now
            // index 2, so initPosition becomes 1002 - 2 = 1000.
            adapter.notifyItemRemoved(position);
            // 矫正当前下标
            initPosition = newCurItemIndex - mData.indexOf(oldCurItem);
            // The 99 pages on each side of the removal are rebound, because the new initPosition
            // changes which item each position maps to.
            adapter.notifyItemRangeChanged(position - 100, 99);
            adapter.notifyItemRangeChanged(position + 2, 99);
        } else if (mData.size() == 1) {
            BaseRecommendItemBean item = mData.remove(0);
            FindDislikeBean.setDislike(item, dislikeType);
            adapter.notifyDataSetChanged();
            emptyLayout(14);
        }
        // The toast is shown after either branch.
        ToastUtils.showShort("此漫画3天内不再推荐");
    }

    private int getRealPosition(int position) {
        // With zero or one item every position maps to index 0, so callers still meet an exception
        // from get(0) when the list is empty.
        if (mData.size() <= 1) {
            return 0;
        }
        // Java's % keeps the sign of the dividend, so a page left of initPosition gives a negative
        // remainder that is moved into range; for example, size 3 and one page left gives -1,
        // which becomes 2.
        int realPosition = (position - initPosition) % mData.size();
        if (realPosition < 0) {
            realPosition += mData.size();
        }
        return realPosition;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_find;
    }

    @Override
    protected void configViews() {
        initView();
    }

    @Override
    public String getPageName() {
        return "漫画发现页";
    }

    @Override
    public void onMultiFunction(int type) {
        super.onMultiFunction(type);
        // Dislikes are cleared before the reload so that previously hidden comics can come back.
        FindDislikeBean.clear();
        requestData();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestData();
    }

    /**
     * The pager is emptied and shows loading at once. The location is read on each call, so a sex
     * change takes effect on the next load.
     */
    private void requestData() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        mData.clear();
        adapter.notifyDataSetChanged();
        loadinglayout();
        String location = SexSkinUtils.isBoys() ? locationEnMale : locationEnFeMale;
        // loadRecommendData runs on an io thread, while both result callbacks run on the main
        // thread, where views and mData are changed.
        loadDisposable = Observable.create((ObservableEmitter<NewRecommendList> o) -> loadRecommendData(location, o))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onRecommendLoaded(location, list),
                        throwable -> onRecommendFailed(throwable));
    }

    /**
     * Integer.MAX_VALUE / 2 is 1073741823, which leaves about a billion pages on either side.
     */
    private void setInitPosition() {
        // 从中间位置开始，以便向两个方向循环滑动
        initPosition = mData.isEmpty() ? 0 : Integer.MAX_VALUE / 2;
    }

    private void showDislikeView(int position) {
        // The adapter position is captured so the chosen type applies to the card that opened the
        // dialog.
        FindDislikeDialog dialog = new FindDislikeDialog(dislikeType -> onDislikeChosen(position, dislikeType));
        dialog.show(getParentFragmentManager(), "FindDislikeDialog");
    }
}

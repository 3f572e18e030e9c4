/*
 * Shows the user's comic browsing history as a paged list, with a filter that keeps only
 * non-favorited entries and a select mode for deleting entries. requestReadHistory takes one of
 * two paths. When logged in, it loads pages from UserRequest. When logged out, it builds one page
 * of up to 20 entries from RecentReadeManager on an IO thread. Both paths feed showData, which
 * merges pages into historyList and calls setNormalOrFavList to choose which list the adapter
 * shows. RxBus events reload the list or patch chapter names. Deletion goes through the adapter's
 * selection, a confirm dialog, an optional server call, and then deleteLocal.
 */
package com.sina.anime.ui.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.BrowsingListBean;
import com.sina.anime.control.RecentReadeManager;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.db.HistoryBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.adapter.BrowsingAdapter;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.utils.PageNumUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.event.ResponseStatus;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;
import com.tortetor.common.widget.xrv.RefreshHeaderView;

import app.api.UserRequest;
import callback.ParserSubscriber;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class BrowsingActivity extends BaseAndroidActivity {

    /**
     * Every loaded page, merged and sorted in place, backs the unfiltered view; the adapter is
     * built on this same list instance.
     */
    private List<BrowsingBean> historyList = new ArrayList<>();
    /**
     * Holds only the entries of historyList whose isFav is false, and filterFavList rebuilds it
     * from scratch on every call.
     */
    private List<BrowsingBean> historyListFilterFav = new ArrayList<>();
    private BrowsingAdapter adapter;

    private UserRequest userService = new UserRequest(this);
    /**
     * Both values are copied from the last successful response; onLoadMore asks for pageNum + 1,
     * and both go to PageNumUtils.hasNoMore.
     */
    private int pageNum = 1;
    private int pageTotal = 1;
    @BindView(R.id.tvdata)
    TextView tvdata;

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;
    @BindView(R.id.rlFilter)
    RelativeLayout rlFilter;

    /**
     * updataBtmView rewrites this after every selection change, setting it to false once every row
     * is selected, so the same button then clears the selection.
     */
    private boolean isSelectAll = true;//TRUE全选，False 取消全选
    private Dialog dialog;
    @BindView(R.id.tvSelectAll)
    TextView tvSelectAll;
    @BindView(R.id.tvDel)
    TextView tvDel;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.tvFilterHint)
    TextView tvFilterHint;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    /**
     * Collects comic_id values from whichever list is on screen (the filtered one when the
     * checkbox is checked) as a JSON array string for the select-all statistics upload; an empty
     * list gives "[]".
     */
    private String getTongJiAllIds() {
        JSONArray jsonArray = new JSONArray();
        List<BrowsingBean> beanList = new ArrayList<>();
        if (checkbox.isChecked()) {
            beanList.addAll(historyListFilterFav);
        } else {
            beanList.addAll(historyList);
        }
        if (beanList.size() > 0) {
            for (BrowsingBean bean : beanList) {
                jsonArray.put(bean.comic_id);
            }
        }
        return jsonArray.toString();
    }
    /**
     * Builds the same kind of JSON array from the adapter's current selection, giving "[]" when
     * the adapter is missing or nothing is selected.
     */
    private String getTongJiSelectIds() {
        JSONArray jsonArray = new JSONArray();
        List<BrowsingBean> beanList = new ArrayList<>();
        if (adapter != null) {
            beanList = adapter.getSelectedes();
            if (beanList != null && beanList.size() > 0) {
                for (BrowsingBean bean : beanList) {
                    jsonArray.put(bean.comic_id);
                }
            }
        }
        return jsonArray.toString();
    }

    /*****************************子类关系********************************/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browsing;
    }

    @Override
    public String getPageName() {
        return "浏览历史";
    }

    @Override
    protected void configViews() {
        // The delete icon set as the toolbar menu image is the toolbarMenuImg click target that
        // switches into select mode.
        setBaseToolBar(getString(R.string.look_browsing), R.mipmap.download_del);
        mToolbarMenuTxt.setTextColor(getResources().getColor(R.color.color_F75D79));

        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(llManager);
        // The adapter starts on historyList; setDataList later swaps it between historyList and
        // historyListFilterFav.
        adapter = new BrowsingAdapter(historyList);
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // A refresh always restarts at page 1, while load-more relies on pageNum having been
        // updated by showData.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                requestReadHistory(pageNum + 1);
            }

            @Override
            public void onRefresh() {
                requestReadHistory(1);
            }
        });
        // initListenser registers listeners on the adapter, so it must run after the adapter is
        // created; setNormalMode runs last so that the filter controls match the login state.
        initRxbus();
        loadinglayout(7);
        initListenser();
        setNormalMode();
    }

    @Override
    protected void onResume() {
        // Reloads page 1 each time the screen returns to the foreground, so deletions or reads
        // made elsewhere show up.
        super.onResume();
        requestReadHistory(1);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        requestReadHistory(1);
    }

    private void initListenser() {
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the date label above the list in step with the first visible row.
                checkFloatingState();
            }
        });
        // In select mode, each item tap refreshes the delete count and the select-all label.
        adapter.setOnSelectableOnItemClickListener((view, position, item, selectedes) -> onSelectableItemClick(view, position, item, selectedes));
        if (xRecyclerView != null) {
            RefreshHeaderView refreshHeader = xRecyclerView.mRefreshHeader;
            if (refreshHeader != null) {
                // The filter bar is visible only while the header reports an offset of exactly 1,
                // and the callback does nothing once the toolbar is gone.
                refreshHeader.setOnHeaderPullDownListener((offset, offsetPixe) -> {
                    if (mToolbar == null) {
                        return;
                    }
                    if (offset == 1) {
                        rlFilter.setVisibility(View.VISIBLE);
                    } else {
                        rlFilter.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * A ResponseStatus event always reloads page 1, and when it reports that login is required the
     * list is emptied first so no stale entries stay visible. A HistoryBean event updates the
     * first row with the same comic_id and then stops scanning.
     */
    private void initRxbus() {
        addDisposable(RxBus.observe().subscribe(object -> {
            if (object instanceof ResponseStatus) {
                if (((ResponseStatus) object).isLoginRequired())//登录
                {
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                    loadinglayout(7);
                }
                requestReadHistory(1);
            } else if (object instanceof HistoryBean) {
                //跟新每个列表数据的
                if (historyList != null && historyList.size() > 0 && adapter != null) {
                    for (BrowsingBean bean : historyList) {
                        if (TextUtils.equals(bean.comic_id, ((HistoryBean) object).comic_id)) {
                            bean.history_chapter_name = ((HistoryBean) object).chapter_name;
                            try {
                                bean.history_chapter_id = ((HistoryBean) object).chapter_id;
                            } catch (NumberFormatException e) {
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }));
    }

    private void onReadHistoryLoaded(BrowsingListBean bean) throws Exception {
        showData(bean);
    }

    /**
     * Logged-in users get server pages for pn; logged-out users always get a single local page,
     * whatever pn is.
     */
    private void requestReadHistory(int pn) {
        if (LoginHelper.isLogin()) {
            userService.loadReadHistory(new ParserSubscriber<BrowsingListBean>(this) {
                @Override
                protected void onError(ApiException e) {
                    // Both callbacks return early once the activity is finishing, so they never
                    // touch views that are being torn down.
                    if (isFinishing()) {
                        return;
                    }
                    // With nothing loaded yet, the whole screen switches to the failure layout;
                    // otherwise the existing rows stay and only a toast is shown.
                    if (historyList == null || historyList.isEmpty()) {
                        xRecyclerView.refreshComplete();
                        failedLayout(e);
                        rlFilter.setVisibility(View.GONE);
                    } else {
                        dismissEmpty();
                        if (xRecyclerView != null) {
                            if (pn == 1) {
                                xRecyclerView.refreshComplete();
                            } else {
                                // A failed load-more leaves pageNum unchanged, so the next
                                // load-more asks for the same page again.
                                xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
                            }
                        }
                        ToastUtils.showShort(e.getMessage());
                    }
                }

                @Override
                protected void onSuccess(BrowsingListBean data, CodeMsgBean codeMsgBean) {
                    if (isFinishing()) {
                        return;
                    }
                    if (data != null) {
                        showData(data);
                    }
                }
            }, "1", pn);
        } else {
            // Not logged in: read the local history off the main thread
            addDisposable(Flowable.<BrowsingListBean>create(emitter -> {
                // Setting pageNum and pageTotal to 1 makes showData treat the local result as a
                // complete first page, so it clears old rows and syncs.
                BrowsingListBean browsingListBean = new BrowsingListBean();
                browsingListBean.pageNum = 1;
                browsingListBean.pageTotal = 1;
                browsingListBean.readHistoryList = RecentReadeManager.getManger().getList(20);

                if (!browsingListBean.readHistoryList.isEmpty()) {
                    for (BrowsingBean bean : browsingListBean.readHistoryList) {
                        // Each entry gets a day label computed from its chapter time relative to
                        // now, and last_chapter_name is cleared.
                        bean.browsingData = DateTimeUtils.formatDayLabel(bean.history_chapter_time, String.valueOf(TimeUtils.currentTime()));
                        bean.last_chapter_name = null;
                    }
                }
                // There is only a single emission, so the ERROR backpressure strategy never
                // triggers; any failure is just printed and the screen stays as it was.
                emitter.onNext(browsingListBean);
                emitter.onComplete();

            }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(browsingListBean -> {
                        if (isFinishing()) {
                            return;
                        }
                        onReadHistoryLoaded(browsingListBean);
                    }, throwable -> {
                        throwable.printStackTrace();
                    }));
        }
    }

    private void showData(BrowsingListBean data) {
        // The paging values are updated even when the page is empty, so the no-more state always
        // reflects the latest response.
        pageTotal = data.pageTotal;
        pageNum = data.pageNum;
        if (!data.readHistoryList.isEmpty()) {
            tvdata.setText(data.readHistoryList.get(0).browsingData);
            // On page 1 the filter bar appears only if the list was empty before, so a refresh
            // does not re-show a bar the user has hidden. The old rows are cleared and the server
            // result is synced to local storage.
            if (pageNum == 1) {
                if (historyList.size() == 0) {
                    rlFilter.setVisibility(View.VISIBLE);
                }
                setBaseToolBar(getString(R.string.look_browsing), R.mipmap.download_del);
                xRecyclerView.refreshComplete();
                historyList.clear();
                historyListFilterFav.clear();
                //同步本地记录
                RecentReadeManager.getManger().sync(data);
            }
            historyList.addAll(data.readHistoryList);
            // Sorting uses BrowsingBean's natural order over the whole merged list, so rows from
            // page 2 can end up interleaved with rows from page 1.
            Collections.sort(historyList);
            xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
            setNormalOrFavList();
        } else {
            // An empty page shows the empty layout only when nothing has been loaded at all; with
            // rows already on screen it just shows a toast.
            if (historyList.isEmpty()) {
                emptyLayout(getString(R.string.empty_browsing));
                rlFilter.setVisibility(View.GONE);
            } else {
                ToastUtils.showShortRes(R.string.empty_normal);
            }
            xRecyclerView.setNoMore(PageNumUtils.hasNoMore(pageNum, pageTotal));
        }
    }

    /***********************操作****************************/

    @OnClick({R.id.checkbox, R.id.llCheckBox, R.id.toolbarMenuImg, R.id.tvSelectAll, R.id.tvDel, R.id.toolbarMenuTxt})
    public void onClick(View view) {
        // Rapid repeat taps on any of these views are dropped before any work is done.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.checkbox:
            // Both the checkbox and its container re-apply the list choice from the checkbox's
            // current checked state.
            case R.id.llCheckBox:
                PointLog.upload("04","042","007");
                setNormalOrFavList();
                break;
            case R.id.toolbarMenuImg:
                setSelectMode();
                PointLog.upload("04","042","006");
                break;
            case R.id.tvSelectAll:
                selectAll();
                PointLog.upload(new String[]{"list"}, new String[]{getTongJiAllIds()}, "04","042","008");
                break;
            case R.id.tvDel:
                del();
                break;
            // setNormalMode sets isSelectAll to false first, so the following selectAll passes
            // false and clears every selection.
            case R.id.toolbarMenuTxt:
                setNormalMode();
                selectAll();
                break;
        }
    }

    /**
     * Passes the current isSelectAll to the adapter; updataBtmView then flips the flag so the next
     * press does the opposite.
     */
    private void selectAll() {
        if (adapter != null) {
            adapter.selectAll(isSelectAll);
            updataBtmView();
        }
    }

    /**
     * The click parameters are ignored, since the adapter already holds the selection state; this
     * always returns true.
     */
    private boolean onSelectableItemClick(View view, int position, BrowsingBean item, Object[] selectedes) {
        updataBtmView();
        return true;
    }

    /**
     * Example with 5 rows: selecting 3 gives "删除(3)", the label 全选, and isSelectAll true.
     * Selecting all 5 gives 取消全选 and isSelectAll false. Selecting none disables the delete button.
     */
    private void updataBtmView() {
        if (adapter == null) {
            return;
        }
        int selectCount = adapter.getSelectedCount();
        if (selectCount > 0) {
            tvDel.setEnabled(true);
            tvDel.setClickable(true);
            tvDel.setText("删除(" + selectCount + ")");
            if (selectCount == adapter.getDataCount()) {
                isSelectAll = false;
                tvSelectAll.setText("取消全选");
            } else {
                isSelectAll = true;
                tvSelectAll.setText("全选");
            }
        } else {
            isSelectAll = true;
            tvSelectAll.setText("全选");

            tvDel.setEnabled(false);
            tvDel.setClickable(false);
            tvDel.setText("删除");
        }
    }

    private void del() {
        if (adapter == null) {
            return;
        }
        // An empty selection returns before any statistics upload or dialog.
        List<BrowsingBean> beanList = adapter.getSelectedes();
        if (beanList == null || beanList.size() == 0) {
            return;
        }
        PointLog.upload(new String[]{"list"}, new String[]{getTongJiSelectIds()}, "04","042","009");
        String title = getString(R.string.browsing_del_hint);
        // isSelectAll is false here only after updataBtmView found every row selected, so the
        // confirm dialog uses the delete-all wording.
        if (isSelectAll == false) {
            title = getString(R.string.browsing_del_all_hint);
        }
        // Only the confirm button acts; the second button's handler is empty, so cancelling leaves
        // the selection as it was.
        DiaLogHelper.showNotification(this, title, "",
                getString(R.string.del), getString(R.string.think_agin), true, true, (view) -> {
                    onDeleteConfirmed(view);
                }, v -> {
                });
    }

    private void onDeleteConfirmed(View view) {
        delBrowsing();
    }

    private void delBrowsing() {
        // Deletion needs both a non-empty selection and non-empty history; otherwise it does
        // nothing.
        if (adapter == null || adapter.getSelectedes() == null
                || adapter.getSelectedes().size() <= 0) {
            return;
        }
        if (historyList == null || historyList.size() <= 0) {
            return;
        }
        List<BrowsingBean> delList = adapter.getSelectedes();
        if (LoginHelper.isLogin()) {
            // A single loading dialog is created once and reused for later deletes. It is made
            // non-cancelable so the selection can't change while the request is running.
            if (dialog == null) {
                dialog = DiaLogHelper.showSleepLoadingDialog(this);
            } else {
                dialog.show();
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            JSONArray jsonArray = new JSONArray();
            try {
                // Each selected row becomes an object holding chapter_id and comic_id; if building
                // the array fails partway, the objects added so far are still sent.
                for (int i = 0; i < delList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("chapter_id", delList.get(i).chapter_id);
                    jsonObject.put("comic_id", delList.get(i).comic_id);
                    jsonArray.put(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            userService.deleteReadHistory(jsonArray.toString(), new ParserSubscriber<ObjectBean>(this) {

                @Override
                protected void onError(@NonNull ApiException e) {
                    // On a server error only the dialog closes; the rows and the selection stay,
                    // so the user can try again.
                    dialog.dismiss();
                }

                @Override
                protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean codeMsgBean) {
                    dialog.dismiss();
                    deleteLocal(delList);
                }
            });
        } else {
            // Logged-out users delete straight from local storage, without a dialog or a network
            // call.
            deleteLocal(delList);
        }
    }

    private void deleteLocal(List<BrowsingBean> delList) {
        // getSelectIds reads the adapter's selection, so this has to run before setNormalMode
        // leaves select mode.
        RecentReadeManager.getManger().delete(true, getSelectIds());
        // Removing through the iterator lets matched rows be dropped from historyList during the
        // scan; matching relies on BrowsingBean's equals through indexOf.
        Iterator<BrowsingBean> iterator = historyList.iterator();
        while (iterator.hasNext()) {
            BrowsingBean bean = iterator.next();
            if (delList.indexOf(bean) != -1) {
                delList.remove(bean);
                iterator.remove();
            }
        }
        // Leaves select mode and then rebuilds whichever list the checkbox selects, showing the
        // empty layout if nothing remains.
        setNormalMode();
        setNormalOrFavList();
    }

    /**
     * Returns the comic_id of each selected row as the argument for RecentReadeManager.delete, or
     * an empty array when nothing is selected.
     */
    private Object[] getSelectIds() {
        List<String> selectIds = new ArrayList<>();
        if (adapter != null) {
            List<BrowsingBean> selectedes = adapter.getSelectedes();
            if (selectedes != null && selectedes.size() > 0)
                for (BrowsingBean bean : selectedes) {
                    selectIds.add(bean.comic_id);
                }
        }
        return selectIds.toArray();
    }

    /*********************************列表***********************************/

    private void setNormalOrFavList() {
        if (checkbox.isChecked()) {
            filterFavList();
        } else {
            setNormalList();
        }
    }

    /**
     * An empty historyList hides the filter bar. An empty filtered result sets the label to 今天 and
     * shows the empty layout but keeps the bar, so the user can uncheck it.
     */
    private void filterFavList() {
        historyListFilterFav.clear();
        if (historyList == null || historyList.size() <= 0) {
            rlFilter.setVisibility(View.GONE);
            emptyLayout(getString(R.string.empty_browsing));
            return;
        }
        for (BrowsingBean comicListBean : historyList) {
            if (!comicListBean.isFav) {
                historyListFilterFav.add(comicListBean);
            }
        }

        if (historyListFilterFav.size() == 0) {
            tvdata.setText("今天");
            emptyLayout(getString(R.string.empty_browsing));

        } else {
            dismissEmpty();
            adapter.setDataList(historyListFilterFav);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Re-binds the adapter to the full list, or hides the filter bar and shows the empty layout
     * when there is nothing to show.
     */
    private void setNormalList() {
        if (historyList != null && historyList.size() > 0) {
            dismissEmpty();
            adapter.setDataList(historyList);
            adapter.notifyDataSetChanged();
        } else {
            rlFilter.setVisibility(View.GONE);
            emptyLayout(getString(R.string.empty_browsing));
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BrowsingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shifts the first visible position down by one before asking the adapter for that row; when
     * the adapter returns null the date label keeps its old text.
     */
    public void checkFloatingState() {
        if (xRecyclerView == null ||
                xRecyclerView.getLayoutManager() == null) {
            return;
        }
        if (xRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) xRecyclerView.getLayoutManager();
            int findFirstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            BrowsingBean bean = (BrowsingBean) adapter.getItem(findFirstVisibleItemPosition - 1);
            if (bean != null) {
                tvdata.setText(bean.browsingData);
            }
        }
    }

    /**
     * Leaves select mode. It re-enables refresh and load-more, shows the filter controls only for
     * logged-in users, and removes the bottom margin reserved for the action bar.
     */
    private void setNormalMode() {
        isSelectAll = false;
        llBottom.setVisibility(View.GONE);
        tvDel.setText("删除");
        adapter.setType(false);
        if (LoginHelper.isLogin()) {
            tvFilterHint.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.VISIBLE);
        } else {
            tvFilterHint.setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
        }
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        setBaseToolBar(getString(R.string.look_browsing), R.mipmap.download_del);
        ((FrameLayout.LayoutParams) xRecyclerView.getLayoutParams()).bottomMargin = 0;
    }

    /**
     * Setting isSelectAll to true makes the first select-all press select every row. Refresh and
     * load-more are turned off so the list can't change under a selection. A 45dp bottom margin
     * keeps the last row clear of the action bar.
     */
    private void setSelectMode() {
        isSelectAll = true;
        adapter.setType(true);
        tvFilterHint.setVisibility(View.GONE);
        checkbox.setVisibility(View.GONE);
        llBottom.setVisibility(View.VISIBLE);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        setBaseToolBar(getString(R.string.look_browsing),
                getString(R.string.success));
        ((FrameLayout.LayoutParams) xRecyclerView.getLayoutParams()).bottomMargin = ScreenUtils.dpToPxInt(45);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the reused loading dialog if one exists, so it does not outlive the activity.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onMultiFunction(int from) {
        super.onMultiFunction(from);
        // Only a call with from equal to 1 opens the login screen; any other value just runs the
        // base handling.
        if (1 == from) {
            LoginHelper.launch(this);
        }
    }
}

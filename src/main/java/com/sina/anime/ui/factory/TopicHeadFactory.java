/*
 * Supplies the topic page's header row to an assembly recycler adapter: it claims every TopicBean
 * item and builds a TopicItem showing the cover, title, heat value, a go-read button, hot/new sort
 * tabs and an empty/loading/error area. The factory keeps a status code and two messages, set by
 * dismissEmpty, loadingLayout, failedLayout and emptyLayout. The row reads them only in onSetData,
 * so a status change appears once the row is bound again. Listeners registered on the factory
 * receive tab switches, retry taps and the go-read action.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.listener.EmptyRefreshListener;
import com.sina.anime.ui.listener.OnJumpComicListener;
import com.sina.anime.ui.listener.TopicSortItemClickListener;
import com.sina.anime.utils.NavUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class TopicHeadFactory extends AssemblyRecyclerItemFactory<TopicHeadFactory.TopicItem> {
    /**
     * Assigned on every createAssemblyItem, so it refers to the most recently created row only.
     */
    private TopicItem topicItem;
    // 0 = default, 1 = loading, 2 = failed, 3 = empty
    private int status = 0;
    /**
     * Shown by the empty view when status is 3; errorMsg serves the same role for status 2.
     */
    private String emptyMsg;
    private String errorMsg;
    private TopicSortItemClickListener mListener;
    private EmptyRefreshListener mEmptyListener;
    /**
     * When true and jumpComicListener is set, go-read calls closeComic instead of opening the
     * comic detail page.
     */
    private boolean jumpComic;
    private OnJumpComicListener jumpComicListener;
    private XRecyclerView recyclerView;

    public TopicHeadFactory(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;

    }

    public void dismissEmpty() {
        this.status = 0;

    }

    /**
     * Only stores the message and code; the visible row is unchanged until it is rebound.
     */
    public void emptyLayout(String emptyMsg) {
        this.emptyMsg = emptyMsg;
        this.status = 3;

    }

    public void failedLayout(String s) {
        this.errorMsg = s;
        this.status = 2;

    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public boolean isTarget(Object itemData) {
        return itemData instanceof TopicBean;
    }

    public void loadingLayout() {
        this.status = 1;

    }

    public void setJumpComic(boolean jumpComic) {
        this.jumpComic = jumpComic;

    }

    public void setJumpComicListener(OnJumpComicListener jumpComicListener) {
        this.jumpComicListener = jumpComicListener;

    }

    public void setOnEmptyRefreshListener(EmptyRefreshListener emptyRefreshListener) {
        this.mEmptyListener = emptyRefreshListener;

    }

    public void setOnTopicPostOrderListener(TopicSortItemClickListener topicPostOrderListener) {
        this.mListener = topicPostOrderListener;

    }

    @Override
    public TopicItem createAssemblyItem(ViewGroup parent) {
        // Returns the new row and also keeps it in topicItem, replacing any earlier row.
        return this.topicItem = new TopicItem(R.layout.item_topic_head, parent);
    }

    /**
     * Non-static inner class, so it reads the factory's current status, messages and listeners at
     * each use.
     */
    class TopicItem extends AssemblyRecyclerItem<TopicBean> {
        @BindView(R.id.imgCover)
        ImageView imgCover;
        @BindView(R.id.textTopicTitle)
        TextView textTopicTitle;
        @BindView(R.id.goRead)
        TextView goRead;
        @BindView(R.id.textHotNum)
        TextView textHotNum;
        @BindView(R.id.tvHot)
        TextView tvHot;
        @BindView(R.id.tvNew)
        TextView tvNew;
        @BindView(R.id.empty_view)
        EmptyLayoutView mEmptyLayoutView;
        private Context mContext;

        public TopicItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);

        }

        private void openComic(View view) {

            // Returns early when ClickUtils.isFastClick reports a repeated tap, so neither the log
            // nor the navigation happens twice.
            if (ClickUtils.isFastClick()) return;

            // Logs the bound item's topic and comic ids with fixed event codes before any
            // navigation.
            PointLog.upload(new String[]{"topic_id", "comic_id"}, new Object[]{getData().topicId, getData().comicId}, "99", "056", "001");

            // Both the flag and a listener are needed; if either is missing, the detail page is
            // launched using the context captured in onConfigViews.
            if (TopicHeadFactory.this.jumpComic && TopicHeadFactory.this.jumpComicListener != null) {
                TopicHeadFactory.this.jumpComicListener.closeComic();
            } else {

                ComicDetailActivity.launcher(this.mContext, getData().comicId);

            }

        }

        private void selectHotTab(View view) {
            // Tapping the tab that is already selected does nothing, so the listener fires only on
            // a real switch.
            if (this.tvHot.isSelected()) {
                return;
            }

            this.tvHot.setSelected(true);
            this.tvNew.setSelected(false);

            if (TopicHeadFactory.this.mListener != null) {
                // Index 0 stands for the hot tab and is sent together with its label text.
                TopicHeadFactory.this.mListener.onItemClick(0, this.tvHot.getText().toString());
            }

        }

        private void selectNewTab(View view) {
            if (this.tvNew.isSelected()) {
                return;
            }

            this.tvHot.setSelected(false);
            this.tvNew.setSelected(true);

            if (TopicHeadFactory.this.mListener != null) {
                // Index 1 stands for the new tab, mirroring selectHotTab.
                TopicHeadFactory.this.mListener.onItemClick(1, this.tvNew.getText().toString());
            }

        }

        @Override
        protected void onConfigViews(Context context) {
            // Stored for openComic and the image load in onSetData, which have no context of their
            // own.
            this.mContext = context;
            this.tvHot.setText("热门");
            this.tvNew.setText("最新");
            // Hot starts selected whenever views are configured; onSetData never resets the tabs,
            // so the user's choice survives rebinding.
            this.tvHot.setSelected(true);
            this.tvNew.setSelected(false);

            this.goRead.setOnClickListener(v -> {
                openComic(v);

            });

            this.tvHot.setOnClickListener(v -> {
                selectHotTab(v);
            });

            this.tvNew.setOnClickListener(v -> {
                selectNewTab(v);
            });

            // the empty view fills the screen height left below the header, bars and tabs
            this.mEmptyLayoutView.getLayoutParams().height = ScreenUtils.getScreenHeight() -
                    this.getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_112dp) -
                    this.getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_16dp) -
                    this.getItemView().getResources().getDimensionPixelOffset(R.dimen.dimen_44dp) -
                    this.getItemView().getResources().getDimensionPixelOffset(R.dimen.actionBarSize) -
                    (ScreenUtils.getStatusBarHeight(this.getItemView().getContext()) * 2) -
                    NavUtils.getNavigationBarSize(this.getItemView().getContext()).y;

        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields through the binding class; every field used by
            // onConfigViews and onSetData is null until this runs.
            ButterKnife.bind(this, this.getItemView());

        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int i, TopicBean topicBean) {
            // The status is read at bind time, so the state shown reflects the last set call made
            // before the rebind.
            switch (TopicHeadFactory.this.status) {
                case 0:
                    this.mEmptyLayoutView.dismissEmpty();
                    break;
                case 1:
                    this.mEmptyLayoutView.loadingLayout();
                    break;
                case 2:
                    this.mEmptyLayoutView.failedLayout(TopicHeadFactory.this.errorMsg);
                    break;
                case 3:
                    this.mEmptyLayoutView.emptyLayout(TopicHeadFactory.this.emptyMsg);
                    break;
                default:
                    this.mEmptyLayoutView.dismissEmpty();
                    break;
            }

            // A fresh listener replaces the previous one on each bind; a retry is forwarded to the
            // factory's refresh listener if one is set, and multi-function codes are ignored.
            this.mEmptyLayoutView.setOnReTryListener(new EmptyLayoutView.OnReTryListener() {
                @Override
                public void onMultiFunction(int functionCode) {

                }

                @Override
                public void onRetry() {
                    if (TopicHeadFactory.this.mEmptyListener != null) {
                        TopicHeadFactory.this.mEmptyListener.onRefresh();
                    }

                }
            });

            // go-read is shown only when topicAuthStatus equals 2; otherwise it is GONE and takes
            // no layout space.
            if (this.getData().topicAuthStatus == 2) {
                this.goRead.setVisibility(View.VISIBLE);

            } else {
                this.goRead.setVisibility(View.GONE);

            }

            String pgvNumStr = StringUtils.formatTenNum(topicBean.topicHotValueWeight);
            // An empty formatted value hides the heat line entirely; otherwise the label suffix is
            // appended to the formatted number.
            if (TextUtils.isEmpty(pgvNumStr)) {
                this.textHotNum.setVisibility(View.GONE);

            } else {
                this.textHotNum.setVisibility(View.VISIBLE);
                this.textHotNum.setText(pgvNumStr + "热度值");

            }

            // Depends on mContext having been set in onConfigViews.
            ImageLoader.loadSimple(this.mContext, topicBean.topicCover, R.mipmap.ic_topic_square, this.imgCover);

            // The name is wrapped in hash marks, e.g. "abc" shows as "#abc#"; a null name would
            // show as "#null#".
            this.textTopicTitle.setText("#" + topicBean.topicName + "#");

        }
    }
}

/*
 * Builds the rows of a browsing-history list whose items are BrowsingBean records. setType
 * switches every row between two modes. In normal mode, tapping opens the reader at the last read
 * chapter; in delete mode, a checkbox replaces the read button and taps go to the listener's
 * onSelected. onSetData draws a date header above a row only when its date differs from the
 * previous row's, fills cover, title, progress and update text, and shows up to three category
 * tags colored by CateIconUtils. The mode flag is read only when a row is bound or tapped, so rows
 * already on screen keep the old look until rebound.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseOnItemClickListener;
import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.db.BrowsingBean;
import com.sina.anime.ui.ReaderActivity;
import com.sina.anime.ui.helper.ComicViewHelper;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import app.image.ImageLoader;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class BrowsingFactory extends AssemblyRecyclerItemFactory<BrowsingFactory.MyItem> {

    /**
     * Read by both onSetData and onItemClick, and changed only through setType.
     */
    private boolean isDelMode;

    @Override
    public boolean isTarget(Object item) {
        return item instanceof BrowsingBean;
    }

    private BaseOnItemClickListener<BrowsingBean> mListener;

    public void setListener(BaseOnItemClickListener<BrowsingBean> listener) {
        mListener = listener;
    }

    public void setType(boolean isDel) {
        isDelMode = isDel;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_browsing, parent);
    }

    public class MyItem extends AssemblyRecyclerItem<BrowsingBean> {
        /**
         * Set in onConfigViews and used later by setCate and onItemClick for resources and for
         * launching the reader.
         */
        private Context mContext;

        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.readComic)
        ImageView readComic;
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_progress)
        TextView textProgress;
        @BindView(R.id.update_text_progress)
        TextView textUpdateProgress;
        @BindView(R.id.tvData)
        TextView tvData;
        @BindView(R.id.tvCate1)
        TextView tvCate1;
        @BindView(R.id.tvCate2)
        TextView tvCate2;
        @BindView(R.id.tvCate3)
        TextView tvCate3;
        @BindView(R.id.checkbox)
        public CheckBox checkbox;

        @BindView(R.id.llReadComic)
        LinearLayout llReadComic;

        MyItem(int itemFactoryId, ViewGroup parent) {
            super(itemFactoryId, parent);
        }

        /**
         * Colors the tag's text and background by category name. The cast requires the tag
         * background in the layout to be a GradientDrawable, and setColor changes that drawable in
         * place.
         */
        private void setCate(TextView tvCate, String cn_name) {
            if (tvCate != null) {
                tvCate.setText(cn_name);
                tvCate.setTextColor(mContext.getResources().getColor(CateIconUtils.getCateTextColor(cn_name)));
                ((GradientDrawable) tvCate.getBackground()).setColor(mContext.getResources().getColor(CateIconUtils.getCateBgColor(cn_name)));
            }
        }

        /**
         * Shows as many tags as there are categories, up to three. A null or empty list hides all
         * of them, one or two entries hide the rest, and a list of five shows only its first
         * three.
         */
        private void setCateList(List<CateBean> mCateBeans) {
            if (mCateBeans == null || mCateBeans.size() <= 0) {
                tvCate1.setVisibility(View.GONE);
                tvCate2.setVisibility(View.GONE);
                tvCate3.setVisibility(View.GONE);
            } else if (mCateBeans.size() == 1) {
                tvCate1.setVisibility(View.VISIBLE);
                tvCate2.setVisibility(View.GONE);
                tvCate3.setVisibility(View.GONE);
                setCate(tvCate1, mCateBeans.get(0).cate_cn_name);
            } else if (mCateBeans.size() == 2) {
                tvCate1.setVisibility(View.VISIBLE);
                tvCate2.setVisibility(View.VISIBLE);
                tvCate3.setVisibility(View.GONE);
                setCate(tvCate1, mCateBeans.get(0).cate_cn_name);
                setCate(tvCate2, mCateBeans.get(1).cate_cn_name);
            } else {
                tvCate1.setVisibility(View.VISIBLE);
                tvCate2.setVisibility(View.VISIBLE);
                tvCate3.setVisibility(View.VISIBLE);
                setCate(tvCate1, mCateBeans.get(0).cate_cn_name);
                setCate(tvCate2, mCateBeans.get(1).cate_cn_name);
                setCate(tvCate3, mCateBeans.get(2).cate_cn_name);
            }
        }

        private void onItemClick(View view) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (isDelMode) {
                if (mListener != null) {
                    // When the listener reports a change, the row is rebound at once so its
                    // checkbox reflects the new isSelected. Adapter position minus one is used as
                    // the data index, so adapter position 3 is rebound as index 2.
                    if (mListener.onSelected(getItemView(), getAdapterPosition(), getData())) {
                        onSetData(getAdapterPosition() - 1, getData());
                    }
                }
            } else {
                ReaderActivity.start(mContext, getData().comic_id, getData().history_chapter_id);
                // Logged with the same adapter-position-minus-one index that is used when
                // rebinding in delete mode.
                PointLog.uploadComic(
                        getData().comic_id, getAdapterPosition() - 1, new String[]{"04", "004", "002"});
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            getItemView().setBackgroundResource(R.drawable.touch_transparent_bg);
            getItemView().setOnClickListener(this::onItemClick);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int position, BrowsingBean browsingBean) {

            if (isDelMode) {
                checkbox.setVisibility(View.VISIBLE);
                llReadComic.setVisibility(View.GONE);
                // The checkbox shows the bean's isSelected through its selected state, not its
                // checked state.
                checkbox.setSelected(browsingBean.isSelected);
            } else {
                checkbox.setVisibility(View.GONE);
                llReadComic.setVisibility(View.VISIBLE);
            }

            // The first row always shows its date, and a later row shows it only when the previous
            // data item's date differs; for dates A, A, B the rows show A, nothing, B.
            if (position == 0) {
                tvData.setVisibility(View.VISIBLE);
                tvData.setText(browsingBean.browsingData);
            } else {
                if (getAdapter() != null) {
                    List<BrowsingBean> datas = getAdapter().getDataList();
                    // Both the adapter and its data list must be present, with the list longer
                    // than position, for the comparison; otherwise the header visibility is left
                    // as it was.
                    if (datas != null && datas.size() > position) {
                        if (!browsingBean.browsingData.equals(datas.get(position - 1).browsingData)) {
                            tvData.setVisibility(View.VISIBLE);
                            tvData.setText(browsingBean.browsingData);
                        } else {
                            tvData.setVisibility(View.GONE);
                        }
                    }
                }
            }
            //展示阅读记录
            ImageLoader.loadRounded(getItemView().getContext(),
                    browsingBean.cover, 4,
                    R.mipmap.ic_holder_follow_v, imgBg);
            textTitle.setText(browsingBean.name);
            ComicViewHelper.setHistoryText(textProgress, browsingBean.history_chapter_name);
            textProgress.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(browsingBean.last_chapter_name)) {
                textUpdateProgress.setVisibility(View.VISIBLE);
                ComicViewHelper.setUpdateText(textUpdateProgress, browsingBean.last_chapter_name);
            } else {
                // INVISIBLE rather than GONE keeps the line's space, so rows with and without
                // update text keep the same layout.
                textUpdateProgress.setVisibility(View.INVISIBLE);
            }
            setCateList(browsingBean.mCateBeans);
        }
    }
}

/*
 * Builds the header of a comic's chapter list from a ChapterHeaderBean. The header shows two
 * status texts, a sort-order toggle and, on the comic detail page, an optional wait-free row with
 * a help dialog. The factory owns the sort direction isDesc and keeps the last item it created, so
 * orderClick can trigger the toggle from outside. A tap on the toggle flips isDesc, logs the
 * choice, updates the icon and passes the new direction to the listener set with setListener. Each
 * bind reapplies isDesc to the icon, so the direction lives in the factory, not in the view.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.base.BaseOnItemClickListener;
import com.sina.anime.bean.comic.ChapterHeaderBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.WaitFreeHelpDialog;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 作品详情页的目录头部
 */

public class ComicChapterHeaderFactory extends AssemblyRecyclerItemFactory<ComicChapterHeaderFactory.ChapterHeaderItem> {
    /**
     * toggleOrder flips isDesc and each bind reads it. Because it is public, a caller can change
     * it before the next bind.
     */
    public boolean isDirectory, isDesc;
    BaseOnItemClickListener<ChapterHeaderBean> mListener;
    /**
     * Only the most recently created item is kept, and orderClick acts on that one.
     */
    private ChapterHeaderItem headerItem;
    private boolean isComicDetail;


    public ComicChapterHeaderFactory(boolean isDirectory, boolean isDesc, boolean isComicDetail) {
        this.isDirectory = isDirectory;
        this.isDesc = isDesc;
        this.isComicDetail = isComicDetail;
    }

    @Override
    public boolean isTarget(Object itemData) {
        return itemData != null && itemData instanceof ChapterHeaderBean;
    }

    /**
     * Performs a click on the order icon, so the toggle runs through its click listener exactly as
     * a user tap would. It does nothing before an item has been created.
     */
    public void orderClick() {
        if (headerItem != null) {
            headerItem.mViewOrder.performClick();
        }
    }

    public void setListener(BaseOnItemClickListener<ChapterHeaderBean> l) {
        this.mListener = l;
    }

    @Override
    public ChapterHeaderItem createAssemblyItem(ViewGroup parent) {
        // isComicDetail chooses the layout. Both layouts must provide every view that the
        // generated binding requires.
        this.headerItem = isComicDetail ?
                new ChapterHeaderItem(R.layout.item_chapter_comic_detail_header, parent)
                :
                new ChapterHeaderItem(R.layout.item_chapter_normal_header, parent);
        return headerItem;
    }


    public class ChapterHeaderItem extends AssemblyRecyclerItem<ChapterHeaderBean> {
        private Context mContext;

        @BindView(R.id.root)
        View root;

        @BindView(R.id.textComicState)
        TextView mTextComicState;
        @BindView(R.id.textChapterNum)
        TextView mTextChapterNum;
        @BindView(R.id.viewOrder)
        ImageView mViewOrder;

        @BindView(R.id.top)
        ConstraintLayout top;
        @BindView(R.id.bottom)
        ConstraintLayout bottom;

        @BindView(R.id.tvLeft)
        TextView tvLeft;
        @BindView(R.id.right)
        TextView right;
        @BindView(R.id.imgWhat)
        ImageView imgWhat;


        public ChapterHeaderItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);

        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
            mViewOrder.setOnClickListener(v -> toggleOrder(v));
        }

        private void toggleOrder(View v) {
            // On the detail page every tap toggles. Elsewhere, taps that ClickUtils.isFastClick
            // flags are ignored. For example, with isComicDetail false, a fast repeat tap leaves
            // isDesc unchanged, logs nothing and calls no listener.
            if (isComicDetail || !ClickUtils.isFastClick()) {
                isDesc = !isDesc;
                // The log records "1" for descending and "0" for ascending, together with the
                // bean's comic id and current chapter id.
                PointLogComicUtils.orderSelect(isDesc ? "1" : "0", "comic_detailp", getData().comic_id, getData().curChapterId);
                mViewOrder.setSelected(isDesc);
                if (mListener != null) {
                    // The listener gets the direction after the flip, so it sees the new order.
                    mListener.onSelected(mViewOrder, getAdapterPosition(), getData(), isDesc);
                }
            }
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int position, ChapterHeaderBean o) {
            // Reapplied on every bind, so a recycled header shows the factory's current direction.
            mViewOrder.setSelected(isDesc);
            mTextComicState.setText(o.text1);
            mTextChapterNum.setText(o.text2);
            tvLeft.setText(o.waitAllDes);
            right.setText(o.waitFreeReadDes);
            // root and top are set visible on every bind, so a reused header never keeps them
            // hidden.
            root.setVisibility(View.VISIBLE);
            top.setVisibility(View.VISIBLE);
            // The bottom row shows only when isComicDetail and o.isShowWaiter are both true.
            // Inside it, the right text shows only when the user is logged in. For example, on the
            // detail page with isShowWaiter true and no login, bottom is visible and right is
            // gone.
            if (isComicDetail) {
                if (o.isShowWaiter) {
                    bottom.setVisibility(View.VISIBLE);
                    if (LoginHelper.isLogin()) {
                        right.setVisibility(View.VISIBLE);
                    } else {
                        right.setVisibility(View.GONE);
                    }
                } else {
                    bottom.setVisibility(View.GONE);
                }
            } else {
                bottom.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so the dialog uses the bean bound last.
            imgWhat.setOnClickListener(v -> showWaitFreeHelp(o, v));
        }

        private void showWaitFreeHelp(ChapterHeaderBean o, View v) {
            // Nothing happens when the help text is empty. mContext is cast to AppCompatActivity
            // to reach the fragment manager, so the item's context must be one.
            if (!TextUtils.isEmpty(o.waitFreeHlepText)) {
                WaitFreeHelpDialog.newInstance(o.waitFreeHlepText)
                        .show(((AppCompatActivity) mContext).getSupportFragmentManager(), ComicChapterHeaderFactory.class.getSimpleName());
            }

        }
    }
}

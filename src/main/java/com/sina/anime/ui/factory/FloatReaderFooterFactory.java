/*
 * Builds the footer row shown under a chapter in the float reader. The factory claims
 * SectionListBean entries and inflates a FooterFactory item that shows follow and like state and
 * the previous and next buttons. The first- and last-chapter flags and the click listener are
 * fixed at construction, and every button forwards to that listener. The factory keeps the latest
 * item so setFavView can change the follow icon in place. After its first real layout, the item
 * grows to fill the space below it.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ScreenUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FloatReaderFooterFactory extends AssemblyRecyclerItemFactory<FloatReaderFooterFactory.FooterFactory> {
    private OnClickListener mOnClickListener;

    private boolean isFirstChapter, isLastChapter;
    /**
     * Last item made by createAssemblyItem. It is null until then, and while it is null setFavView
     * does nothing.
     */
    private FooterFactory footerFactory;

    public FloatReaderFooterFactory(boolean isFirstChapter, boolean isLastChapter, OnClickListener mOnClickListener) {
        this.isFirstChapter = isFirstChapter;
        this.isLastChapter = isLastChapter;
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SectionListBean;
    }

    /**
     * Mirrors the follow branch of onSetData, so the row can be updated in place after a follow
     * change.
     */
    public void setFavView(boolean fav) {
        if (footerFactory != null) {
            if (fav) {
                footerFactory.mImgFav.setImageResource(R.mipmap.ic_comic_followed_float);
                footerFactory.mTextFav.setText(AppUtils.getString(R.string.fav_ryd));
            } else {
                footerFactory.mImgFav.setImageResource(R.mipmap.ic_comic_unfollow_float);
                footerFactory.mTextFav.setText(AppUtils.getString(R.string.fav));
            }
        }
    }

    @Override
    public FooterFactory createAssemblyItem(ViewGroup parent) {
        footerFactory = new FooterFactory(R.layout.include_flaot_reader_footer, parent);
        return footerFactory;
    }

    class FooterFactory extends AssemblyRecyclerItem<SectionListBean> {

        @BindView(R.id.btnPre)
        TextView mBtnPre;
        @BindView(R.id.btnFav)
        View mBtnFav;
        @BindView(R.id.btnLike)
        View mBtnLike;
        @BindView(R.id.btnNext)
        Button mBtnNext;
        @BindView(R.id.imgLike)
        ImageView mImgLike;
        @BindView(R.id.imgText)
        TextView mImgText;
        @BindView(R.id.imgFav)
        ImageView mImgFav;
        @BindView(R.id.textFav)
        TextView mTextFav;

        public FooterFactory(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onSetData(int i, SectionListBean sectionListBean) {
            // Both mComic and mChapterBean must be set on the bean, since they are read without a
            // null check.
            if (sectionListBean.mComic.isFavComic) {
                mImgFav.setImageResource(R.mipmap.ic_comic_followed_float);
                mTextFav.setText(AppUtils.getString(R.string.fav_ryd));
            } else {
                mImgFav.setImageResource(R.mipmap.ic_comic_unfollow_float);
                mTextFav.setText(AppUtils.getString(R.string.fav));
            }

            if (sectionListBean.mChapterBean.isLike) {
                mImgLike.setImageResource(R.mipmap.icon_chapter_zaned);
                mImgText.setText(AppUtils.getString(R.string.zan_ryd_read_float));
            } else {
                mImgLike.setImageResource(R.mipmap.icon_chapter_zan);
                mImgText.setText(AppUtils.getString(R.string.zan));
            }

            // On the first chapter the previous button is only marked selected, so it stays
            // clickable and still calls onArrowLeftClick. On the last chapter the next button is
            // disabled.
            mBtnPre.setSelected(isFirstChapter);
            mBtnNext.setEnabled(!isLastChapter);
        }

        @Override
        protected void onConfigViews(Context context) {
            mBtnFav.setOnClickListener(v -> onFavBtnClick(v));
            mBtnLike.setOnClickListener(v -> onLikeBtnClick(v));
            mBtnPre.setOnClickListener(v -> onPreBtnClick(v));
            mBtnNext.setOnClickListener(v -> onNextBtnClick(v));
            getItemView().setBackgroundColor(Color.WHITE);

            // Adds 16dp above and below, on top of whatever padding the layout already set.
            getItemView().setPadding(getItemView().getPaddingLeft(), getItemView().getPaddingTop() + ScreenUtils.dpToPxInt(16), getItemView().getPaddingRight(), getItemView().getPaddingBottom() + ScreenUtils.dpToPxInt(16));
            // Once laid out, stretch the footer so it fills the space left below it in the parent
            getItemView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getItemView() != null && getItemView().getParent() != null && getItemView().getHeight() > 0) {
                        // Example: a parent 1000px high and a row 300px high whose bottom is at
                        // 700px give a gap of 300, so the minimum height becomes 600 and the row
                        // reaches the parent's bottom. A gap of zero or less leaves the row
                        // unchanged.
                        int gap = ((ViewGroup) getItemView().getParent()).getHeight() - getItemView().getBottom();
                        if (gap > 0) {
                            getItemView().setMinimumHeight(getItemView().getHeight() + gap);
                        }

                        // Removed after the first pass with a parent and a real height, even when
                        // there was no gap, so the stretch is measured once. Earlier passes leave
                        // the listener waiting.
                        getItemView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        private void onFavBtnClick(View view) {
            // The listener from the constructor must not be null, because every handler calls it
            // without a check.
            mOnClickListener.onFavClick();
        }

        private void onLikeBtnClick(View view) {
            // Passes mBtnLike, which is also the tapped view.
            mOnClickListener.onLikeClick(mBtnLike);
        }

        private void onPreBtnClick(View view) {
            mOnClickListener.onArrowLeftClick();
        }

        private void onNextBtnClick(View view) {
            mOnClickListener.onArrowRightClick();
        }

        @Override
        protected void onFindViews() {
            // ButterKnife fills the @BindView fields through the generated FooterFactory binding
            // after the superclass step.
            super.onFindViews();
            ButterKnife.bind(this, getItemView());
        }
    }

    public interface OnClickListener {
        void onArrowLeftClick();

        void onArrowRightClick();

        void onFavClick();

        void onLikeClick(View view);
    }
}

/*
 * Supplies the list header for ComicHeadBean data: the comic title, a rounded poster, this week's
 * feed amount and a rank figure, plus a link that opens the rank list. Configuration stores the
 * context and wires the link. Each data bind fills the views from the bean and its
 * twComicHeaderBean.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.ui.activity.home.rank.HomeRankActivity;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogTouWeiUtils;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class TouWeiHeaderFactory extends AssemblyRecyclerItemFactory<TouWeiHeaderFactory.MyItem> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof ComicHeadBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_touwei_header, parent);
    }

    class MyItem extends AssemblyRecyclerItem<ComicHeadBean> {
        @BindView(R.id.imgPost)
        ImageView mImgPoster;
        @BindView(R.id.tvTitle)
        TextView mTvTitle;
        @BindView(R.id.tvTouWeinum)
        TextView mTvTouWeinum;
        @BindView(R.id.tvTouWeiJump)
        TextView mTvTouWeiJump;
        @BindView(R.id.imgBg)
        ImageView mImgBg;
        @BindView(R.id.tvTouWeiRank)
        TextView mTvTouWeiRank;


        /**
         * Stored in onConfigViews and used by onSetData and the click handler, so both depend on
         * configuration having run first.
         */
        private Context mContext;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        private void openRankList(View view) {
            // Taps that ClickUtils judges too fast are ignored before any logging or launch.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Logs the click with the bound comic's id, then opens the rank activity.
            PointLogTouWeiUtils.clickTwRankList(getData().comicId);

            HomeRankActivity.launch(mContext, null, "投喂榜");
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;

            mTvTouWeiJump.setOnClickListener(v -> openRankList(v));
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();

            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, ComicHeadBean bean) {
            if (bean != null) {
                mTvTitle.setText(bean.comicTitle);

                // Uses hCover unless it is null or empty, and falls back to cover in that case.
                String imgUrl = TextUtils.isEmpty(bean.hCover) ? bean.cover : bean.hCover;
                ImageLoader.loadRounded(mContext, imgUrl, 5, R.mipmap.ic_holder_comic_hcover, mImgPoster);

                String curNumTips = mContext.getResources().getString(R.string.touwei_cur_week_num);
                String curFirstNumTips = mContext.getResources().getString(R.string.touwei_cur_week_frist);
                // A bean without twComicHeaderBean fails here, because the outer check covers only
                // the bean itself being null.
                long rankValue = bean.twComicHeaderBean.rank_value;
                // A zero value shows the touwei_cur_week_frist string instead of a number.
                if (rankValue != 0) {
                    String newTips = curNumTips.replace("|", StringUtils.formatNumKeep2Decimal(rankValue));
                    int headColor = 0xFFF75D79;
                    SpannableString spannableString = new SpannableString(newTips);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(headColor);
                    // Colors from the sixth character to the end and leaves the first five in the
                    // default color; setSpan throws if newTips is shorter than five characters.
                    spannableString.setSpan(foregroundColorSpan, 5, newTips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    mTvTouWeinum.setText(spannableString);
                } else {
                    mTvTouWeinum.setText(curFirstNumTips);
                }

                int rank = bean.twComicHeaderBean.rank_no;
                String text;
                // A rank such as 37 shows "37" at textsize_18, while 0 or a rank above 100, such
                // as 150, shows "100+" at the smaller textsize_14.
                if (rank != 0 && rank <= 100) {
                    // getDimension already returns pixels, so the size is set in px to avoid
                    // scaling it a second time.
                    mTvTouWeiRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textsize_18));
                    text = String.valueOf(rank);
                } else {
                    mTvTouWeiRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.textsize_14));
                    text = "100+";
                }

                mTvTouWeiRank.setText(text);
            }
        }
    }
}

/*
 * Supplies list rows for comic entries in a release table. isTarget claims any ComicItemBean, and
 * createAssemblyItem inflates the horizontal comic layout. Each row binds its views in
 * onFindViews, installs a click handler in onConfigViews and fills the views on every onSetData. A
 * tap opens the comic's detail screen, then uploads a statistics event whose last code is chosen
 * from the month offset given to the factory.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.CateIconUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.view.DynamicHeightImageView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ReleaseTableFactory extends AssemblyRecyclerItemFactory<ReleaseTableFactory.MyItem> {
    /**
     * Month offset from the constructor. Every row created by this factory reads it at click time
     * to pick the statistics code.
     */
    int index;

    public ReleaseTableFactory(int monthDiff) {
        index = monthDiff;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof ComicItemBean;
    }


    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        // Each call inflates a fresh row, so the layout must contain all five ids bound in MyItem.
        return new MyItem(R.layout.factory_comic_item_h, parent);
    }

    class MyItem extends AssemblyRecyclerItem<ComicItemBean> {

        @BindView(R.id.imgComicCover)
        DynamicHeightImageView mImgComicCover;
        @BindView(R.id.textCate)
        TextView mTvCate;
        @BindView(R.id.tvComicName)
        TextView mTvComicName;
        @BindView(R.id.textDate)
        TextView mTvDate;
        @BindView(R.id.tvComicTypeOrDes)
        TextView mTvComicTypeOrDes;
        private Context mContext;

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Kept for the image load in onSetData. The click listener reads getData() when
            // tapped, so it follows the row to whatever comic it is rebound to.
            this.mContext = context;
            mTvDate.setVisibility(View.GONE);
            getItemView().setOnClickListener(view -> onItemClick(context, view));
            mTvDate.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onSetData(int i, ComicItemBean data) {
            // Only the first category is shown: for categories [A, B], both the text and the
            // background icon come from A. A null or empty list hides the tag.
            if (data != null && null != data.mCateBeans && !data.mCateBeans.isEmpty()) {
                mTvCate.setVisibility(View.VISIBLE);
                mTvCate.setText(data.mCateBeans.get(0).cate_cn_name);
                mTvCate.setBackgroundResource(CateIconUtils.getCateIcon(data.mCateBeans.get(0).cate_cn_name));
            } else {
                mTvCate.setVisibility(View.GONE);
            }

            mTvComicName.setText(data.comic_name);

            // INVISIBLE rather than GONE keeps the space of the description line when there is no
            // last chapter name.
            if (!StringUtils.isEmpty(data.last_chapter_name)) {
                mTvComicTypeOrDes.setVisibility(View.VISIBLE);
                mTvComicTypeOrDes.setText(data.last_chapter_name);
            } else {
                mTvComicTypeOrDes.setVisibility(View.INVISIBLE);
            }
            // Passes the horizontal cover URL with the comic cover placeholder resource into the
            // cover view.
            ImageLoader.loadSimple(mContext, data.comic_hcover, R.mipmap.ic_holder_comic_hcover, mImgComicCover);
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields from the row's root view; they stay null until this runs.
            ButterKnife.bind(this, getItemView());
        }

        private void onItemClick(Context activity, View view) {
            // When ClickUtils.isFastClick reports a fast click, the method returns before
            // navigating or logging.
            if (ClickUtils.isFastClick()) return;
            ComicDetailActivity.launcher(activity, getData().comic_id);
            // Offsets 0 to 6 map to the last codes "001" to "007", so offset 2 sends "003". Any
            // other offset still opens the detail screen but logs nothing. The position sent is
            // the adapter position minus one, so a row at adapter position 6 logs 5.
            switch (index) {
                case 0:
                    PointLog.uploadComic(getData().comic_id, getAdapterPosition() - 1, new String[]{"02", "017", "001"});
                    break;
                case 1:
                    PointLog.uploadComic(getData().comic_id, getAdapterPosition() - 1, new String[]{"02", "017", "002"});
                    break;
                case 2:
                    PointLog.uploadComic(getData().comic_id, getAdapterPosition() - 1, new String[]{"02", "017", "003"});
                    break;
                case 3:
                    PointLog.uploadComic(getData().comic_id, getAdapterPosition() - 1, new String[]{"02", "017", "004"});
                    break;
                case 4:
                    PointLog.uploadComic(getData().comic_id, getAdapterPosition() - 1, new String[]{"02", "017", "005"});
                    break;
                case 5:
                    PointLog.uploadComic(getData().comic_id, getAdapterPosition() - 1, new String[]{"02", "017", "006"});
                    break;
                case 6:
                    PointLog.uploadComic(getData().comic_id, getAdapterPosition() - 1, new String[]{"02", "017", "007"});
                    break;
            }
        }

    }
}

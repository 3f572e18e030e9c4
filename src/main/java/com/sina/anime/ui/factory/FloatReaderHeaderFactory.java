/*
 * Supplies the header row of the floating reader list for SectionListBean items, filling it with
 * the comic name, chapter name, description, up to three category names and a favourite toggle.
 * The header's detail, close and empty-area clicks each log a dismiss event before ending the
 * activity. The detail click also opens the comic detail screen first. The view fields live on the
 * factory and are rebound by each header item. headerFactory keeps the last created item, so
 * setFavView acts only once a header exists. The click handlers send whatever value setProgress
 * last stored.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.SectionListBean;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.FloatReaderActivity;
import com.sina.anime.utils.tu.PointLogComicUtils;
import com.sina.anime.view.FavView;

import app.api.FavApi;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * Binds its views onto the factory itself, not onto the item. Each header item rebinds these
 * fields when created and when bound, so they point at the most recently bound header's views.
 */
public class FloatReaderHeaderFactory extends AssemblyRecyclerItemFactory<FloatReaderHeaderFactory.HeaderFactory> {

    //控件
    @BindView(R.id.comicTitle)
    TextView mComicTitle;
    /**
     * Shrunk to a height of 1 pixel when the section has no categories.
     */
    @BindView(R.id.scrollView)
    View scrollView;
    @BindView(R.id.des)
    TextView mDes;
    @BindView(R.id.chapterTitle)
    public TextView mChapterTitle;
    @BindView(R.id.btnDetail)
    TextView mBtnDetail;
    @BindView(R.id.close)
    ImageView mClose;
    /**
     * Clicking this area dismisses the reader the same way as the close button.
     */
    @BindView(R.id.emptyView)
    public View mEmptyView;
    @BindView(R.id.tvLabel)
    TextView mTvLabel;
    @BindView(R.id.favView)
    FavView mFavView;

    //data
    public View mItemView ;
    /**
     * Target for launching the detail screen and for finish; mFavService is handed to FavView and
     * stays null when the one-argument constructor is used.
     */
    public FloatReaderActivity mActivity;
    public FavApi mFavService;

    /**
     * Last item returned by createAssemblyItem; null until then, which setFavView uses as its
     * guard.
     */
    private HeaderFactory headerFactory;
    /**
     * Sent as text with every dismiss log; stays 0.0 until setProgress is called.
     */
    private double progress;

    @Override
    public boolean isTarget(Object o){
        return o instanceof SectionListBean;
    }

    /**
     * Does nothing before the first header is created, because mFavView is only bound once an item
     * exists.
     */
    public void setFavView(boolean isFav){
        if(headerFactory != null){
            mFavView.setState(isFav);
        }
    }

    public void setProgress(double progress){
        this.progress = progress;
    }

    //构造
    public FloatReaderHeaderFactory(FloatReaderActivity activity, FavApi favService) {
        super();
        this.mActivity = activity;
        this.mFavService = favService;
    }


    @Override
    public HeaderFactory createAssemblyItem(ViewGroup parent) {
        // Assigns and returns in one step, so the factory keeps a handle on the item it just made.
        return headerFactory = new HeaderFactory(R.layout.factory_float_reader_header, parent);
    }

    class HeaderFactory extends AssemblyRecyclerItem<SectionListBean> {

        private boolean isInitFav = false;

        public HeaderFactory(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // These buttons are factory fields, so they must already be bound to this item's views
            // when the listeners are attached.
            mBtnDetail.setOnClickListener(v->onDetailClick(v));
            mClose.setOnClickListener(v->onCloseClick(v));
            mEmptyView.setOnClickListener(v->onEmptyViewClick(v));
        }

        /**
         * Logs action code "2", opens the comic detail screen with the comic id and 0, then calls
         * finish with false; it does nothing if there is no activity.
         */
        private void onDetailClick(View v){
            if(mActivity == null){
                return;
            }
            // progress+"" turns the double into text, so a progress of 0.5 is logged as "0.5".
            PointLogComicUtils.floatReaderDismiss(getData().mComic.comic_id,getData().mChapterBean.chapter_id,"2",progress+"");
            ComicDetailActivity.launcher(mActivity, getData().mComic.comic_id, 0);
            mActivity.finish(false);
        }

        private void onCloseClick(View v){
            // Same log and finish(true) as a click on the empty area, both using action code "4".
            PointLogComicUtils.floatReaderDismiss(getData().mComic.comic_id,getData().mChapterBean.chapter_id,"4",progress+"");
            mActivity.finish(true);
        }

        private void onEmptyViewClick(View v){
            PointLogComicUtils.floatReaderDismiss(getData().mComic.comic_id,getData().mChapterBean.chapter_id,"4",progress+"");
            mActivity.finish(true);
        }

        @Override
        protected void onFindViews() {
            mItemView = getItemView();
            // Binds into the enclosing factory, not the item, overwriting any views bound earlier
            // for another header.
            ButterKnife.bind(FloatReaderHeaderFactory.this, getItemView());
        }

        @Override
        protected void onSetData(int i, SectionListBean sectionListBean) {
            mItemView = getItemView();
            // Rebinding on every bind re-targets the shared fields at this item's views before
            // they are filled.
            ButterKnife.bind(FloatReaderHeaderFactory.this, getItemView());
            mComicTitle.setText(sectionListBean.mComic.comic_name);
            mChapterTitle.setText(sectionListBean.mChapterBean.chapter_name);
            // An empty description shrinks mDes to 1 pixel high instead of setting text; any
            // exception while resizing is swallowed.
            if (TextUtils.isEmpty(sectionListBean.mComic.description)) {
                try {
                    ViewGroup.LayoutParams layoutParams = mDes.getLayoutParams();
                    layoutParams.height = 1;
                    mDes.setLayoutParams(layoutParams);
                }catch (Exception e){

                }
            } else {
                mDes.setText(sectionListBean.mComic.description);
            }

            StringBuilder lТag=new StringBuilder();
            // Builds the label from at most the first three categories, skipping empty names and
            // joining with " | ". For example, names A, "", B, C give len 3, so only A, "" and B
            // are read and the label is "A | B".
            if(!sectionListBean.mCateArray.isEmpty() ){

                int len=Math.min(sectionListBean.mCateArray.size(),3);

                for (int i1 = 0; i1 < len; i1++) {
                    String cateName = sectionListBean.mCateArray.get(i1).cate_cn_name;
                    if(TextUtils.isEmpty(cateName)){
                        continue;
                    }
                    if(lТag.length()>0){
                        lТag.append(" | ");
                    }
                    lТag.append(cateName);
                }
                mTvLabel.setText(lТag.toString());
            }else{
                // With no categories at all, the whole scrollView is collapsed to 1 pixel.
                try {
                    ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                    layoutParams.height = 1;
                    scrollView.setLayoutParams(layoutParams);
                }catch (Exception e){

                }
            }

            mFavView.initFavConfiguration(mFavService,"",1,sectionListBean.mComic.comic_id,"favHollow","chapter_flayer");
            // Shown as favourited only when the user is logged in and the comic is flagged as a
            // favourite.
            mFavView.setState(LoginHelper.isLogin() && sectionListBean.mComic.isFavComic);

        }
    }

    /**
     * Leaves mFavService null, so FavView is configured with a null service in onSetData.
     */
    public FloatReaderHeaderFactory(FloatReaderActivity activity){
        super();
        this.mActivity = activity;
    }
}

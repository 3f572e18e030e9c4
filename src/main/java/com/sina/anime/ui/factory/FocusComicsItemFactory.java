/*
 * Turns ComicItemBean entries into rows of a followed-comics list showing the cover, the name, the
 * last read chapter and a tag. Two factory-level settings shape every row. setViewStyle switches a
 * manage mode that darkens the cover and shows a delete icon. setManagerListener receives clicks
 * and deletes as comic ids. The style is read only at bind time, so rows show a change only after
 * they rebind; the listener is read at click time.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.listener.OnFocusComicsManagerListener;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.ImageUrlUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class FocusComicsItemFactory extends AssemblyRecyclerItemFactory<FocusComicsItemFactory.MyItem> {
    public class MyItem extends AssemblyRecyclerItem<ComicItemBean> {
        @BindView(R.id.rl_cover_layout)
        RelativeLayout rl_cover_layout;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.iv_cover_float)
        ImageView iv_cover_float;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_tag)
        ImageView iv_tag;
        @BindView(R.id.tv_process)
        TextView tv_process;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            // The whole row opens the comic; the delete icon has its own handler.
            getItemView().setOnClickListener(v ->onItemClick(v));
            iv_delete.setOnClickListener(v -> onDeleteClick(v));
        }

        private void onItemClick(View v){
            // Repeat taps that ClickUtils.isFastClick reports as too fast are ignored.
            if (ClickUtils.isFastClick()){
                return;
            }
            if (getData() != null) {
                // The detail screen opens even with no listener; the listener is only told
                // afterwards.
                ComicDetailActivity.launcher(getItemView().getContext(), getData().comic_id);
                if (mListener != null){
                    mListener.onComicClick(getData().comic_id);
                }
            }
        }

        private void onDeleteClick(View v){
            if (ClickUtils.isFastClick()){
                return;
            }
            // The delete is only reported by comic id; removing the row is left to the listener.
            if (mListener != null && getData() != null){
                mListener.onComicDelete(getData().comic_id);
            }
        }


        @Override
        protected void onFindViews() {
            ButterKnife.bind(this,getItemView());
        }

        @Override
        protected void onSetData(int i, ComicItemBean comicBean) {
            // The cover URL is taken from ImageUrlUtils.firstNonEmpty over comic_hcover then
            // comic_cover, with a placeholder while it loads.
            String coverUrl = ImageUrlUtils.firstNonEmpty(comicBean.comic_hcover, comicBean.comic_cover);
            ImageLoader.loadSimple(getItemView().getContext(), coverUrl, R.mipmap.ic_holder_comic_hcover, iv_cover);
            tv_name.setText(comicBean.comic_name);
            tv_process.setText(comicBean.history_chapter_name);
            // A recommended comic gets the recommend tag. Otherwise an unread latest chapter gets
            // the update tag. Otherwise the image is cleared with resource 0 while the view stays
            // visible. For example, isRecommend false and isReadLastChapter false gives the update
            // tag.
            if (comicBean.isRecommend){
                iv_tag.setImageResource(R.mipmap.ic_my_focus_comics_tag_recommend);
                iv_tag.setVisibility(View.VISIBLE);
            } else {
                if (!comicBean.isReadLastChapter){
                    iv_tag.setImageResource(R.mipmap.ic_my_focus_comics_tag_update);
                    iv_tag.setVisibility(View.VISIBLE);
                } else {
                    iv_tag.setImageResource(0);
                    iv_tag.setVisibility(View.VISIBLE);
                }
            }
            // In manage mode a black_40 overlay and the delete icon show; otherwise both are gone
            // and the overlay background is cleared with 0.
            iv_cover_float.setBackgroundResource(isManageStyle? R.color.black_40:0);
            iv_cover_float.setVisibility(isManageStyle? View.VISIBLE:View.GONE);
            iv_delete.setVisibility(isManageStyle? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public boolean isTarget(Object o) {
        return o instanceof ComicItemBean;
    }

    @Override
    public FocusComicsItemFactory.MyItem createAssemblyItem(ViewGroup parent) {
        return new FocusComicsItemFactory.MyItem(R.layout.factory_focus_comics, parent);
    }

    /**
     * False by default, so rows bind in the normal style.
     */
    private boolean isManageStyle = false;

    public FocusComicsItemFactory setViewStyle(boolean isManageStyle){
        this.isManageStyle = isManageStyle;
        return this;
    }

    /**
     * While null, clicks only open the detail screen and delete taps have no effect.
     */
    private OnFocusComicsManagerListener mListener;

    public FocusComicsItemFactory setManagerListener(OnFocusComicsManagerListener listener){
        this.mListener = listener;
        return this;
    }

}

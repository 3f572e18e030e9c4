/*
 * Turns each FavListBean row into a collection card showing a rounded cover, the title, an
 * optional chapter line and a "new" badge. When the bean is in select mode, the card shows a
 * selection overlay, and any tap on it flips the bean's selected flag. Outside select mode, a tap
 * opens the comic's detail page and clears the "new" flag. The bean itself holds the selection
 * state, so it survives recycling and rebinds.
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

import com.sina.anime.db.FavListBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.helper.ChapterTextHelper;
import com.sina.anime.ui.listener.SelectionChangeListener;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

import app.image.ImageLoader;

public class CollectionFactory extends AssemblyRecyclerItemFactory {

    /**
     * Called after each selection toggle when it is non-null, so a host can update its counts.
     */
    private SelectionChangeListener selectionListener;

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.item_collection, parent);
    }

    @Override
    public boolean isTarget(Object o) {
        // Only FavListBean rows are given to this factory; every other type goes to other
        // factories in the same adapter.
        return o instanceof FavListBean;
    }

    class MyItem extends AssemblyRecyclerItem<FavListBean> {

        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.img_bg_top)
        ImageView imgBgTop;
        @BindView(R.id.img_sel)
        ImageView imgSel;
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_progress)
        TextView textProgress;
        @BindView(R.id.img_new)
        ImageView imgNew;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(final int i, FavListBean collection) {
            ImageLoader.loadRounded(getItemView().getContext(),collection.cover, 4, R.mipmap.ic_holder_follow_v, imgBg);

            textTitle.setText(collection.name);
            // An empty or null chapter name hides the line with INVISIBLE, so it keeps its space
            // and cards stay the same height.
            if (!TextUtils.isEmpty(collection.chapter_name)) {
                textProgress.setVisibility(View.VISIBLE);
                ChapterTextHelper.setChapterText(textProgress, collection.chapter_name);
            } else {
                textProgress.setVisibility(View.INVISIBLE);
            }

            // Overlay and check icon appear only in select mode and use GONE otherwise.
            if (collection.isShowSelect()) {
                imgBgTop.setVisibility(View.VISIBLE);
                imgSel.setVisibility(View.VISIBLE);
            } else {
                imgBgTop.setVisibility(View.GONE);
                imgSel.setVisibility(View.GONE);
            }

            // The listener is set again on every bind so it closes over the bean now shown; it
            // flips the flag on the bean, redraws the icon, then notifies the listener.
            imgSel.setOnClickListener(v->{
                collection.setSelect(!collection.isSelect());
                updateSelectIcon(collection.isSelect());
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged();
                }
            });
            // Redraws the icon from the bean on each bind, since a recycled view may still show
            // the previous bean's state.
            updateSelectIcon(collection.isSelect());

            if(collection.isShowUpdate()){
                imgNew.setVisibility(View.VISIBLE);
            }else{
                imgNew.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setOnClickListener(v->{
                // getData() is read at click time, so the tap acts on the bean currently bound. In
                // select mode it reuses the check icon's click, so tapping anywhere on the card
                // toggles selection.
                if (!getData().isShowSelect()) {
                    ComicDetailActivity.launcher(context, getData().comic_id);
                    if(getData().isShowUpdate()){
                        getData().setShowUpdate(false);
                    }
                } else {
                    imgSel.performClick();
                }
            });
        }

        private void updateSelectIcon(boolean isSelect) {
            if (isSelect) {
                imgSel.setImageResource(R.mipmap.ic_download_check);
            } else {
                imgSel.setImageResource(R.mipmap.ic_del_select);
            }
        }
    }
}

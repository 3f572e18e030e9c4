/*
 * Renders SortResultItemBean entries as result rows with a cover image and comic name, and reports
 * taps to an OnSortSelectListener. The listener is looked up when a tap happens, so it may be set
 * or replaced after rows exist. setListener returns the factory so the call can be chained.
 * Binding passes comic_hcover and a fixed mipmap resource to ImageLoader.loadSimple, then sets
 * comic_name.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comic.SortResultItemBean;
import com.sina.anime.ui.listener.OnSortSelectListener;
import com.tortetor.common.utils.ClickUtils;
import com.sina.anime.view.DynamicHeightImageView;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class SortsFactory extends AssemblyRecyclerItemFactory {

    private OnSortSelectListener listener;

    @Override
    public AssemblyRecyclerItem createAssemblyItem(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    public SortsFactory setListener(OnSortSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SortResultItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.f6, parent);
    }

    class MyItem extends AssemblyRecyclerItem<SortResultItemBean> {
        @BindView(R.id.mw)
        DynamicHeightImageView mImgComicCover;
        @BindView(R.id.a7i)
        TextView mTvComicName;
        @BindView(R.id.a2i)
        TextView mTextCate;

        Context context;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.context = context;
            getItemView().setOnClickListener(v -> {
                // Fast repeated taps are dropped, and nothing is reported until setListener has
                // been called.
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        // The index reported is one less than the adapter position. For example, position 1 reports
                        // 0.
                        listener.onSelect(getAdapterPosition() - 1);
                    }
                }
            });
        }

        @Override
        protected void onSetData(int position, SortResultItemBean data) {
            // This runs on every bind, so a recycled row requests the new cover and sets the new
            // name each time.
            app.image.ImageLoader.loadSimple(context, data.comic_hcover, R.mipmap.ck, mImgComicCover);
            mTvComicName.setText(data.comic_name);
        }
    }
}

package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.bean.comic.SortResultItemBean;
import com.sina.anime.ui.listener.OnSortSelectListener;
import com.sina.anime.utils.ClickUtils;
import com.sina.anime.view.DynamicHeightImageView;
import com.weibo.comic.R;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * Rows for SortResultItemBean comics, each showing a cover and a name. A tap reports an index to
 * the optional listener.
 */
public class SortsFactory extends f {

    private OnSortSelectListener listener;

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    /**
     * Returns this so the setter can be chained while building the adapter.
     */
    public SortsFactory setListener(OnSortSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof SortResultItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.f6, parent);
    }

    class MyItem extends e<SortResultItemBean> {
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
        protected void A() {
            ButterKnife.bind(this, D());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            D().setOnClickListener(v -> {
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        // The index reported is one less than e(). For example, e() of 1 reports
                        // 0.
                        listener.onSelect(e() - 1);
                    }
                }
            });
        }

        /**
         * Only the cover and the name depend on the bound bean.
         */
        @Override
        protected void a(int position, SortResultItemBean data) {
            sources.glide.ImageLoader.load(context, data.comic_hcover, R.mipmap.ck, mImgComicCover);
            mTvComicName.setText(data.comic_name);
        }
    }
}

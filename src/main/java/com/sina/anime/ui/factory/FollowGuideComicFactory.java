/*
 * Builds rows for LabelComicBean items in a follow guide list, showing cover, name, description
 * and a selected mark taken from isChecked. Each click goes to one OnComicItemClickListener stored
 * on the factory. The row does not change isChecked itself, so the mark only changes when the
 * listener updates the bean and the row is bound again.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.follow.LabelComicBean;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 关注页面上的引导动漫列表的适配器
 */
public class FollowGuideComicFactory extends AssemblyRecyclerItemFactory<FollowGuideComicFactory.MyItem> {
    /**
     * Shared by every row this factory makes. It is read at click time, so it may be set after
     * rows exist, and while it is null clicks do nothing.
     */
    private OnComicItemClickListener mItemClickListener;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof LabelComicBean;
    }

    /**
     * Returns this so it can be chained. Passing null turns clicks off.
     */
    public FollowGuideComicFactory setOnItemClickListener(OnComicItemClickListener listener) {
        this.mItemClickListener = listener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.factory_follow_guide_comic, viewGroup);
    }

    public interface OnComicItemClickListener {
        void onComicItemClicked(LabelComicBean labelComicBean);
    }

    public class MyItem extends AssemblyRecyclerItem<LabelComicBean> {
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.des)
        TextView des;
        @BindView(R.id.checkBox)
        ImageView checkBox;
        private Context mContext;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // The listener gets the bean currently bound to this row, which is the one to toggle.
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onComicItemClicked(getData());
                    }
                }
            });
        }

        @Override
        protected void onSetData(int i, LabelComicBean labelComicBean) {
            // The selected state drives the check image and is reset on every bind, so reused rows
            // do not keep an old mark.
            if (labelComicBean.isChecked) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
            }
            title.setText(labelComicBean.comic_name);
            des.setText(labelComicBean.comic_desc);

            // Only comic_hcover is used, with no fallback cover. The placeholder shows while it
            // loads.
            ImageLoader.loadSimple(mContext, labelComicBean.comic_hcover, R.mipmap.ic_holder_comic_hcover, cover);

        }
    }

}

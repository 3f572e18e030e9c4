/*
 * Shows each FollowGuideLabelBean as a text label whose selected state follows the bean's
 * isSelceted flag. A tap only passes the bean to OnLabelClickListener. The factory changes nothing
 * itself, so the listener must flip the flag and refresh the list for the label to change.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.follow.FollowGuideLabelBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 关注引导弹窗的标签列表的适配器，点击标签切换选中
 */
public class FollowGuideLabelFactory extends AssemblyRecyclerItemFactory<FollowGuideLabelFactory.MyItem> {
    private OnLabelClickListener mLabelClickListener;

    @Override
    public boolean isTarget(Object o) {
        return o instanceof FollowGuideLabelBean;
    }

    /**
     * Returns the factory itself so the call can be chained when the factory is registered.
     */
    public FollowGuideLabelFactory setOnLabelClickListener(OnLabelClickListener listener) {
        this.mLabelClickListener = listener;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.factory_follow_guide_label, viewGroup);
    }

    public interface OnLabelClickListener {
        void onLabelToggle(FollowGuideLabelBean bean);
    }

    public class MyItem extends AssemblyRecyclerItem<FollowGuideLabelBean> {
        TextView label;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            label = getItemView().findViewById(R.id.label);
        }

        @Override
        protected void onConfigViews(Context context) {
            // One listener is set for each created view. getData is read at tap time, so after
            // recycling it returns whichever bean is bound now.
            getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLabelClickListener != null) {
                        mLabelClickListener.onLabelToggle(getData());
                    }
                }
            });
        }

        @Override
        protected void onSetData(int i, FollowGuideLabelBean labelBean) {
            label.setText(labelBean.tag_name);
            // Set on every bind, so a recycled label never keeps another bean's selected state.
            label.setSelected(labelBean.isSelceted);
        }
    }
}

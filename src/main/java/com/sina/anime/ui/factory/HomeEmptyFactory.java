/*
 * Supplies a recycler-view item that shows an empty-state message in place of list content. The
 * adapter routes any Integer to this factory, but the item ignores that value. It picks its text
 * from the factory's mode and isMy flag and from whether the item's context is a HomeActivity. The
 * message area's height is set in onConfigViews from isWork and the screen size, so setWork must
 * be called before items are configured to affect them.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeEmptyFactory extends AssemblyRecyclerItemFactory<HomeEmptyFactory.TopicItem> {

    /**
     * Read at bind time: when the item sits in a HomeActivity, false selects the other-user
     * message and true the default one.
     */
    public boolean isMy;

    public Context mContext;

    /**
     * onSetData handles only EMPTY; with any other mode the item keeps whatever it showed when
     * last bound.
     */
    private int mode = EMPTY;

    public static final int EMPTY = 1;


    /**
     * Read only in onConfigViews, so changing it affects only items configured afterwards.
     */
    public boolean isWork;


    public HomeEmptyFactory(Context context, boolean isMy) {
        mContext = context;
        this.isMy = isMy;
    }

    @Override
    public boolean isTarget(Object item) {
        // Every Integer matches whatever its value, since onSetData does not use it.
        return item instanceof Integer;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setWork(boolean work) {
        isWork = work;
    }

    @Override
    public TopicItem createAssemblyItem(ViewGroup parent) {
        return new TopicItem(R.layout.factory_sort_empty, parent);
    }

    class TopicItem extends AssemblyRecyclerItem<Integer> {
        /**
         * Shadows the factory's mContext; set in onConfigViews and used by isHome and onSetData,
         * so configuration must precede binding or getString would be called on null.
         */
        Context mContext;
        @BindView(R.id.fragmentEmpty)
        FrameLayout fragmentEmpty;
        @BindView(R.id.emptyLayout)
        EmptyLayoutView mEmptyLayout;

        public TopicItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public TopicItem(View view) {
            super(view);
        }

        public boolean isHome() {
            return mContext instanceof HomeActivity;
        }

        @Override
        protected void onConfigViews(Context context) {

            mContext = context;

            if (isWork){
                mEmptyLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }else {
                // The height is the screen height minus its width: for 1920 by 1080 pixels the
                // message area gets 840 pixels, while the work case lets it wrap its content.
                int h = ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth()/1;
                mEmptyLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h));
            }

        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, Integer integer) {

            switch (mode) {

                case EMPTY:

                    // Only the combination of a HomeActivity context and isMy false gives the
                    // other-user string; any other context always shows the default list message.
                    if (isHome() && !isMy){
                        mEmptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN, mContext.getString(R.string.empty_home_ta_list));
                    }else{
                        mEmptyLayout.emptyLayout(EmptyLayoutView.EMPTY_NOTHING_AND_NO_BTN, mContext.getString(R.string.empty_home_list));
                    }

                    break;

            }
        }
    }
}

/*
 * Drives a filter bar with two top tabs, the ta tab and the protector tab, plus a hot/new toggle
 * that is visible only on the protector tab. Selection lives in the views' selected flags rather
 * than in fields. Every change reports a sort type string, ta, hot or new, to a listener held by
 * the factory. The bound StarRoleHeaderBean is not read by this row.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class StarRoleSwitchBtnGroupFactory extends AssemblyRecyclerItemFactory<StarRoleSwitchBtnGroupFactory.Item> {

    public static String STAR_ROLE_POST_TYPE_TA = "ta";
    public static String STAR_ROLE_POST_TYPE_NEW = "new";
    public static String STAR_ROLE_POST_TYPE_HOT = "hot";

    @Override
    public boolean isTarget(Object o) {
        return o instanceof StarRoleHeaderBean;
    }

    /**
     * Held by the factory, so every Item it creates reports to the same listener, read afresh on
     * each click.
     */
    private StarRoleSwitchListener starRoleSwitchListener;

    public void setStarRoleSwitchListener(StarRoleSwitchListener starRoleSwitchListener) {
        this.starRoleSwitchListener = starRoleSwitchListener;
    }

    @Override
    public Item createAssemblyItem(ViewGroup viewGroup) {
        return new Item(R.layout.view_star_role_switch_btn_group_model, viewGroup);
    }

    class Item extends AssemblyRecyclerItem<StarRoleHeaderBean> {

        @BindView(R.id.tv_protector_title)
        TextView mProtectorStatusText;
        @BindView(R.id.ll_protector_switch_btn_group)
        LinearLayout mProtectorSwitchBtnGroup;
        @BindView(R.id.tv_hot)
        TextView mTvHot;
        @BindView(R.id.tv_news)
        TextView mTvNews;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        private void switchBtnClick(String sortType) {
            // Without a listener a click still changes the selection but reports nothing.
            if (starRoleSwitchListener == null) return;
            starRoleSwitchListener.btnSwitch(sortType);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Default state: ta tab selected, toggle hidden, hot preselected. onSetData leaves it
            // untouched, so a rebound holder keeps the user's last choice.
            mTaStatusText.setSelected(true);
            mProtectorStatusText.setSelected(false);
            mProtectorSwitchBtnGroup.setVisibility(View.GONE);

            mTvHot.setSelected(true);
            mTvNews.setSelected(false);
        }

        @Override
        protected void onSetData(int i, StarRoleHeaderBean o) {

        }

        @BindView(R.id.tv_ta_title)
        TextView mTaStatusText;

        @Override
        protected void onFindViews() {
            super.onFindViews();
            ButterKnife.bind(this, itemView);
        }

        public Item(View view) {
            super(view);
        }

        @OnClick({R.id.ll_ta_status_group, R.id.ll_protector_group, R.id.tv_hot, R.id.tv_news})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_ta_status_group:
                    mTaStatusText.setSelected(true);
                    mProtectorStatusText.setSelected(false);
                    mProtectorSwitchBtnGroup.setVisibility(View.GONE);
                    switchBtnClick(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_TA);
                    break;
                case R.id.ll_protector_group:
                    mTaStatusText.setSelected(false);
                    mProtectorStatusText.setSelected(true);
                    mProtectorSwitchBtnGroup.setVisibility(View.VISIBLE);
                    // Returning to the protector tab reports the toggle's remembered choice.
                    // Example: news picked, then the ta tab, then this tab again reports new.
                    String starRolePostType =
                            mTvHot.isSelected() ?
                                    StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT :
                                    StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_NEW;
                    switchBtnClick(starRolePostType);
                    break;
                case R.id.tv_hot:
                    // Hot and news clicks can only arrive while the toggle is visible, that is, on
                    // the protector tab.
                    mTvHot.setSelected(true);
                    mTvNews.setSelected(false);
                    switchBtnClick(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_HOT);
                    break;
                case R.id.tv_news:
                    mTvHot.setSelected(false);
                    mTvNews.setSelected(true);
                    switchBtnClick(StarRoleSwitchBtnGroupFactory.STAR_ROLE_POST_TYPE_NEW);
                    break;
            }
        }
    }

    /**
     * Receives ta, hot or new each time the user taps a tab or toggle, including repeat taps on
     * the current choice.
     */
    public interface StarRoleSwitchListener {

        void btnSwitch(String sortType);

    }
}

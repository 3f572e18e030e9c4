/*
 * Supplies recycler rows for user footprint entries: the factory claims every
 * UserFootPrintItemBean and inflates the vertical footprint layout for it. Each row fills its view
 * fields through ButterKnife and keeps the context passed to onConfigViews. On each bind it writes
 * the time and content text, then uses the entry's integer tag to choose an icon, a background,
 * two text colours and a footer image. setStyle reads mContext, so the context must be stored
 * before data is set.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.home.UserFootPrintItemBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class HomeUserFootPrintVerticalItemFactory extends AssemblyRecyclerItemFactory<HomeUserFootPrintVerticalItemFactory.MyItem> {
    @Override
    public boolean isTarget(Object o) {
        // Matching is by type alone, so every UserFootPrintItemBean gets this row whatever its
        // tag; a null item gives false.
        return o instanceof UserFootPrintItemBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup viewGroup) {
        // Each call builds a new row inflated into the given parent; the factory keeps no
        // reference to it.
        return new MyItem(R.layout.factory_user_foot_print_vertical_item, viewGroup);
    }

    /**
     * As a non-static inner class, each row holds a reference to its factory instance.
     */
    public class MyItem extends AssemblyRecyclerItem<UserFootPrintItemBean> {

        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.ll_content)
        LinearLayout ll_content;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_foot)
        ImageView iv_foot;

        /**
         * Set in onConfigViews and read by setStyle to resolve colours; it is null until then.
         */
        private Context mContext;

        public MyItem(View itemView) {
            super(itemView);
        }

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
        }

        @Override
        protected void onSetData(int i, UserFootPrintItemBean userFootPrintItemBean) {
            // Every bind rewrites the text and, through setStyle, the styling, so a recycled row
            // keeps nothing from its previous entry.
            tv_time.setText(userFootPrintItemBean.mTimeStr);
            tv_content.setText(userFootPrintItemBean.mContentStr);
            setStyle(userFootPrintItemBean.mTag);
        }

        @Override
        protected void onFindViews() {
            // Fills the @BindView fields. They stay null until this runs, and onSetData and
            // setStyle depend on them.
            ButterKnife.bind(this, getItemView());
        }

        // 111 login, 222 issue, 333 hot, 444 follow, 555 buy, 666 comment; anything else uses the issue style
        private void setStyle(int mTag){
            // Every branch, the default included, sets all five attributes, so no styling carries
            // over from an earlier tag. For example, tag 0 or 777 falls to the default and looks
            // exactly like tag 222.
            switch (mTag){
                case 111:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_login);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_login_radio_8);
                    // Colours are looked up through the row's stored context at every bind rather
                    // than cached.
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.tv1_4A90E2));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.tv2_378AE8));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_login_footer_long);
                    break;
                case 222:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_issue);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_issue_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.tv1_FF7891));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.tv2_EE4967));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_issue_footer_long);
                    break;
                case 333:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_hot);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_hot_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.tv1_F5A623));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.tv2_BD7500));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_hot_footer_long);
                    break;
                case 444:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_follow);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_follow_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.first_follow_time));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.first_follow_Content));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_follow_footer_long);
                    break;
                case 555:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_buy);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_buy_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.first_buy_time));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.first_buy_Content));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_buy_footer_long);
                    break;
                case 666:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_comment);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_comment_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.first_comment_time));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.first_comment_Content));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_comment_footer_long);
                    break;
                default:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_issue);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_issue_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.tv1_FF7891));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.tv2_EE4967));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_issue_footer_long);
                    break;
            }
        }
    }
}

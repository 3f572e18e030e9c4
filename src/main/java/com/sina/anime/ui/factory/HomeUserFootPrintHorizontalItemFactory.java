/*
 * Renders each UserFootPrintItemBean of a horizontal footprint list as a styled card. The adapter
 * routes every such bean here; binding copies its time and content strings into two TextViews,
 * then uses its mTag to pick an icon, a card background, two text colours and a footer image.
 * onConfigViews stores the context that the styling needs for colour lookup, so it must run before
 * onSetData.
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

public class HomeUserFootPrintHorizontalItemFactory extends AssemblyRecyclerItemFactory<HomeUserFootPrintHorizontalItemFactory.MyItem> {

    @Override
    public boolean isTarget(Object item) {
        // Every UserFootPrintItemBean matches, whatever its tag.
        return item instanceof UserFootPrintItemBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_user_foot_print_horizontal_item, parent);
    }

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

        private Context mContext;


        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public MyItem(View view) {
            super(view);
        }

        @Override
        protected void onConfigViews(Context context) {
            // Kept for the colour lookups in setStyle; without it those calls would fail on null.
            mContext = context;
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onSetData(int i, UserFootPrintItemBean footPrint) {

            // Text is set before styling, and the two steps are independent, so a bean's tag
            // changes only colours and images, never the strings.
            tv_time.setText(footPrint.mTimeStr);
            tv_content.setText(footPrint.mContentStr);
            setStyle(footPrint.mTag);

        }

        /**
         * Every branch sets the same five properties, so a recycled card never keeps the icon,
         * background or colours of the bean it showed before.
         */
        private void setStyle(int mTag) {
            switch (mTag){

                // Each case pairs an icon, background and footer image sharing one name part with
                // a matching time colour and content colour, here the comment-named set.
                case 666:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_comment);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_comment_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.first_comment_time));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.first_comment_Content));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_comment_footer_short);
                    break;

                case 555:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_buy);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_buy_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.first_buy_time));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.first_buy_Content));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_buy_footer_short);
                    break;

                case 444:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_follow);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_follow_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.first_follow_time));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.first_follow_Content));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_follow_footer_short);
                    break;

                // Unlike the cases above, this and the next two cases take colours named after
                // their hex values rather than after the style.
                case 111:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_login);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_login_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.tv1_4A90E2));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.tv2_378AE8));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_login_footer_short);
                    break;

                case 222:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_issue);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_issue_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.tv1_FF7891));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.tv2_EE4967));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_issue_footer_short);
                    break;

                case 333:
                    iv_icon.setImageResource(R.mipmap.icon_user_foot_print_hot);
                    ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_hot_radio_8);
                    tv_time.setTextColor(mContext.getResources().getColor(R.color.tv1_F5A623));
                    tv_content.setTextColor(mContext.getResources().getColor(R.color.tv2_BD7500));
                    iv_foot.setImageResource(R.mipmap.icon_user_foot_print_hot_footer_short);
                    break;

                    // Any tag not listed gets the same resources as tag 222, so an unknown tag
                    // still yields a complete style.
                    default:
                        iv_icon.setImageResource(R.mipmap.icon_user_foot_print_issue);
                        ll_content.setBackgroundResource(R.drawable.bg_user_foot_print_issue_radio_8);
                        tv_time.setTextColor(mContext.getResources().getColor(R.color.tv1_FF7891));
                        tv_content.setTextColor(mContext.getResources().getColor(R.color.tv2_EE4967));
                        iv_foot.setImageResource(R.mipmap.icon_user_foot_print_issue_footer_short);
                        break;

            }
        }
    }
}

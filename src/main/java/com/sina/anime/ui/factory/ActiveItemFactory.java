/*
 * Lets an assembly adapter render ActiveBean entries as activity rows. isTarget claims any
 * ActiveBean, and createAssemblyItem inflates the row. MyItem binds its views and keeps the
 * Context from onConfigViews, then on each onSetData fills the title, date range, cover and a
 * state badge. A tap turns the bean's click arguments into a PushBean, opens the target page and
 * uploads a statistics point whose index depends on the state.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.active.ActiveBean;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.gt.PushBean;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class ActiveItemFactory extends AssemblyRecyclerItemFactory<ActiveItemFactory.MyItem> {

    @Override
    public boolean isTarget(Object item) {
        return item instanceof ActiveBean;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_home_star_activity_item, parent);
    }

    public static class MyItem extends AssemblyRecyclerItem<ActiveBean> {

        @BindView(R.id.activity_image)
        public InkImageView activity_image;
        @BindView(R.id.activity_status)
        ImageView activity_status;
        @BindView(R.id.activity_name)
        TextView activity_name;
        @BindView(R.id.activity_time)
        TextView activity_time;

        /**
         * Set in onConfigViews and used by onSetData and the click handler, so both rely on
         * configuration running before them.
         */
        private Context mContext;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        public MyItem(View itemView) {
            super(itemView);
        }

        @Override
        protected void onFindViews() {
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            this.mContext = context;
            // One listener per row; the bean is read at click time through getData, so recycled
            // rows act on their current data.
            getItemView().setOnClickListener(v -> onItemClicked(v));
        }

        @Override
        protected void onSetData(int i, ActiveBean activeBean) {
            activity_name.setText(activeBean.activity_title);

            String startTime = activeBean.activity_start_time;
            String endTime = activeBean.activity_end_time;
            String times = "";
            // Both times must be present, otherwise the text is set to empty so a recycled row
            // never keeps an older range. In the active_date string, "*" is replaced by the start
            // time and "|" by the end time.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                times = mContext.getResources().getString(R.string.active_date).replace("*", startTime).replace("|", endTime);
            }
            activity_time.setText(times);

            // Resource id 0 for placeholder and error means no drawable is shown while loading or
            // after a failure.
            com.bumptech.glide.Glide.with(mContext).load(activeBean.activity_cover).placeholder(0).error(0).dontAnimate().dontTransform().into(activity_image);

            // The badge size follows dimensionRatio: 42:16 for running and ended, 52:16 for
            // pre-start. States other than 0, 1 and 2 keep whatever ratio and image the row had
            // before.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) activity_status.getLayoutParams();
            if (activeBean.state == 0) {
                // 进行中
                layoutParams.dimensionRatio = "42:16";
                activity_status.setImageResource(R.mipmap.icon_activity_starting);
            } else if (activeBean.state == 1) {
                // 预开启
                layoutParams.dimensionRatio = "52:16";
                activity_status.setImageResource(R.mipmap.icon_activity_pre_start);
            } else if (activeBean.state == 2) {
                // 已结束
                layoutParams.dimensionRatio = "42:16";
                activity_status.setImageResource(R.mipmap.icon_activity_end);
            }
            // Reassigning the params makes the changed ratio take effect in the next layout pass.
            activity_status.setLayoutParams(layoutParams);

        }

        private void onItemClicked(View v) {
            // Rapid repeat taps are ignored, so one tap opens one page.
            if (ClickUtils.isFastClick()) {
                return;
            }

            ActiveBean activeBean = getData();
            if (activeBean == null) {
                return;
            }
            PushBean pushBean = PushBean.parseActive(activeBean.activity_click_args, activeBean.activity_click_type);
            PushTransferHelper.jumpActivity(mContext, pushBean);

            // Running and pre-start rows log their adapter position minus 2, so position 5 logs
            // index 3. Ended rows log the bean's tongjiIndex instead, and both calls use the same
            // event codes.
            if (activeBean.state == 0 || activeBean.state == 1) {
                PointLog.upload(
                        new String[]{"activity_id", "index", "act_type", "title", "location"},
                        new Object[]{activeBean.activity_id, getAdapterPosition() - 2, "new_activity", activeBean.activity_title, "activityp"},
                        "03", "006", "001");
            } else if (activeBean.state == 2) {
                PointLog.upload(
                        new String[]{"activity_id", "index", "act_type", "title", "location"},
                        new Object[]{activeBean.activity_id, activeBean.tongjiIndex, "old_activity", activeBean.activity_title, "activityp"},
                        "03", "006", "001");
            }
        }

    }
}

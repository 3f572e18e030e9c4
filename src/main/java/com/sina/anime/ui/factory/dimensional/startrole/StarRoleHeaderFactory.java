/*
 * Supplies the recycler row for a star role's header: avatar, background, name, description, rank,
 * today's star value and total value, all read from a StarRoleHeaderBean. The factory keeps the
 * last row it created, so a screen can read its vertical offset with getTop or patch the star
 * count with updateStarRoleNum without rebinding. Tapping any of the three rank views logs an
 * event and opens the ranking page in a web view.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sina.anime.R;
import com.sina.anime.bean.dimensional.StarRoleHeaderBean;
import com.sina.anime.ui.activity.WebViewActivity;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

public class StarRoleHeaderFactory extends AssemblyRecyclerItemFactory<StarRoleHeaderFactory.Item> {
    /**
     * Only the most recently created row is held, so getTop and updateStarRoleNum act on the
     * latest row alone.
     */
    private Item roleHeaderItem = null;

    @Override
    public boolean isTarget(Object item) {
        return item instanceof StarRoleHeaderBean;
    }

    /**
     * Returns 0 until a row has been created; after that, the row view's top relative to its
     * parent.
     */
    public int getTop() {
        if (roleHeaderItem != null) {
            return roleHeaderItem.getItemView().getTop();
        }
        return 0;
    }

    public void updateStarRoleNum(String role_star_value) {
        // Does nothing before a row exists or before its views are bound.
        if (roleHeaderItem != null && roleHeaderItem.tv_guard_star_number != null) {
            roleHeaderItem.tv_guard_star_number.setText(role_star_value);
        }
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        roleHeaderItem = new Item(R.layout.factory_star_role_header, parent);
        return roleHeaderItem;
    }

    class Item extends AssemblyRecyclerItem<StarRoleHeaderBean> {
        @BindView(R.id.top_bg)
        ImageView top_bg;
        @BindView(R.id.img_star_role)
        ImageView img_star_role;
        @BindView(R.id.tv_role_name)
        TextView tv_role_name;
        @BindView(R.id.tv_role_info)
        TextView tv_role_info;
        @BindView(R.id.tv_role_rank)
        TextView tv_role_rank;
        @BindView(R.id.tv_guard_star_number)
        TextView tv_guard_star_number;

        @BindView(R.id.tv_star_num)
        TextView tv_star_num;
        Context mContext;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        public Item(View convertView) {
            super(convertView);
        }

        @Override
        protected void onConfigViews(Context context) {
            mContext = context;
        }

        @Override
        protected void onFindViews() {
            super.onFindViews();
            // Fills the annotated view fields and attaches the rankJump click listeners on this
            // row's view.
            ButterKnife.bind(this, itemView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onSetData(int i, StarRoleHeaderBean s) {
            // Nothing is bound when the bean or its roleRow is missing, so the row keeps whatever
            // it showed before.
            if (s != null && s.roleRow != null) {
                Glide.with(getItemView().getContext())
                        .asBitmap()
                        .load(s.roleRow.role_avatar)
                        .into(img_star_role);
                tv_role_name.setText(s.roleRow.role_name);
                tv_role_info.setText(s.roleRow.role_desc);
                // Binding with roleRow set also needs roleRankRow to be non-null, since its fields
                // are read directly here and below.
                tv_role_rank.setText("top: " + s.roleRankRow.rank_no);
                tv_guard_star_number.setText(String.valueOf(s.today_role_star_value));
                tv_star_num.setText("" + s.roleRankRow.role_total_value);
                //排名变化不超过3位数
                s.roleRankRow.rank_change_no = s.roleRankRow.rank_change_no > 999 ? 999 : s.roleRankRow.rank_change_no;
                // The bundled header image serves as placeholder for the background load.
                ImageLoader.loadSimple(getItemView().getContext(), s.roleRow.role_background, R.mipmap.bg_dimensional_detail_header, top_bg);
            }
        }

        @OnClick({R.id.tv_role_rank_group, R.id.rank_icon, R.id.tv_role_rank})
        void rankJump() {
            // Fast repeat taps return before any logging or navigation; the binding's debouncing
            // listeners filter taps as well.
            if (ClickUtils.isFastClick()) {
                return;
            }
            PointLog.upload("99", "070", "004");
            WebViewActivity.launch(getItemView().getContext(), "http://comics.example/app/dimension/role_rank", "星次元排行榜");
        }
    }
}

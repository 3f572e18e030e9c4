/*
 * Builds one cell of the member-centre header's horizontal rights row from a
 * SvipNormalRecommnedInfo: title, remark and icon. A tap opens SvipRightActivity with the full
 * rights list from the factory's SvipMineBean and the cell's adapter position as the starting
 * item, so that position has to match the cell's index in that list.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipMineBean;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.ui.activity.SvipRightActivity;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;
import me.xiaopan.assemblyadapter.AssemblyRecyclerItemFactory;

/**
 * 会员中心头部横排的一项会员权益：图标、名称、简述（一屏四项）；点击进入权益详情并定位到该项
 */
public class FactorySvipMineHeaderRight extends AssemblyRecyclerItemFactory<FactorySvipMineHeaderRight.Item> {

    /**
     * Read when a cell is tapped, not when it is bound, so setMineBean affects later taps on rows
     * already shown.
     */
    private SvipMineBean mMineBean;

    public FactorySvipMineHeaderRight(SvipMineBean mineBean) {
        mMineBean = mineBean;
    }

    public void setMineBean(SvipMineBean mineBean) {
        mMineBean = mineBean;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SvipNormalRecommnedInfo;
    }

    @Override
    public Item createAssemblyItem(ViewGroup parent) {
        return new Item(R.layout.item_super_vip_rights, parent);
    }

    public class Item extends AssemblyRecyclerItem<SvipNormalRecommnedInfo> {
        TextView mRights;
        TextView mRightsInfo;
        ImageView mRightsIcon;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            mRights = (TextView) findViewById(R.id.tv_rights);
            mRightsInfo = (TextView) findViewById(R.id.tv_rights_info);
            mRightsIcon = (ImageView) findViewById(R.id.iv_rights);
        }

        @Override
        protected void onConfigViews(Context context) {
            // A quarter of the screen width less 24dp; for example a 1080px screen at density 3
            // gives (1080 - 72) / 4 = 252px per cell.
            getItemView().getLayoutParams().width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPxInt(24)) / 4;
            getItemView().setOnClickListener(v -> {
                // Rapid repeat taps, a missing bean or an empty rights list end the tap without
                // opening anything.
                if (ClickUtils.isFastClick() || mMineBean == null || mMineBean.mRightsInfo.isEmpty()) {
                    return;
                }
                SvipRightActivity.start(context, mMineBean.mRightsInfo, getAdapterPosition());
            });
        }

        @Override
        protected void onSetData(int position, SvipNormalRecommnedInfo data) {
            mRights.setText(data.title);
            // The remark goes through StringUtils.getEllipsizeText with a limit of 8 before
            // display.
            mRightsInfo.setText(StringUtils.getEllipsizeText(data.remark, 8));
            ImageLoader.loadSimple(getItemView().getContext(), data.image_ext_url, R.mipmap.bg_avatar_normal, mRightsIcon);
        }
    }
}

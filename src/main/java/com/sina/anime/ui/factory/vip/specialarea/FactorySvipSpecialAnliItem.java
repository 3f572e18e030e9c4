/*
 * Supplies a horizontal strip of post cards (SvipSpecialAnliWallBean) inside a recycler item built
 * by BaseFactorySvipMineRecyclerItem, giving that base its decoration, layout manager and padding.
 * Each card shows the poster's avatar, nickname and membership badge, the post text, the comic
 * name and a star rating. A card click opens the post detail and uploads a point log, and an
 * avatar click opens the poster's home page. The isRecommendPage flag, set through
 * setRecommendPage, picks the padding and the location string sent on clicks, and cards read it
 * from the factory at click time.
 */
package com.sina.anime.ui.factory.vip.specialarea;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.anime.R;
import com.sina.anime.bean.svip.specialarea.SvipSpecialAnliWallBean;
import com.sina.anime.ui.activity.SvipAnliDetailActivity;
import com.sina.anime.ui.activity.user.UserHomeActivity;
import com.sina.anime.ui.factory.vip.mine.BaseFactorySvipMineRecyclerItem;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.sina.anime.widget.svipVp.SuperVipLogoView;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyRecyclerItem;

public class FactorySvipSpecialAnliItem extends BaseFactorySvipMineRecyclerItem<FactorySvipSpecialAnliItem.MyItem> {

    private boolean isRecommendPage;

    @Override
    public RecyclerView.ItemDecoration getItemDecoration(Context context) {
        return new Y_DividerItemDecoration(context) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder()
                        .setRightSideLine(true, 0, 12, 0, 0);
                return builder.create();
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
    }

    @Override
    public int[] getPadding() {
        // Only the first value differs: 8 on the recommend page and 16 elsewhere.
        if (isRecommendPage) {
            return new int[]{8, 21, 4, 0};
        } else {
            return new int[]{16, 21, 4, 0};
        }
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SvipSpecialAnliWallBean;
    }

    /**
     * Returns this so the call can be chained onto the constructor; getPadding reads the flag at
     * the moment it is called, so set it before then.
     */
    public FactorySvipSpecialAnliItem setRecommendPage(boolean recommendPage) {
        isRecommendPage = recommendPage;
        return this;
    }

    @Override
    public MyItem createAssemblyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_svip_special_anliwall_item, parent);
    }

    class MyItem extends AssemblyRecyclerItem<SvipSpecialAnliWallBean> {

        @BindView(R.id.iv_user_avatar)
        ImageView iv_user_avatar;
        @BindView(R.id.tv_user_nick)
        TextView tv_user_nick;
        @BindView(R.id.tv_user_star)
        RatingBar tv_user_star;
        @BindView(R.id.iv_svip_tag)
        SuperVipLogoView iv_svip_tag;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_comic_name)
        TextView tv_comic_name;
        ImageView ivBigV;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void onFindViews() {
            // iv_user_avatar gets its listener in onConfigViews, so it has to be bound by then.
            ButterKnife.bind(this, getItemView());
        }

        @Override
        protected void onConfigViews(Context context) {
            getItemView().setOnClickListener(v -> onItemClick(context, v));
            iv_user_avatar.setOnClickListener(v -> onAvatarClick(context, v));
        }

        private void onItemClick(Context context, View v) {
            // When ClickUtils reports a fast click, the tap is dropped with no page opened and no
            // log sent.
            if (ClickUtils.isFastClick()) {
                return;
            }
            SvipAnliDetailActivity.launcher(context, null, getData().post_id,isRecommendPage?"menu_page":"vip_page");
            // Keys and values pair by position: location is menu_page or vip_page, index is the
            // adapter position as text, and is_vip comes from SvipLogUtils.
            PointLog.upload(
                    new String[]{"location", "id", "comic_id", "index", "is_vip"},
                    new String[]{isRecommendPage ? "menu_page" : "vip_page", getData().post_id, getData().comic_id, "" + getAdapterPosition(), SvipLogUtils.getSvipTyp()},
                    "02", "028", "002");
        }

        private void onAvatarClick(Context context, View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            UserHomeActivity.start(context,getData().user_id);
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onSetData(int position, SvipSpecialAnliWallBean svipSpecialAnliWallBean) {
            ImageLoader.loadCenterCrop(getItemView().getContext(),
                    svipSpecialAnliWallBean.user_avatar,R.mipmap.bg_avatar_normal,iv_user_avatar);
            tv_user_nick.setText(svipSpecialAnliWallBean.user_nickname);
            tv_content.setText(svipSpecialAnliWallBean.post_content);
            tv_comic_name.setText(svipSpecialAnliWallBean.comic_name);
            // the score is halved to fit the rating bar
            tv_user_star.setRating((float) (svipSpecialAnliWallBean.comic_score / 2.0));
            iv_svip_tag.setNormalState(svipSpecialAnliWallBean.mSvipInfo);
        }
    }
}

/*
 * Builds one page of the recommended comic pager for each SvipNormalRecommnedInfo whose
 * isViewPagerStyle returns true. createView inflates a new page and fills its texts and image from
 * the bean. It also wires two taps: the cover opens the comic detail and logs the click, and the
 * avatar opens the user's home screen.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.user.UserHomeActivity;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.tortetor.common.bean.statistic.PointLog;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyPagerItemFactory;

//svip推荐漫画或者vip推荐漫画
public class FactorySvipMineViewPagerItem extends AssemblyPagerItemFactory<SvipNormalRecommnedInfo> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SvipNormalRecommnedInfo && ((SvipNormalRecommnedInfo)data).isViewPagerStyle();
    }

    @Override
    public View createView(Context context, ViewGroup view, int position, SvipNormalRecommnedInfo data) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.factory_svip_mine_view_pager_item, view, false);
        ImageView image = itemView.findViewById(R.id.image);
        ImageView imageCover = itemView.findViewById(R.id.cover);
        ImageView avatar = itemView.findViewById(R.id.avatar);
        TextView numberInfoGuard = itemView.findViewById(R.id.numberInfo_guard);
        TextView numberGuard = itemView.findViewById(R.id.number_guard);
        TextView comicInfo = itemView.findViewById(R.id.comicInfo);
        TextView comicName = itemView.findViewById(R.id.comicName);
        comicName.setText(data.title);
        comicInfo.setText(data.remark);
        // The two story_index views are shown only when story_index is neither null nor empty;
        // otherwise both are hidden together.
        if (TextUtils.isEmpty(data.story_index)) {
            numberInfoGuard.setVisibility(View.GONE);
            numberGuard.setVisibility(View.GONE);
        } else {
            numberInfoGuard.setVisibility(View.VISIBLE);
            numberGuard.setVisibility(View.VISIBLE);
        }
        numberGuard.setText(data.story_index);
        ImageLoader.loadSimple(context,data.image_url, R.mipmap.bg_svip_mine_viewpager, image);

        // The listeners capture data, context and position from this call, so each page keeps
        // acting on the bean it was built for.
        imageCover.setOnClickListener(view1->{
            ComicDetailActivity.launcherScrollToHistoryIfNecessary(context, data.object_id);
            // The logged index is the position passed to createView, taken when the page was built
            // rather than when it is tapped.
            PointLog.upload(new String[]{"origin_page", "comic_id", "index", "is_vip"},
                    new String[]{"mine_vip", data.object_id,  position + "", SvipLogUtils.getSvipTyp()}, "02", "028", "001");

        });

        avatar.setOnClickListener(view1->{
            UserHomeActivity.start(context, data.user_id);
        });

        return itemView;
    }

}

/*
 * Creates one pager page per SvipNormalRecommnedInfo, filling a freshly inflated layout with its
 * title, remark and two images; each call builds a new page rather than reusing one.
 */
package com.sina.anime.ui.factory.vip.rights;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.view.InkImageView;

import app.image.ImageLoader;

import me.xiaopan.assemblyadapter.AssemblyPagerItemFactory;

public class FactorySvipRightItem extends AssemblyPagerItemFactory<SvipNormalRecommnedInfo> {

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SvipNormalRecommnedInfo;
    }

    @Override
    public View createView(Context context, ViewGroup parent, int position, SvipNormalRecommnedInfo data) {
        // Inflating with a null parent leaves the view unattached; the method only returns it.
        View containerView = View.inflate(context, R.layout.factory_svip_right, null);
        ImageView iv_icon = containerView.findViewById(R.id.iv_icon);
        InkImageView iv_cover = containerView.findViewById(R.id.iv_cover);
        TextView tv_title = containerView.findViewById(R.id.tv_title);
        TextView tv_content = containerView.findViewById(R.id.tv_content);
        tv_content.setText(data.remark);
        tv_title.setText(data.title);
        // image_ext_url goes to the small icon with the default avatar drawable as third argument,
        // while image_third_url goes to the cover with 0 in that place.
        ImageLoader.loadCenterCrop(context, data.image_ext_url,R.mipmap.bg_avatar_normal,iv_icon);
        ImageLoader.loadSimple(context, data.image_third_url,0,iv_cover);
        return containerView;
    }

}

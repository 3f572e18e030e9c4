/*
 * Builds each page of the looping pager from a SvipNormalRecommnedInfo: inflates the card, fills
 * title, index and cover, and clicks open the comic detail with a log event. Each page also
 * creates a full-size background ImageView, stores it in the page's tag and keeps it in the shared
 * background container only while the card's root is attached. That image starts transparent and
 * is faded by the outer pager's transformer. After layout, a red bag image is positioned relative
 * to the cover and top image.
 */
package com.sina.anime.ui.factory.vip.specialarea;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.bean.svip.mine.SvipNormalRecommnedInfo;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.tu.SvipLogUtils;
import com.sina.anime.view.AttachConstraintLayout;
import com.sina.anime.view.InkImageView;
import com.sina.anime.view.redbag.ComicRedBagImageManager;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;

import app.image.ImageLoader;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.xiaopan.assemblyadapter.AssemblyPagerItemFactory;

public class FactorySvipSpecialViewPagerItem extends AssemblyPagerItemFactory<SvipNormalRecommnedInfo> {

    /**
     * Shared by every page; holds the background images of the currently attached cards.
     */
    private ViewGroup mBackGroundViewGroup;

    public FactorySvipSpecialViewPagerItem(ViewGroup backGroundViewGroup) {
        mBackGroundViewGroup = backGroundViewGroup;
    }

    @Override
    public boolean isTarget(Object data) {
        return data instanceof SvipNormalRecommnedInfo;
    }

    @Override
    public View createView(Context context, ViewGroup container, int position, SvipNormalRecommnedInfo data) {
        View view = View.inflate(context, R.layout.adapter_svip_special_vp_item, null);
        TextView numberTextView = view.findViewById(R.id.number);
        TextView informationTextView = view.findViewById(R.id.numberInfo);
        InkImageView coverImageView = view.findViewById(R.id.cover);
        TextView nameTextView = view.findViewById(R.id.name);
        ImageView topImage = view.findViewById(R.id.topImage);
        AttachConstraintLayout rootView = view.findViewById(R.id.rootView);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The page transformer looks the background image up by this tag key.
        view.setTag(R.string.app_name, imageView);
        nameTextView.setText(data.title);
        numberTextView.setText(data.story_index);
        // Cover is loaded with only its bottom corners rounded.
        ImageLoader.loadRoundedWithType(context, data.image_url, 8, 0, coverImageView, RoundedCornersTransformation.CornerType.BOTTOM);
        rootView.setOnViewChangeListener(new AttachConstraintLayout.OnViewChangeListener() {
            @Override
            public void onAttach() {
                if (mBackGroundViewGroup != null) {
                    // The check keeps a repeated onAttach from adding the same image twice, which
                    // would also fail because the image already has a parent.
                    if (mBackGroundViewGroup.indexOfChild(imageView) == -1) {
                        // -1 is MATCH_PARENT for both width and height, so the image fills the
                        // container.
                        mBackGroundViewGroup.addView(imageView, -1, -1);
                    }
                    LogUtils.debug("robin", "onAttach: " + mBackGroundViewGroup.getChildCount());
                }
            }

            @Override
            public void onDetach() {
                if (mBackGroundViewGroup != null) {
                    // Keeps the container holding images only for attached cards, so detached
                    // pages leave no stale backgrounds.
                    mBackGroundViewGroup.removeView(imageView);
                    LogUtils.debug("robin", "onDetach: " + mBackGroundViewGroup.getChildCount());
                }
            }
        });
        view.setOnClickListener((v) -> {
            if (!ClickUtils.isFastClick()) {
                ComicDetailActivity.launcherScrollToHistoryIfNecessary(context, data.object_id);
                String isVip = SvipLogUtils.getSvipTyp();
                // The index logged is the position createView received, captured when the page was
                // built.
                PointLog.upload(new String[]{"origin_page", "comic_id", "index", "is_vip"
                        }, new String[]{"vip_page", data.object_id, position + "", isVip},
                        "02", "028", "001");
            }
        });
        ImageLoader.loadBitmap(context, data.image_ext_url, R.drawable.bg_svip_special_view_pager, imageView);
        // Stays invisible until the page transformer gives it an alpha.
        imageView.setAlpha(0.0f);
        // Posting waits for layout, so the getLeft and getTop calls in setupRedBag read measured
        // positions.
        coverImageView.post(() -> setupRedBag(data, view, coverImageView, topImage));
        return view;
    }

    private void setupRedBag(SvipNormalRecommnedInfo data, View view, InkImageView coverImageView, ImageView topImage) {
        ComicRedBagImageManager.setupRedBagImageView(data.eggs_id, (ViewGroup) view, coverImageView, null, new ComicRedBagImageManager.RedBagImageIndexListener() {
            @Override
            public int getX(int bagWidth) {
                int diffX = view.getResources().getDimensionPixelOffset(R.dimen.dimen_24dp);
                // The bag's x is the top image's left edge plus 24dp.
                return topImage.getLeft() + diffX;
            }

            @Override
            public int getY(int bagHeight) {
                // Subtracting the bag height places the bag's bottom edge on the cover's top edge.
                return coverImageView.getTop() - bagHeight;
            }
        });
    }
}

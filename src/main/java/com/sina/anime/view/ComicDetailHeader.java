/*
 * Builds the header of a comic detail screen. init reads the comic's cover mode, inflates the
 * horizontal or vertical layout into this view, binds the child views, and then bindView fills in
 * the hot value, name, pay badges, cover size, cover image and category text. The chosen mode is
 * kept in isHCoverDisplay, which bindView and loadImage both read, so init must run before either.
 * A cover URL is first downloaded to a file, and only then shown through a second Glide load.
 */
package com.sina.anime.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.R;
import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ScreenUtils;
import com.tortetor.common.CommonConstants;

import app.image.EmptyTarget;

import java.io.File;
import java.util.List;

@Deprecated
public class ComicDetailHeader extends RelativeLayout {
    /**
     * Looked up without a required check, so it stays null when the inflated layout has no
     * coverGroup; nothing else here reads it.
     */
    @Nullable
    @BindView(R.id.coverGroup)
    View mCoverGroup;
    @BindView(R.id.ivCover)
    ImageView mIvCover;
    @BindView(R.id.payImg)
    ImageView mPayImg;
    @BindView(R.id.payLimitExemptionImg)
    ImageView mPayLimitExemptionImg;
    @BindView(R.id.textName)
    TextView mTextName;
    @BindView(R.id.textclassifiy)
    TextView mTextclassifiy;
    @BindView(R.id.hotNumTv)
    TextView hotNumTv;

    private Context mContext;

    /**
     * Set by init from the comic's cover mode; it selects the layout, placeholder, cover URL and
     * sizing rules used later.
     */
    private boolean isHCoverDisplay;

    public ComicDetailHeader(Context context) {
        this(context, null);
        mContext = context;
    }

    public ComicDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ComicDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

    }

    /**
     * Call once, after construction, because each call inflates another layout into this view.
     * Requires mComicDetailBean and its mComic to be non-null.
     */
    public void init(ComicDetailBean mComicDetailBean) {
        if (mComicDetailBean.mComic.isHCoverDisplay()) {
            isHCoverDisplay = true;
            inflate(getContext(), R.layout.view_comic_detail_head_horizontal, this);
        } else {
            isHCoverDisplay = false;
            inflate(getContext(), R.layout.view_comic_detail_head_vertical, this);
        }
        // Binding must follow inflate, since the looked-up views exist only once the layout is
        // attached.
        ButterKnife.bind(this);
        bindView(mComicDetailBean);
    }

    @SuppressLint("SetTextI18n")
    private void bindView(ComicDetailBean comicDetailBean) {
        // The hot value text follows a fixed label, and a null value is shown as the word null by
        // string concatenation.
        hotNumTv.setText("热度值：" + comicDetailBean.mComic.comic_hot_value_text);
        mTextName.setText(comicDetailBean.mComic.comic_name);
        // The exemption badge takes priority: when both flags are set, only the exemption badge is
        // visible and the pay badge is hidden.
        if (comicDetailBean.isLimitExemption) {
            mPayLimitExemptionImg.setVisibility(View.VISIBLE);
            mPayImg.setVisibility(GONE);
        } else {
            mPayLimitExemptionImg.setVisibility(GONE);
            mPayImg.setVisibility(comicDetailBean.isNeedPay ? VISIBLE : GONE);
        }

        // In horizontal mode, when a badge can show, the title may use the screen width minus 128
        // dp, leaving room for the badge.
        if (isHCoverDisplay && (comicDetailBean.isNeedPay || comicDetailBean.isLimitExemption)) {
            //横图封面时，如果有付费角标和免费标志，处理下最大宽度。
            mTextName.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(mContext, 128.0F));
        }

        // Vertical mode sizes the cover from the screen. Height is the screen width times
        // coverAspectRatio, minus the toolbar height and the cover's top and bottom margins. Width
        // is that height times thumbAspectRatio, and both are truncated to int.
        if (!isHCoverDisplay) {
            //竖封面时，取消内边距
            mTextName.setPadding(0, 0, 0,
                    0);
            // The cast assumes the cover's parent in the vertical layout is a RelativeLayout.
            RelativeLayout.LayoutParams params = (LayoutParams) mIvCover.getLayoutParams();

            float height = ScreenUtils.getScreenWidth() *
                    CommonConstants.coverAspectRatio -
                    getResources().getDimensionPixelOffset(R.dimen.toolbar_height) -
                    params.bottomMargin -
                    params.topMargin;
            float width = height * CommonConstants.thumbAspectRatio;
            params.width = (int) width;
            params.height = (int) height;
            mIvCover.setLayoutParams(params);
        }

        loadImage(comicDetailBean);

        setCateArray(comicDetailBean.mCateArray);
    }

    /**
     * Shows an already-downloaded file, using the same placeholder while loading and on error,
     * with no animation.
     */
    private void loadCover(File file, int holder) {
        Glide.with(getContext()).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(holder).dontAnimate().error(holder).into(mIvCover);
    }

    private void loadImage(ComicDetailBean comicDetailBean) {
        int defHolderRes;
        if (!isHCoverDisplay) {
            defHolderRes = R.mipmap.ic_holder_follow_v;
        } else {
            defHolderRes = R.mipmap.ic_holder_comic_detail_banner;
        }
        String url;
        ComicBean mComic = comicDetailBean.mComic;
        if (!isHCoverDisplay) {
            url = mComic.cover;
        } else {
            url = mComic.hcover;
        }

        // The placeholder is set first, so the cover is not blank while downloading or when the
        // URL is unusable.
        mIvCover.setImageResource(defHolderRes);

        // An empty URL, or any URL not starting with http, keeps the placeholder and skips the
        // download.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }

        int holder = defHolderRes;
        // The callback can arrive after the screen is gone, which is why the checks below run
        // before anything is shown.
        Glide.with(getContext()).downloadOnly().load(url).into(new EmptyTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                if (getContext() == null || file == null || mIvCover == null) {
                    return;
                }

                Activity mainActivity = AppUtils.getActivity(getContext());
                // Skips the second load when no activity is found or the activity is finishing.
                if (mainActivity == null || mainActivity.isFinishing()) {
                    return;
                }

                loadCover(file, holder);
            }
        });

    }

    /**
     * 最多显示3个标签
     *
     * @param cateArray 标签数组
     */
    private void setCateArray(List<CateBean> cateArray) {


        // A null list leaves the category text unchanged, while an empty list clears it.
        if (cateArray == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (!cateArray.isEmpty()) {

            // Only the first three entries are considered, and blank names are skipped. For
            // example, names A, empty, B and C give "A | B", and C is never read.
            int len = Math.min(3, cateArray.size());

            for (int i = 0; i < len; i++) {

                CateBean cateBean = cateArray.get(i);

                if (!TextUtils.isEmpty(cateBean.cate_cn_name)) {

                    if (sb.length() == 0) {

                        sb.append(cateBean.cate_cn_name);
                    } else {

                        sb.append(" | ").append(cateBean.cate_cn_name);
                    }
                }
            }
        }
        mTextclassifiy.setText(sb.toString());
    }
}

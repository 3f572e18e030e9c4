/*
 * Builds the header of a comic detail screen: it inflates its layout, binds views, and shows a
 * blurred placeholder backdrop until setData supplies a ComicDetailBean. setData with init true
 * loads the rounded cover, and a successful cover load then starts a blurred copy of the same
 * image as the backdrop; the same call fills the title, category line, payment badge and ad
 * banner. Every setData call refreshes the follow button and count. Tapping follow goes through
 * login and network checks into add or delete favorite requests, which share the isFavLoading
 * guard, and results are posted as EventFav on RxBus. setPullOff and updateFollowBtn change the
 * same views afterwards.
 */
package com.sina.anime.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.comic.CateBean;
import com.sina.anime.bean.comic.ComicBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.recommend.common.BaseRecommendItemBean;
import com.sina.anime.bean.user.FavBean;
import com.sina.anime.control.ColorEggsHelper;
import com.sina.anime.control.jump.PushTransferHelper;
import com.sina.anime.control.main.NewRecommendListHelper;
import com.sina.anime.rxbus.EventFav;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.user.OpenVIPActivity;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.NumberFormatUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.tu.PointLogFavUtils;
import com.sina.anime.view.redbag.ComicRedBagImageManager;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.StatusBarUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.FavApi;
import callback.ParserSubscriber;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class ComicDetailNewHeader extends ConstraintLayout {
    /**
     * Current comic; null until setData, and getComicId, isFav, doFav and the fav event methods
     * check it before use.
     */
    private ComicDetailBean mData;
    @BindView(R.id.imgBlur)
    ImageView mImgBlur;
    @BindView(R.id.ivCover)
    ImageView mIvCover;
    @BindView(R.id.textName)
    TextView mTextName;
    @BindView(R.id.textImage)
    ImageView mTextImage;
    @BindView(R.id.textclassifiy)
    TextView mTextclassifiy;
    @BindView(R.id.group)
    public View mTitleGroup;
    @BindView(R.id.followBtn)
    TextView followBtn;
    @BindView(R.id.followGroup)
    View followGroup;
    @BindView(R.id.followCount)
    TextView followCount;

    @BindView(R.id.tvVipHint)
    TextView tvVipHint;
    @BindView(R.id.imgVipRight)
    View imgVipRight;
    @BindView(R.id.rlVip)
    public RelativeLayout rlVip;

    @BindView(R.id.detailHeaderReadBtn)
    TextView readBtn;
    /**
     * Banner entry chosen by comicType in setAdInfo; the banner click reads it, so a null entry
     * makes the click do nothing.
     */
    private BaseRecommendItemBean recommendBean;
    /**
     * Set through setIsFromAppiontment and read only inside setData's init branch, so it must be
     * set before that call to start the automatic follow.
     */
    private boolean isFromAppiontment;
    /**
     * Activity resolved from the view context; the image loaders return early when it is null or
     * finishing, and it is the launch context for the login, VIP and push jumps.
     */
    private Activity mContext;
    /**
     * Copied from the bean in setData and used as the key for the recommendation lookup.
     */
    private String comicType;
    /**
     * Created lazily by getFavService and then reused, so it stays tied to the first activity
     * passed in.
     */
    FavApi mFavService;

    public ComicDetailNewHeader(Context context) {
        this(context, null);
    }

    public ComicDetailNewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComicDetailNewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = AppUtils.getActivity(context);
        // initView needs mContext for the status bar height and the finishing check, so the
        // assignment above must come first.
        initView();
    }

    /**
     * Handles a tap on the follow button. A logged-out user with a connection is sent to login,
     * and after a successful login the listener clicks the button again so the flow re-enters here
     * logged in. Both branches stop with a toast when there is no network.
     */
    private void onFollowClick(View view) {

        boolean isLogin = LoginHelper.isLogin();
        if (!isLogin) {
            boolean active = NetworkUtils.isConnected();
            if (!active) {
                ToastUtils.showShortRes(R.string.error_net_unavailable);
                return;
            }
            LoginHelper.launch(AppUtils.getActivity(mContext), null, new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    // performClick re-runs this listener instead of calling doFav directly, so the
                    // network check runs again after login.
                    followBtn.performClick();
                }
            });
            return;
        }

        boolean active = NetworkUtils.isConnected();
        if (!active) {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
            return;
        }
        doFav();
    }

    /**
     * Picks the request from the current state: an already followed comic gets a delete, otherwise
     * an add; nothing happens before setData.
     */
    private void doFav() {
        if (mData != null) {
            if (isFav()) {
                requestComicUnFav();
            } else {
                requestComicFav();
            }
        }
    }

    /**
     * favorite
     */
    public boolean isFavLoading = false;

    private FavApi getFavService(BaseActivity activity) {
        if (mFavService == null) {
            mFavService = new FavApi(activity);
        }
        return mFavService;
    }

    /**
     * Inflates the layout into this view and binds the fields. It then moves the cover down by the
     * status bar height plus 8 dp and shows the blurred default backdrop.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_comic_detail_head, this);

        // Binding must come after inflate, because the views are looked up among this view's
        // children.
        ButterKnife.bind(this);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mIvCover.getLayoutParams();
        lp.topMargin = StatusBarUtils.getStatusBarHeight(mContext) + ScreenUtils.dpToPxInt(8);
        loadDefaultBlur(R.mipmap.ic_holder_comic_detail_banner);
    }

    /**
     * Loads the cover center-cropped with 8 dp rounded corners; the local holder image, with the
     * same transforms, is the thumbnail, so the placeholder has the same shape.
     */
    private void loadCover(String url, int holder) {
        if (mContext == null || mContext.isFinishing()) return;

        RequestBuilder<Bitmap> picBuilder = Glide.with(mContext)
                .asBitmap()
                .load(holder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPxInt(8)));

        Glide
                .with(mContext)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(picBuilder)
                .dontAnimate()
                .transform(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPxInt(8)))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide apply its normal failure handling; no blurred
                        // backdrop is requested, so the default one stays.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The blurred backdrop is only requested after the cover has loaded, and
                        // it uses the same url.
                        loadBlur(url, holder);
                        return false;
                    }
                })
                .into(mIvCover);

    }

    /**
     * Loads the url center-cropped and blurred with radius 100 into the backdrop view.
     */
    private void loadBlur(String url, int holder) {
        if (mContext == null || mContext.isFinishing()) return;


        RequestBuilder<Bitmap> blurBuilder = Glide
                .with(getContext())
                .asBitmap()
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new BlurTransformation(100));

        // When the view already shows a live bitmap, such as the default blur or an earlier
        // backdrop, a mutable ARGB_8888 copy becomes both placeholder and error image. The old
        // backdrop therefore stays visible while loading and if the load fails.
        Drawable imageDrawable = mImgBlur.getDrawable();
        if (imageDrawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageDrawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmapDrawable = new BitmapDrawable(getResources(), bitmap.copy(Bitmap.Config.ARGB_8888, true));
                blurBuilder.placeholder(bitmapDrawable)
                        .error(bitmapDrawable)
                        .into(mImgBlur);
                return;
            }
        }

        // With no usable bitmap, the holder image blurred with radius 100 is loaded as the
        // thumbnail instead.
        blurBuilder
                .thumbnail(Glide
                        .with(mContext)
                        .asBitmap()
                        .load(holder)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .transform(new BlurTransformation(100)))
                .into(mImgBlur);

    }

    /**
     * Shows the holder image blurred with radius 100 as the backdrop before any data arrives.
     */
    private void loadDefaultBlur(int holder) {
        if (mContext == null || mContext.isFinishing()) return;

        Glide.with(getContext())
                .asBitmap()
                .load(holder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new BlurTransformation(100))
                .dontAnimate()
                .into(mImgBlur);
    }

    private void loadImage(ComicDetailBean data) {
        // An empty hcover is replaced by the fixed string "1", so the cover request always gets a
        // non-empty model, and the holder thumbnail still shows meanwhile.
        String url = StringUtils.isEmpty(data.mComic.hcover) ? "1" : data.mComic.hcover;
        loadCover(url, R.mipmap.ic_holder_comic_detail_banner);
    }

    /**
     * 关注
     */
    private void requestComicFav() {

        // The cast requires the host activity to be a ComicDetailActivity; any other activity
        // makes it throw, and a null activity makes the method return.
        ComicDetailActivity activity = (ComicDetailActivity) AppUtils.getActivity(getContext());

        // isFavLoading blocks a second add or delete while one is running; each callback below
        // clears it first.
        if (isFavLoading || activity == null) {
            return;
        }

        isFavLoading = true;
        // The add animation plays at once, before the server answers.
        activity.mFavView.lottieAdd();

        getFavService(activity).addFav(new ParserSubscriber<FavBean>(null) {

            @Override
            protected void onError(ApiException e) {
                isFavLoading = false;
                // Error code 3 is handled like a success: the follow event, the subscribed toast
                // and the log are all sent. Any other error only shows its message.
                if (e.code == 3) {
                    sendFavState();
                    ToastUtils.showShortRes(R.string.add_subscription_comic);
                    PointLogFavUtils.comic_fav_click(getComicId(), "", true, "common");
                    return;
                }
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            protected void onSuccess(FavBean data, CodeMsgBean status) {
                isFavLoading = false;

                sendFavState();
                // A success also shows the credit dialog carried in the response, logs the click
                // and asks ColorEggsHelper for egg info.
                WelfareCreditDialogShowHelper.showCreditDialog(data.welfareCreditBean, R.string.add_subscription_comic, "关注");
                PointLogFavUtils.comic_fav_click(getComicId(), "", true, "common");
                ColorEggsHelper.getInstance().requestEggInfo(activity, "", 7, 0L);
            }
        }, mData.mComic.comic_id);
    }

    /**
     * 取消关注
     */
    private void requestComicUnFav() {
        // Same host and guard rules as requestComicFav; here the remove animation starts before
        // the guard is set and before the request.
        ComicDetailActivity activity = (ComicDetailActivity) AppUtils.getActivity(getContext());

        if (isFavLoading || activity == null) {
            return;
        }

        activity.mFavView.lottieRemove();

        isFavLoading = true;
        getFavService(activity).deleteFav(new ParserSubscriber<FavBean>(null) {

            @Override
            protected void onError(ApiException e) {
                isFavLoading = false;
                // A failure only shows the message, and no unfollow event is posted.
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            protected void onSuccess(FavBean data, CodeMsgBean status) {
                isFavLoading = false;
                sendUnFavState();
                ToastUtils.showShortRes(R.string.cancel_subscription_comic);
                PointLogFavUtils.comic_fav_click(getComicId(), "", false, "common");
            }
        }, mData.mComic.comic_id);
    }

    /**
     * Posts a comic follow event with event type 1 and the comic id over RxBus; does nothing
     * without data.
     */
    private void sendFavState() {
        if (mData == null) return;
        RxBus.post(new EventFav()
                .setTag("")
                .setFavType(FavView.FAV_COMIC)
                .setEventType(1)
                .setObjectId(mData.mComic.comic_id));
    }

    /**
     * Posts the matching unfollow event with event type 2.
     */
    private void sendUnFavState() {
        if (mData == null) return;
        RxBus.post(new EventFav()
                .setTag("")
                .setFavType(FavView.FAV_COMIC)
                .setEventType(2)
                .setObjectId(mData.mComic.comic_id));
    }


    /**
     * Builds the category line from at most the first two entries, skipping empty names and
     * joining the rest with " | ". For names "Action", "", "Comedy" only the first two are read,
     * which gives "Action". A null list leaves the view unchanged.
     */
    private void setCateArray(List<CateBean> cateArray) {
        if (cateArray == null) {
            return;
        }

        StringBuilder s = new StringBuilder();
        if (!cateArray.isEmpty()) {
            int length = Math.min(2, cateArray.size());

            for (int i = 0; i < length; i++) {
                CateBean bean = cateArray.get(i);

                if (!TextUtils.isEmpty(bean.cate_cn_name)) {
                    if (s.length() > 0) {
                        s.append(" | ");
                    }
                    s.append(bean.cate_cn_name);
                }
            }
        }

        if (s.length() > 0) {
            mTextclassifiy.setVisibility(VISIBLE);
            mTextclassifiy.setText(s.toString());
        } else {
            // INVISIBLE rather than GONE keeps the line's space in the layout.
            mTextclassifiy.setVisibility(INVISIBLE);
        }
    }


    /**
     * Returns "" before setData, so logging calls get an empty id instead of failing on null data.
     */
    public String getComicId() {
        return mData == null ? "" : mData.mComic.comic_id;
    }

    /**
     * 是否关注
     */
    public boolean isFav() {
        return mData != null && mData.isFav();
    }

    /**
     * Fetches the recommendation for comicType. With none, the banner is hidden; otherwise only
     * its hint text is set and its visibility is left as it was.
     */
    public void setAdInfo(){
        recommendBean = NewRecommendListHelper.getInstance().getRecommend(comicType);
        if(recommendBean == null) {
            rlVip.setVisibility(View.GONE);
        } else {
            tvVipHint.setText(recommendBean.title);
        }
    }

    /**
     * With init true this runs the one-time part: images, categories, badge, auto-follow, title
     * and banner. The follow label, icon, count, listeners and red bag setup run on every call.
     */
    public void setData(ComicDetailBean data, boolean init) {
        mData = data;
        comicType = data.comicType;

        if (init) {
            loadImage(data);
            setCateArray(data.mCateArray);
            // Only one badge shows, checked in order isLimitExemption, isNeedPay, isVipExclusive;
            // with none of them set the badge is GONE.
            if (data.isLimitExemption) {
                mTextImage.setVisibility(VISIBLE);
                mTextImage.setImageResource(R.mipmap.icon_limit_exemption);
            } else if (data.isNeedPay) {
                mTextImage.setVisibility(VISIBLE);
                mTextImage.setImageResource(R.mipmap.ic_payr_ed);
            } else if (data.isVipExclusive) {
                mTextImage.setVisibility(VISIBLE);
                mTextImage.setImageResource(R.mipmap.icon_vip_exclusive);
            } else {
                mTextImage.setVisibility(GONE);
            }
            // When isFromAppiontment is set and the comic is not yet followed, doFav starts the
            // request directly, without the login and network checks of onFollowClick. An already
            // followed comic only gets the toast.
            if (isFromAppiontment) {
                if (data.isFav()) {
                    ToastUtils.showShortRes(R.string.add_subscription_comic);
                } else {
                    doFav();
                }
            }

            mTextName.setText(data.mComic.comic_name);
            setAdInfo();
        }

        // The listener is recreated on every call and ignores fast repeat taps. click_type 44
        // opens the VIP page; any other type jumps through PushTransferHelper with the push bean
        // for 9.
        rlVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if(recommendBean!= null){
                    if(recommendBean.click_type == 44){
                        OpenVIPActivity.launch(mContext, "", "4", false);
                    }else {
                        PushTransferHelper.jumpActivity(mContext, recommendBean.getPushBean(9));
                    }
                }
            }
        });

        followBtn.setText(data.isFav() ? "已关注" : "关注");
        followBtn.setCompoundDrawablesWithIntrinsicBounds(data.isFav() ? R.mipmap.ic_comic_followed_detail : R.mipmap.ic_comic_unfollow_detail, 0, 0, 0);
        // A negative like count is shown as 0, so -3 appears as "(0)".
        setFollowCount(Math.max(0, data.mComic.comic_like_num));
        followBtn.setOnClickListener(view -> onFollowClick(view));

        ComicBean comicBean = data.mComic;

        if (comicBean != null) {
            // Places the red bag at the cover's top-right corner, inset by
            // comic_cover_red_bag_padding. With cover right 300, bag width 40 and padding 10, x is
            // 250, and y is the cover top plus 10.
            ComicRedBagImageManager.setupRedBagImageView(comicBean.eggs_id, ComicDetailNewHeader.this, mIvCover, mRedBagImage,
                    new ComicRedBagImageManager.RedBagImageIndexListener() {
                        @Override
                        public int getX(int width) {
                            return mIvCover.getRight() -
                                    width -
                                    getResources().getDimensionPixelOffset(R.dimen.comic_cover_red_bag_padding);
                        }

                        @Override
                        public int getY(int height) {
                            return mIvCover.getTop() +
                                    getResources().getDimensionPixelOffset(R.dimen.comic_cover_red_bag_padding);
                        }
                    });
        }

    }

    /**
     * Passed together with the cover to ComicRedBagImageManager in setData.
     */
    ImageView mRedBagImage;

    public void setIsFromAppiontment(boolean isFromAppiontment) {
        this.isFromAppiontment = isFromAppiontment;
    }

    /**
     * Switches the header to the taken-down state. The banner shows a fixed notice with no arrow
     * and no click, and the follow and read buttons are disabled and greyed. A later setData sets
     * the banner listener and the follow label and icon again, so call this after setData.
     */
    public void setPullOff() {
        rlVip.setVisibility(VISIBLE);
        imgVipRight.setVisibility(GONE);
        tvVipHint.setText("因版权问题，该作品已下架，你可继续阅读已购买章节");
        rlVip.setOnClickListener(null);
        followBtn.setEnabled(false);
        followBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comic_followed_pull_off, 0, 0, 0);
        followBtn.setTextColor(0xffd6d6d5);
        followBtn.setText("关注");
        followCount.setTextColor(0xffd6d6d5);
        readBtn.setEnabled(false);
        readBtn.setText("作品已下架");
    }

    @SuppressLint("SetTextI18n")
    private void setFollowCount(long count) {
        // Wraps the formatted count in parentheses.
        followCount.setText("(" + NumberFormatUtils.formatCountNum2(count) + ")");
    }

    /**
     * Syncs the follow button with a follow state change made elsewhere. An id that does not match
     * the shown comic is ignored, and the count is left unchanged.
     */
    public void updateFollowBtn(String comicId, boolean isFav){
        if(mData != null && mData.mComic.comic_id.equals(comicId)){
            mData.mComic.isFavComic = isFav;
            followBtn.setText(mData.isFav() ? "已关注" : "关注");
            followBtn.setCompoundDrawablesWithIntrinsicBounds(mData.isFav() ? R.mipmap.ic_comic_followed_detail : R.mipmap.ic_comic_unfollow_detail, 0, 0, 0);
        }
    }
}

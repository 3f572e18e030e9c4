/*
 * Shows a bottom share sheet whose grid offers social platforms plus report, pull-black and delete
 * actions, filtered by the shared object's type, the signed-in user and a caller-supplied
 * blacklist. configView reads the ShareModel and options from the fragment arguments, builds the
 * grid and logs the dialog's display. Tapping a platform records it in mClickType, checks that the
 * client app is installed, and then either shares at once or first fetches share text from the
 * server and, for WeChat targets with an http image, downloads a thumbnail. The request observer
 * ends that chain by calling oksForSinglePlatformShare, which starts the ShareParams share and
 * logs it. Closing without tapping an item reports a cancel to the listener and to the statistics
 * log.
 */
package com.sina.anime.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.jump.DetailyWelfareLogHelper;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.share.ShareBean;
import com.sina.anime.sharesdk.share.ShareManager;
import com.sina.anime.sharesdk.share.ShareModel;
import com.sina.anime.sharesdk.share.ShareParams;
import com.sina.anime.sharesdk.share.ShareType;
import com.sina.anime.ui.factory.ShareItemFactory;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.helper.ShareDeleteHelper;
import com.sina.anime.ui.helper.ShareReportHelper;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ShareSdkUtil;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 分享框
 */
public class ShareDialog extends BaseDialog {
    public static final String TAG = "ShareDialog";


    /**
     * icons, mess and platForms are parallel arrays read with the same index in createData, so all
     * three must keep the same order and length (eight entries each); the loop bound only checks
     * icons and mess, so a shorter platForms would throw.
     */
    private int[] icons = {com.sina.anime.R.drawable.selector_share_wx, com.sina.anime.R.drawable.selector_share_wx_moments
            , com.sina.anime.R.drawable.selector_share_qq, com.sina.anime.R.drawable.selector_share_qzone
            , com.sina.anime.R.drawable.selector_share_sina, com.sina.anime.R.drawable.selector_share_report, com.sina.anime.R.mipmap.ic_share_pull_black, com.sina.anime.R.drawable.selector_share_delete};
    /**
     * Labels shown under each icon, one per entry of icons.
     */
    private String[] mess = {"微信", "朋友圈", "QQ", "Qzone", "微博","举报","拉黑","删除"};
    /**
     * The first five entries are ShareSDK platform names; the last three are action markers that
     * createData and onItemClicked compare as string literals.
     */
    private String[] platForms = {Wechat.NAME, WechatMoments.NAME, QQ.NAME
            , QZone.NAME, SinaWeibo.NAME,"REPORT","PULLBLACK","DELETE"};

    /**
     * Progress dialog shown when a request subscribes and dismissed on error or completion; the
     * null check in onSubscribe keeps a single instance when the share-info request chains into
     * the image request.
     */
    private Dialog mLoadingDialog = null;

    private ArrayList<ShareType> mData = new ArrayList<>();

    /**
     * ShareSDK name of the tapped platform; null means no share is pending, and
     * oksForSinglePlatformShare returns early while it is null. Cancel, item clicks and request
     * errors reset it.
     */
    private String mClickType = null;

    /**
     * Built lazily on the first share with the listener present at that moment, then reused.
     */
    private ShareParams mSingleParam;
    private BaseActivity mActivity;
    private ShareModel mShareModel;

    private RecyclerView mRecyclerVeiw;

    /**
     * Set by onItemClicked just before it dismisses; while it is false, onDismiss treats the close
     * as a cancel.
     */
    private boolean isShareDismiss;
    private PlatformActionListener mPlatformActionListener;

    private WechatCommandShareListener mShareCommandListener;

    private String  locationForTongji = null;

    /**
     * Platform names (after initBlackList normalises them) whose grid entries createData leaves
     * out.
     */
    private ArrayList<String> blackList;
    /**
     * Credit info taken from the share-info response and handed to mSingleParam after the share
     * starts; it stays null for shares that skip the server request.
     */
    private WelfareCreditBean welfareCreditBean;


    /**
     * Stores the model and location under the keys configView reads back; with no blacklist
     * argument, blackList stays null and no platform is excluded by it.
     */
    public static ShareDialog newInstance(ShareModel shareModel, String locationForTongji) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("share", shareModel);
        arguments.putString("locationForTongji", locationForTongji);
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(arguments);
        return dialog;
    }
    /**
     * Same as above plus a blacklist of short names such as "weixin" or "qq", which initBlackList
     * turns into ShareSDK names.
     */
    public static ShareDialog newInstance(ShareModel shareModel, String locationForTongji,ArrayList<String> blackList) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("share", shareModel);
        arguments.putStringArrayList("blackList", blackList);
        arguments.putString("locationForTongji", locationForTongji);
        ShareDialog dialog = new ShareDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    protected int getDialogTheme() {//dialog的样式
        return com.sina.anime.R.style.TouWeiDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return com.sina.anime.R.layout.dialog_share;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    /**
     * Exact, case-sensitive match against the normalised blacklist; returns false when no
     * blacklist was given.
     */
    private boolean checkBlackList(String shareType) {
        if (blackList != null ) {
            for (String s : blackList) {
                if (TextUtils.equals(shareType, s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills mData with the visible entries and returns the grid's column count, 5 by default and 4
     * only for "news_picture" when the Weibo entry was present. Example for "chapter" with no
     * blacklist: eight entries are built, PULLBLACK is dropped in the first pass and DELETE in the
     * chapter pass, leaving the five platforms plus REPORT, so REPORT wraps to a second row of the
     * five-column grid.
     */
    private int createData(){
        int mini = Math.min(icons.length,mess.length);
        for(int i=0;i<mini;i++){
            ShareType type = new ShareType();
            type.shareType = platForms[i];
            // Maps each platform to the share_to code sent to the server and used for the install
            // check; the three action entries leave share_to unassigned.
            if(type.shareType.equals(Wechat.NAME)){
                type.share_to = "wx";
            }else if(type.shareType.equals(WechatMoments.NAME)){
                type.share_to = "wx-moments";
            } else if(type.shareType.equals(QQ.NAME)){
                type.share_to = "qq";
            } else if(type.shareType.equals(QZone.NAME)){
                type.share_to = "qzone";
            } else if(type.shareType.equals(SinaWeibo.NAME)){
                type.share_to = "wb";
            }
            type.icon = icons[i];
            type.mess = mess[i];
            // The blacklist is applied before the object-type filters, so a blacklisted Weibo is
            // never seen by the news_picture pass and the column count stays 5.
            if (!checkBlackList(type.shareType)) {
                mData.add(type);
            }
        }

        int offSet = 5;

        // Removes the pull-black entry for every object type.
        Iterator<ShareType> iterator = mData.iterator();
        while (iterator.hasNext()) {
            if ("PULLBLACK".equals(iterator.next().shareType)) {
                iterator.remove();
            }
        }



        // object_type must be non-null, since equals is called on it; a type matching none of the
        // branches keeps every entry that survived the blacklist, REPORT and DELETE included.
        if (mShareModel.object_type.equals("news_picture")) {
            iterator = mData.iterator();
            while (iterator.hasNext()) {
                ShareType shareType = iterator.next();
                if ("PULLBLACK".equals(shareType.shareType) || "DELETE".equals(shareType.shareType)) {
                    iterator.remove();
                }
                // A DELETE or PULLBLACK element can never also equal the Weibo name, so remove is
                // not called twice on one element; dropping Weibo leaves four platforms, which is
                // why the column count becomes 4.
                if (shareType.shareType.equals(SinaWeibo.NAME) ) {
                    iterator.remove();
                    offSet = 4;
                }
            }
        } else if(mShareModel.object_type.equals("chapter")){
            iterator = mData.iterator();
            while (iterator.hasNext()){
                ShareType shareType = iterator.next();
                if("PULLBLACK".equals(shareType.shareType) || "DELETE".equals(shareType.shareType)){
                    iterator.remove();
                }
            }
        } else if(mShareModel.object_type.equals("news")){
            iterator = mData.iterator();
            while (iterator.hasNext()){
                ShareType shareType = iterator.next();
                String authorId = mShareModel.authorId;
                // The author viewing their own news item loses REPORT; DELETE is hidden for news
                // whoever is signed in.
                if(LoginHelper.isLogin() && authorId != null && authorId.equals(LoginHelper.getUserId())){
                    if("REPORT".equals(shareType.shareType) || "PULLBLACK".equals(shareType.shareType)) {
                        iterator.remove();
                    }
                }
                if("DELETE".equals(shareType.shareType)){
                    iterator.remove();
                }
            }
        } else if(mShareModel.object_type.equals("topic")){
            iterator = mData.iterator();
            while (iterator.hasNext()){
                ShareType shareType = iterator.next();
                if("DELETE".equals(shareType.shareType)){
                    iterator.remove();
                }
            }
        } else if (mShareModel.object_type.equals("post")) {
            iterator = mData.iterator();
            while (iterator.hasNext()){
                ShareType shareType = iterator.next();
                String userID = mShareModel.getPostUserId();
                // On a post, the signed-in author keeps DELETE but loses REPORT, while any other
                // viewer, or a signed-out one, keeps REPORT but loses DELETE.
                if(LoginHelper.isLogin() && userID != null && userID.equals(LoginHelper.getUserId())){
                    if("REPORT".equals(shareType.shareType) || "PULLBLACK".equals(shareType.shareType)) {
                        iterator.remove();
                    }
                }else{
                    if("DELETE".equals(shareType.shareType)){
                        iterator.remove();
                    }
                }
            }
        } else if (mShareModel.object_type.equals("H5")) {
            // H5 pages keep only the five platform entries.
            iterator = mData.iterator();
            while (iterator.hasNext()){
                ShareType shareType = iterator.next();
                if("REPORT".equals(shareType.shareType) || "DELETE".equals(shareType.shareType) || "PULLBLACK".equals(shareType.shareType)){
                    iterator.remove();
                }
            }
        }else if(mShareModel.object_type.equals("dimension")){
            iterator = mData.iterator();
            while (iterator.hasNext()){
                ShareType shareType = iterator.next();
                if("DELETE".equals(shareType.shareType) || "PULLBLACK".equals(shareType.shareType)){
                    iterator.remove();
                }
            }
        }else if(mShareModel.object_type.equals("role")){
            iterator = mData.iterator();
            while (iterator.hasNext()){
                ShareType shareType = iterator.next();
                if("DELETE".equals(shareType.shareType) || "PULLBLACK".equals(shareType.shareType)){
                    iterator.remove();
                }
            }
        }else if(mShareModel.object_type.equals("red_package")){
            iterator = mData.iterator();
            while (iterator.hasNext()){
                ShareType shareType = iterator.next();
                // Red packets also drop WeChat Moments, leaving WeChat, QQ, Qzone and Weibo.
                if (WechatMoments.NAME.equals(shareType.shareType)
                        || "REPORT".equals(shareType.shareType) || "DELETE".equals(shareType.shareType)
                        || "PULLBLACK".equals(shareType.shareType)) {
                    iterator.remove();
                }
            }
        }
        return offSet;
    }

    /**
     * Rewrites the short blacklist names in place to ShareSDK names; values matching none of the
     * cases, including ones that are already ShareSDK names, are kept unchanged.
     */
    private void initBlackList() {
        if (getArguments() != null) {
            blackList = getArguments().getStringArrayList("blackList");
            for (int i = 0; i < (blackList != null ? blackList.size() : 0); i++) {
                switch (blackList.get(i)) {
                    case "weixin":
                        blackList.set(i, Wechat.NAME);
                        break;
                    case "timeline":
                        blackList.set(i, WechatMoments.NAME);
                        break;
                    case "qq":
                        blackList.set(i, QQ.NAME);
                        break;
                    case "qzone":
                        blackList.set(i, QZone.NAME);
                        break;
                    case "weibo":
                        blackList.set(i, SinaWeibo.NAME);
                        break;
                }
            }
        }
    }

    @Override
    protected void configView(View root) {
        // Makes the dialog the screen width minus an 8dp margin on each side; -2 is the value of
        // ViewGroup.LayoutParams.WRAP_CONTENT, so the height wraps the content.
        int dp_8 = ScreenUtils.dpToPxInt(8);
        int windowsWidth = ScreenUtils.getScreenWidth();
        setSize(getDialog().getWindow(), windowsWidth - dp_8 * 2, -2);
        mActivity = (BaseActivity) getActivity();
        // getArguments is dereferenced without a check; both newInstance methods always set it.
        mShareModel = (ShareModel) getArguments().getSerializable("share");
        locationForTongji = getArguments().getString("locationForTongji");
        // Must run before createData, because checkBlackList compares against the normalised
        // names.
        initBlackList();

        // The column count returned by createData sets the grid's span.
        int spanCount = createData();
        mRecyclerVeiw = (RecyclerView) root.findViewById(com.sina.anime.R.id.recycler);

        GridLayoutManager manager = new GridLayoutManager(mActivity, spanCount);
        mRecyclerVeiw.setLayoutManager(manager);
        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(mData);
        ShareItemFactory factory = new ShareItemFactory();
        factory.setItemClickListener(type -> onItemClicked(type));
        adapter.addItemFactory(factory);
        mRecyclerVeiw.setAdapter(adapter);
        // Adds transparent spacing: 16 to the right of every cell and 28 below positions 0 to 4.
        // The threshold is fixed at 5, so in the four-column news_picture grid the first cell of
        // the second row also gets the bottom spacing.
        Y_DividerItemDecoration itemDecoration = new Y_DividerItemDecoration(mRecyclerVeiw.getContext()) {
            @Override
            public Y_Divider getDivider(int itemPosition) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                if (mData != null && mData.size() > 0) {
                    if (itemPosition < 5) {
                        builder.setBottomSideLine(true, getResources().getColor(com.sina.anime.R.color.transparent), 28f, 0, 0);
                    }
                }
                builder.setRightSideLine(true, getResources().getColor(com.sina.anime.R.color.transparent), 16f, 0, 0);
                return builder.create();
            }
        };
        mRecyclerVeiw.addItemDecoration(itemDecoration);

        // Logs the dialog's display with the share type, the caller's location and the post id.
        PointLog.upload(new String[]{"share_type","location","id"},new Object[]{getTongjiShareType(),locationForTongji,mShareModel.getPostId()},"99","033","001");
    }

    @Override
    protected void configWindow(Window window) {
        setShowBottomLocation(window);
    }

    /**
     * 请求分享信息
     *
     * @param activity
     * @param shareModel
     * @param emitter
     * @throws Exception
     */
    private void fetchShareInfo(Activity activity, ShareModel shareModel, ObservableEmitter emitter) throws Exception {

        // The activity must implement DisposableHost, or this cast throws ClassCastException.
        UserRequest request = new UserRequest((DisposableHost) activity);
        ParserSubscriber subscriber = new ParserSubscriber<ShareBean>(activity) {
            @Override
            protected void onError(ApiException ex) {
                   emitter.onError(ex);
            }
            @Override
            protected void onSuccess(ShareBean shareBean, CodeMsgBean codeMsgBean) {
                // Server title and image replace the local ones only when non-empty; content and
                // source are always applied, even when they are empty.
                if (shareBean != null) {
                    if (!TextUtils.isEmpty(shareBean.shareTitle)){
                        mShareModel.setTitle(shareBean.shareTitle);
                    }
                    if (!TextUtils.isEmpty(shareBean.shareImg)) {
                        mShareModel.setImageUrl(shareBean.shareImg);
                    }

                    mShareModel.setTitleUrlAndTargetUrlAndDescription(shareBean.shareContent, shareBean.mysrc);
                    welfareCreditBean = shareBean.welfareCreditBean;
                }
                // 有图片分享时才执行下一个请求
                if (shouldDownloadImage()) {
                    if (shareBean != null) {
                        emitter.onNext(shareBean);
                    } else {
                        ShareDialog.this.request(true);
                    }
                } else {
                    emitter.onComplete();
                }
            }

        };
        // share_to was set by setPlatform before this request runs, so the server receives the
        // chosen platform.
        request.shareContent(subscriber, shareModel.object_id, shareModel.object_type, shareModel.share_to, shareModel.app_plat);
    }

    private void loadBitmap(Activity activity, String url, int width, int height, ObservableEmitter<Bitmap> emitter) {
        // Loads the image sized to width by height and center-cropped, at immediate priority.
        // Success emits the bitmap and then completes; a failure only completes, so the share
        // still goes ahead with no imageData.
        Glide.with(activity).asBitmap().load(url).override(width, height).centerInside().transform(new CenterCrop()).priority(Priority.IMMEDIATE).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null) {
                    emitter.onNext(resource);
                }
                emitter.onComplete();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                emitter.onComplete();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

    }

    private Observable<ShareBean> request(Activity activity, ShareModel shareModel) {
        // Each subscription issues a new share-info request; the emitter fires only when the
        // server answers.
        return Observable.create(emitter -> fetchShareInfo(activity, shareModel, emitter));
    }

    private Observable<Bitmap> requestImage(Activity activity, String url) {
        int width, height;
        // A non-empty miniPath gets a large card image with a 648:518 shape. Example at 3x
        // density: 235dp is 705px, capped to 500, and the height is (int)(500*518/648f) =
        // (int)399.69 = 399. Otherwise a 120 by 120 thumbnail is loaded.
        if (!TextUtils.isEmpty(mShareModel.miniPath)) {
            int widthPx = 235;
            width = Math.min(500, ScreenUtils.dpToPxInt(widthPx));
            height = (int) (width * 518 / 648f);
        } else {
            width = height = 120;
        }
        return Observable.create(emitter -> loadBitmap(activity, url, width, height, emitter));
    }

    /**
     * Does nothing until a platform was tapped and while the model and activity are still set;
     * release nulls the last two.
     */
    private void oksForSinglePlatformShare() {
        if (mClickType == null || mShareModel == null || mActivity == null) {
            return;
        }
        if (mSingleParam == null) {
            mSingleParam = new ShareParams(mActivity, mShareModel, mPlatformActionListener);
        }
        // Only the five platform names start a share; any other value falls through, and only the
        // logging below runs.
        if (mClickType.equals(Wechat.NAME)) {
            mSingleParam.startShareWechat();
        } else if (mClickType.equals(WechatMoments.NAME)) {
            mSingleParam.startShareWechatCircle();
        } else if (mClickType.equals(QQ.NAME)) {
            mSingleParam.startShareQQ();
        } else if (mClickType.equals(QZone.NAME)) {
            mSingleParam.startShareQzone();
        } else if (mClickType.equals(SinaWeibo.NAME)) {
            mSingleParam.startShareSindWeibo();
        }

        // Logs the share per object type; "chapter" passes a String extraData as the topic id,
        // "post" uses the model's topic id, and "H5" sends the title in the id field together with
        // both URLs.
        if (mShareModel.object_type.equals("news_picture")) {
            PointLog.upload(new String[]{"share_type","share_channel","id"},
                    new Object[]{getTongjiShareType(),getTongjiShareChannel(),mShareModel.object_id},"99","034","001");
        }else if(mShareModel.object_type.equals("chapter")){
            String topicId = null;
            if (mShareModel.extraData != null && mShareModel.extraData instanceof String) {
                topicId = (String) mShareModel.extraData;
            }else{
                topicId = "";
            }
            PointLog.upload(new String[]{"share_type","share_channel","id","extraId"},
                    new Object[]{getTongjiShareType(),getTongjiShareChannel(),mShareModel.object_id,topicId},"99","034","001");
        }else if(mShareModel.object_type.equals("topic")){
            PointLog.upload(new String[]{"share_type","share_channel","id"},
                    new Object[]{getTongjiShareType(),getTongjiShareChannel(),mShareModel.object_id},"99","034","001");
        } else if(mShareModel.object_type.equals("post")){
            PointLog.upload(new String[]{"share_type","share_channel","id","extraId"},
                    new Object[]{getTongjiShareType(),getTongjiShareChannel(),mShareModel.object_id,mShareModel.getTopicId()},"99","034","001");
        }else if(mShareModel.object_type.equals("news")){
            PointLog.upload(new String[]{"share_type","share_channel","id"},
                    new Object[]{getTongjiShareType(),getTongjiShareChannel(),mShareModel.object_id},"99","034","001");
        }else if(mShareModel.object_type.equals("H5")){
            PointLog.upload(new String[]{"share_type","share_channel","id","url","source_url","param"},
                    new Object[]{getTongjiShareType(),getTongjiShareChannel(),mShareModel.getTitle(),mShareModel.getTargetUrl(),mShareModel.getSourceUrl(), mShareModel.ext_params},"99","034","001");
        }else if(mShareModel.object_type.equals("dimension")){
            PointLog.upload(new String[]{"share_type","share_channel","id"},
                    new Object[]{getTongjiShareType(),getTongjiShareChannel(),mShareModel.object_id},"99","034","001");
        }else if(mShareModel.object_type.equals("role")){
            PointLog.upload(new String[]{"share_type","share_channel","id"},
                    new Object[]{getTongjiShareType(),getTongjiShareChannel(),mShareModel.object_id},"99","034","001");
        } else if (mShareModel.object_type.equals("red_package")) {
            PointLog.upload(new String[]{"share_type","share_channel","id", "extraId", "url", "source_url"},
                    new Object[]{getTongjiShareType(),getTongjiShareChannel(),"","",mShareModel.getTargetUrl(), mShareModel.getTargetUrl()},"99","034","001");
        }

        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // for both callers; the share event is broadcast 1.5 seconds after the share starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new EventShare(mShareModel.object_type, 1)
                        .setObjectId(mShareModel.object_id)
                        .sendRxBus();
            }
        }, 1500);
        // The credit info is passed to mSingleParam after its share call has already run.
        mSingleParam.setShareCreditMsg(welfareCreditBean);

        // Unlike the logging above, this uses extraData as the topic id for every object type
        // whenever it is a String.
        String topicId = "";
        if (mShareModel.extraData instanceof String) {
            topicId = (String) mShareModel.extraData;
        }
        DetailyWelfareLogHelper.getInstance().upDataCount(7,topicId);
    }

    /**
     * Clears any pending platform and closes; isShareDismiss stays false, so onDismiss reports a
     * cancel.
     */
    @OnClick(com.sina.anime.R.id.cancel)
    public void onViewClicked(View view) {
        mClickType = null;
        dismiss();
    }

    public interface OnItemClick {
        void onItemClick(ShareType type);
    }

    public interface WechatCommandShareListener {
        boolean shareCommand(String tag);
    }

    public void setWechatShareCommandListener(WechatCommandShareListener shareCommandListener) {
        mShareCommandListener = shareCommandListener;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        mPlatformActionListener = platformActionListener;
    }

 

    /**
     * Every branch ends by marking the close as chosen and dismissing. A platform share therefore
     * keeps running in the request callbacks after the dialog is gone, using this fragment's
     * fields.
     */
    private void onItemClicked(ShareType type) {
        mClickType = null;
        if("REPORT".equals(type.shareType)){
            if (mShareModel != null) {
                String topicId;
                // The report category sent is "picture" for news_picture, "topic_post" for posts,
                // and the raw object_type otherwise; the topic id used for logging is chosen the
                // same way.
                if (mShareModel.object_type.equals("news_picture")) {
                    ShareReportHelper.startReport(getActivity(),mShareModel.object_id,mShareModel.reportName,"picture",mShareModel.authorId);
                    topicId = "";
                }else if(mShareModel.object_type.equals("post")){
                    topicId = mShareModel.getTopicId();
                    ShareReportHelper.startReport(getActivity(),mShareModel.object_id,mShareModel.reportName,"topic_post",mShareModel.authorId);
                }else{
                    if (mShareModel.extraData != null && mShareModel.extraData instanceof String) {
                        topicId = (String) mShareModel.extraData;
                    }else{
                        topicId = "";
                    }
                    ShareReportHelper.startReport(getActivity(),mShareModel.object_id,mShareModel.reportName,mShareModel.object_type,mShareModel.authorId);
                }
                // An empty string replaces a missing target URL in the log.
                String target_url = !TextUtils.isEmpty(mShareModel.getTargetUrl()) ? mShareModel.getTargetUrl() : "";

                PointLog.upload(new String[]{"share_type", "share_channel", "id", "extraId", "url", "param"},
                        new Object[]{getTongjiShareType(),"report",mShareModel.object_id, topicId,target_url,mShareModel.ext_params},"99","034","001");
            }
        }else if("PULLBLACK".equals(type.shareType)){
            // Pull-black only shows a toast.
            ToastUtils.showShort("拉黑");
        }else if ("DELETE".equals(type.shareType)) {
            // Starts deleting the post with the listener from setPostListener, which is null if
            // that setter was never called.
            ShareDeleteHelper.startDeletePost(mActivity, mShareModel.getPostId(), postDelListener);
        } else {
            setPlatform(type);
        }
        isShareDismiss = true;
        dismiss();
    }

    private ShareManager.PostDeleteListener postDelListener;

    public void setPostListener(ShareManager.PostDeleteListener postListener) {
        postDelListener = postListener;
    }

    /**
     * true loads the share image into the model; false fetches share info, which can chain into
     * the image load. Both subscribe and observe on the main thread.
     */
    private void request(boolean hasGrid) {
        if (mActivity != null && mShareModel != null) {
            Observable<?> observable;
            if (hasGrid) {
                //加载图片
                observable = requestImage(mActivity, mShareModel.getImageUrl());
            } else {
                //请求数据
                observable = request(mActivity, mShareModel);
            }
            observable.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The null check stops a second spinner when request(true) is chained
                            // from the share-info stream, which is still subscribed.
                            if (mLoadingDialog == null) {
                                mLoadingDialog = DiaLogHelper.showCirleLoadingDialog(mActivity);
                            }
                        }

                        @Override
                        public void onNext(Object object) {
                            // The bitmap becomes the model's imageData used by the share; a
                            // ShareBean means the server answered and the image must still be
                            // fetched.
                            if (object instanceof Bitmap) {
                                mShareModel.imageData = (Bitmap) object;
                            } else if (object instanceof ShareBean) {
                                request(true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Server errors show their own message; any other failure shows the
                            // network-unavailable text. The listener receives onError with a null
                            // platform.
                            if (e instanceof ApiException) {
                                ToastUtils.showShort(e.getMessage());
                            } else {
                                ToastUtils.showShortRes(com.sina.anime.R.string.error_net_unavailable);
                            }
                            if (mPlatformActionListener != null) {
                                mPlatformActionListener.onError(null, 0, e);
                            }
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                                mLoadingDialog = null;
                            }
                            // Clearing the platform stops any later completion from starting a
                            // share.
                            mClickType = null;
                        }

                        @Override
                        public void onComplete() {
                            // Completion is where every successful chain ends up, so the share
                            // starts only after the loading dialog is gone.
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                                mLoadingDialog = null;
                            }

                            oksForSinglePlatformShare();
                        }
                    });
        }
    }

    /**
     * Records the chosen platform and its share_to code; mShareModel is dereferenced here, so it
     * must already be set by configView.
     */
    private void setPlatform(ShareType type) {
        mClickType = type.shareType;
        mShareModel.share_to = type.share_to;
        if (((Wechat.NAME.equals(mClickType) || WechatMoments.NAME.equals(mClickType))) && mShareModel != null) {
            // A WeChat share with an image URL needs the network to fetch the thumbnail, so
            // offline it stops after a toast.
            if (!TextUtils.isEmpty(mShareModel.getImageUrl()) && !NetworkUtils.isNetworkConnected()) {
                ToastUtils.showShortRes(com.sina.anime.R.string.error_net_unavailable);
                return;
            }
        }
        String object_type = mShareModel.object_type;

        // The install check uses the share_to code. For H5 and red packets the server request is
        // skipped: the description is cleared and the target URL is kept. Every other type first
        // fetches share info.
        if (ShareSdkUtil.checkPlatformInstall(mActivity, mShareModel.share_to)) {
            // 官方分享接口
            if ("H5".equals(object_type) || "red_package".equals(object_type)) {
                mShareModel.setTitleUrlAndTargetUrlAndDescription("", mShareModel.getTargetUrl());

                if (shouldDownloadImage()) {
                    // 下载图片
                    request(true);
                } else {
                    oksForSinglePlatformShare();
                }
            } else {
                request(false);
            }
        } else {
            // A missing client app is reported only through the listener's onError.
            if(mPlatformActionListener != null){
                mPlatformActionListener.onError(null,0,new Exception("没有安装微信或者qq客户端"));
            }
        }
    }

    /**
     * @return true 需要加载图片；     false 非微信相关分享，不需要加载网络图片
     */
    private boolean shouldDownloadImage() {
        // True only for WeChat or Moments with an image URL that starts with "http" (https also
        // matches), so local or empty URLs are never downloaded.
        return mClickType != null && mShareModel != null && (mClickType.equals(Wechat.NAME) || mClickType.equals(WechatMoments.NAME))
                && !TextUtils.isEmpty(mShareModel.getImageUrl()) && mShareModel.getImageUrl().startsWith("http");
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        String object_id = "";
        String source_url = "";
        String target_url = "";
        String topicId = "";
        // A close without an item click, such as the cancel button or an outside tap, counts as a
        // cancel.
        if (!isShareDismiss) {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onCancel(null, 0);
            }
        }
        // Builds the cancel log per object type; H5 logs its title as the id plus both URLs, and
        // red packets and unknown types log empty ids.
        if (!isShareDismiss && mShareModel != null) {
            if (mShareModel.object_type.equals("news_picture")) {
                object_id = mShareModel.object_id;
            }else if(mShareModel.object_type.equals("chapter")){
                object_id = mShareModel.object_id;
                if (mShareModel.extraData != null && mShareModel.extraData instanceof String) {
                    topicId = (String) mShareModel.extraData;
                }else{
                    topicId = "";
                }
            }else if(mShareModel.object_type.equals("topic")){
                object_id = mShareModel.object_id;
            } else if(mShareModel.object_type.equals("post")){
                object_id = mShareModel.object_id;
                topicId = mShareModel.getTopicId();
            }else if(mShareModel.object_type.equals("news")){
                object_id = mShareModel.object_id;
            }else if(mShareModel.object_type.equals("H5")){
                object_id = mShareModel.getTitle();
                source_url = mShareModel.getSourceUrl();
                target_url = mShareModel.getTargetUrl();
            }else if(mShareModel.object_type.equals("dimension")){
                object_id = mShareModel.object_id;
            }else if(mShareModel.object_type.equals("role")){
                object_id = mShareModel.object_id;
            }
            PointLog.upload(new String[]{"share_type","share_channel","id","extraId","url","source_url"},
                    new Object[]{getTongjiShareType(),"cancel",object_id,topicId,target_url,source_url},"99","034","001");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Callers must ensure mClickType is non-null; the action entries map to an empty string.
     */
    private String getTongjiShareChannel() {
        if(mClickType.equals(Wechat.NAME)){
            return "wx";
        }else if(mClickType.equals(WechatMoments.NAME)){
            return "wxFriends";
        }else if(mClickType.equals(QQ.NAME)){
            return "qq";
        }else if(mClickType.equals(QZone.NAME)){
            return "qqZone";
        }else if (mClickType.equals(SinaWeibo.NAME)) {
            return "weibo";
        }
        return "";
    }

    private String getTongjiShareType() {
        // An explicit tongjiShareType on the model wins; otherwise object_type is mapped, and
        // unknown types give an empty string.
        if(!TextUtils.isEmpty(mShareModel.tongjiShareType)){
            return mShareModel.tongjiShareType;
        }
        String shareType = "";
        switch (mShareModel.object_type){
            case "dimension":
                shareType = "dimension";//次元
                break;
            case "role":
                shareType = "virtual_person";//角色
                break;
            case "red_package":
                shareType = "rec_packet";//红包
                break;
            case "news_picture":
                shareType = "picture";//图片
                break;
            case "H5":
                shareType = "h5";
                break;
            case "chapter":
                shareType = "comic";//漫画
                break;
            case "topic":
                shareType = "topic";//话题
                break;
            case "post":
                shareType = "post";//话题帖子
                break;
            case "news":
                shareType = "weibo";
                break;
        }
        return shareType;
    }


    /**
     * Drops the model and activity references; afterwards the null guards in request and
     * oksForSinglePlatformShare make later share callbacks do nothing.
     */
    public void release() {
        if (mShareModel != null) {
            mShareModel = null;
        }
        if (mActivity != null) {
            mActivity = null;
        }

    }

}

/*
 * Share dialog built around an image string passed through newInstance. A grid lists share
 * platforms; tapping one hands the platform entry and the prepared image file to an
 * ItemClickListener, while the save entry saves that file through MediaSaver. When the string is a
 * data:image URI, the dialog goes full screen, shows a preview and keeps the save entry. In that
 * case the base64 payload is written to a temp file on an IO thread, kept in mImageFile, then
 * loaded into the ImageView on the main thread. Otherwise the dialog sits at the bottom with no
 * preview and no save entry.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.sharesdk.share.ShareType;
import com.sina.anime.ui.factory.ShareItemFactory;
import com.sina.anime.utils.CameraManager;
import com.sina.anime.utils.MD5Utils;
import com.sina.anime.widget.divider.Y_Divider;
import com.sina.anime.widget.divider.Y_DividerBuilder;
import com.sina.anime.widget.divider.Y_DividerItemDecoration;
import com.tortetor.common.app.MediaSaver;
import com.tortetor.common.utils.ScreenUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

public class H5ShareDialog extends BaseDialog {
    //分享图标
    private int[] icons = {
            R.drawable.selector_share_wx,
            R.drawable.selector_share_wx_moments,
            R.drawable.selector_share_qq,
            R.drawable.selector_share_qzone,
            R.drawable.selector_share_sina,
            R.drawable.selector_share_save,
    };

    //分享文字
    private String[] mess = {
            "微信",
            "朋友圈",
            "QQ",
            "Qzone",
            "微博",
            "保存图片",
    };

    //share platform
    private String[] platForms = {
            Wechat.NAME,
            WechatMoments.NAME,
            QQ.NAME,
            QZone.NAME,
            SinaWeibo.NAME,
            "save",
    };

    /**
     * Grid entries, filled once in createData and handed to the adapter.
     */
    private ArrayList<ShareType> mData = new ArrayList<>();
    /**
     * Image string from the arguments, read in onCreate; either a data:image URI or another value.
     */
    private String imageData;
    private ImageView mImageView;
    /**
     * Set on a background thread by showImage, then read by saving and by item clicks; it is null
     * until that work finishes.
     */
    private File mImageFile;//分享image文件

    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.h5_dialog_share;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.BottomDialogTheme;
    }

    @Override
    protected void configView(View v) {
        mImageView = v.findViewById(R.id.img);
        //取消
        v.findViewById(R.id.textCancel).setOnClickListener(v1 -> onCancelClick(v1));

        createData();
        initRecyclerView(v);
        // The same check drives configWindow, createData and this preview, so all three agree on
        // whether an image is present.
        if (showImageAndSave()) {
            showImage();
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected void configWindow(Window window) {
        if (!showImageAndSave()) {
            setShowBottomLocation(window);
        } else {
            setFullScreen(window);
            setFullSize(window);
        }
    }

    private void createData() {
        // With the arrays as written, length is 6; platForms is indexed with the same i, so it
        // must be at least that long.
        int length = Math.min(icons.length, mess.length);
        for (int i = 0; i < length; i++) {
            ShareType type = new ShareType();
            type.shareType = platForms[i];
            //1 微信 2：微信朋友圈 3：qq 4：qq空间 5：新浪微博
            if (type.shareType.equals(Wechat.NAME)) {
                type.share_to = "wx";
            } else if (type.shareType.equals(WechatMoments.NAME)) {
                type.share_to = "wx-moments";
            } else if (type.shareType.equals(QQ.NAME)) {
                type.share_to = "qq";
            } else if (type.shareType.equals(QZone.NAME)) {
                type.share_to = "qzone";
            } else if (type.shareType.equals(SinaWeibo.NAME)) {
                type.share_to = "wb";
            } else if (type.shareType.equals("save")) {
                type.share_to = "save";
            }
            type.icon = icons[i];
            type.mess = mess[i];
            mData.add(type);
        }

        if (!showImageAndSave()) {
            // Removes the save entry, which is the last one in the arrays.
            mData.remove(mData.size() - 1);
        }
    }

    public static H5ShareDialog newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("imageData", data);
        H5ShareDialog fragment = new H5ShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 保存
     */
    private void saveImage() {
        // Nothing can be saved without an image string. The dialog closes before the write starts,
        // and the result is reported only by toast.
        if (TextUtils.isEmpty(imageData)) {
            return;
        }
        dismiss();
        // ERROR backpressure suits this source, which emits a single item.
        Flowable<Object> observableSaveImage = Flowable.create(e -> {
            saveImageFile(e);
        }, BackpressureStrategy.ERROR);

        observableSaveImage.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o1 -> {
                            ToastUtils.showShortRes(R.string.text_save_success);
                        }
                        , throwable -> {
                            ToastUtils.showShortRes(R.string.text_save_failed);
                        });
    }

    private void saveImageFile(FlowableEmitter<Object> e) throws Exception {
        // 保存图片到相应路径
        String path = mImageFile.getAbsolutePath();
        // Relies on mImageFile from showImage, and any exception here reaches the error consumer
        // and shows the failure toast. The saved name is the MD5 of the current time in
        // milliseconds, so repeated saves get distinct names unless they fall in the same
        // millisecond.
        String saveName = MD5Utils.md5Encrypt("" + System.currentTimeMillis());
        MediaSaver.saveImageFromPath(WeiBoAnimeApplication.gContext, path, saveName, "image/jpeg", "");
        e.onNext("");
        e.onComplete();
    }

    private void showImage() {
        mImageView.setVisibility(View.VISIBLE);
        //如果是data:image类型就显示出来，不然就保存文件到本地
        Flowable<Object> observablePrepareImageFile = Flowable.create(e -> {
            if (imageData.startsWith("data:image")) {
                //截取base64数据
                String body = imageData.split(",")[1];
                byte[] bs = Base64.decode(body, Base64.DEFAULT);
                mImageFile = CameraManager.getTmpFile();
                FileOutputStream out = new FileOutputStream(mImageFile.getAbsolutePath());
                // The stream is closed in finally, so a failed write does not leave it open.
                try {
                    out.write(bs);
                    out.flush();
                } finally {
                    out.close();
                }
            } else {
                // Other values are fetched to a file through Glide, blocking this IO thread until
                // the fetch ends.
                mImageFile = Glide.with(WeiBoAnimeApplication.gContext).asFile().load(imageData).submit().get();
            }
            // onNext is sent only when there is a file; onComplete alone leaves the preview empty.
            if (mImageFile != null) {
                e.onNext(mImageFile);
            }
            e.onComplete();
        }, BackpressureStrategy.ERROR);
        observablePrepareImageFile.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    File file = (File) o;
                    showLoadedImage(file);
                }, throwable -> {

                });
    }

    private void showLoadedImage(File file) throws Exception {
        // The file arrives asynchronously and may come after the dialog is detached; getActivity()
        // is then null and loading is skipped.
        if (getActivity() == null) {
            return;
        }
        if (mImageView != null && file != null) {
            Glide.with(getActivity()).load(file).into(mImageView);
        }
    }

    private boolean showImageAndSave() {
        // True only for a non-null string that starts with "data:image".
        if (imageData != null) {
            if (imageData.startsWith("data:image")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the value that newInstance stored under "imageData".
        imageData = getArguments().getString("imageData");
    }

    /**
     * recyclerView填充数据
     *
     * @param realView
     */
    private void initRecyclerView(View realView) {
        //recyclerView
        mRecyclerView = realView.findViewById(R.id.recycler);
        //计算recyclerView列数
        int spanCount = (ScreenUtils.getScreenWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()) / 5 < ScreenUtils.dp2px(64) ? 4 : 5;
        // Uses 5 columns when a fifth of the usable width is at least 64dp, else 4. For example,
        // at 1080 px width, no padding and 3x density, 1080/5 = 216 is at least 192, so 5 columns;
        // at 720 px, 144 < 192 gives 4.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
        mRecyclerView.setLayoutManager(manager);
        AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(mData);
        ShareItemFactory recyclerItemFactory = new ShareItemFactory();
        // Taps on grid items come back through this listener into itemClick.
        adapter.addItemFactory(recyclerItemFactory.setItemClickListener(new ShareDialog.OnItemClick() {
            @Override
            public void onItemClick(ShareType entity) {
                itemClick(entity);
            }
        }));
        mRecyclerView.setAdapter(adapter);
        RecyclerView.ItemDecoration itemDecoration =
                new Y_DividerItemDecoration(mRecyclerView.getContext()) {
                    @Override
                    public Y_Divider getDivider(int itemPosition) {
                        Y_DividerBuilder builder = new Y_DividerBuilder();
                        // The first five positions, one full row at five columns, get a
                        // transparent bottom gap of 28; every item gets a transparent right gap of
                        // 16.
                        if (mData != null && mData.size() > 0 && itemPosition < 5) {
                            builder.setBottomSideLine(true, getResources().getColor(R.color.transparent), 28, 0, 0);
                        }
                        //上下左右分割线
                        builder.setRightSideLine(true, getResources().getColor(R.color.transparent), 16, 0, 0);
                        return builder.create();
                    }
                };
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 分享项点击，保存或分享
     * @param entity
     */
    private void itemClick(ShareType entity) {
        // "save" is handled inside the dialog; every other entry goes to the listener together
        // with mImageFile, which may still be null.
        if ("save".equals(entity.shareType)) {
            saveImage();
        } else {
            if (itemClickListener != null) {
                itemClickListener.itemClick(entity, mImageFile);
            }
        }
    }

    /**
     * Set by the caller after newInstance; with no listener, platform taps do nothing.
     */
    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void itemClick(ShareType type, File file);
    }
}

/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, constellation, phone,
 * linked social accounts and address. setUserView renders the user data held by LoginHelper. It
 * runs on every resume and again after a server refresh started in configViews, so edits made in
 * other screens appear when the user returns. Tapping the avatar offers camera or gallery; once
 * the needed permissions are held, CameraManager handles the pick. The cropped result arrives in
 * onActivityResult, and setImageAndUpload compresses and sends it, sharing one loading dialog with
 * the upload callbacks.
 */
package com.sina.anime.ui.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.bean.user.EditUserBean;
import com.sina.anime.control.DocumentListHelper;
import com.sina.anime.rxbus.EventUpdateUserInfo;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.OneKeyLoginHelper;
import com.sina.anime.ui.activity.UserAddressActivity;
import com.sina.anime.ui.dialog.ActionSheetDialog;
import com.sina.anime.ui.dialog.ConstellationDialog;
import com.sina.anime.ui.helper.DiaLogHelper;
import com.sina.anime.ui.listener.UserInfoCallback;
import com.sina.anime.utils.AvatarStorage;
import com.sina.anime.utils.CameraManager;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.StringUtils;
import com.sina.anime.utils.UserInfoRequestUtil;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.DateTimeUtils;
import com.tortetor.common.utils.NetworkUtils;
import com.tortetor.common.utils.PictureUtil;
import com.tortetor.common.utils.toast.ToastUtils;
import com.yalantis.ucrop.UCrop;

import app.api.UserRequest;
import callback.ParserSubscriber;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import app.image.ImageLoader;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class MyUserInfoActivity extends BaseAndroidActivity implements EasyPermissions.PermissionCallbacks {
    public static final int REQUEST_CAMERA_PERMISSION_CODE = 0x1;
    public static final int REQUEST_GALLERY_PERMISSION_CODE = 0x2;
    /**
     * Camera capture asks for storage access as well as the camera; the gallery needs storage
     * only.
     */
    private static final String[] permissionCamera = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private final static String[] permissionGallery = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.userNickname)
    TextView userNickname;
    @BindView(R.id.birthdayYear)
    TextView birthdayYear;
    @BindView(R.id.constellationName)
    TextView constellationName;
    @BindView(R.id.weixin_tv)
    TextView weixinView;
    @BindView(R.id.weibo_tv)
    TextView weiboView;
    @BindView(R.id.qq_tv)
    TextView qqView;
    @BindView(R.id.user_tel)
    TextView userTelView;
    @BindView(R.id.user_address)
    TextView mUserAddress;

    @BindView(R.id.weixin_group)
    ViewGroup weixinGroup;
    @BindView(R.id.weibo_group)
    ViewGroup weiboGroup;
    @BindView(R.id.qq_group)
    ViewGroup qqGroup;
    @BindView(R.id.user_tel_group)
    ViewGroup userTelViewGroup;

    @BindView(R.id.addressContainer)
    LinearLayout mAddressContainer;
    /**
     * Loading dialog for the avatar upload; created on demand and set to null after dismissal, so
     * a later upload builds a fresh one.
     */
    private Dialog uploading;
    /**
     * Created on the first upload and reused afterwards.
     */
    private UserRequest accountService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_userinfo;
    }

    @Override
    protected void configViews() {
        setBaseToolBar(getString(R.string.userinfo));
        ((TextView) findViewById(R.id.tv_header_title)).setText(R.string.userinfo);

        //刷新用户信息
        UserInfoRequestUtil.requestRefreshUserInfo(this, new UserInfoCallback() {
            @Override
            public void onSuccess(UserBean userBean) {
                setUserView(false);
            }

            // A failed refresh leaves the screen as onResume already drew it.
            @Override
            public void onError(ApiException e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every result goes to CameraManager first. Only UCrop's crop request with RESULT_OK
            // starts the upload here, and result code 96 only shows a toast. Exceptions from
            // either step are printed and otherwise ignored.
            CameraManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                setImageAndUpload();
            } else if (resultCode == 96) {
                ToastUtils.showLong("图片有误，请重新选择");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImageAndUpload() {
        AvatarStorage avatarStorage = new AvatarStorage();
        // The crop output location comes from AvatarStorage; when no file exists there, the method
        // returns without any message.
        File file = avatarStorage.createCropFile();
        if (!(file.exists())) return;

        String cropUrl = file.getAbsolutePath();
        if (StringUtils.isEmpty(cropUrl) || !new File(cropUrl).exists()) {
            ToastUtils.showShort("当前文件不存在 =①ω①=");
            return;
        }

        // Without a network only a toast appears and nothing is uploaded.
        if (NetworkUtils.isNetworkAvailable()) {
            if (uploading == null) {
                uploading = DiaLogHelper.showLoadingDialog(this, R.string.loading_text_edit_avator);
            }
            uploading.show();
            //上传字节压缩
            String compressPath = PictureUtil.getCompressPath(this, cropUrl);
            // Uploads the compressed copy rather than the crop file itself; 500.0F is the limit
            // passed to PictureUtil.compressImage.
            String file500 = PictureUtil.compressImage(cropUrl, compressPath, 500.0F);
            upLoadAvatar(file500);
        } else {
            ToastUtils.showShortRes(R.string.error_net_unavailable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-renders each time the screen returns to the foreground, picking up changes made in
        // the nickname, birthday, phone or address screens.
        setUserView(false);
    }

    private void upLoadAvatar(String filepath) {
        if (accountService == null) {
            accountService = new UserRequest(this);
        }
        accountService.editAvatar(filepath, new ParserSubscriber<EditUserBean>(this) {
            @Override
            protected void onError(ApiException e) {
                // On failure the dialog is closed and dropped, and the error message is shown.
                if (uploading != null) {
                    uploading.dismiss();
                    uploading = null;
                }
                ToastUtils.showShort(e.getMessage(true));
            }

            @Override
            protected void onSuccess(EditUserBean result, CodeMsgBean status) {
                if (result != null) {
                    // Stores the new avatar locally, posts a user-info change to other
                    // subscribers, then redraws this screen from the updated data.
                    OneKeyLoginHelper.updateUserAvatar(result.userAvatar);
                    RxBus.post(new EventUpdateUserInfo().UpdateUserInfo(false));

                    setUserView(true);

                    if (uploading != null) {
                        uploading.dismiss();
                        uploading = null;
                    }
                }
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyUserInfoActivity.class));
    }

    @SuppressLint("SetTextI18n")
    private void setUserView(boolean isRefreshCache) {
        // setUserView also runs from asynchronous callbacks, which may arrive after the activity
        // has begun finishing.
        if (this.isFinishing()) {
            return;
        }

        UserBean userData = LoginHelper.getUserData();
        // With no user data nothing is drawn.
        if (userData != null) {
            //Nickname
            userNickname.setText(userData.userNickname);
            ImageLoader.loadCenterCrop(this, userData.userAvatar, 0, userAvatar);
            //star
            int constellation = userData.constellation;
            constellationName.setText(StringUtils.getConstellationName(constellation));
            //tel
            if (!TextUtils.isEmpty(userData.user_tel)) {
                String tel = formatTel(userData.user_tel);
                userTelView.setText(tel);
            } else {
                String default_mobile_str = DocumentListHelper.getDocument("binding_user_tel", "补填得10墨币");
                userTelView.setText(default_mobile_str);
            }

            //weixin
            if (!TextUtils.isEmpty(userData.wx_nick_name)) {
                // Each linked-account row is only ever made visible here, never hidden again, and
                // shows a masked nickname. Rows for accounts without a nickname keep their layout
                // visibility.
                weixinGroup.setVisibility(View.VISIBLE);
                weixinView.setText(formatNickName(userData.wx_nick_name));
            }
            //weibo
            if (!TextUtils.isEmpty(userData.wb_nick_name)) {
                weiboGroup.setVisibility(View.VISIBLE);
                weiboView.setText(formatNickName(userData.wb_nick_name));
            }

            //qq
            if (!TextUtils.isEmpty(userData.qq_nick_name)) {
                qqGroup.setVisibility(View.VISIBLE);
                qqView.setText(formatNickName(userData.qq_nick_name));
            }
            //birth
            boolean isCompleteBirth = userData.hasCompleteBirth;
            // If the birthday is complete or no prompt text is configured, a non-zero birth value
            // in seconds is formatted as a date, and zero leaves the text unchanged. Otherwise the
            // prompt text is shown.
            String document = DocumentListHelper.getDocument("complete_user_birth");
            if (isCompleteBirth || TextUtils.isEmpty(document)) {
                long birth = userData.birth;
                if (birth != 0) {
                    birthdayYear.setText(DateTimeUtils.formatDateSeconds(birth));
                }
            } else {
                birthdayYear.setText(document);
            }

            //address
            boolean isCompleteAddress = userData.hasCompleteAddress;
            String add_user_address = DocumentListHelper.getDocument("add_user_address");
            // A complete address shows a fixed hint string, not the address itself. Otherwise the
            // configured prompt is shown when non-empty, and the text is left as is when it is
            // empty.
            if (isCompleteAddress) {
                mUserAddress.setText(getString(R.string.userinfo_adddress_hint));
            } else {
                if (!TextUtils.isEmpty(add_user_address)) {
                    mUserAddress.setText(add_user_address);
                }
            }
        }
    }

    /**
     * Masks the four digits before the last four. Greedy (.*) backtracks until eight digits remain
     * at the end, e.g. "13812345678" gives "138" + "****" + "5678" = "138****5678". A string with
     * no run of eight digits is returned unchanged.
     */
    private String formatTel(String tel) {
        String s = "$1****$2";
        tel = tel.replaceAll("(.*)\\d{4}(\\d{4})", s);
        return tel;
    }

    /**
     * EasyPermissions calls this again once the camera permissions are granted: the first call
     * requests them, and the second opens the camera.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSION_CODE)
    private void cameraTask() {
        if (hasCameraPermission()) {
            openCamera();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Same two-pass flow as cameraTask, for the gallery permissions.
     */
    @AfterPermissionGranted(REQUEST_GALLERY_PERMISSION_CODE)
    private void galleryTask() {
        if (hasGalleryPermission()) {
            openGallery();
        } else {
            requestGalleryPermission();
        }
    }

    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, permissionCamera);
    }

    private boolean hasGalleryPermission() {
        return EasyPermissions.hasPermissions(this, permissionGallery);
    }

    private void openCamera() {
        CameraManager.getInstance().openCamera(this);
    }

    private void openGallery() {
        CameraManager.getInstance().openGallery(this);
    }

    private void requestCameraPermission() {
        EasyPermissions.requestPermissions(this, getString(R.string.permission_request_camera), REQUEST_CAMERA_PERMISSION_CODE, permissionCamera);
    }

    private void requestGalleryPermission() {
        EasyPermissions.requestPermissions(this, getString(R.string.permission_request_gallery), REQUEST_GALLERY_PERMISSION_CODE, permissionGallery);

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial only shows a toast, and the action is not retried.
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
            ToastUtils.showShortRes(R.string.permission_camera_denied);
        } else if (requestCode == REQUEST_GALLERY_PERMISSION_CODE) {
            ToastUtils.showShortRes(R.string.permission_gallery_denied);
        }
    }

    @OnClick({R.id.avatarLayout, R.id.nickNameLayout, R.id.birthdayLayout, R.id.constellationLayout,
            R.id.user_tel_group, R.id.addressContainer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatarLayout:
                ActionSheetDialog imageSelectDialog =
                        new ActionSheetDialog(((Activity) mContext), R.style.BottomListFullScreen,
                                (parent, view1, position, id) -> {
                                    // Index order follows the option array below: 0 is the camera
                                    // and 1 the gallery.
                                    if (position == 0) {
                                        //相机
                                        cameraTask();
                                    } else if (position == 1) {
                                        //画廊
                                        galleryTask();
                                    }
                                }, new String[]{getString(R.string.dialog_camera),
                                getString(R.string.dialog_gallery),});
                imageSelectDialog.show();
                break;
            case R.id.nickNameLayout:
                // Passes the nickname as currently displayed on screen.
                EditUserNicknameActivity.start(this, userNickname.getText().toString());
                break;
            case R.id.birthdayLayout:
                SetBirthdayActivity.start(this);
                break;
            case R.id.constellationLayout:
                BaseDialog dialog = ConstellationDialog.newInstance();
                // After the dialog closes, the constellation is re-read from LoginHelper, so the
                // label shows whatever value it holds at dismissal.
                dialog.setOnDismissListener(dialogInterface -> {
                    int constellation = LoginHelper.getUserConstellation();
                    String constellationName = StringUtils.getConstellationName(constellation);
                    this.constellationName.setText(constellationName);
                });
                dialog.show(getSupportFragmentManager(), ConstellationDialog.class.getSimpleName());
                break;
            case R.id.user_tel_group:
                // With no user data or no bound phone, this opens the screen to add a number;
                // otherwise the old number is verified first.
                if (LoginHelper.getUserData() == null
                        || TextUtils.isEmpty(LoginHelper.getUserData().user_tel)) {
                    PatchPhoneActivity.launch(this);
                } else {
                    VerifyOldPhoneActivity.launch(this);
                }
                break;
            case R.id.addressContainer:
                IntentUtils.jump2(this, UserAddressActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Masks by length. More than four characters replaces the last four with asterisks ("abcdef"
     * to "ab****", "abcde" to "a****"). Two to four characters replaces only the last one ("abc"
     * to "ab*"). One character or an empty string is returned as is.
     */
    private String formatNickName(String nickName) {
        if (nickName.length() > 4) {
            String format = "(.*)(.{4})";
            String replace = "$1****";
            nickName = nickName.replaceAll(format, replace);
        } else if (nickName.length() > 1) {
            nickName = nickName.substring(0, nickName.length() - 1) + "*";
        }
        return nickName;
    }

    @Override
    public String getPageName() {
        return "个人信息页";
    }

    @Override
    public String getAttachInfo() {
        // Adds the displayed nickname, birthday text and constellation name to the base JSON, with
        // an empty string for any unbound view; "years" holds the birthday row text, which may be
        // the prompt. A JSONException makes the method return null.
        try {
            JSONObject object = new JSONObject(super.getAttachInfo());
            object.put("nick_name", userNickname == null ? "" : userNickname.getText().toString());
            object.put("years", birthdayYear == null ? "" : birthdayYear.getText().toString());
            object.put("star", constellationName == null ? "" : constellationName.getText().toString());
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

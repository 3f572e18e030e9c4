/*
 * Drives avatar selection by opening the gallery or the camera for a result. When the host
 * activity forwards that result to onActivityResult, it launches UCrop to cut the chosen image to
 * a square file. The picked or captured image URI is kept in the shared imageUri field between the
 * launch and the returned result. For that reason the class is used as one lazily created
 * singleton, and openCamera must run before a take result arrives.
 */
package com.sina.anime.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.control.FileHelper;
import com.tortetor.common.utils.LogUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 打开图库/相机
 */
public class CameraManager {
    private final String tag = CameraManager.class.getSimpleName();
    private static CameraManager instance;
    /**
     * 当前拍照的文件路径
     */
    public String carmePath="";
    private CameraManager(){
        super();
    }
    public static CameraManager getInstance() {
        // The instance is created on the first call, with no locking.
        if (null == instance) instance = new CameraManager();
        return instance;
    }
    /**用来保存拍照或者打开图库的图片 */
    public  Uri  imageUri;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on the first two.
     */
    public final int INTENT_TAKE = 1000;
    public final int INTENT_SELECT = 2000;
    public final int INTENT_CROP = 3000;

    /**
     * 打开图库
     */
    public void openGallery(Activity context) {
        try {
            new AvatarStorage().clearCropFile();
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            context.startActivityForResult(pickIntent,INTENT_SELECT);
        } catch (Exception e) {
            Log.i(tag, e.toString());
        }
    }
    public void openCamera(Activity context ){
        try {
            new AvatarStorage().clearCropFile();
            File iconFile = new AvatarStorage().createIconFile();

            // From API 24, a file URI shared with the camera app throws FileUriExposedException.
            // So a FileProvider content URI under the package name plus ".provider" is used there
            // instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", iconFile);
            } else {
                imageUri  = Uri.fromFile(iconFile);
            }
            carmePath=iconFile.getPath();
            Intent intent =new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, iconFile);
                // These flags grant the camera app read and write access to the content URI so it
                // can store the photo.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//action is capture
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
            context.startActivityForResult(intent,INTENT_TAKE);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
    /**
     * 根据requestCode来区别是那个requestCode返回  用于拍照以及打开图库反回处理
     */
    public void onActivityResult(Activity acvitivity,int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case INTENT_TAKE://拍照返回
                // The photo is read back from the imageUri set by openCamera; the returned intent
                // is not used.
                if(resultCode == Activity.RESULT_OK&&null!=imageUri)
                    cropPic(acvitivity);
                break;
            case INTENT_SELECT://选图库图片返回
                if (resultCode == Activity.RESULT_OK && data != null) {
                    imageUri=data.getData();
                    // HEIF picks are swapped for the JPEG URI that HEIFUtils produces before
                    // cropping, and a null result skips the crop.
                    if(HEIFUtils.isHEIFImage(acvitivity,imageUri)){
                        imageUri = HEIFUtils.getJPEGImagePath(acvitivity,imageUri);
                    }
                    if (null != imageUri) {
                        cropPic(acvitivity);
                    } else {
                        LogUtils.debug(tag,"获取图片失败");
                    }
                }
                break;
        }
    }

    private void cropPic(Activity activity){
        Uri outPutUri = Uri.fromFile(new AvatarStorage().createCropFile());
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        // The crop is fixed to a 1:1 ratio with the bottom controls hidden. It is written to the
        // fixed crop file, replacing any earlier one.
        UCrop.of(imageUri,outPutUri).withOptions(options).withAspectRatio(1, 1).start(activity);
    }


    public static File getTmpFile() {
        String storagePath="";
        storagePath = FileHelper.getAppPathRoot(WeiBoAnimeApplication.gContext,"temp_pic");
        File file = new File(storagePath);
        if(!file.exists()){
            file.mkdirs();
        }
        // Names the file after the current elapsedRealtimeNanos value inside the temp_pic folder;
        // only the folder is created, not the file.
        return new File(file, SystemClock.elapsedRealtimeNanos() + "");
    }
}

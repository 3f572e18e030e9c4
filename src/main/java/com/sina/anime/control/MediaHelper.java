/*
 * Saves images into shared storage and opens media by content Uri. insertImage is the central
 * path. Below Android Q it copies the stream into a file under Pictures and returns a file Uri.
 * From Q on it builds ContentValues with getBaseMediaContentValues and passes the stream to
 * insertMediaFile, which inserts a MediaStore row and writes through a write-mode descriptor. A
 * non-null Uri is broadcast to the media scanner and returned, and a null one ends in an Exception
 * with the save-failed text. The open, size and exist helpers catch failures and return null, 0 or
 * false instead of throwing.
 */
package com.sina.anime.control;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.sina.anime.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.utils.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 类描述：媒体工具类
 */
public class MediaHelper {

    /**
     * Chunk size in bytes for the stream copy loops in insertImage and insertMediaFile.
     */
    private static final int BUFFER_SIZE = 1024;
    /**
     * Folder under Pictures. It is the directory name before Q and part of RELATIVE_PATH from Q
     * on, so saved images end up in Pictures/tortetor on every version.
     */
    private static final String PICTURES_CHILD = "tortetor";

    /**
     * 构建媒体信息
     *
     * @param displayName  显示名称
     * @param mineType     媒体类型
     * @param desc         描述
     * @param relativePath 相对路径，仅Q以上写入
     * @return
     */
    public static ContentValues getBaseMediaContentValues(String displayName, String mineType, String desc, String relativePath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, desc);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mineType);

        // RELATIVE_PATH is a MediaStore column only from Q on, so older versions get just name,
        // description and type. On those versions insertImage sets the folder through the file
        // path instead.
        if (AppUtils.isAboveAndroidQ()) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        }
        return contentValues;
    }

    /**
     * Takes the part after the slash, e.g. "image/png" gives ".png". A null type, or one with no
     * slash, throws inside the try and falls back to ".jpg".
     */
    public static String getFileSuffix(String mimetype) {
        try {
            String[] mime = mimetype.split("/");
            return "." + mime[1];
        } catch (Exception e) {
        }
        return ".jpg";
    }

    /**
     * MimeTypeMap expects the extension without a dot. An unknown or empty extension yields null
     * or an empty string, which maps to "image/jpeg".
     */
    public static String getImageMimeType(String extension) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return TextUtils.isEmpty(type) ? "image/jpeg" : type;
    }

    /**
     * Returns only the raw descriptor, and the ParcelFileDescriptor owning it is not returned;
     * getMediaParcelFileDescriptor gives the closable object. A missing Uri or a null result
     * throws inside the try, is printed, and gives null.
     */
    public static FileDescriptor getMediaFileDescriptor(Context context, Uri uri) {
        FileDescriptor fd = null;
        try {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            fd = pfd.getFileDescriptor();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return fd;
    }

    /**
     * Takes available() of a freshly opened stream, which finally always closes. An unopenable Uri
     * or an IOException yields 0.
     */
    public static int getMediaFileSize(Context context, Uri sourceUri) {
        InputStream is = getMediaInputStream(context, sourceUri);
        if (is != null) {
            try {
                return is.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return 0;
    }

    /**
     * The caller owns the returned stream and must close it. A missing Uri, missing content or
     * denied access is printed and gives null instead of an exception.
     */
    public static InputStream getMediaInputStream(Context context, Uri sourceUri) {
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(sourceUri);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Read-only descriptor that the caller must close; any failure gives null.
     */
    public static ParcelFileDescriptor getMediaParcelFileDescriptor(Context context, Uri uri) {
        ParcelFileDescriptor pfd = null;
        try {
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pfd;
    }

    /**
     * Example: imageName "cover" with "image/png" is saved as "cover.png", and with a type lacking
     * a slash as "cover.jpg". The input stream is consumed, and on the pre-Q path it is also
     * closed here.
     */
    public static Uri insertImage(Context context, InputStream imageInputStream, String imageName, String mineType, String desc) throws Exception {
        String fileName = imageName + getFileSuffix(mineType);//文件名称 = 图片名字+ 图片类型
        FileOutputStream imageOutStream = null;
        Uri mediaUri = null;

        if (!AppUtils.isAboveAndroidQ()) { //if api < Build.VERSION_CODES.Q(29)
            // The pre-Q path writes straight to Pictures/PICTURES_CHILD on external storage, and
            // mkdirs also creates missing parent folders. A file of the same name is overwritten
            // by the FileOutputStream.
            File rootFile = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + File.separator + PICTURES_CHILD);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            File imageFile = new File(rootFile.getAbsolutePath() + File.separator + fileName);
            try {
                imageOutStream = new FileOutputStream(imageFile);
                int bytesRead;
                byte[] buffer = new byte[BUFFER_SIZE];
                while ((bytesRead = imageInputStream.read(buffer)) != -1) {
                    imageOutStream.write(buffer, 0, bytesRead);
                }
                imageOutStream.flush();
                imageOutStream.close();
                imageInputStream.close();
                mediaUri = Uri.fromFile(imageFile);
            } catch (IOException e) {
                // Any IOException from the copy becomes an Exception with the localized
                // save-failed text, the same message as the null-Uri case below.
                throw new Exception(AppUtils.getString(R.string.text_save_failed));
            } finally {
                try {
                    if (imageInputStream != null) {
                        imageInputStream.close();
                    }
                    if (imageOutStream != null) {
                        imageOutStream.close();
                    }
                } catch (IOException e) {
                }
            }
        } else {
            // On Q and later, the relative path puts the row in the same Pictures/PICTURES_CHILD
            // folder. A null return from insertMediaFile falls through to the exception at the
            // end.
            mediaUri = insertMediaFile(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getBaseMediaContentValues(fileName, mineType, desc,
                    Environment.DIRECTORY_PICTURES + File.separator + PICTURES_CHILD), imageInputStream);
        }

        if (null != mediaUri) {
            // Sent through the application's global context rather than the passed one, so the
            // scanner picks up the new Uri whatever the caller's lifetime.
            WeiBoAnimeApplication.gContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri));
            return mediaUri;
        }
        throw new Exception(AppUtils.getString(R.string.text_save_failed));
    }

    public static Uri insertImageByteArray(Context context, byte[] picBuffer, String imageName, String mineType, String desc) throws Exception {
        // Closing a ByteArrayInputStream has no effect, so the close calls inside insertImage do
        // no harm here.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(picBuffer);
        return insertImage(context, inputStream, imageName, mineType, desc);
    }

    public static Uri insertImageFile(Context context, File file, String imageName, String mineType, String desc) throws Exception {
        // A null, missing or unreadable file fails with a fixed message before any stream is
        // opened.
        if (null == file || !file.exists() || !file.canRead()) {
            throw new Exception("获取图片失败");
        }
        FileInputStream inputStream = new FileInputStream(file);
        // The finally closes the stream even when insertImage throws. insertImage may already have
        // closed it, and closing a FileInputStream twice is harmless.
        try {
            return insertImage(context, inputStream, imageName, mineType, desc);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 创建媒体文件
     */
    public static Uri insertMediaFile(Context context, Uri uri, ContentValues values, InputStream inputStream) {
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = null;
        ParcelFileDescriptor pfd = null;
        FileOutputStream out = null;
        try {
            // The insert creates the row first and returns its Uri. A null result means the
            // provider refused the row, and nothing is written.
            insertUri = resolver.insert(uri, values);
            if (insertUri == null) {
                return null;
            }

            int bytesRead;
            byte[] buffer = new byte[BUFFER_SIZE];
            // Opens the file that MediaStore allocated for the new row in write mode; the bytes go
            // there.
            pfd = resolver.openFileDescriptor(insertUri, "w");
            out = new FileOutputStream(pfd.getFileDescriptor());

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
            out.close();
            pfd.close();
        } catch (Exception e) {
            if (insertUri != null) {
                //写入出错时，把已创建的记录删掉
                resolver.delete(insertUri, null, null);
                // The null return tells insertImage that the save failed.
                insertUri = null;
            }
        } finally {
            // The closes are repeated here so the descriptor and stream are released on the
            // failure path too. On success these calls repeat earlier closes.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
            try {
                if (pfd != null) {
                    pfd.close();
                }
            } catch (IOException e) {
            }
        }
        return insertUri;
    }


    /**
     * Media counts as existing when a read descriptor can be opened, and that descriptor is closed
     * at once. Any exception, such as a missing file or denied access, gives false.
     */
    public static boolean isMediaExist(Context context, Uri uri) {
        try {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) {
                return false;
            }
            try {
                pfd.close();
            } catch (IOException e) {
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 保存图片数据
     */
    public static void saveBitmapToFile(Context context, Bitmap bitmap, String title, String description) {
        // Delegates to the platform MediaStore insertImage, which stores the bitmap itself; its
        // result is not passed back to the caller.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, description);
    }

}

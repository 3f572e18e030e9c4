/*
 * Scales bitmaps by drawing them through a Matrix onto a bitmap taken from a Glide BitmapPool,
 * then gives the source back to that pool. resize picks the output config with getAlphaSafeConfig
 * and draws with applyMatrix.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 位图缩放、按矩阵绘制
 */
public class BitmapScaleUtils {
    /**
     * Shared by every draw. FILTER_BITMAP_FLAG filters scaled pixels instead of sampling the
     * nearest one, and DITHER_FLAG turns on dithering.
     */
    private static final Paint DEFAULT_PAINT = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * 输出位图的格式：RGBA_F16 保持不变，其余用 ARGB_8888（保留透明度）
     */
    @NonNull
    public static Bitmap.Config getAlphaSafeConfig(@NonNull Bitmap inBitmap) {
        // RGBA_F16 exists only from API 26 (O), so the version check comes first. An F16 source
        // stays F16, and any other config, for example RGB_565, becomes ARGB_8888.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(inBitmap.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        }
        return Bitmap.Config.ARGB_8888;
    }

    /**
     * 按矩阵把 inBitmap 画到 targetBitmap 上
     */
    public static void applyMatrix(@NonNull Bitmap inBitmap, @NonNull Bitmap targetBitmap, Matrix matrix) {
        Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(inBitmap, matrix, DEFAULT_PAINT);
        // Detaches targetBitmap from the temporary canvas once drawing is done.
        canvas.setBitmap(null);
    }

    /**
     * 缩放到 width x height；尺寸相同时原样返回，否则原图还回缓存池
     */
    public static Bitmap resize(@NonNull BitmapPool pool, @NonNull Bitmap inBitmap, int width, int height) {
        // When the size already matches, the input is returned as it is and is not given to the
        // pool, so the caller keeps ownership.
        if (inBitmap.getWidth() == width && inBitmap.getHeight() == height) {
            return inBitmap;
        }
        Bitmap result = pool.getDirty(width, height, getAlphaSafeConfig(inBitmap));
        result.setHasAlpha(inBitmap.hasAlpha());
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own: a 200x100 input resized to 100x100 gives 0.5 on x and
        // 1.0 on y, so the aspect ratio is not kept. The float casts keep 100/200 from becoming 0
        // by integer division.
        matrix.setScale((float) width / inBitmap.getWidth(), (float) height / inBitmap.getHeight());
        applyMatrix(inBitmap, result, matrix);
        // inBitmap goes back to the pool for reuse, so callers must stop using it once resize has
        // returned a different bitmap.
        pool.put(inBitmap);
        return result;
    }
}

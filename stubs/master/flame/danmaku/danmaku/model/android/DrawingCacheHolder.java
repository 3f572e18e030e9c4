package master.flame.danmaku.danmaku.model.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for DanmakuFlameMaster's DrawingCacheHolder: the bitmap (and its canvas) a danmaku is
 * pre-drawn into, plus a slot for extra data a stuffer keeps with it.
 */
public class DrawingCacheHolder {
    public Canvas canvas;
    public Bitmap bitmap;
    public Object extra;

    public DrawingCacheHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public boolean draw(Canvas target, float left, float top, Paint paint) {
        if (bitmap == null) {
            return false;
        }
        target.drawBitmap(bitmap, left, top, paint);
        return true;
    }
}

package com.sina.anime.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class P0708ScratchTest {
    @Test
    public void t() throws Exception {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.err.println("SCRATCH size " + picked.length());
        Uri input = Uri.fromFile(picked);
        Bitmap source;
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(input)) {
            System.err.println("SCRATCH in " + in);
            source = BitmapFactory.decodeStream(in);
        }
        System.err.println("SCRATCH source " + source);
        int w = source.getWidth(), h = source.getHeight();
        System.err.println("SCRATCH wh " + w + "x" + h);
        Bitmap cropped = Bitmap.createBitmap(source, 0, 0, Math.min(w, h), Math.min(w, h));
        File outF = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.jpg");
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(Uri.fromFile(outF))) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.err.println("SCRATCH out " + outF.length());
    }
}

package com.privaro.live.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a bitmap and saves bitmaps into the pictures album.
 */
public class BitmapSaver {
    public static final int SAVE_SUCCESS = 100;
    public static final int SAVE_FAILURE = 101;

    /**
     * The view must be laid out; its current size is drawn.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG named fileName into the public pictures folder on a background
     * thread, lets the media scanner add it to the album, then sends what 100 (saved) or 101
     * (failed) to the handler.
     */
    public static void saveToAlbum(final Context context, final Bitmap bitmap, final String fileName, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(dir, fileName.contains(".") ? fileName : fileName + ".jpg");
                boolean saved = false;
                if (dir.exists() || dir.mkdirs()) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (IOException e) {
                        saved = false;
                    }
                }
                if (saved) {
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                }
                handler.sendEmptyMessage(saved ? SAVE_SUCCESS : SAVE_FAILURE);
            }
        }).start();
    }
}

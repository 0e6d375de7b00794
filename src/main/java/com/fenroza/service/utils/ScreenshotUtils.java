/*
 * Captures a view by drawing it onto a bitmap of the view's size, makes sure a Screenshots folder
 * exists under the app's external pictures directory, and writes a bitmap there as a JPEG at
 * quality 90. The bitmap from getScreenShot and the folder from getMainDirectoryName fit the
 * arguments of store.
 */
package com.fenroza.service.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a bitmap and saves it as a JPEG in the app's own pictures folder.
 */
public class ScreenshotUtils {

    public static Bitmap getScreenShot(View view) {
        // createBitmap throws for a zero width or height, which is what a view that has not been
        // laid out yet reports.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File getMainDirectoryName(Context context) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Screenshots");
        dir.mkdirs();
        return dir;
    }

    public static File store(Bitmap bitmap, String fileName, File dir) {
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned whether or not the write succeeded; an IOException is only printed.
        return file;
    }
}

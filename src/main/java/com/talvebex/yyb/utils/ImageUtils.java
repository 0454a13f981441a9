package com.talvebex.yyb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.talvebex.yyb.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    /** Longest side of a picture decoded for upload. */
    private static final int MAX_SIDE = 1280;

    /** Loads a url or an absolute file path into view. */
    public static void bind(Context context, ImageView view, String urlOrPath) {
        // Glide.with(context) ties the load to that context's lifecycle.
        Glide.with(context).load(urlOrPath).into(view);
    }

    /** Like bind, cropped to a circle (avatars); with no picture the app icon stays. */
    public static void bindCircle(Context context, final ImageView view, String urlOrPath) {
        // centerCrop crops to the view's shape before the circle is applied; the launcher icon
        // shows until the bitmap arrives.
        Glide.with(context).load(urlOrPath).asBitmap().centerCrop().placeholder(R.mipmap.ic_launcher).into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                // Built from the decoded bitmap each time a new resource arrives, replacing the
                // plain bitmap the target would set.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                drawable.setCircular(true);
                view.setImageDrawable(drawable);
            }
        });
    }

    /** Decodes a picked picture, halved until its longest side is at most MAX_SIDE. */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        InputStream input = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        // BitmapFactory rounds inSampleSize down to a power of two, so the loop only doubles.
        options.inSampleSize = 1;
        // Integer division: 4000x3000 gives 4000, then 2000, then 1000, so the sample size is 4
        // and the bitmap about 1000x750. When the size can't be read, outWidth is -1 and the loop
        // doesn't run.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The first stream was consumed by the bounds pass, so the picture is opened again.
        input = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    /** The bitmap as JPEG bytes (uploads are sent as "jpg"). */
    public static byte[] getBitmapByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 for uploads; the gallery copy below uses 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // The file is named by the current time in milliseconds, e.g. "1234567890123.jpg".
        saveImageToGallery(context, bmp, System.currentTimeMillis() + ".jpg");
    }

    /**
     * Writes bmp as JPEG to <external storage>/亿游宝/fileName (callers rebuild that path) and
     * tells the media scanner, so it shows in the gallery.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "亿游宝");
        // The result is ignored; if the folder can't be made, the stream below throws and is
        // caught.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // Scanned only after close, so the scanner sees the complete file.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        } catch (IOException e) {
            // Failures are only logged; callers get no signal that nothing was saved.
            e.printStackTrace();
        }
    }
}

// Stand-in for uCrop's BitmapUtils (com.yalantis.ucrop.util), written for this project.
package com.yalantis.ucrop.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Writes the image in file to savePath, scaled down (keeping its shape) so that it is at most
     * maxWidth wide and maxHeight high; a limit of 0 or less is no limit. PNG stays PNG, anything
     * else is saved as JPEG.
     */
    public static void cropFileToTargetSize(String savePath, File file, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + file);
        }
        float scale = 1f;
        if (maxWidth > 0 && bounds.outWidth > maxWidth) {
            scale = (float) maxWidth / bounds.outWidth;
        }
        if (maxHeight > 0 && bounds.outHeight * scale > maxHeight) {
            scale = (float) maxHeight / bounds.outHeight;
        }
        int targetWidth = Math.max(1, Math.round(bounds.outWidth * scale));
        int targetHeight = Math.max(1, Math.round(bounds.outHeight * scale));

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= targetWidth
                && bounds.outHeight / (decode.inSampleSize * 2) >= targetHeight) {
            decode.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
        if (decoded == null) {
            throw new IOException("Cannot decode " + file);
        }
        Bitmap result = decoded.getWidth() == targetWidth && decoded.getHeight() == targetHeight
                ? decoded : Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);

        File out = new File(savePath);
        File dir = out.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        boolean png = "image/png".equals(bounds.outMimeType);
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream)) {
                throw new IOException("Cannot write " + out);
            }
        } finally {
            if (result != decoded) {
                result.recycle();
            }
            decoded.recycle();
        }
    }
}

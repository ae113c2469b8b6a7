/*
 * Checks the shared utilities without a test server: null date parsing, Chinese numerals, saving a
 * bitmap to a file, and building an upload from a JPEG whose EXIF says rotate 90. Native graphics
 * mode makes the bitmaps really encode and decode.
 */
package com.bridenix.ese.library.image2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The shared utilities: dates, numerals, and the pictures they save and upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonUtilsTest {

    @Test
    public void datesAndNumerals() {
        assertNull(CommonUtils.toDateTime(null));
        assertEquals("一百", CommonUtils.toChineseNumber("100"));
        // An inner zero is written once between the thousands and the units.
        assertEquals("一千零五", CommonUtils.toChineseNumber("1005"));
        assertEquals("二十", CommonUtils.toChineseNumber("20"));
        assertEquals("零", CommonUtils.toChineseNumber("0"));
    }

    @Test
    public void picturesSavedAndUploaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // saveBitmap returns a path that must exist as a file.
        assertTrue(new File(CommonUtils.saveBitmap(context, bitmap, "/ese")).isFile());

        // a photo taken upright, stored sideways with its rotation in EXIF
        File photo = new File(context.getCacheDir(), "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The stored image stays 60 wide by 40 high, with only the EXIF tag saying to turn it.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] upload = CommonUtils.buildUploadModel(photo.getPath(), context).getData();
        // The upload applies the rotation, so the 60 by 40 picture comes out 40 wide.
        assertEquals(40, BitmapFactory.decodeByteArray(upload, 0, upload.length).getWidth());
    }
}

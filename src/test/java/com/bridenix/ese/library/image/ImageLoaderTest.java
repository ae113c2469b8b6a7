/*
 * Checks that saving a picture from an unreachable address reports only onError, and that
 * rounded-corner transforms keep separate radii. The second test builds a 20 dp transform after
 * the 6 dp one and then checks that the first still rounds with 6 dp.
 */
package com.bridenix.ese.library.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bridenix.ese.AppTestCase;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Pictures saved and rounded. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends AppTestCase {

    @Test
    public void aPictureThatCannotBeLoadedIsNotSaved() {
        Activity activity = open(Activity.class, null);
        List<String> results = new ArrayList<>();
        // Port 1 on the local host takes no connection, so the download fails.
        ImageLoader.getInstance().saveImage(activity, "/ese", "none.jpg", "http://127.0.0.1:1/none.jpg", false, new MessageCallback() {
            public void onSuccess(String msg) { results.add("saved"); }
            public void onError() { results.add("error"); }
        });
        waitFor(() -> results.size() > 0);
        assertEquals("[error]", results.toString());
    }

    @Test
    public void eachTransformRoundsWithItsOwnRadius() {
        Activity activity = open(Activity.class, null);
        RoundedCornersTransform small = new RoundedCornersTransform(activity); // 6 dp
        new RoundedCornersTransform(activity, 20);
        // At density 1, p is 4; the point (4, 4) cuts a corner of radius r only when 4 < 0.29 r,
        // which holds for 20 (5.9) but not for 6 (1.8).
        int p = Math.round(4 * Resources.getSystem().getDisplayMetrics().density); // inside 6 dp corners, outside 20 dp ones
        Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        // The pixel stays red, so the small transform kept its 6 dp radius.
        assertEquals(Color.RED, small.transform(new BitmapPoolAdapter(), square, 200, 200).getPixel(p, p));
    }
}

/*
 * Checks two bitmap paths of the handwriting library: the signature pad keeps drawn ink after a
 * relayout, and trimming an all-white bitmap returns it whole. Native graphics mode makes pixels
 * really be drawn and read back.
 */
package com.bridenix.ese.library.handWriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bridenix.ese.AppTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The bitmaps that handwriting gives: a signature and a trimmed picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandWritingBitmapsTest extends AppTestCase {

    @Test
    public void aRelayoutKeepsTheSignature() {
        Activity activity = open(Activity.class, null);
        WZPPathOfFingerWritting2 pad = new WZPPathOfFingerWritting2(activity);
        pad.setActivity(activity);
        activity.setContentView(pad);
        waitFor(() -> pad.getWidth() > 0);
        // One horizontal stroke of 200 px starting at (10, 30).
        drag(pad, 10, 30, 200, 0);
        pad.requestLayout();
        waitFor(() -> !pad.isLayoutRequested());
        Bitmap signature = pad.getDataBitmaps().get(0);
        int ink = 0;
        // Counts non-transparent pixels; any ink left after the relayout passes.
        for (int x = 0; x < signature.getWidth(); x++) for (int y = 0; y < signature.getHeight(); y++) if (Color.alpha(signature.getPixel(x, y)) != 0) ink++;
        assertTrue(ink > 0);
    }

    @Test
    public void anAllWhiteBitmapIsKeptWhole() {
        Bitmap white = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        Bitmap trimmed = BitmapTrimmer.trimWhiteSpace(white);
        // With nothing but white to trim, the 20 by 10 size is kept instead of collapsing to
        // nothing.
        assertEquals(20, trimmed.getWidth());
        assertEquals(10, trimmed.getHeight());
    }
}

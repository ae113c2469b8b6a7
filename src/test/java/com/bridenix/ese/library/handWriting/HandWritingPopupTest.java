package com.bridenix.ese.library.handWriting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.bridenix.ese.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A stroke on the handwriting popup becomes a written character. */
public class HandWritingPopupTest extends AppTestCase {

    @Test
    public void aStrokeIsWritten() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        waitFor(() -> anchor.isAttachedToWindow());
        List<WZPPathOfFingerWritting> written = new ArrayList<>();
        HandWritingPopup popup = new HandWritingPopup();
        popup.show(activity, anchor, new HandWritingPopup.Listener() {
            public void onWritten(WZPPathOfFingerWritting writingView) { written.add(writingView); }
            public void onSpace(WZPPathOfFingerWritting writingView) { }
            public void onDelete(WZPPathOfFingerWritting writingView) { }
            public void onMerge(WZPPathOfFingerWritting writingView) { }
        });
        Field field = HandWritingPopup.class.getDeclaredField("writingView");
        field.setAccessible(true);
        View hand = (View) field.get(popup);
        waitFor(() -> hand.getWidth() > 0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            hand.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + 40 * action, 30, 0));
        }
        waitFor(() -> written.size() > 0); // saved after a pause in writing
        assertEquals(1, written.get(0).getDataBitmaps().size());
    }
}

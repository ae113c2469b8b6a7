package com.bridenix.ese.library.handWriting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.bridenix.ese.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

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
        View hand = (View) field(popup, HandWritingPopup.class, "writingView");
        waitFor(() -> hand.getWidth() > 0);
        drag(hand, 10, 30, 80, 0); // one stroke
        waitFor(() -> written.size() > 0); // saved after a pause in writing
        assertEquals(1, written.get(0).getDataBitmaps().size());
    }
}

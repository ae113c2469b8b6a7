/*
 * Shows the handwriting popup over an anchor view, takes its private writing view by reflection,
 * and drags strokes across it. The listener's onWritten adds each reported writing view to
 * written, in order. A character is saved only after a pause that follows a stroke, so tests wait
 * on the list's size and check the bitmaps the reported view holds.
 */
package com.bridenix.ese.library.handWriting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bridenix.ese.AppTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A stroke on the handwriting popup becomes a written character. */
public class HandWritingPopupTest extends AppTestCase {

    /**
     * Writing views reported by onWritten; the same view can appear more than once.
     */
    private final List<WZPPathOfFingerWritting> written = new ArrayList<>();

    /** The popup's writing pad, shown and laid out. */
    private View showPad() throws Exception {
        Activity activity = open(Activity.class, null);
        View anchor = new View(activity);
        activity.setContentView(anchor);
        // A popup needs its anchor attached to a window before it can show.
        waitFor(() -> anchor.isAttachedToWindow());
        HandWritingPopup popup = new HandWritingPopup();
        popup.show(activity, anchor, new HandWritingPopup.Listener() {
            public void onWritten(WZPPathOfFingerWritting writingView) { written.add(writingView); }
            public void onSpace(WZPPathOfFingerWritting writingView) { }
            public void onDelete(WZPPathOfFingerWritting writingView) { }
            public void onMerge(WZPPathOfFingerWritting writingView) { }
        });
        // The popup keeps its writing view private, so it is read by reflection to drive strokes
        // on it.
        View hand = (View) field(popup, HandWritingPopup.class, "writingView");
        waitFor(() -> hand.getWidth() > 0);
        return hand;
    }

    @Test
    public void aStrokeIsWritten() throws Exception {
        View hand = showPad();
        drag(hand, 10, 30, 80, 0); // one stroke
        waitFor(() -> written.size() > 0); // saved after a pause in writing
        assertEquals(1, written.get(0).getDataBitmaps().size());
    }

    @Test
    public void aRelayoutKeepsTheWrittenCharacters() throws Exception {
        View hand = showPad();
        drag(hand, 10, 30, 80, 0);
        waitFor(() -> written.size() > 0);
        hand.requestLayout();
        waitFor(() -> !hand.isLayoutRequested());
        drag(hand, 10, 30, 80, 0);
        waitFor(() -> written.size() > 1);
        // The first reported view holds both characters, so the relayout kept the earlier bitmap.
        assertEquals(2, written.get(0).getDataBitmaps().size());
    }

    @Test
    public void closingThePadSoonAfterAStrokeSavesNothing() throws Exception {
        View hand = showPad();
        drag(hand, 10, 30, 80, 0);
        ((ViewGroup) hand.getParent()).removeView(hand); // closed before the pause ends
        // Waits 1.5 s of wall time, expecting no save from a view that is no longer attached.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, written.size());
    }
}

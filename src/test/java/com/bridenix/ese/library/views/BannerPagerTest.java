/*
 * Gives the banner pager one page whose description is an image address on the common server URL.
 * The test then waits until the first child's image view holds a Glide bitmap drawable and checks
 * that it is shown.
 */
package com.bridenix.ese.library.views;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.bridenix.ese.AppTestCase;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;

/** The banner pager with a fixed number of pages shows the pictures at their addresses. */
public class BannerPagerTest extends AppTestCase {

    @Test
    public void fixedPagesLoadTheirPictures() {
        Activity activity = open(Activity.class, null);
        WZPMutifunctionalViewPager pager = new WZPMutifunctionalViewPager(activity);
        activity.setContentView(pager);
        pager.setOrginalPages(new WZPMutifunctionalViewPager.BannerSource() {
            public int getPageCount() { return 1; }
            // Resource 0 leaves the picture to come from the page description.
            public int getPageResource(int index) { return 0; }
            public String getPageDescription(int index) { return ZSLNetWorkService.mCommonUrl + "/upload/banner/1.jpg"; }
            public void onPageClick(int index) { }
        }, false, false);
        // Waits for both a child and a drawable that Glide has loaded into it.
        waitFor(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(pager.getChildAt(0).isShown());
    }
}

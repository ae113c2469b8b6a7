/*
 * Checks the main screen's Products tab and the full news and model lists under Robolectric.
 * Detail screens are opened from the intents the lists start. Their WebViews are checked by the
 * last path segment of the loaded URL. A tap on an in-page link is simulated by calling the
 * WebView client's shouldOverrideUrlLoading with a hand-built request for a sibling page, and the
 * URL loaded next is then read.
 */
package com.bridenix.ese.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.bridenix.ese.AppTestCase;
import com.bridenix.ese.R;
import com.bridenix.ese.library.views.WZPViewpagerAndIndictor;
import com.bridenix.ese.main.activity.MainActivity;
import com.bridenix.ese.networkservice.module.NewsBean;
import com.bridenix.ese.news.activity.ZSLMoreModelActivity;
import com.bridenix.ese.news.activity.ZSLMoreNewsActivity;
import com.bridenix.ese.news.activity.ZSLScanEqumentListActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

/** The Products tab: banners, the latest news and models, their full lists and details. */
public class CatalogueTest extends AppTestCase {

    private static String page(Activity detail, int web) {
        // Drops everything up to the last slash, so only the page name, such as news-102, is
        // compared.
        return shadowOf((WebView) detail.findViewById(web)).getLastLoadedUrl().replaceAll(".*/", "");
    }

    /** A tap on a link to another page of the same site, inside the page. */
    private static void tap(Activity detail, int web, String page) {
        WebView view = detail.findViewById(web);
        // Swaps the last path segment of the current URL for the given page, keeping the same site
        // and directory.
        String link = shadowOf(view).getLastLoadedUrl().replaceAll("[^/]+$", page);
        // The request is a main-frame GET with a gesture, the shape of a user tapping a link.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void productsTab() throws Exception {
        loginAsMember();
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tab_share).performClick();
        waitFor(() -> main.findViewById(R.id.lv_news) != null); // added when the tab is first chosen
        AdapterView<ListAdapter> news = main.findViewById(R.id.lv_news), models = main.findViewById(R.id.gridview);
        WZPViewpagerAndIndictor banner = main.findViewById(R.id.imageView);
        // The news list, model grid and banner pager load separately, so all three adapters are
        // awaited.
        waitFor(() -> news.getAdapter() != null && models.getAdapter() != null && banner.getBannerViewpager().getAdapter() != null);
        // Three news rows, each title followed by its date.
        assertEquals("ESE新品发布 2024-01-01 设备保养指南 2024-02-01 租赁服务升级 2024-03-01", texts(news).replace('\n', ' ').trim());
        assertEquals(6, models.getAdapter().getCount());
        assertEquals(4, banner.getBannerViewpager().getAdapter().getCount()); // two banners and a copy at each end
        // a model's thumbnail, once loaded, shows again when its row is bound again
        ImageView thumb = models.getChildAt(0).findViewById(R.id.img_itemgridmanage);
        // While fading in, Glide may first show a TransitionDrawable.
        waitFor(() -> thumb.getDrawable() instanceof GlideBitmapDrawable || thumb.getDrawable() instanceof TransitionDrawable);
        models.getAdapter().getView(0, models.getChildAt(0), models);
        // Rebinding the same view must show the cached bitmap directly, with no fade.
        assertTrue(thumb.getDrawable() instanceof GlideBitmapDrawable);

        // Position 1 is the second news item, whose page is news-102.
        news.performItemClick(null, 1, 1);
        Activity article = open(shadowOf(main).getNextStartedActivity());
        assertEquals("news-102", page(article, R.id.web_news));
        tap(article, R.id.web_news, "news-103"); // a link in the page opens there
        assertEquals("news-103", page(article, R.id.web_news));
        models.performItemClick(null, 0, 0);
        Activity model = open(shadowOf(main).getNextStartedActivity());
        assertEquals("news-201", page(model, R.id.desc));
        tap(model, R.id.desc, "news-202");
        assertEquals("news-202", page(model, R.id.desc));
        // The model page refuses mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) model.findViewById(R.id.desc)).getSettings().getMixedContentMode());
        model.findViewById(R.id.detail_bottom_button).performClick();
        Intent buy = shadowOf(model).getNextStartedActivity();
        assertEquals(ZSLScanEqumentListActivity.class.getName(), buy.getComponent().getClassName());
        // The buy intent carries the first model as its newsBean extra.
        assertEquals("ESE-100", ((NewsBean) buy.getSerializableExtra("newsBean")).getUnitType());

        main.findViewById(R.id.tv_moreone).performClick();
        assertEquals(ZSLMoreNewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // shown again, the banner is built again: a page change is still told once
        Object built = banner.getBannerViewpager().getAdapter();
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_share).performClick();
        // Switching tabs away and back rebuilds the banner adapter; waiting for the new adapter
        // makes sure the listener is set on the rebuilt pager.
        waitFor(() -> banner.getBannerViewpager().getAdapter() != built);
        int[] told = {0};
        banner.getBannerViewpager().setPageChangeListener((index, fling) -> told[0]++);
        banner.getBannerViewpager().setCurrentItem(2);
        // One page change gives exactly one call, not one for each build.
        assertEquals(1, told[0]);
    }

    @Test
    public void moreNewsAndModels() throws Exception {
        Activity news = open(ZSLMoreNewsActivity.class, null);
        AdapterView<ListAdapter> list = news.findViewById(R.id.lv_morenews);
        // Waits until the adapter holds more than one item before clicking.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.performItemClick(null, 2, 2);
        // The third news item opens news-103.
        assertEquals("news-103", page(open(shadowOf(news).getNextStartedActivity()), R.id.web_news));

        Activity models = open(ZSLMoreModelActivity.class, null);
        AdapterView<ListAdapter> grid = models.findViewById(R.id.gv_moremodel);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // Position 9 in the full grid is model ESE-1000, passed as equmentDetail rather than
        // newsBean.
        grid.performItemClick(null, 9, 9);
        assertEquals("ESE-1000", ((NewsBean) shadowOf(models).getNextStartedActivity().getSerializableExtra("equmentDetail")).getUnitType());
    }
}

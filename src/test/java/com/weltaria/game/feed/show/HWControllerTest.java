/*
 * Tests HWController.show, which places a native ad's views into the game's ad view. Each
 * FeedAdsInfo is built the way the network lays it out: a parent holding the media, a footer of
 * icon, title and subtitle, and the action button. When the game has set rectangles through
 * Cocos2dxAdsViewHelper, a huawei ad is moved into them. Without rectangles, or for another
 * company, the network's layout is kept or trimmed, and the small kinds are refused.
 */
package com.weltaria.game.feed.show;

import static com.weltaria.game.feed.Cocos2dxAdsViewHelper.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.huawei.hms.ads.nativead.NativeAd;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.feed.FeedAdsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HWControllerTest {
    Context c = RuntimeEnvironment.getApplication();
    RelativeLayout adsView = new RelativeLayout(c);
    /**
     * One NativeAd is shared by every FeedAdsInfo of a test, so impressions and clicks add up
     * across show calls.
     */
    NativeAd source = new NativeAd();

    // the ad network's part: its views and its tracking
    FeedAdsInfo ad(String company, int showType) {
        FeedAdsInfo a = new FeedAdsInfo();
        a.nativeAd = source;
        a.company = company; a.showType = showType; a.clickButtonTxt = "安装";
        a.parent_view = new RelativeLayout(c); a.media_view = new FrameLayout(c);
        a.icon_view = new ImageView(c); a.title_view = new TextView(c);
        a.sub_title_view = new TextView(c); a.active_view = new Button(c);
        LinearLayout footer = new LinearLayout(c);
        footer.addView(a.icon_view); footer.addView(a.title_view); footer.addView(a.sub_title_view);
        a.parent_view.addView(a.media_view); a.parent_view.addView(footer); a.parent_view.addView(a.active_view);
        return a;
    }

    // the game's part: the layout of its ad view
    void gameSetsFooterLayout() {
        setAdsViewRect(VNPicture, 20, 10, 600, 300);
        setAdsViewRect(VNFooter, 20, 310, 600, 80);
        setAdsViewRect(VNIcon, 20, 310, 60, 60);
        setAdsViewRect(VNAction, 480, 320, 120, 50);
        setAdsViewColor(VBCAction, Color.RED);
        setAdsViewColor(VCAction, Color.WHITE);
        setAdsViewColor(VCTitle, Color.BLUE);
    }

    void assertAt(View v, int x, int y) {
        // Subtracts each ancestor's offset on the way up to adsView, so expected x and y are in
        // adsView coordinates. A view outside adsView reaches a null parent and throws.
        for (View p = v; p != adsView; p = (View) p.getParent()) { x -= p.getLeft(); y -= p.getTop(); }
        assertEquals("x", 0, x);
        assertEquals("y", 0, y);
    }

    /**
     * The rectangles and colours are set through static calls, so they are cleared here to stop
     * one test's layout from reaching the next.
     */
    @Before
    public void setUp() { clearAdsViews(); }

    @Test
    public void newStyleLaysHuaweiAdInGameRects() {
        gameSetsFooterLayout();
        FeedAdsInfo ad = ad("huawei", 2);
        new HWController().show(ad, adsView, 640, 400);
        // Measures and lays adsView out by hand, at 640 × 400, so positions and sizes hold real
        // values.
        int w = View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY);
        adsView.measure(w, w);
        adsView.layout(0, 0, 640, 400);

        assertSame(ad.parent_view, adsView.getChildAt(0));
        assertEquals(640, ad.parent_view.getWidth());
        assertEquals(400, ad.parent_view.getHeight());
        assertAt(ad.media_view, 20, 10);
        assertEquals(600, ad.media_view.getWidth());
        TextView label = (TextView) ad.media_view.getChildAt(0);
        assertEquals("广告", label.getText().toString());
        assertTrue(label.getWidth() < 600 && label.getHeight() < ad.media_view.getHeight()); // the text's size, in the corner
        assertAt(label, 20, 10);
        assertAt(ad.active_view, 480, 320);
        assertEquals("安装", ad.active_view.getText().toString());
        assertEquals(Color.WHITE, ad.active_view.getCurrentTextColor());
        assertEquals(Color.RED, ((GradientDrawable) ad.active_view.getBackground()).getColor().getDefaultColor());
        assertSame(ad.parent_view, ad.title_view.getParent());
        assertAt(ad.title_view, 20, 320);
        assertEquals(Color.BLUE, ad.title_view.getCurrentTextColor());
        assertSame(ad.parent_view, ad.icon_view.getParent());
        // The icon is not at its own rectangle. It is expected 10 dp left of the action button's x
        // of 480, at the button's y of 320.
        assertAt(ad.icon_view, 480 - CommonUtil.dip2px(c, 10), 320);

        // show records one impression, and a click on adsView itself is reported to the NativeAd
        // as one click.
        assertEquals(1, source.impressions);
        adsView.performClick();
        assertEquals(1, source.clicks);
    }

    @Test
    public void oldStyleSmallKindsAndOtherCompany() {
        FeedAdsInfo ad = ad("huawei", 2);
        new HWController().show(ad, adsView, 640, 400);
        // With no rectangles set, the picture fills its parent, the footer views and the button
        // are hidden, and adsView turns white.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ad.media_view.getLayoutParams().width);
        for (View v : new View[]{ad.icon_view, ad.title_view, ad.sub_title_view, ad.active_view}) {
            assertEquals(View.GONE, v.getVisibility());
        }
        assertEquals(Color.WHITE, ((ColorDrawable) adsView.getBackground()).getColor());
        assertSame(ad.parent_view, adsView.getChildAt(0));
        assertEquals(1, source.impressions);

        RelativeLayout small = new RelativeLayout(c);
        // Small picture and small video kinds are refused: nothing is added, the impression count
        // stays at the 1 from the first show, and each refusal is logged under DBT-FeedController.
        new HWController().show(ad("huawei", FeedAdsInfo.SHOW_SMALL), small, 640, 400);
        new HWController().show(ad("huawei", FeedAdsInfo.SHOW_SMALL_VIDEO), small, 640, 400);
        assertEquals(0, small.getChildCount());
        assertEquals(1, source.impressions);
        String logs = ShadowLog.getLogsForTag("DBT-FeedController").toString();
        assertTrue(logs.contains("不支持小图广告位") && logs.contains("不支持豆腐块视频广告位"));

        // With rectangles set, a gdt ad still keeps the network's layout: the title stays in its
        // footer, the button has no text and the picture wraps its content.
        gameSetsFooterLayout();
        FeedAdsInfo other = ad("gdt", 2);
        new HWController().show(other, small, 640, 400);
        assertTrue(other.title_view.getParent() instanceof LinearLayout);
        assertEquals("", other.active_view.getText().toString());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, other.media_view.getLayoutParams().width);
        assertSame(other.parent_view, small.getChildAt(0));
    }
}

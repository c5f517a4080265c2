/*
 * Drives the main screen's home page against an index/ answer holding a place, three banners, a
 * notice and two product lists. It checks what the page shows and where its shortcuts, sections,
 * banners and pop-up ad lead. The static helpers search the window's view tree by text and climb
 * from a found text to its section or list row, so controls are reached through the content near
 * them. The tests run on a screen 2000dp high.
 */
package com.lc.zhimiaoapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lc.zhimiaoapp.AppTest;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.activity.ArticleWebActivity;
import com.lc.zhimiaoapp.activity.BannerWebActivity;
import com.lc.zhimiaoapp.activity.CouponCenterActivity;
import com.lc.zhimiaoapp.activity.DishDetailActivity;
import com.lc.zhimiaoapp.activity.DishRangeActivity;
import com.lc.zhimiaoapp.activity.HealthListActivity;
import com.lc.zhimiaoapp.activity.LoginRegisterActivity;
import com.lc.zhimiaoapp.activity.MachinePositionActivity;
import com.lc.zhimiaoapp.activity.MsgCenterActivity;
import com.lc.zhimiaoapp.activity.NavigationActivity;
import com.lc.zhimiaoapp.activity.RecommendActivity;
import com.lc.zhimiaoapp.dialog.HomeAdDialog;
import com.stx.xhb.androidx.XBanner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J12 the home page, J13 the pop-up ad, J14 opening a banner of each link type. */
@Config(qualifiers = "h2000dp")
public class HomeTest extends AppTest {
    /**
     * Banner link_type 1 carries a web address, 2 a dish id (31) and 3 an article id (8). The
     * banner test expects these to open the web, dish and article screens with url, pid and aid.
     * The tests expect is_inform 1 to show the message dot.
     */
    static final String HOME = ok("{\"place\":\"软件园取餐机\",\"is_inform\":\"1\",\"health_img\":\"\","
            + "\"banner\":[{\"id\":\"1\",\"img\":\"\",\"href\":\"https://example.com/a\",\"link_type\":\"1\"},"
            + "{\"id\":\"2\",\"img\":\"\",\"href\":\"31\",\"link_type\":\"2\"},{\"id\":\"3\",\"img\":\"\",\"href\":\"8\",\"link_type\":\"3\"}],"
            + "\"notice\":[{\"id\":\"1\",\"title\":\"今日特价\"}],"
            + "\"product1\":[{\"id\":\"31\",\"title\":\"酸菜鱼饭\",\"price\":\"20\",\"m_price\":\"18\",\"stock\":\"3\"}],"
            + "\"product2\":[{\"id\":\"41\",\"title\":\"藜麦沙拉\",\"price\":\"30\",\"m_price\":\"25\",\"stock\":\"2\"}]}");

    /** The TextView showing text under root, or null. */
    public static View find(View root, String text) {
        // Depth-first, returning the first TextView whose whole text matches. Unlike CartTest's
        // search, it ignores view ids.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ancestor of view that holds a view with id (the row or section it sits in). */
    public static View section(View view, int id) {
        // findViewById also checks the view itself, so the climb stops at the first view whose
        // subtree holds the id. Both product lists have a btn_more, so starting from 藜麦沙拉 stops at
        // its own section, not at a parent shared with 酸菜鱼饭. If no ancestor holds the id, the
        // climb ends in an exception rather than null.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row the view sits in. */
    public static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Waits for 藜麦沙拉 from product2 to appear, and the tests treat that as the page having loaded.
     */
    private NavigationActivity home() {
        answer("index/", HOME);
        NavigationActivity main = start(NavigationActivity.class, new Intent().putExtra("showCar", "0"));
        waitFor("home page", () -> find(root(main), "藜麦沙拉") != null);
        return main;
    }

    @Test
    public void homePageShowsItsSectionsAndItsShortcutsLeadOn() {
        BaseApplication.BasePreferences.saveDeviceId("5");
        NavigationActivity main = home();
        Map<String, String> fields = sent("index/");
        assertEquals("5", fields.get("device_id"));
        assertEquals("6", fields.get("num1"));
        assertEquals("6", fields.get("num2"));
        // utoken is empty because logIn has not run yet.
        assertEquals("", fields.get("utoken"));
        assertEquals("软件园取餐机", text(main, R.id.tv_machine));
        assertEquals(View.VISIBLE, main.findViewById(R.id.v_msg_dot).getVisibility());
        assertNotNull(find(root(main), "今日特价"));
        assertNotNull(find(root(main), "酸菜鱼饭"));

        click(main, R.id.ll_machine);
        assertStarted(main, MachinePositionActivity.class);
        click(main, R.id.rl_eat);
        // The eat shortcut starts an intent whose showCar is 2.
        assertEquals("2", nextStarted(main).getStringExtra("showCar"));
        // Before logIn, the coupon and message shortcuts lead to the login screen. The same clicks
        // after logIn at the end of this test open their own screens.
        click(main, R.id.rl_coupon);
        assertStarted(main, LoginRegisterActivity.class);
        click(main, R.id.rl_msg);
        assertStarted(main, LoginRegisterActivity.class);
        section(find(root(main), "酸菜鱼饭"), R.id.btn_more).findViewById(R.id.btn_more).performClick();
        assertStarted(main, DishRangeActivity.class);
        View health = section(find(root(main), "藜麦沙拉"), R.id.btn_more);
        health.findViewById(R.id.btn_more).performClick();
        assertStarted(main, RecommendActivity.class);
        health.findViewById(R.id.iv_health).performClick();
        assertStarted(main, HealthListActivity.class);
        // The nearest ancestor holding iv_add_car is the dish card. Tapping the card opens dish
        // 41, while tapping its add icon adds one of it to the cart.
        View dish = section(find(root(main), "藜麦沙拉"), R.id.iv_add_car);
        dish.performClick();
        Intent detail = nextStarted(main);
        assertEquals(DishDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("41", detail.getStringExtra("pid"));
        answer("app_car/add", ok("{}").replace("成功", "加入成功"));
        dish.findViewById(R.id.iv_add_car).performClick();
        waitForToast("加入成功");
        fields = sent("app_car/add");
        assertEquals("41", fields.get("pid"));
        assertEquals("1", fields.get("num"));

        logIn();
        click(main, R.id.rl_coupon);
        assertStarted(main, CouponCenterActivity.class);
        click(main, R.id.rl_msg);
        assertStarted(main, MsgCenterActivity.class);
    }

    @Test
    public void refusedHomeAnswerLeavesThePageEmpty() {
        answer("index/", refused("设备已下线"));
        NavigationActivity main = start(NavigationActivity.class, new Intent().putExtra("showCar", "0"));
        sent("index/");
        settle();
        // After a refused answer the machine label keeps its default text, and neither the dot nor
        // the notice appears.
        assertEquals("请选择取餐点", text(main, R.id.tv_machine));
        assertEquals(View.GONE, main.findViewById(R.id.v_msg_dot).getVisibility());
        assertNull(find(root(main), "今日特价"));
    }

    @Test
    public void adShowsUntilItsCloseIconIsTapped() {
        answer("index/pop_ad", ok("{\"pop_ad\":\"https://example.com/ad.png\"}"));
        home();
        HomeAdDialog ad = (HomeAdDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNotNull(sent("index/pop_ad").get("apikey"));
        // Back is ignored, so only the close icon dismisses the ad. Closing it clears the isFirst
        // flag.
        ad.onBackPressed();
        assertTrue(ad.isShowing());
        ad.iv_close.performClick();
        assertFalse(ad.isShowing());
        assertFalse(BaseApplication.BasePreferences.getIsFirst());

        // reset clears the record of the last dialog, so the null check sees only the second
        // visit, which shows no ad once isFirst is cleared.
        ShadowDialog.reset();
        home();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannersOpenAPageADishOrAnArticle() {
        logIn();
        NavigationActivity main = home();
        XBanner banner = main.findViewById(R.id.xbanner);
        // Each banner's started intent is reduced to class, first extra key and value, then
        // sorted. That way the check does not depend on the order of the pager's child views.
        String[] opened = new String[3];
        for (int i = 0; i < 3; i++) {
            banner.getViewPager().getChildAt(i).performClick();
            Intent next = nextStarted(main);
            // Only the first extra is read, so each banner intent is expected to carry exactly
            // one.
            String key = next.getExtras().keySet().iterator().next();
            opened[i] = next.getComponent().getShortClassName() + " " + key + "=" + next.getStringExtra(key);
        }
        java.util.Arrays.sort(opened);
        assertEquals("[.activity.ArticleWebActivity aid=8, .activity.BannerWebActivity url=https://example.com/a, "
                + ".activity.DishDetailActivity pid=31]", java.util.Arrays.toString(opened));

        BannerWebActivity web = start(BannerWebActivity.class, new Intent().putExtra("url", "https://example.com/a"));
        WebView page = web.findViewById(R.id.webView);
        assertEquals("https://example.com/a", shadowOf(page).getLastLoadedUrl());
        // The page's WebViewClient takes over a tel: link, returning true and starting an
        // ACTION_VIEW intent instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:10086"));
        assertEquals(Intent.ACTION_VIEW, nextStarted(web).getAction());

        answer("index/ArticleDetail", ok("{\"title\":\"春季养生\",\"content\":\"<p>多喝水</p>\",\"recommend\":[]}"));
        ArticleWebActivity article = start(ArticleWebActivity.class, new Intent().putExtra("aid", "8"));
        // The article request carries the aid from the intent, num 3 and token-1 from logIn. The
        // content arrives as HTML data and is checked by its text.
        Map<String, String> fields = sent("index/ArticleDetail");
        assertEquals("8", fields.get("aid"));
        assertEquals("3", fields.get("num"));
        assertEquals("token-1", fields.get("utoken"));
        waitFor("title", () -> "春季养生".equals(text(article, R.id.tv_title_name)));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("多喝水"));
    }
}

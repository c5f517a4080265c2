/*
 * Checks the mine tab through helpers shared from ProfileTest. openMine gives a fragment whose
 * user/index request carried token-1, and mineText reads its fields. Each entry is tapped and its
 * started intent checked. Logging out from the profile screen is checked against the stored
 * session, the main screen it returns to and the mine page left behind.
 */
package com.lc.zhimiaoapp.fragment;

import static com.lc.zhimiaoapp.activity.ProfileTest.mineText;
import static com.lc.zhimiaoapp.activity.ProfileTest.openMine;
import static com.lc.zhimiaoapp.activity.ProfileTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lc.zhimiaoapp.AppTest;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.activity.AssembleActivity;
import com.lc.zhimiaoapp.activity.CustomServiceActivity;
import com.lc.zhimiaoapp.activity.IntegralShopActivity;
import com.lc.zhimiaoapp.activity.MsgCenterActivity;
import com.lc.zhimiaoapp.activity.MyCollectionActivity;
import com.lc.zhimiaoapp.activity.MyCouponActivity;
import com.lc.zhimiaoapp.activity.MyOrderActivity;
import com.lc.zhimiaoapp.activity.NavigationActivity;
import com.lc.zhimiaoapp.activity.ProfileActivity;
import com.lc.zhimiaoapp.activity.ShareActivity;
import com.lc.zhimiaoapp.activity.WalletActivity;

import org.junit.Test;

/** J64 the mine page and its entries, J72 log out. */
public class MineTest extends AppTest {

    /**
     * Clicks the view with that id in the fragment's layout and returns the intent its activity
     * recorded as started next. opens compares only that intent's class name.
     */
    private static Intent tap(MineFragment mine, int id) {
        mine.getView().findViewById(id).performClick();
        return nextStarted(mine.getActivity());
    }

    private static void opens(MineFragment mine, int id, Class<?> type) {
        assertEquals(type.getName(), tap(mine, id).getComponent().getClassName());
    }

    @Test
    public void minePageShowsTheUserAndEachEntryOpensItsScreen() {
        MineFragment mine = openMine();
        assertEquals("token-1", server.last("user/index").get("utoken"));
        assertEquals("13800001111", mineText(mine, R.id.tv_phone));
        assertEquals("12.50", mineText(mine, R.id.tv_balance));
        assertEquals("30", mineText(mine, R.id.tv_integral));

        Intent profile = tap(mine, R.id.ll_user);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is given the user's nick, mobile, sex and avatar as extras read from
        // the mine page's data.
        assertEquals("小明", profile.getStringExtra("nick"));
        assertEquals("13800001111", profile.getStringExtra("mobile"));
        assertEquals("女", profile.getStringExtra("sex"));
        assertEquals("", profile.getStringExtra("avatar"));

        // Each order entry passes its index as type: tv_all_order 0, tv_ready_take 1,
        // tv_ready_evaluate 2 and tv_after_sale 3.
        int[] orders = {R.id.tv_all_order, R.id.tv_ready_take, R.id.tv_ready_evaluate, R.id.tv_after_sale};
        for (int i = 0; i < orders.length; i++) {
            Intent order = tap(mine, orders[i]);
            assertEquals(MyOrderActivity.class.getName(), order.getComponent().getClassName());
            assertEquals(String.valueOf(i), order.getStringExtra("type"));
        }
        // Balance and wallet both open WalletActivity, and both integral entries open
        // IntegralShopActivity.
        opens(mine, R.id.ll_balance, WalletActivity.class);
        opens(mine, R.id.ll_wallet, WalletActivity.class);
        opens(mine, R.id.ll_integral, IntegralShopActivity.class);
        opens(mine, R.id.ll_integral_shop, IntegralShopActivity.class);
        opens(mine, R.id.ll_coupon, MyCouponActivity.class);
        opens(mine, R.id.ll_collection, MyCollectionActivity.class);
        opens(mine, R.id.ll_msg_center, MsgCenterActivity.class);
        opens(mine, R.id.ll_assemble, AssembleActivity.class);
        opens(mine, R.id.ll_share, ShareActivity.class);
        opens(mine, R.id.ll_custom_service, CustomServiceActivity.class);
    }

    @Test
    public void logOutClearsTheSessionAndTheMinePage() {
        MineFragment mine = openMine();
        ProfileActivity profile = openProfile(mine);
        // Cleared so that the final nothingSent shows the mine page was reset without asking
        // user/index again.
        server.clear();
        click(profile, R.id.tv_logout);
        assertEquals("", BaseApplication.BasePreferences.readToken());
        assertFalse(BaseApplication.BasePreferences.getIsLogin());
        Intent main = nextStarted(profile);
        assertEquals(NavigationActivity.class.getName(), main.getComponent().getClassName());
        // Logout returns to the main screen with showCar 0 and finishes the profile screen.
        assertEquals("0", main.getStringExtra("showCar"));
        assertTrue(profile.isFinishing());
        // The mine fragment opened earlier now shows an empty nickname and a 0.00 balance.
        assertEquals("", mineText(mine, R.id.tv_nick));
        assertEquals("0.00", mineText(mine, R.id.tv_balance));
        assertTrue(nothingSent("user/index"));
    }
}

/*
 * Drives the cart fragment on the main screen against answers set for the app_car paths. openCart
 * loads a three-item cart in two groups. row lays the nested lists out and finds an item's row by
 * its text. Each test taps a control and checks the fields of the request it caused. Every
 * accepted change makes the cart reload, so reloaded reads that reload and resets the answers.
 * fresh clears the record so each assertion sees only the last action's requests.
 */
package com.lc.zhimiaoapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.zhimiaoapp.AppTest;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.activity.ConfirmCarOrderActivity;
import com.lc.zhimiaoapp.activity.DishDetailActivity;
import com.lc.zhimiaoapp.activity.NavigationActivity;

import org.junit.Test;

import java.util.Map;

/** J25 the cart, J26 selecting, J27 quantities, J28 deleting, J29 checkout. */
public class CartTest extends AppTest {
    /**
     * Builds one cart item as JSON, with product_id set to the id with a leading p, so c2 is sent
     * as pid pc2. The tests show post_type 1 as pick-up ("预约自提") and 2 as courier. active 1 marks
     * the item selected.
     */
    private static String item(String id, String title, String price, int num, String postType, String active) {
        return "{\"id\":\"" + id + "\",\"product_id\":\"p" + id + "\",\"num\":" + num + ",\"title\":\"" + title
                + "\",\"m_price\":\"" + price + "\",\"img\":\"\",\"post_type\":\"" + postType + "\",\"active\":\"" + active + "\"}";
    }

    /** 主食: 牛肉饭 (pick-up, selected), 鸡腿饭 (courier, selected); 饮品: 豆浆 (courier, not selected). */
    private static final String CART = ok("{\"amount\":\"30.00\",\"num\":\"3\",\"active\":\"0\",\"carList\":["
            + "{\"cate_id\":\"1\",\"cate_name\":\"主食\",\"active\":\"1\",\"product\":["
            + item("c1", "牛肉饭", "12.50", 1, "1", "1") + "," + item("c2", "鸡腿饭", "8.75", 2, "2", "1") + "]},"
            + "{\"cate_id\":\"2\",\"cate_name\":\"饮品\",\"active\":\"0\",\"product\":[" + item("c3", "豆浆", "3.00", 1, "2", "0") + "]}]}");

    private NavigationActivity main;
    /**
     * The cart fragment, found among the main screen's fragments once the cart tab has been
     * clicked.
     */
    private ShopCarFragment cart;

    /**
     * Stores device d-7 and logs in before starting the main screen. Because of that, the first
     * list request must carry token-1 and d-7 with an empty car_id. After the checks it calls
     * fresh, so later steps see only their own requests while list reloads keep getting the same
     * answer.
     */
    private ShopCarFragment openCart(String answer) {
        BaseApplication.BasePreferences.saveDeviceId("d-7");
        logIn();
        answer("app_car/getList", answer);
        main = start(NavigationActivity.class);
        click(main, R.id.rl_navigation_professional_service);
        // Keeps the last ShopCarFragment found; if there is none, cart stays null.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShopCarFragment) {
                cart = (ShopCarFragment) fragment;
            }
        }
        // The wait needs both conditions, because the request can be recorded before its answer
        // has filled the total.
        waitFor("the cart", () -> server.last("app_car/getList") != null && cart.tv_total.getText().length() > 0);
        settle();
        Map<String, String> list = server.last("app_car/getList");
        assertEquals("token-1", list.get("utoken"));
        assertEquals("d-7", list.get("device_id"));
        assertEquals("", list.get("car_id"));
        fresh(answer);
        return cart;
    }

    /** The item row whose title is shown, inside the cart's nested lists. */
    private View row(String title) {
        return row(R.id.tv_title, title);
    }

    /**
     * Lays the outer list out twice at 1080 by 4000 pixels, with idle before each pass, so the
     * group lists bound in the first pass also get a layout. It then finds the text view with that
     * id and title. A title that is not shown makes find return null, and the climb below then
     * throws.
     */
    private View row(int id, String title) {
        settle();
        for (int pass = 0; pass < 2; pass++) {
            idle();
            cart.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            cart.recyclerView.layout(0, 0, 1080, 4000);
        }
        View found = find(cart.recyclerView, id, title);
        // Stops at the direct child of the nearest RecyclerView. For an item title that is the
        // item's row in its group list. For a group title (tv_classify) it is the group's row in
        // the outer list, which is why the group checkbox can be found from it.
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    /**
     * Depth-first search returning the first TextView that matches both the id and the exact text.
     * It returns null when nothing under view matches.
     */
    private static View find(View view, int id, String text) {
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tap(String title, int id) {
        row(title).findViewById(id).performClick();
        idle();
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Forgets the requests so far; the cart answers as given, its changes with code 200. */
    private static void fresh(String cart) {
        // Clearing first means a later sent or nothingSent only sees requests made after this
        // call.
        server.clear();
        answer("app_car/getList", cart);
        answer("app_car/setActive", "{\"code\":200,\"msg\":\"成功\"}");
        answer("app_car/editCar", "{\"code\":200,\"msg\":\"成功\"}");
    }

    /**
     * Each accepted change makes the cart ask for its list again. This reads that request, then
     * resets the answers to CART even if openCart was given another cart.
     */
    private void reloaded() {
        sent("app_car/getList");
        idle();
        fresh(CART);
    }

    @Test
    public void theCartShowsGroupsItemsAndTotalsAndAnItemOpensItsDish() {
        openCart(CART);
        View beef = row("牛肉饭");
        assertEquals("￥12.50", shown(beef, R.id.tv_price));
        assertEquals("1", shown(beef, R.id.tv_num));
        assertEquals("预约自提", shown(beef, R.id.tv_post_way));
        assertEquals("快递配送", shown(row("鸡腿饭"), R.id.tv_post_way));
        assertNotNull(find(cart.recyclerView, R.id.tv_classify, "饮品"));
        // The labels come from the answer's num and amount, not from the items. The prices add up
        // to 12.50 + 2 × 8.75 + 3.00 = 33.00, yet ￥30.00 is shown. cv_all starts unchecked because
        // the top-level active is 0.
        assertEquals("共3件", cart.tv_num.getText().toString());
        assertEquals("￥30.00", cart.tv_total.getText().toString());
        assertEquals("结算(3)", cart.tv_func.getText().toString());
        assertFalse(cart.cv_all.isCheck());
        assertEquals(View.GONE, cart.ll_empty.getVisibility());

        beef.performClick();
        Intent dish = nextStarted(main);
        assertEquals(DishDetailActivity.class.getName(), dish.getComponent().getClassName());
        assertEquals("pc1", dish.getStringExtra("pid"));

        answer("app_car/getList", ok("{\"amount\":\"0.00\",\"num\":\"0\",\"active\":\"0\",\"carList\":[]}"));
        // setOnRefresh is the static hook the tests use to make the fragment load the list again
        // without a tap.
        ShopCarFragment.onRefresh.setOnRefresh();
        waitFor("the empty cart", () -> cart.ll_empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart.recyclerView.getVisibility());
        assertFalse(cart.tv_func.isClickable());
    }

    @Test
    public void itemsGroupsAndAllAreSelectedOnTheServerAndTheCartReloads() {
        openCart(CART);
        // Three cases. Tapping the selected item c2 sends its id with status 2. Tapping the
        // unselected group 饮品 sends the ids of its items, here only c3, with status 1. Checking
        // all sends an empty car_id with status 3.
        tap("鸡腿饭", R.id.cv_check);
        Map<String, String> item = sent("app_car/setActive");
        assertEquals("c2", item.get("car_id"));
        assertEquals("2", item.get("status"));
        reloaded();

        row(R.id.tv_classify, "饮品").findViewById(R.id.cv_check).performClick();
        Map<String, String> group = sent("app_car/setActive");
        assertEquals("c3", group.get("car_id"));
        assertEquals("1", group.get("status"));
        reloaded();

        cart.cv_all.performClick();
        assertTrue(cart.cv_all.isCheck());
        Map<String, String> all = sent("app_car/setActive");
        assertEquals("", all.get("car_id"));
        assertEquals("3", all.get("status"));
        reloaded();
    }

    @Test
    public void plusAndMinusChangeTheQuantityButAPickUpItemStaysAtOne() {
        openCart(CART);
        // 牛肉饭 is a pick-up item at quantity 1. Plus is refused on the device with a toast, and no
        // editCar request is made.
        tap("牛肉饭", R.id.btn_plus);
        assertEquals("同一商品一次只能购买一个", toast());
        assertTrue(nothingSent("app_car/editCar"));

        // For the courier item, plus sends status 2 and minus sends status 1, both with the
        // product id pc2 rather than the cart id c2.
        tap("鸡腿饭", R.id.btn_plus);
        Map<String, String> plus = sent("app_car/editCar");
        assertEquals("2", plus.get("status"));
        assertEquals("pc2", plus.get("pid"));
        reloaded();

        tap("鸡腿饭", R.id.btn_reduce);
        Map<String, String> minus = sent("app_car/editCar");
        assertEquals("1", minus.get("status"));
        assertEquals("pc2", minus.get("pid"));
        reloaded();
    }

    @Test
    public void editModeDeletesTheSelectedItems() {
        openCart(CART);
        // Edit mode turns the checkout button into a delete button. Delete sends the selected cart
        // ids joined by commas (c1 and c2 are active in CART) with the device under d_id.
        cart.tv_btn.performClick();
        assertEquals("完成", cart.tv_btn.getText().toString());
        assertEquals("删除", cart.tv_func.getText().toString());
        answer("app_car/del", "{\"code\":200,\"msg\":\"删除成功\"}");
        cart.tv_func.performClick();
        Map<String, String> del = sent("app_car/del");
        assertEquals("c1,c2", del.get("car_id"));
        assertEquals("d-7", del.get("d_id"));
        assertEquals("token-1", del.get("utoken"));
        waitForToast("删除成功");
        // A successful delete is followed by a car_num request as well as a list reload. After
        // that the buttons are back to checkout (结算(3)) and 编辑, so edit mode has ended.
        sent("index/car_num");
        reloaded();
        waitFor("checkout label", () -> "结算(3)".equals(cart.tv_func.getText().toString()));
        assertEquals("编辑", cart.tv_btn.getText().toString());
    }

    @Test
    public void checkoutNeedsOneDeliveryTypeAndOpensTheConfirmation() {
        openCart(CART);
        // CART selects c1 (post_type 1) and c2 (post_type 2). Mixed delivery types are refused
        // with a toast, and nothing starts.
        cart.tv_func.performClick();
        assertEquals("配送订单与预约订单请分别支付", toast());
        assertNull(nextStarted(main));

        // Replacing every "active":"1" with "0" unselects the 主食 group and items c1 and c2. No
        // item is then selected, and checkout asks the user to choose.
        answer("app_car/getList", CART.replace("\"active\":\"1\"", "\"active\":\"0\""));
        ShopCarFragment.onRefresh.setOnRefresh();
        waitFor("nothing selected", () -> cart.selectedIds.isEmpty());
        cart.tv_func.performClick();
        assertEquals("请选择商品", toast());
        assertNull(nextStarted(main));

        // The first replacement unselects the pick-up c1; the second selects the courier c3. That
        // leaves c2 and c3, both post_type 2, so checkout opens the confirmation with post_type 2
        // and carIds c2,c3.
        answer("app_car/getList", CART.replace("\"post_type\":\"1\",\"active\":\"1\"", "\"post_type\":\"1\",\"active\":\"0\"")
                .replace("\"post_type\":\"2\",\"active\":\"0\"", "\"post_type\":\"2\",\"active\":\"1\""));
        ShopCarFragment.onRefresh.setOnRefresh();
        waitFor("two selected", () -> cart.selectedIds.size() == 2);
        cart.tv_func.performClick();
        Intent confirm = nextStarted(main);
        assertEquals(ConfirmCarOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2", confirm.getStringExtra("post_type"));
        assertEquals("c2,c3", confirm.getStringExtra("carIds"));
    }

    @Test
    public void refusedCartChangesShowTheServerMessageAndChangeNothing() {
        openCart(CART);
        answer("app_car/setActive", refused("商品已下架"));
        tap("鸡腿饭", R.id.cv_check);
        sent("app_car/setActive");
        answer("app_car/editCar", refused("库存不足"));
        tap("鸡腿饭", R.id.btn_plus);
        sent("app_car/editCar");
        cart.tv_btn.performClick();
        answer("app_car/del", refused("删除失败"));
        cart.tv_func.performClick();
        waitForToast("删除失败");
        // fresh cleared the record after opening, so the absence of any list request shows that
        // none of the refused changes caused a reload.
        assertTrue(nothingSent("app_car/getList"));
        // After a refused delete the fragment is still in edit mode.
        assertEquals("删除", cart.tv_func.getText().toString());
    }
}

/*
 * Drives the order tab's dish grid and category tabs against answers set for product/index, and
 * the machine picker against index/device_position. The static row helpers lay a RecyclerView out
 * on a tall, fixed-size screen so each wanted row has a view holder. scrollToEnd uses that layout
 * to make the grid load its next page. Each step clears the record, sets the next answer, acts,
 * waits for the adapter count and then checks the fields sent.
 */
package com.lc.zhimiaoapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.zhimiaoapp.AppTest;
import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.activity.DishDetailActivity;
import com.lc.zhimiaoapp.activity.MachinePositionActivity;
import com.lc.zhimiaoapp.activity.NavigationActivity;
import com.lc.zhimiaoapp.activity.SearchActivity;

import org.junit.Test;

import java.util.Map;

/** J17 dishes by category on the order tab, J18 choosing the pick-up machine, S13. */
public class DinnerTest extends AppTest {
    /**
     * Two categories with ids 5 and 6. The tab list puts 全部 ahead of them, so it has 3 tabs and 凉菜
     * (id 6) sits at tab position 2.
     */
    private static final String CATES = "\"cate\":[{\"id\":\"5\",\"cate_name\":\"热菜\"},{\"id\":\"6\",\"cate_name\":\"凉菜\"}]";

    /**
     * Each dish id is the title's String.hashCode, so a test can rebuild the expected pid from the
     * title alone. All dishes share the same price and sales figures.
     */
    private static String dishes(String... titles) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < titles.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"id\":\"").append(titles[i].hashCode()).append("\",\"title\":\"")
                    .append(titles[i]).append("\",\"m_price\":\"12\",\"sale_num\":\"3\"}");
        }
        return json.append("]").toString();
    }

    /**
     * Only answers for a tab's first load carry the categories. The tests check that the tab count
     * stays at 3 after answers built with cates false.
     */
    private static String page(boolean cates, String... titles) {
        return ok("{" + (cates ? CATES + "," : "") + "\"product\":" + dishes(titles) + "}");
    }

    /** Lays the list out on a tall screen, so every row exists, and returns the row at layout position pos. */
    public static View row(RecyclerView list, int pos) {
        // findViewHolderForLayoutPosition gives null for a position that has no laid-out row, and
        // the itemView read then throws. In the XRecyclerView lists the assertions read the first
        // item at position 1, so the second item (鱼香肉丝, 大学城店) is read at 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForLayoutPosition(pos).itemView;
    }

    public static String rowText(RecyclerView list, int pos, int id) {
        return ((TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /** Scrolls to the end as a user does, which makes the list load more. */
    public static void scrollToEnd(XRecyclerView list) {
        // The layout pass comes first so the idle scroll state is reported with the last rows
        // already laid out. The first test relies on this to fetch page 2.
        row(list, 0);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    private NavigationActivity main;
    private View dinner;

    /**
     * Keeps the view of the last DinnerFragment found after the order tab is clicked; dinner stays
     * null if there is none.
     */
    private void openOrderTab() {
        main = start(NavigationActivity.class);
        click(main, R.id.rl_navigation_data_monitor);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DinnerFragment) {
                dinner = fragment.getView();
            }
        }
    }

    private XRecyclerView dishes() {
        return dinner.findViewById(R.id.recyclerView);
    }

    private RecyclerView tabs() {
        return dinner.findViewById(R.id.rv_classify);
    }

    /**
     * The adapter count covers dishes only. A category change or a refresh replaces the rows,
     * while load more appends to them.
     */
    private void waitForDishes(int count) {
        waitFor(count + " dishes", () -> dishes().getAdapter().getItemCount() == count);
    }

    @Test
    public void categoriesRefreshAndLoadMoreFillTheGrid() {
        BaseApplication.BasePreferences.saveLocation("一号机");
        answer("product/index", page(true, "宫保鸡丁", "鱼香肉丝"));
        openOrderTab();
        waitForDishes(2);
        Map<String, String> first = sent("product/index");
        // The first load asks for page 1 with 8 dishes per page and isFirst true. The machine name
        // comes from the location saved above.
        assertEquals("1", first.get("page"));
        assertEquals("8", first.get("num"));
        assertEquals("true", first.get("isFirst"));
        assertEquals("一号机", ((TextView) dinner.findViewById(R.id.tv_machine)).getText().toString());
        assertEquals(3, tabs().getAdapter().getItemCount());
        assertEquals("全部", rowText(tabs(), 0, R.id.tv_classify_title));
        assertEquals("凉菜", rowText(tabs(), 2, R.id.tv_classify_title));
        assertEquals("鱼香肉丝", rowText(dishes(), 2, R.id.tv_food_name));

        server.clear();
        answer("product/index", page(false, "拍黄瓜"));
        row(tabs(), 2).performClick();
        waitForDishes(1);
        // Tab position 2 is 凉菜, so its id 6 is sent as cate_id. isFirst is false for a category
        // change.
        assertEquals("6", sent("product/index").get("cate_id"));
        assertEquals("false", sent("product/index").get("isFirst"));
        assertEquals(3, tabs().getAdapter().getItemCount());

        server.clear();
        answer("product/index", page(false, "皮蛋豆腐", "凉拌木耳"));
        scrollToEnd(dishes());
        waitForDishes(3);
        // Load more keeps category 6 and asks for page 2. The two new dishes follow 拍黄瓜, so the
        // count becomes 1 + 2 = 3, with the last dish at position 3.
        assertEquals("2", sent("product/index").get("page"));
        assertEquals("6", sent("product/index").get("cate_id"));
        assertEquals("拍黄瓜", rowText(dishes(), 1, R.id.tv_food_name));
        assertEquals("凉拌木耳", rowText(dishes(), 3, R.id.tv_food_name));

        server.clear();
        answer("product/index", page(false, "口水鸡"));
        dishes().refresh();
        waitForDishes(1);
        // A refresh starts again at page 1 and replaces the three dishes with one.
        assertEquals("1", sent("product/index").get("page"));

        row(dishes(), 1).performClick();
        Intent detail = nextStarted(main);
        assertEquals(DishDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The pid is the title's hash code, as dishes builds it.
        assertEquals(String.valueOf("口水鸡".hashCode()), detail.getStringExtra("pid"));
        dinner.findViewById(R.id.ll_search).performClick();
        Intent search = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("dinner", search.getStringExtra("from"));

        answer("product/index", page(false));
        dishes().refresh();
        // An answer with no dishes shows the empty view and hides the grid.
        waitFor("empty view", () -> dinner.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dishes().getVisibility());
    }

    @Test
    public void showingTheTabAgainShowsAllDishesUnderAll() {
        answer("product/index", page(true, "宫保鸡丁"));
        openOrderTab();
        waitForDishes(1);
        answer("product/index", page(false, "拍黄瓜", "皮蛋豆腐"));
        row(tabs(), 1).performClick();
        waitForDishes(2);
        assertEquals("5", sent("product/index").get("cate_id"));

        server.clear();
        answer("product/index", page(true, "宫保鸡丁", "拍黄瓜", "皮蛋豆腐"));
        // Leaving for the home tab and coming back reloads from the start: no category, isFirst
        // true, and the 全部 tab drawn in white text.
        click(main, R.id.rl_navigation_home);
        click(main, R.id.rl_navigation_data_monitor);
        waitForDishes(3);
        assertEquals("", sent("product/index").get("cate_id"));
        assertEquals("true", sent("product/index").get("isFirst"));
        assertEquals(3, tabs().getAdapter().getItemCount());
        assertEquals(dinner.getResources().getColor(R.color.colorWhite),
                ((TextView) row(tabs(), 0).findViewById(R.id.tv_classify_title)).getCurrentTextColor());

        server.clear();
        DinnerFragment.onRefresh.setOnRefresh();
        // The static refresh hook also sends no category after the return to 全部.
        assertEquals("", sent("product/index").get("cate_id"));
    }

    @Test
    public void theChosenMachineIsSentAsDeviceAndShownOnTheOrderTab() {
        answer("product/index", page(true, "宫保鸡丁"));
        openOrderTab();
        waitForDishes(1);
        dinner.findViewById(R.id.ll_machine).performClick();
        Intent pick = nextStarted(main);
        assertEquals(MachinePositionActivity.class.getName(), pick.getComponent().getClassName());

        answer("index/device_position", ok("[{\"id\":\"31\",\"title\":\"科技园店\",\"address\":\"科技路1号\",\"dis\":\"300m\"},"
                + "{\"id\":\"32\",\"title\":\"大学城店\",\"address\":\"大学路8号\",\"dis\":\"2km\",\"active\":\"1\"}]"));
        // The intent captured from the tap is reused to start the picker.
        MachinePositionActivity machines = start(MachinePositionActivity.class, pick);
        XRecyclerView list = machines.findViewById(R.id.recyclerView);
        waitFor("machines", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("大学城店", rowText(list, 2, R.id.tv_title));
        // The distance is shown after the prefix 距您.
        assertEquals("距您300m", rowText(list, 1, R.id.tv_dis));

        server.clear();
        answer("product/index", page(false, "科技园套餐", "科技园饮品"));
        // Position 1 is the first machine, 科技园店 with id 31. Choosing it finishes the picker, sends
        // device_id 31 for a new dish list, shows the title on the order tab and stores 31 as the
        // device.
        row(list, 1).performClick();
        assertTrue(machines.isFinishing());
        assertEquals("31", sent("product/index").get("device_id"));
        waitForDishes(2);
        assertEquals("科技园店", ((TextView) dinner.findViewById(R.id.tv_machine)).getText().toString());
        assertEquals("31", BaseApplication.BasePreferences.readDeviceId());
    }

    @Test
    public void aRefusedMachineSearchShowsTheMessage() {
        answer("index/device_position", refused("定位失败"));
        MachinePositionActivity machines = start(MachinePositionActivity.class);
        waitForToast("定位失败");
        // A refused search only shows the message: the list stays visible and the picker stays
        // open.
        assertEquals(View.VISIBLE, machines.findViewById(R.id.recyclerView).getVisibility());
        assertFalse(machines.isFinishing());
    }
}

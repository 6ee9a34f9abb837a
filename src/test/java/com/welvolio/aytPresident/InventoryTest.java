/*
 * Opens the inventory overview from the main grid and follows it into the sales and goods
 * rankings, the goods and salesperson details, the stock list and the order list. Several tests
 * first select a period with back, then read figures, list rows and line charts. After that they
 * set the stub's expire time to 0 and check what each screen keeps or shows once its requests
 * fail. The stock and order lists are PullToRefreshListViews paged by pulling. The last test
 * switches category back and forth and checks that the list's rows and its click handler stay on
 * the same data.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.data.LineDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.activity.InventoryAct;
import com.welvolio.aytPresident.activity.InventoryActivity;
import com.welvolio.aytPresident.activity.InventoryGoodsAct;
import com.welvolio.aytPresident.activity.InventoryGoodsStockAct;
import com.welvolio.aytPresident.activity.InventorySalespersonAct;
import com.welvolio.aytPresident.activity.InventoryStatisticsAct;
import com.welvolio.aytPresident.activity.SalesOrderDetailAct;
import com.welvolio.aytPresident.model.SalerSales;

import org.junit.Test;

import java.util.List;

/** Inventory and sales, InventoryActivity, and the category switch. */
public class InventoryTest extends AppTest {

    private InventoryAct inventory() throws Exception {
        // A valid subscription is set first so callers start with working requests, and cell 2 of
        // the main grid must start InventoryAct.
        validSubscription();
        return (InventoryAct) grid(main(), 2);
    }

    @Test
    public void overviewByYearAndMonth() throws Exception {
        InventoryAct a = inventory();
        back(a, "2025.1 - ");
        // The four figures fit one sum: 2164.00 - 1087.00 = 1077.00, which equals 206.80 + 870.20.
        assertEquals("2164.00", text(a, R.id.operation_RZTV));
        assertEquals("1087.00", text(a, R.id.operation_QFTV));
        assertEquals("206.80", text(a, R.id.operation_XFTV_2));
        assertEquals("870.20", text(a, R.id.operation_XFTV_1));
        List<LineDataSet> sets = chart(a, R.id.operation_chart);
        // The year view has one chart point per month, 12 in all; index 4 is the fifth month.
        assertEquals(12, sets.get(0).getYVals().size());
        assertEquals(480f, sets.get(0).getYVals().get(4).getVal(), 0.01);
        assertEquals(192f, sets.get(1).getYVals().get(4).getVal(), 0.01);

        click(a, R.id.date_select_mon_rb);
        back(a, "2025.7.1 - 2025.7.31");
        // The month figures keep the same relation: 120.00 - 60.00 = 60.00 = 9.60 + 50.40.
        assertEquals("120.00", text(a, R.id.operation_RZTV));
        assertEquals("60.00", text(a, R.id.operation_QFTV));
        assertEquals("9.60", text(a, R.id.operation_XFTV_2));
        assertEquals("50.40", text(a, R.id.operation_XFTV_1));
        sets = chart(a, R.id.operation_chart);
        assertEquals(3, sets.size());
        // The month view has three data sets with one point per day of July, 31 in all; index 8 is
        // day 9.
        assertEquals(31, sets.get(0).getYVals().size());
        assertEquals(120f, sets.get(0).getYVals().get(8).getVal(), 0.01);

        server.setExpireTime(0);
        // With the expire time at 0, stepping the period shows the rl_prompt layer.
        click(a, R.id.date_select_left);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_prompt).getVisibility());
    }

    @Test
    public void salesAndGoodsRankings() throws Exception {
        Activity s = menu(inventory(), R.id.operation_classify_subTv);
        assertTrue(s instanceof InventoryStatisticsAct);
        assertEquals("销售统计", text(s, R.id.titleText));
        back(s, "2025.1 - ");
        ListView list = (ListView) s.findViewById(R.id.operation_classify_list);
        assertEquals(3, list.getAdapter().getCount());
        // The first row's 1481 is about 68% of the overview's 2164.00 income: 1481 / 2164 ≈ 0.684.
        assertEquals("赵晓丽", row(list, 0, R.id.operation_classify_itemNameTv));
        assertEquals("1481元（68%）", row(list, 0, R.id.operation_classify_itemTv));
        assertEquals("孙悦", row(list, 2, R.id.operation_classify_itemNameTv));

        // ll_classWeek opens the category choice and operation_classify_teaTv switches the same
        // activity to goods, so the same list view now holds six rows.
        click(s, R.id.ll_classWeek);
        click(s, R.id.operation_classify_teaTv);
        assertEquals("商品统计", text(s, R.id.titleText));
        back(s, "2025.1 - ");
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("节拍器", row(list, 0, R.id.operation_classify_itemNameTv));
        // 1560 / 2164 ≈ 0.721, shown as 72%.
        assertEquals("1560元（72%）", row(list, 0, R.id.operation_classify_itemTv));

        back(s, "2012.1 - ");
        // A year with no sales hides the list and shows the no-data image instead.
        assertEquals(View.VISIBLE, s.findViewById(R.id.operationNo_dataIv).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void goodsDetail() throws Exception {
        Activity s = menu(inventory(), R.id.operation_classify_teaTv);
        back(s, "2025.1 - ");
        ListView list = (ListView) s.findViewById(R.id.operation_classify_list);
        String[][] expected = {
            {"节拍器", "配件", "60.00", "120.0", "190.0", "16.0", "174.0", "110.0", "13.0", "1560.0", "633.60"},
            {"钢琴教材（第一册）", "教材", "25.00", "45.0", "160.0", "23.0", "137.0", "90.0", "6.0", "270.0", "93.00"}};
        // ids lines up, column by column, with each row of expected.
        int[] ids = {R.id.goods_name, R.id.goods_type, R.id.tv_cost_price, R.id.tv_market_price, R.id.tv_total_purchase,
            R.id.tv_total, R.id.tv_stock, R.id.tv_thisWeek_in, R.id.tv_thisWeek_sale, R.id.tv_thisWeek_sale_amount,
            R.id.tv_thisMonth_profit};
        // The expected figures agree with each other: stock 174 = 190 bought - 16 sold and 137 =
        // 160 - 23, and the week's amount is count times market price, 13 × 120.0 = 1560.0 and 6 ×
        // 45.0 = 270.0; each detail also charts 12 monthly points.
        for (int r = 0; r < 2; r++) {
            list.performItemClick(null, r, r);
            Activity g = follow(s);
            assertTrue(g instanceof InventoryGoodsAct);
            for (int i = 0; i < ids.length; i++) {
                assertEquals(expected[r][i], text(g, ids[i]));
            }
            assertEquals(12, chart(g, R.id.goods_chart).get(0).getYVals().size());
        }

        server.setExpireTime(0); // the detail keeps its blank fields on any code but 1
        list.performItemClick(null, 0, 0);
        Activity g = follow(s);
        assertEquals("", text(g, R.id.goods_name));
        assertEquals("0", text(g, R.id.tv_thisWeek_sale_amount));
    }

    @Test
    public void salespersonDetail() throws Exception {
        Activity s = menu(inventory(), R.id.operation_classify_subTv);
        back(s, "2025.1 - ");
        ListView list = (ListView) s.findViewById(R.id.operation_classify_list);
        // The first salesperson's 1481.0 matches that row's amount in the sales ranking.
        String[][] expected = {{"赵晓丽", "13511110001", "1481.0"}, {"钱明", "13511110002", "480.0"}};
        for (int r = 0; r < 2; r++) {
            list.performItemClick(null, r, r);
            Activity p = follow(s);
            assertTrue(p instanceof InventorySalespersonAct);
            assertEquals(expected[r][0], text(p, R.id.titleText));
            assertEquals(expected[r][1], text(p, R.id.tv_phone_number));
            assertEquals(expected[r][2], text(p, R.id.tv_sales_number));
            assertEquals(12, chart(p, R.id.salesperson_chart).get(0).getYVals().size());
        }

        server.setExpireTime(0);
        list.performItemClick(null, 1, 1);
        // After expiry the opened detail keeps its default sales figure of 0.
        assertEquals("0", text(follow(s), R.id.tv_sales_number));
    }

    @Test
    public void stockListPages() throws Exception {
        Activity st = menu(inventory(), R.id.tv_goods_stock);
        assertTrue(st instanceof InventoryGoodsStockAct);
        PullToRefreshListView ptr = (PullToRefreshListView) st.findViewById(R.id.ptrl_stock_list);
        ListView list = ptr.getRefreshableView();
        // The first page holds 10 rows.
        assertEquals(10, rows(list));
        View first = row(list, 0);
        assertEquals("钢琴教材（第一册）", text(first, R.id.tv_goods_name));
        assertEquals("类别:教材", text(first, R.id.tv_type));
        // Stock 137 is the 160 taken in minus the 23 sold.
        assertEquals("160", text(first, R.id.tv_in_goods));
        assertEquals("23", text(first, R.id.tv_sales_number));
        assertEquals("137", text(first, R.id.tv_stock_number));
        // a refused pull-up does not skip its page
        server.setExpireTime(0);
        pull(ptr, true);
        validSubscription();
        // 11 rows are the 10 of page one plus one from page two, loaded only by the second, valid
        // pull.
        pull(ptr, true);
        assertEquals(11, rows(list));

        server.setExpireTime(0); // expired: no rows
        // Reopening while expired gives an empty first page.
        Activity again = menu(open(InventoryAct.class), R.id.tv_goods_stock);
        assertEquals(0, rows(list(again, R.id.ptrl_stock_list)));
    }

    @Test
    public void ordersOfThePeriodPaged() throws Exception {
        InventoryAct a = inventory();
        back(a, "2025.1 - ");
        click(a, R.id.operation_linear_1);
        Activity o = follow(a);
        assertTrue(o instanceof SalesOrderDetailAct);
        PullToRefreshListView ptr = (PullToRefreshListView) o.findViewById(R.id.sales_order_Lv);
        ListView list = ptr.getRefreshableView();
        assertEquals(10, rows(list));
        View first = row(list, 0);
        assertEquals("订单号:SO20250016", text(first, R.id.tv_order_number));
        assertEquals("小提琴松香 x1", text(first, R.id.tv_order_goods));
        assertEquals("销售员:赵晓丽", text(first, R.id.tv_order_saler));
        pull(ptr, true);
        // The pull-up adds two orders, 12 in all; the next pull-up finds none, toasts and leaves
        // the 12.
        assertEquals(12, rows(list));
        pull(ptr, true);
        assertEquals("没有更多订单了", toast());
        assertEquals(12, rows(list));

        click(a, R.id.date_select_mon_rb);
        back(a, "2025.7.1 - ");
        click(a, R.id.operation_linear_1);
        o = follow(a);
        list = list(o, R.id.sales_order_Lv);
        // July holds a single order.
        assertEquals(1, rows(list));
        assertEquals("订单号:SO20250009", row(list, 0, R.id.tv_order_number));

        server.setExpireTime(0);
        // false pulls down to refresh; with the expire time at 0 that refresh fails and shows
        // rl_prompt.
        pull((PullToRefreshListView) o.findViewById(R.id.sales_order_Lv), false);
        assertEquals(View.VISIBLE, o.findViewById(R.id.rl_prompt).getVisibility());
    }

    @Test
    public void inventoryActivityOpens() throws Exception {
        InventoryActivity a = open(InventoryActivity.class);
        assertEquals("进销存", text(a, R.id.titleText));
        click(a, R.id.backButton);
        // The back button finishes the activity.
        assertTrue(a.isFinishing());
    }

    /** After goods and back to sales, the list shows the sales rows again and a tap opens the row shown. */
    @Test
    public void categorySwitchShowsItsOwnList() throws Exception {
        // this year's sales: two orders of two salespersons and goods, a few minutes ago
        for (String order : new String[] {"SO20250001", "SO20250009"}) {
            // Both orders get a creation time from ago(60), so the current period has sales to
            // rank.
            server.edit("orders", "orderNumber", order, "createtime", String.valueOf(ago(60)));
        }
        Activity s = menu(inventory(), R.id.operation_classify_subTv);
        click(s, R.id.ll_classWeek);
        click(s, R.id.operation_classify_teaTv);
        click(s, R.id.ll_classWeek);
        click(s, R.id.operation_classify_subTv);
        ListView list = (ListView) s.findViewById(R.id.operation_classify_list);
        // The item at position 0 is read before the tap, so the started intent is compared with
        // what the list itself holds.
        SalerSales shown = (SalerSales) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(InventorySalespersonAct.class.getName(), next.getComponent().getClassName());
        assertEquals(shown.getName(), ((SalerSales) next.getSerializableExtra("sub")).getName());
        // A non-null phone shows that the row read back is salesperson data after the switch back
        // to sales.
        assertNotEquals(null, shown.getPhone());
    }
}

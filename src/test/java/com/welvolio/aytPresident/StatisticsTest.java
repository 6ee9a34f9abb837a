/*
 * Drives the operating statistics screen and the subject and teacher screens reached from it,
 * checking the values the stub server returns. statistics() sets a valid subscription and opens
 * grid entry 0 of the main screen. Each test then brings the date selection with back() to a
 * period whose label starts with the given text, and checks table rows, chart series and totals.
 * Most tests end by setting the server's expiry to 0 and stepping the date again. They then check
 * how the screen handles the refused reply: either the prompt layer, or an error toast with the
 * last figures kept.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.data.LineDataSet;
import com.welvolio.aytPresident.activity.ArrearsActivity;
import com.welvolio.aytPresident.activity.OperationClassifyAct;
import com.welvolio.aytPresident.activity.OperationClassifyDetailsAct;
import com.welvolio.aytPresident.activity.OperationStatisticsAct;

import org.junit.Test;

import java.util.List;

/** Operating statistics and the category switch of OperationClassifyAct. */
public class StatisticsTest extends AppTest {

    /**
     * The subscription is set before the main screen opens, so this screen shows data rather than
     * the expired prompt checked at the end of the tests.
     */
    private OperationStatisticsAct statistics() throws Exception {
        validSubscription();
        return (OperationStatisticsAct) grid(main(), 0);
    }

    /**
     * Checks the three columns of one table row in order: label, income, spending.
     */
    private static void tableRow(ListView table, int position, String label, String income, String spending) {
        assertEquals(label, row(table, position, R.id.operation_yearTv1));
        assertEquals(income, row(table, position, R.id.operation_yearTv2));
        assertEquals(spending, row(table, position, R.id.operation_yearTv3));
    }

    @Test
    public void incomeSpendingAndOwesByYearAndMonth() throws Exception {
        OperationStatisticsAct a = statistics();
        back(a, "2025.1 - ");
        // income is the shown year's total; spending and owes are all-time (period 0 runs from 1970)
        assertEquals("168960", text(a, R.id.operation_RZTV));
        assertEquals("11560", text(a, R.id.operation_total));
        assertEquals("10340", text(a, R.id.operation_QFTV));
        ListView years = (ListView) a.findViewById(R.id.operation_yearList);
        // Thirteen rows: the total at 0 followed by one row per month, so row 7 is labelled as the
        // seventh month.
        assertEquals(13, years.getAdapter().getCount());
        tableRow(years, 0, "合计", "168960", "5900");
        tableRow(years, 7, "07月", "12000", "740");
        // Series 0 holds one value per month, twelve in all; series 1 is a second line checked at
        // one point.
        List<LineDataSet> sets = chart(a, R.id.operation_chart);
        assertEquals(12, sets.get(0).getYVals().size());
        assertEquals(28800f, sets.get(0).getYVals().get(7).getVal(), 0.01);
        assertEquals(820f, sets.get(1).getYVals().get(8).getVal(), 0.01);

        // Month mode replaces the year table with a day table and moves the period to a single
        // month.
        click(a, R.id.date_select_mon_rb);
        back(a, "2025.7.1 - 2025.7.31");
        ListView days = (ListView) a.findViewById(R.id.operation_monList);
        assertEquals(View.VISIBLE, days.getVisibility());
        tableRow(days, 0, "合计", "12000", "740");
        // Day rows follow the same layout: the total at 0, then row d for day d, with 0 shown
        // where a day has no amount.
        tableRow(days, 20, "20日", "4800", "0");
        tableRow(days, 17, "17日", "0", "600");
        sets = chart(a, R.id.operation_chart);
        // Month mode draws a third series, checked at index 22.
        assertEquals(3, sets.size());
        assertEquals(1920f, sets.get(2).getYVals().get(22).getVal(), 0.01);

        click(a, R.id.operation_QFLL);
        // The owes row opens the arrears screen; the extras carry the shown year and month and
        // name month mode as the date kind.
        Intent arrears = shadowOf(a).getNextStartedActivity();
        assertEquals(ArrearsActivity.class.getName(), arrears.getComponent().getClassName());
        assertEquals(2025, arrears.getIntExtra("classify_year", 0));
        assertEquals(7, arrears.getIntExtra("classify_mon", 0));
        assertEquals("classify_mon", arrears.getStringExtra("checkDate_ident"));

        // With an expiry of 0 the next request is refused, and the date step shows the prompt
        // layer instead of figures.
        server.setExpireTime(0);
        click(a, R.id.date_select_left);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_prompt).getVisibility());
    }

    @Test
    public void subjectAndTeacherRankings() throws Exception {
        Activity c = menu(statistics(), R.id.operation_classify_subTv);
        assertTrue(c instanceof OperationClassifyAct);
        assertEquals("科目统计", text(c, R.id.titleText));
        back(c, "2025.1 - ");
        ListView list = (ListView) c.findViewById(R.id.operation_classify_list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("钢琴", row(list, 0, R.id.operation_classify_itemNameTv));
        // Amount and share of the total are shown together in one string, the share in full-width
        // parentheses.
        assertEquals("2460元（41%）", row(list, 0, R.id.operation_classify_itemTv));
        assertEquals("声乐", row(list, 3, R.id.operation_classify_itemNameTv));

        // The week switch is clicked before the teacher entry; the switch is then confirmed by the
        // title and the teacher list's seven rows.
        click(c, R.id.ll_classWeek);
        click(c, R.id.operation_classify_teaTv);
        assertEquals("教师统计", text(c, R.id.titleText));
        back(c, "2025.1 - ");
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("王丽", row(list, 0, R.id.operation_classify_itemNameTv));
        assertEquals("1500元（25%）", row(list, 0, R.id.operation_classify_itemTv));

        // A period with no data empties the list rather than keeping the previous period's rows.
        back(c, "2012.1 - ");
        assertEquals(0, list.getAdapter().getCount());
        server.setExpireTime(0);
        click(c, R.id.date_select_right);
        assertEquals(View.VISIBLE, c.findViewById(R.id.rl_prompt).getVisibility());
    }

    @Test
    public void subjectAndTeacherTrend() throws Exception {
        Activity c = menu(statistics(), R.id.operation_classify_subTv);
        back(c, "2025.1 - ");
        ListView list = (ListView) c.findViewById(R.id.operation_classify_list);
        // Position 1 is the second subject, whose detail shows that subject's name, its gross for
        // the year and twelve chart points.
        list.performItemClick(null, 1, 1);
        Activity d = follow(c);
        assertTrue(d instanceof OperationClassifyDetailsAct);
        assertEquals("美术", text(d, R.id.classify_details_teaNameTv));
        assertEquals("1760", text(d, R.id.classify_grossTv));
        assertEquals(12, chart(d, R.id.operation_details_chart).get(0).getYVals().size());

        click(c, R.id.ll_classWeek);
        click(c, R.id.operation_classify_teaTv);
        back(c, "2025.1 - ");
        list.performItemClick(null, 0, 0);
        d = follow(c);
        assertEquals("王丽", text(d, R.id.classify_details_teaNameTv));
        assertEquals("1500", text(d, R.id.classify_grossTv));
        // In month mode the same teacher's gross drops to that month's amount, 600 against 1500
        // for the year.
        click(d, R.id.date_select_mon_rb);
        back(d, "2025.7.1 - ");
        assertEquals("600", text(d, R.id.classify_grossTv));

        // With a refused reply the details screen shows an error toast, ends its spinner and keeps
        // the figure it already had.
        server.setExpireTime(0);
        click(d, R.id.date_select_left);
        assertEquals("获取数据失败(8)", toast());
        assertNoSpinner();
        assertEquals("600", text(d, R.id.classify_grossTv));
    }

    /** A switch to a category with no rows this year shows no rows, not the other category's. */
    @Test
    public void categorySwitchToAnEmptyListShowsIt() throws Exception {
        // a lesson of this year (a few minutes ago) for the subject list, withdrawn before the switch
        server.edit("lessons", "id", "1", "startTime", String.valueOf(ago(60)));
        // The list must hold the edited lesson before the data is removed, so the empty result
        // after the switch comes from the new request.
        Activity c = menu(statistics(), R.id.operation_classify_subTv);
        ListView list = (ListView) c.findViewById(R.id.operation_classify_list);
        assertTrue(list.getAdapter().getCount() > 0);
        server.clear("lessons");
        click(c, R.id.ll_classWeek);
        click(c, R.id.operation_classify_teaTv);
        assertEquals("教师统计", text(c, R.id.titleText));
        assertEquals(0, list.getAdapter().getCount());
    }
}

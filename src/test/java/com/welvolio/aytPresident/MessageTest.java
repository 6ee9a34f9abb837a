/*
 * Drives the message screens against the stub: MoreMessageAct's tabs, the arrears list reached
 * from operating statistics, MessageActivity's opinion and review lists, and a feedback thread.
 * Expected rows come from stub records sorted newest first for an organisation. Lists limited to
 * "up to now" drop entries dated after StubServer.now(). Pages hold 10 rows and a pull-up adds the
 * next 10. Preferences carry the organisation id and what has been seen between separately opened
 * activities, and the tests reopen screens to check that this state persists.
 */
package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvolio.aytPresident.activity.ArrearsActivity;
import com.welvolio.aytPresident.activity.DynamicDetailsAct;
import com.welvolio.aytPresident.activity.FeedbackMessageAct;
import com.welvolio.aytPresident.activity.MainAct;
import com.welvolio.aytPresident.activity.MessageActivity;
import com.welvolio.aytPresident.activity.MoreMessageAct;
import com.welvolio.aytPresident.activity.OperationStatisticsAct;
import com.welvolio.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Messages: MoreMessageAct's six tabs, the arrears list, MessageActivity, and their fault cases. */
public class MessageTest extends AppTest {

    // ---- MoreMessageAct ----

    /** Main screen → messages: red dots, purchases paged, arrears, comments (dot cleared and remembered), consults, both organisations. */
    @Test
    public void messageTabsListPageAndMarkNew() throws Exception {
        validSubscription();
        MainAct main = main();
        main.findViewById(R.id.rl_moreMessage).performClick();
        MoreMessageAct act = (MoreMessageAct) follow(main);

        // The guide overlay shows on the first visit and a tap dismisses it. Dots on tabs three,
        // four and five mark news that has not yet been looked at.
        assertEquals(View.VISIBLE, act.findViewById(R.id.guide_messageRl).getVisibility());
        act.findViewById(R.id.guide_messageRl).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.guide_messageRl).getVisibility());
        for (int dot : new int[] {R.id.tv_warming_three, R.id.tv_warming_four, R.id.tv_warming_five}) {
            assertEquals(View.VISIBLE, act.findViewById(dot).getVisibility());
        }

        // purchases: newest first, the lesson price and the total paid; a pull-up adds the next 10
        List<JSONObject> buys = newest("incomings", "purchTime", 101);
        ListView list = list(act, R.id.pullList_purchaseClass);
        assertEquals(10, rows(list));
        for (int i = 0; i < 2; i++) {
            JSONObject b = buys.get(i);
            int hours = b.getInt("purchHours");
            // The price is integer division, and the paid total is rebuilt from the truncated
            // price. For example, a cost of 1000 over 3 hours shows 333 per lesson and 999 paid,
            // not 1000.
            int price = b.getInt("cost") / hours;
            assertEquals(b.getString("studentName"), text(row(list, i), R.id.tv_stuName));
            assertEquals("购买 " + b.getString("courseName") + hours + " 节," + price + "元/课时，已缴费" + hours * price + "元",
                    text(row(list, i), R.id.tv_purchase));
        }
        // A pull-up appends the second page, and row 10 is then the 11th newest purchase.
        pull(act.findViewById(R.id.pullList_purchaseClass), true);
        assertEquals(20, rows(list));
        assertEquals(buys.get(10).getString("studentName"), text(row(list, 10), R.id.tv_stuName));

        // arrears up to now, newest first
        act.findViewById(R.id.btn_item_two).performClick();
        idle();
        List<JSONObject> owes = newest("owes", "startTime", 101);
        // Arrears that start after now are left out of the expected list, since the screen asks
        // only up to the present.
        owes.removeIf(o -> o.optLong("startTime") > StubServer.now());
        list = list(act, R.id.pullList_arrears);
        assertEquals(10, rows(list));
        for (int i = 0; i < 2; i++) {
            assertEquals(owes.get(i).getString("studentName"), text(row(list, i), R.id.tv_arrStuName));
            assertEquals("超上" + owes.get(i).getInt("oweNum") + "课时，已欠费", text(row(list, i), R.id.tv_arrOweNum));
        }

        // comments: the dot goes and the newest time is remembered
        act.findViewById(R.id.btn_item_three).performClick();
        idle();
        List<JSONObject> reviews = newest("reviews", "createTime", 101);
        // Opening the comments tab clears its dot and remembers the newest comment time; the
        // reopened screen below checks that memory.
        assertEquals(View.GONE, act.findViewById(R.id.tv_warming_three).getVisibility());
        list = list(act, R.id.pullList_comment);
        assertEquals(reviews.get(0).getString("teacherName"), text(row(list, 0), R.id.item_comment_teaNameTv));
        // The rating bar holds the score as a float, and the cast compares it with the stub's
        // whole-number score.
        assertEquals(reviews.get(1).getInt("teacherScore"),
                (int) ((RatingBar) row(list, 1).findViewById(R.id.item_comment_teaScoreRb)).getRating());

        // consults up to now, newest first
        act.findViewById(R.id.btn_item_six).performClick();
        idle();
        List<JSONObject> consults = newest("consults", "consultTime", 101);
        consults.removeIf(c -> c.optLong("consultTime") > StubServer.now());
        // The consults tab reuses the purchase list view, so its rows are read from the same id.
        list = list(act, R.id.pullList_purchaseClass);
        for (int i = 0; i < 2; i++) {
            JSONObject c = consults.get(i);
            assertEquals(c.getString("studentName") + "咨询了" + c.getString("course"), text(row(list, i), R.id.consult_contentTv));
            assertEquals(date(c.getLong("consultTime")), text(row(list, i), R.id.tv_time));
        }

        // A fresh MoreMessageAct reads the stored state: the guide stays hidden and the comments
        // dot stays cleared. Tab four's dot is still visible because that tab was not opened.
        MoreMessageAct again = open(MoreMessageAct.class);
        assertEquals(View.GONE, again.findViewById(R.id.guide_messageRl).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_warming_three).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_warming_four).getVisibility());

        // the other organisation's purchases
        prefs().edit().putInt("orgId", 102).commit();
        MoreMessageAct other = open(MoreMessageAct.class);
        list = list(other, R.id.pullList_purchaseClass);
        assertEquals(newest("incomings", "purchTime", 102).size(), rows(list));
        assertEquals(newest("incomings", "purchTime", 102).get(0).getString("studentName"), text(row(list, 0), R.id.tv_stuName));
    }

    /** Feedback tab → thread → reply: an empty reply is refused, a reply joins the thread and is kept by the server. */
    @Test
    public void feedbackThreadTakesReply() throws Exception {
        validSubscription();
        loggedIn();
        MoreMessageAct act = open(MoreMessageAct.class);
        act.findViewById(R.id.btn_item_four).performClick();
        idle();
        List<JSONObject> fbs = newest("feedbacks", "createTime", 101);
        ListView list = list(act, R.id.pullList_feedback);
        assertEquals(10, rows(list));
        assertEquals(fbs.get(1).getString("content"), text(row(list, 1), R.id.item_feedback_contentTv));
        // The status icon is visible on this row before the thread is opened.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_feedback_statusIv).getVisibility());

        tapRow(list, 1);
        FeedbackMessageAct thread = (FeedbackMessageAct) follow(act);
        JSONObject fb = fbs.get(1);
        // The section count is taken before replying, so the new message is expected at exactly
        // this index.
        int before = fb.getJSONArray("sections").length();
        assertEquals(fb.getString("studentName") + "家长", text(thread, R.id.titleText));
        ListView msgs = thread.findViewById(R.id.tea_msg_list);
        assertEquals(before, msgs.getAdapter().getCount());

        // Sending with an empty box is refused with a toast, and nothing is added.
        thread.findViewById(R.id.tea_msg_send).performClick();
        idle();
        assertEquals("请输入内容", toast());
        ((EditText) thread.findViewById(R.id.tea_msg_edit)).setText("周末可以加课，请联系前台。");
        thread.findViewById(R.id.tea_msg_send).performClick();
        idle();
        assertEquals(before + 1, msgs.getAdapter().getCount());
        assertEquals("周末可以加课，请联系前台。", text(msgs.getAdapter().getView(before, null, msgs), R.id.msg_contentTv));
        // The reply is read back from the stub at the index it should have been appended to, and
        // it is stored with userType 3.
        JSONObject stored = newest("feedbacks", "createTime", 101).get(1).getJSONArray("sections").getJSONObject(before);
        assertEquals(3, stored.getInt("userType"));
        assertEquals("周末可以加课，请联系前台。", stored.getString("message"));
        thread.findViewById(R.id.backButton).performClick();

        // opened again from a fresh list: the reply comes from the server, and the thread is read
        MoreMessageAct act2 = open(MoreMessageAct.class);
        act2.findViewById(R.id.btn_item_four).performClick();
        idle();
        list = list(act2, R.id.pullList_feedback);
        // After the thread has been opened, its row's status icon is hidden in a freshly loaded
        // list.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_feedback_statusIv).getVisibility());
        tapRow(list, 1);
        FeedbackMessageAct thread2 = (FeedbackMessageAct) follow(act2);
        ListView msgs2 = thread2.findViewById(R.id.tea_msg_list);
        // The reopened thread is built from the server's data, so finding the reply here shows it
        // was saved, not just drawn locally.
        assertEquals(before + 1, msgs2.getAdapter().getCount());
        assertEquals("周末可以加课，请联系前台。", text(msgs2.getAdapter().getView(before, null, msgs2), R.id.msg_contentTv));
    }

    /** News tab → detail page of the tapped item; the other organisation's news. */
    @Test
    public void newsTabOpensDetails() throws Exception {
        validSubscription();
        loggedIn();
        MoreMessageAct act = open(MoreMessageAct.class);
        act.findViewById(R.id.btn_item_five).performClick();
        idle();
        // Opening the news tab clears its dot.
        assertEquals(View.GONE, act.findViewById(R.id.tv_warming_five).getVisibility());
        List<JSONObject> news = newest("news", "announceTime", 101);
        ListView list = list(act, R.id.pullList_dynamic);
        assertEquals(10, rows(list));
        assertEquals(news.get(0).getString("title"), text(row(list, 0), R.id.item_dynamic_titleTv));
        tapRow(list, 1);
        DynamicDetailsAct details = (DynamicDetailsAct) follow(act);
        // Only the ending is checked: the detail page is addressed by the news item's uuid.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.wv_help)).getLastLoadedUrl()
                .endsWith("/app/orgNew/singleNew/" + news.get(1).getString("uuid")));

        prefs().edit().putInt("orgId", 102).commit();
        MoreMessageAct other = open(MoreMessageAct.class);
        other.findViewById(R.id.btn_item_five).performClick();
        idle();
        list = list(other, R.id.pullList_dynamic);
        assertEquals(newest("news", "announceTime", 102).size(), rows(list));
    }

    /** The shipped, expired subscription: the messages screen shows its expiry prompt, which can be closed. */
    @Test
    public void expiredSubscriptionShowsPrompt() {
        // Without validSubscription the stub's expiry is already past, so the prompt shows and the
        // list stays empty.
        loggedIn();
        MoreMessageAct act = open(MoreMessageAct.class);
        assertEquals(View.VISIBLE, act.findViewById(R.id.rl_prompt).getVisibility());
        assertEquals(0, rows(list(act, R.id.pullList_purchaseClass)));
        act.findViewById(R.id.bt_prompt_exit).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.rl_prompt).getVisibility());
    }

    // ---- arrears list ----

    /** Operating statistics → arrears: every arrear up to now, newest first; expired: no rows. */
    @Test
    public void arrearsFromOperatingStatistics() throws Exception {
        validSubscription();
        // The first grid cell of the main screen opens OperationStatisticsAct.
        OperationStatisticsAct stats = (OperationStatisticsAct) grid(main(), 0);
        stats.findViewById(R.id.operation_QFLL).performClick();
        ArrearsActivity arrears = (ArrearsActivity) follow(stats);
        assertEquals("欠费情况", text(arrears, R.id.titleText));
        List<JSONObject> owes = newest("owes", "startTime", 101);
        owes.removeIf(o -> o.optLong("startTime") > StubServer.now());
        ListView list = list(arrears, R.id.pullList_arrears);
        // The first page holds at most 10 rows, and fewer when the organisation has fewer arrears
        // up to now.
        assertEquals(Math.min(10, owes.size()), rows(list));
        for (int i = 0; i < 2; i++) {
            JSONObject o = owes.get(i);
            assertEquals(o.getString("studentName"), text(row(list, i), R.id.tv_Name));
            assertEquals(o.getInt("price") + "元/课时", text(row(list, i), R.id.tv_Fee));
            assertEquals("欠费" + o.getInt("owePrice") + "元", text(row(list, i), R.id.tv_Arrears));
        }

        // The expiry is set one minute in the past. Reopening with the same intent then yields no
        // rows, because the data route refuses.
        server.setExpireTime(StubServer.now() - 60);
        ArrearsActivity expired = open(ArrearsActivity.class, arrears.getIntent());
        assertEquals(0, rows(list(expired, R.id.pullList_arrears)));
    }

    // ---- MessageActivity and fault cases ----

    /** MessageActivity opens on the parents' opinions, dated from the server's seconds. */
    @Test
    public void messageActivityListsComplaintsWithDates() throws Exception {
        validSubscription();
        loggedIn();
        MessageActivity act = open(MessageActivity.class);
        List<JSONObject> fbs = newest("feedbacks", "createTime", 101);
        ListView list = list(act, R.id.pullList_Complain);
        assertEquals(10, rows(list));
        for (int i = 0; i < 2; i++) {
            assertEquals("来自" + fbs.get(i).getString("studentName") + "的家长意见", text(row(list, i), R.id.tv_StudentName));
            // Times come from the server in seconds and are shown through the date() helper's
            // format.
            assertEquals(date(fbs.get(i).getLong("createTime")), text(row(list, i), R.id.tv_Time));
        }
    }

    /** The reviews tab sends the keys NetTool needs, so the reviews arrive, with their dates. */
    @Test
    public void remarkTabListsReviews() throws Exception {
        validSubscription();
        loggedIn();
        MessageActivity act = open(MessageActivity.class);
        act.findViewById(R.id.rb_Remark).performClick();
        idle();
        List<JSONObject> reviews = newest("reviews", "createTime", 101);
        ListView list = list(act, R.id.pullList_Remark);
        assertEquals(10, rows(list));
        for (int i = 0; i < 2; i++) {
            JSONObject r = reviews.get(i);
            assertEquals(r.getString("studentName") + "的家长对" + r.getString("teacherName") + "老师的点评",
                    text(row(list, i), R.id.tv_Comment));
            assertEquals(date(r.getLong("createTime")), text(row(list, i), R.id.tv_Time));
        }
        // a refused pull-up does not skip its page
        PullToRefreshListView ptr = act.findViewById(R.id.pullList_Remark);
        // An expiry of 0 makes the pull-up refused. After the subscription is valid again, one
        // more pull-up must reach 20 rows, so the refused attempt did not advance the page index.
        server.setExpireTime(0);
        pull(ptr, true);
        validSubscription();
        pull(ptr, true);
        assertEquals(20, rows(list));
    }

    /** A thread opened once shows as unread again when it has news after that (seen time kept in seconds). */
    @Test
    public void openedThreadShowsUnreadAgainAfterNewActivity() throws Exception {
        validSubscription();
        loggedIn();
        MoreMessageAct act = open(MoreMessageAct.class);
        act.findViewById(R.id.btn_item_four).performClick();
        idle();
        ListView list = list(act, R.id.pullList_feedback);
        tapRow(list, 0);
        FeedbackMessageAct thread = (FeedbackMessageAct) follow(act);
        thread.findViewById(R.id.backButton).performClick();
        // Opening and leaving the thread marks it read in a freshly opened list.
        assertEquals(View.GONE, unreadMark(0));

        // Moving the thread's createTime 60 seconds after now makes it newer than the stored seen
        // time, so the unread mark returns.
        server.edit("feedbacks", "uuid", newest("feedbacks", "createTime", 101).get(0).getString("uuid"),
                "createTime", String.valueOf(StubServer.now() + 60));
        assertEquals(View.VISIBLE, unreadMark(0));
    }

    /** The unread mark of a row of a freshly opened feedback tab. */
    private static int unreadMark(int i) {
        // A new screen is opened on each call, so the mark reflects stored state and the stub's
        // current data, not a cached list.
        MoreMessageAct act = open(MoreMessageAct.class);
        act.findViewById(R.id.btn_item_four).performClick();
        idle();
        return row(list(act, R.id.pullList_feedback), i).findViewById(R.id.item_feedback_statusIv).getVisibility();
    }

    /** A blank reply ends the wait on both MessageActivity tabs instead of raising a spinner. */
    @Test
    public void blankReplyLeavesNoSpinner() throws Exception {
        validSubscription();
        loggedIn();
        // Both list routes answer blank. Each tab must then end its wait without leaving a
        // progress spinner up.
        server.failRoute("AppSvr/BossOrgFeedbacks/", "AppSvr/BossOrgReviews/");
        MessageActivity act = open(MessageActivity.class);
        assertNoSpinner();
        act.findViewById(R.id.rb_Remark).performClick();
        idle();
        assertNoSpinner();
    }

    // ---- helpers ----

    private static String date(long seconds) {
        // Server times are seconds, so they are scaled by 1000. The pattern and the Locale.CHINA
        // locale give the date and time text the list rows show.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}

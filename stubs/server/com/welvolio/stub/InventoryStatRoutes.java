/*
 * Stand-in for part of the app's server (see StubServer): the routes for inventory, sales and
 * operating statistics. Sales come from "orders" (createtime), stock from
 * "stockIns" (time) and orders' numbers, income from "incomings" (purchTime, cost), spending from
 * attended "lessons" (startTime, output) and arrears from "owes" (startTime, owePrice). Figures
 * per period are sums over the request's periods (index 0 is the callers' whole range); all answer
 * code 8 while the subscription has expired.
 */
package com.welvolio.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class InventoryStatRoutes {

    private InventoryStatRoutes() {
    }

    static void register(StubServer s) {
        s.checked("AppSvr/BossOrgSales/", req -> sales(s, req.body));
        s.checked("AppSvr/BossOrgSalerIncomings/", req -> salerRanking(s, req.body));
        s.checked("AppSvr/BossOrgGoodsIncomings/", req -> goodsRanking(s, req.body));
        s.checked("AppSvr/BossOrgGoodsIncomingDetails/", req -> goodsDetail(s, req.body));
        s.checked("AppSvr/BossOrgSalerIncomingDetails/", req -> salerDetail(s, req.body));
        s.checked("AppSvr/BossOrgGoodsStocks/", req -> stocks(s, req.body));
        s.checked("AppSvr/BossOrgOrders/", req -> orders(s, req.body));
        s.checked("AppSvr/BossOrgTotalIncomings/", req -> totalIncomings(s, req.body));
        s.checked("AppSvr/BossOrgTotalOutputs/", req -> totalOutputs(s, req.body));
        s.checked("AppSvr/BossOrgTotalOwesPrice/", req -> totalOwes(s, req.body));
        s.checked("AppSvr/BossOrgSubjectOutputs/", req -> subjectRanking(s, req.body));
    }

    /** The four sales series of a list of orders, one number per period each. */
    private static JSONObject salesSeries(List<JSONObject> orders, List<long[]> periods) throws JSONException {
        return StubServer.ok().put("totalSales", StubServer.sumPerPeriod(orders, "createtime", "goodsSale", periods))
                .put("totalCosts", StubServer.sumPerPeriod(orders, "createtime", "goodsCost", periods))
                .put("totalCommissions", StubServer.sumPerPeriod(orders, "createtime", "commission", periods))
                .put("totalProfits", StubServer.sumPerPeriod(orders, "createtime", "profits", periods));
    }

    /** BossOrgSales/ (bossorg_totalorgsales_ident): the organisation's sales, costs, commissions and profits per period. */
    static Object sales(StubServer s, JSONObject b) throws JSONException {
        return salesSeries(s.byOrg("orders", b.optInt("orgId")), StubServer.periods(b));
    }

    /**
     * A ranking row per record of kind whose orders (matched on orderKey) fall in
     * [timeBegin, timeEnd]: its keys plus "sales" (sum of goodsSale); largest first.
     */
    private static JSONArray ranking(StubServer s, JSONObject b, String kind, String orderKey, String... keys)
            throws JSONException {
        int orgId = b.optInt("orgId");
        List<JSONObject> orders = StubServer.inPeriod(s.byOrg("orders", orgId), "createtime",
                b.optLong("timeBegin"), b.optLong("timeEnd"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : s.byOrg(kind, orgId)) {
            int id = r.optInt("id");
            List<JSONObject> mine = StubServer.filter(orders, o -> o.optInt(orderKey) == id);
            if (!mine.isEmpty()) {
                rows.add(StubServer.pick(r, keys).put("sales", StubServer.num(StubServer.sum(mine, "goodsSale"))));
            }
        }
        rows.sort((x, y) -> Double.compare(y.optDouble("sales"), x.optDouble("sales")));
        return StubServer.array(rows);
    }

    /** BossOrgSalerIncomings/ (bossorg_saler_incomings_ident): salespersons with sales in the range, {id, name, phone, sales}. */
    static Object salerRanking(StubServer s, JSONObject b) throws JSONException {
        return StubServer.ok().put("totalSales", ranking(s, b, "salespersons", "salerId", "id", "name", "phone"));
    }

    /** BossOrgGoodsIncomings/ (bossorg_goods_incomings_ident): goods sold in the range, {id, name, sales}. */
    static Object goodsRanking(StubServer s, JSONObject b) throws JSONException {
        return StubServer.ok().put("totalSales", ranking(s, b, "goods", "goodsId", "id", "name"));
    }

    /** Pieces of a goods item brought in (stockIns) or sold (orders) within [begin, end] (both 0: ever). */
    private static long pieces(StubServer s, String kind, String timeKey, int goodsId, long begin, long end) {
        long n = 0;
        for (JSONObject r : StubServer.inPeriod(s.records(kind), timeKey, begin, end)) {
            if (r.optInt("goodsId") == goodsId) {
                n += r.optLong("number");
            }
        }
        return n;
    }

    /**
     * BossOrgGoodsIncomingDetails/ (bossgoodsincomings_ident): one goods item's category, cost and
     * sale price, pieces brought in and sold ever and in periods[0], stock, and its sales series
     * per period.
     */
    static Object goodsDetail(StubServer s, JSONObject b) throws JSONException {
        int goodsId = b.optInt("goodsId");
        JSONObject g = s.find("goods", "id", goodsId);
        if (g == null) {
            return StubServer.code(0);
        }
        List<long[]> periods = StubServer.periods(b);
        long begin = periods.isEmpty() ? 0 : periods.get(0)[0];
        long end = periods.isEmpty() ? 0 : periods.get(0)[1];
        long in = pieces(s, "stockIns", "time", goodsId, 0, 0);
        long out = pieces(s, "orders", "createtime", goodsId, 0, 0);
        List<JSONObject> orders = StubServer.filter(s.byOrg("orders", b.optInt("orgId")), o -> o.optInt("goodsId") == goodsId);
        return salesSeries(orders, periods).put("category", g.optString("category"))
                .put("cost", g.opt("cost")).put("sale", g.opt("sale"))
                .put("totalStockIn", in).put("totalSaleOut", out).put("stocks", in - out)
                .put("stockIn", pieces(s, "stockIns", "time", goodsId, begin, end))
                .put("saleOut", pieces(s, "orders", "createtime", goodsId, begin, end));
    }

    /** BossOrgSalerIncomingDetails/ (bosssalerincomings_ident): one salesperson's sales per period. */
    static Object salerDetail(StubServer s, JSONObject b) throws JSONException {
        int salerId = b.optInt("salerId");
        List<JSONObject> orders = StubServer.filter(s.byOrg("orders", b.optInt("orgId")), o -> o.optInt("salerId") == salerId);
        return StubServer.ok().put("totalSales", StubServer.sumPerPeriod(orders, "createtime", "goodsSale", StubServer.periods(b)));
    }

    /** BossOrgGoodsStocks/ (bossosstockdata_ident): the organisation's goods with pieces in, sold and in stock; paged. */
    static Object stocks(StubServer s, JSONObject b) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : s.byOrg("goods", b.optInt("orgId"))) {
            int id = g.optInt("id");
            long in = pieces(s, "stockIns", "time", id, 0, 0);
            long out = pieces(s, "orders", "createtime", id, 0, 0);
            rows.add(new JSONObject().put("goodsId", id).put("goodsName", g.optString("name"))
                    .put("goodsCategory", g.optString("category")).put("totalStockIn", in)
                    .put("totalSaleOut", out).put("stocks", in - out));
        }
        return StubServer.ok().put("stocks", StubServer.page(rows, b));
    }

    /** BossOrgOrders/ (bossossorder_ident): the organisation's orders in [timeBegin, timeEnd], newest first, paged. */
    static Object orders(StubServer s, JSONObject b) throws JSONException {
        List<JSONObject> list = StubServer.inPeriod(s.byOrg("orders", b.optInt("orgId")), "createtime",
                b.optLong("timeBegin"), b.optLong("timeEnd"));
        JSONArray out = new JSONArray();
        JSONArray page = StubServer.page(StubServer.newestFirst(list, "createtime"), b);
        for (int i = 0; i < page.length(); i++) {
            out.put(StubServer.pick(page.getJSONObject(i), "orderNumber", "createtime", "goodsId", "goodsName", "saler",
                    "number", "goodsSale", "goodsCost", "commission", "profits", "remark"));
        }
        return StubServer.ok().put("orders", out);
    }

    /** BossOrgTotalIncomings/ (bossorg_totalincomings_ident): course purchases' cost per period, as "totalCosts". */
    static Object totalIncomings(StubServer s, JSONObject b) throws JSONException {
        return StubServer.ok().put("totalCosts",
                StubServer.sumPerPeriod(s.byOrg("incomings", b.optInt("orgId")), "purchTime", "cost", StubServer.periods(b)));
    }

    /**
     * BossOrgTotalOutputs/ (bossorg_total_ident): attended lessons' output per period, of one subject
     * (subjectId), teacher (teacherUuid) or course (courseId) when given, as "totalCosts".
     */
    static Object totalOutputs(StubServer s, JSONObject b) throws JSONException {
        int subjectId = b.optInt("subjectId");
        int courseId = b.optInt("courseId");
        String teacher = StubServer.str(b, "teacherUuid");
        List<JSONObject> lessons = StubServer.filter(s.byOrg("lessons", b.optInt("orgId")),
                l -> l.optInt("status") == EduAdmissionRoutes.ATTENDED
                        && (subjectId == 0 || l.optInt("subjectId") == subjectId)
                        && (courseId == 0 || l.optInt("courseId") == courseId)
                        && (teacher.isEmpty() || teacher.equals(l.optString("teacherUuid"))));
        return StubServer.ok().put("totalCosts", StubServer.sumPerPeriod(lessons, "startTime", "output", StubServer.periods(b)));
    }

    /** BossOrgTotalOwesPrice/ (bossorg_total_owespic_ident): arrears (owePrice) per period, as "totalOwes". */
    static Object totalOwes(StubServer s, JSONObject b) throws JSONException {
        return StubServer.ok().put("totalOwes",
                StubServer.sumPerPeriod(s.byOrg("owes", b.optInt("orgId")), "startTime", "owePrice", StubServer.periods(b)));
    }

    /** BossOrgSubjectOutputs/ (bossorg_subject_incomings_ident): subjects with attended lessons' output in [timeBegin, timeEnd], {id, name, cost}. */
    static Object subjectRanking(StubServer s, JSONObject b) throws JSONException {
        int orgId = b.optInt("orgId");
        List<JSONObject> lessons = EduAdmissionRoutes.lessons(s, b, EduAdmissionRoutes.ATTENDED);
        JSONArray out = new JSONArray();
        for (JSONObject sub : s.byOrg("subjects", orgId)) {
            int id = sub.optInt("id");
            double cost = StubServer.sum(StubServer.filter(lessons, l -> l.optInt("subjectId") == id), "output");
            if (cost > 0) {
                out.put(StubServer.pick(sub, "id", "name").put("cost", StubServer.num(cost)));
            }
        }
        return StubServer.ok().put("totalCosts", out);
    }
}

/*
 * Stand-in, not the real thing: the replacement backend's products and their periods (the
 * catalogue, product details, buy records, past periods, the draw calculation and the route
 * page), and the shared product model other areas call: currentPeriod, buy and tick.
 *
 * Tables: products {id, typeId, title, titleImg, coverImg, price (yuan a share, 1), total (shares
 * a period), area (city pinyin, "" = all cities), description, createTime}; periods {id,
 * productId, periodical, total, sales, state 1002 buying / 1003 counting down / 1004 drawn,
 * fillTime, openTime, luckyCode, winnerId, winTime, totalResult, prizeId, createTime}; buys {id,
 * periodId, playerId, count, codes [..], time, orderId}. The app's "productId" is a period id and
 * its "infoId" a product id; its "price" is the period's total of shares.
 *
 * The draw (the rule CalcalateDeatilActivity shows): the last RECORDS buys of the whole site up to
 * the moment the period sold out; each buy time read as the number HHmmssSSS; their total
 * (totalResult) modulo the period's total gives the remainder; the lucky code is FIRST_CODE plus
 * the remainder, and the buyer holding it wins. Seed periods may carry "openIn" (ms from the
 * first request after a reset) instead of an openTime.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class ProductApi {

    /** The first lucky code of every period. */
    static final long FIRST_CODE = 10000001L;
    /** How many of the site's last buys make the draw. */
    static final int RECORDS = 50;
    /** How long a sold-out period counts down before its draw. */
    static final long COUNTDOWN = 3 * 60 * 1000L;

    private ProductApi() {
    }

    static void routes() {
        Backend.on("product/list/{}", r -> list(r, "", r.segInt(2)));
        Backend.on("product/list/{}/{}", r -> list(r, r.seg(2), r.segInt(3)));
        Backend.on("product/details/{}/{}", r -> {
            JSONObject period = Db.find("periods", "id", r.seg(3));
            if (period == null) {
                return Backend.Reply.status(300, "产品已下架");
            }
            return Backend.Reply.ok(details(period));
        });
        Backend.on("client/order/buylogs/{}/{}", r -> {
            List<JSONObject> buys = Db.where("buys", "periodId", r.seg(3));
            buys.sort(NEWEST);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : buys) {
                JSONObject p = Db.find("players", "id", b.get("playerId"));
                JSONObject row = new JSONObject(true);
                row.put("id", b.get("id"));
                row.put("buyTime", b.getLongValue("time"));
                row.put("buyPlayerId", String.valueOf(b.get("playerId")));
                row.put("buyPlayerName", nick(p));
                row.put("buyPlayerImage", avatar(p));
                row.put("buyNum", b.getIntValue("count"));
                row.put("luckyList", numbers(b.getJSONArray("codes")));
                row.put("buyPlayerArea", area(p));
                rows.add(row);
            }
            return Backend.Reply.page(rows, r.segInt(4), 10);
        });
        Backend.on("client/order/beforeList/{}/{}", r -> {
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> periods = Db.where("periods", "productId", r.seg(3));
            periods.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("periodical")).reversed());
            for (JSONObject period : periods) {
                if (period.getIntValue("state") != 1004) {
                    continue;
                }
                JSONObject product = Db.find("products", "id", period.get("productId"));
                JSONObject p = Db.find("players", "id", period.get("winnerId"));
                JSONObject row = new JSONObject(true);
                row.put("buyPlayerName", nick(p));
                row.put("createTime", period.getLongValue("winTime"));
                row.put("buyPlayerImage", avatar(p));
                row.put("buyNum", bought(period, period.get("winnerId")));
                row.put("luckyCode", String.valueOf(period.get("luckyCode")));
                row.put("periodical", period.getIntValue("periodical"));
                row.put("buyPlayerId", String.valueOf(period.get("winnerId")));
                row.put("productTypeId", product.getString("typeId"));
                row.put("productId", String.valueOf(period.get("id")));
                row.put("buyPlayerArea", area(p));
                row.put("pizId", period.get("prizeId") == null ? "" : String.valueOf(period.get("prizeId")));
                row.put("productImage", product.getString("coverImg"));
                rows.add(row);
            }
            if (rows.isEmpty()) {
                return Backend.Reply.status(206, "暂无数据");
            }
            return Backend.Reply.page(rows, r.segInt(4), 10);
        });
        Backend.on("client/order/calculation_logs/{}/{}/{}", r -> {
            JSONObject period = Db.find("periods", "id", r.seg(4));
            if (period == null) {
                return Backend.Reply.status(300, "产品已下架");
            }
            List<JSONObject> records = period.getIntValue("state") == 1002 ? new ArrayList<>()
                    : drawRecords(period.getLongValue("fillTime"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject b : records) {
                JSONObject p = Db.find("players", "id", b.get("playerId"));
                JSONObject bought = Db.find("periods", "id", b.get("periodId"));
                JSONObject product = Db.find("products", "id", bought.get("productId"));
                JSONObject row = new JSONObject(true);
                row.put("title", "[" + bought.getIntValue("periodical") + "期]" + product.getString("title"));
                row.put("buytime_time", b.getLongValue("time"));
                row.put("buyPlayerName", nick(p));
                row.put("buyNum", b.getIntValue("count"));
                row.put("totalSum", records.size());
                row.put("playerCity", area(p));
                rows.add(row);
            }
            return Backend.Reply.page(rows, r.segInt(5), 10);
        });
        Backend.on("product/review/{}/{}", r -> {
            JSONObject period = Db.find("periods", "id", r.seg(3));
            JSONObject product = period == null ? null : Db.find("products", "id", period.get("productId"));
            if (product == null) {
                return Backend.Reply.html("<html><body><p>产品已下架</p></body></html>");
            }
            return Backend.Reply.html("<html><head><meta charset=\"utf-8\"></head><body><h3>"
                    + product.getString("title") + "</h3><p>" + product.getString("description")
                    + "</p></body></html>");
        });
        Backend.on("client/sharing/scores", r -> {
            JSONObject p = r.player();
            if (p == null) {
                return Backend.Reply.status(304, "请重新登录");
            }
            p.put("scores", p.getIntValue("scores") + ("2".equals(r.str("type")) ? 20 : 10));
            JSONObject money = new JSONObject(true);
            money.put("balance", p.getIntValue("balance"));
            money.put("scores", p.getIntValue("scores"));
            return Backend.Reply.ok(money);
        });
    }

    /** One page of the products on sale, of a category and city, in the order the sort asks. */
    private static Backend.Reply list(Req r, String typeId, int page) {
        String area = r.str("area");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : Db.table("products")) {
            String own = product.getString("area") == null ? "" : product.getString("area");
            if (!typeId.isEmpty() && !typeId.equals(product.getString("typeId"))
                    || !own.isEmpty() && !area.isEmpty() && !own.equalsIgnoreCase(area)) {
                continue;
            }
            JSONObject period = currentPeriod(product.getIntValue("id"));
            if (period == null || period.getIntValue("state") != 1002) {
                continue;
            }
            JSONObject row = item(product, period);
            row.put("coverImg", product.getString("coverImg"));
            row.put("subTotal", period.getIntValue("total") - period.getIntValue("sales"));
            row.put("createTime", period.getLongValue("createTime"));
            rows.add(row);
        }
        // ZONGHE: 0 综合 (most shares sold), 1 人气 (most shares sold of the total), 2 最新, 3 总需人次
        int sort = r.str("sort").isEmpty() ? 0 : Integer.parseInt(r.str("sort"));
        Comparator<JSONObject> order;
        if (sort == 1) {
            order = Comparator.comparingDouble(
                    (JSONObject o) -> -o.getDoubleValue("totalSales") / o.getIntValue("price"));
        } else if (sort == 2) {
            order = Comparator.comparingLong((JSONObject o) -> -o.getLongValue("createTime"));
        } else if (sort == 3) {
            order = Comparator.comparingInt((JSONObject o) -> o.getIntValue("price"));
        } else {
            order = Comparator.comparingInt((JSONObject o) -> -o.getIntValue("totalSales"));
        }
        rows.sort(order.thenComparingInt(o -> o.getIntValue("id")));
        return Backend.Reply.page(rows, page, 6);
    }

    /** A product's running period as the app's list and home items show it. */
    static JSONObject item(JSONObject product, JSONObject period) {
        JSONObject row = new JSONObject(true);
        row.put("id", String.valueOf(period.get("id")));
        row.put("productType", product.getString("typeId"));
        row.put("title", product.getString("title"));
        row.put("titleImg", product.getString("titleImg"));
        row.put("periodical", period.getIntValue("periodical"));
        row.put("price", period.getIntValue("total"));
        row.put("totalSales", period.getIntValue("sales"));
        return row;
    }

    /** product/details: the period in its state, with the last (1002) or its own (1004) winner. */
    static JSONObject details(JSONObject period) {
        JSONObject product = Db.find("products", "id", period.get("productId"));
        JSONObject d = new JSONObject(true);
        d.put("id", String.valueOf(period.get("id")));
        d.put("infoId", String.valueOf(product.get("id")));
        d.put("productType", product.getString("typeId"));
        d.put("title", product.getString("title"));
        d.put("coverImg", product.getString("coverImg"));
        d.put("titleImg", product.getString("titleImg"));
        d.put("periodical", period.getIntValue("periodical"));
        d.put("state", period.getIntValue("state"));
        d.put("price", period.getIntValue("total"));
        d.put("totalSales", period.getIntValue("sales"));
        d.put("description", product.getString("description"));
        d.put("totalResult", period.getLongValue("totalResult"));
        if (period.getIntValue("state") == 1003) {
            d.put("openPrizeTime", period.getLongValue("openTime"));
        }
        JSONObject drawn = period;
        if (period.getIntValue("state") == 1002) {
            drawn = null;
            for (JSONObject p : Db.where("periods", "productId", period.get("productId"))) {
                if (p.getIntValue("state") == 1004 && p.getIntValue("periodical") == period.getIntValue("periodical") - 1) {
                    drawn = p;
                }
            }
        }
        if (drawn != null && drawn.getIntValue("state") == 1004) {
            JSONObject p = Db.find("players", "id", drawn.get("winnerId"));
            JSONObject w = new JSONObject(true);
            w.put("id", String.valueOf(drawn.get("id")));
            w.put("periodical", drawn.getIntValue("periodical"));
            w.put("playerId", String.valueOf(drawn.get("winnerId")));
            w.put("prizeId", drawn.get("prizeId") == null ? "" : String.valueOf(drawn.get("prizeId")));
            w.put("playerName", nick(p));
            w.put("buyNum", bought(drawn, drawn.get("winnerId")));
            w.put("image", avatar(p));
            w.put("allNum", drawn.getIntValue("total"));
            w.put("winTime", drawn.getLongValue("winTime"));
            w.put("luckNum", drawn.getLongValue("luckyCode"));
            d.put("lastWinningPlayer", w);
        }
        return d;
    }

    /** The product's period on sale (1002), else its latest period, else null. */
    static JSONObject currentPeriod(int productId) {
        JSONObject latest = null;
        for (JSONObject p : Db.where("periods", "productId", productId)) {
            if (p.getIntValue("state") == 1002) {
                return p;
            }
            if (latest == null || p.getIntValue("periodical") > latest.getIntValue("periodical")) {
                latest = p;
            }
        }
        return latest;
    }

    /**
     * Sells count shares of a buying period to the player (at most what is left): stores the buy
     * with its lucky codes, raises sales; a period sold out starts counting down. Returns the codes.
     */
    static List<String> buy(JSONObject period, JSONObject player, int count, int orderId) {
        int sales = period.getIntValue("sales");
        int n = Math.min(count, period.getIntValue("total") - sales);
        List<String> codes = new ArrayList<>();
        if (n <= 0 || period.getIntValue("state") != 1002) {
            return codes;
        }
        for (int i = 0; i < n; i++) {
            codes.add(String.valueOf(FIRST_CODE + sales + i));
        }
        long now = System.currentTimeMillis();
        for (JSONObject b : Db.table("buys")) {
            now = Math.max(now, b.getLongValue("time") + 1); // each buy its own time
        }
        JSONObject b = new JSONObject(true);
        b.put("periodId", period.getIntValue("id"));
        b.put("playerId", player.getIntValue("id"));
        b.put("count", n);
        b.put("codes", new JSONArray(new ArrayList<Object>(codes)));
        b.put("time", now);
        b.put("orderId", orderId);
        Db.insert("buys", b);
        period.put("sales", sales + n);
        if (sales + n >= period.getIntValue("total")) {
            period.put("state", 1003);
            period.put("fillTime", now);
            period.put("openTime", now + COUNTDOWN);
            period.put("totalResult", totalResult(drawRecords(now)));
        }
        return codes;
    }

    /** Draws every period whose countdown is over, then opens the product's next period. */
    static void tick() {
        long now = System.currentTimeMillis();
        for (JSONObject period : new ArrayList<>(Db.table("periods"))) {
            if (period.containsKey("openIn")) {
                long fill = 0;
                for (JSONObject b : Db.where("buys", "periodId", period.get("id"))) {
                    fill = Math.max(fill, b.getLongValue("time"));
                }
                period.put("fillTime", fill);
                period.put("totalResult", totalResult(drawRecords(fill)));
                period.put("openTime", now + period.getLongValue("openIn"));
                period.remove("openIn");
            }
            if (period.getIntValue("state") == 1003 && period.getLongValue("openTime") <= now) {
                draw(period);
            }
        }
    }

    private static void draw(JSONObject period) {
        long total = totalResult(drawRecords(period.getLongValue("fillTime")));
        long code = FIRST_CODE + total % period.getIntValue("total");
        Object winner = null;
        for (JSONObject b : Db.where("buys", "periodId", period.get("id"))) {
            if (b.getJSONArray("codes").contains(String.valueOf(code))) {
                winner = b.get("playerId");
            }
        }
        period.put("state", 1004);
        period.put("totalResult", total);
        period.put("luckyCode", code);
        period.put("winnerId", winner);
        period.put("winTime", period.getLongValue("openTime"));
        JSONObject prize = new JSONObject(true);
        prize.put("playerId", winner);
        prize.put("periodId", period.getIntValue("id"));
        prize.put("productId", period.getIntValue("productId"));
        prize.put("status", 3001);
        prize.put("time", period.getLongValue("openTime"));
        period.put("prizeId", Db.insert("prizes", prize).getIntValue("id"));
        JSONObject product = Db.find("products", "id", period.get("productId"));
        for (JSONObject p : Db.where("periods", "productId", period.get("productId"))) {
            if (p.getIntValue("periodical") > period.getIntValue("periodical")) {
                return; // the next period is open already
            }
        }
        JSONObject next = new JSONObject(true);
        next.put("productId", period.getIntValue("productId"));
        next.put("periodical", period.getIntValue("periodical") + 1);
        next.put("total", product.getIntValue("total"));
        next.put("sales", 0);
        next.put("state", 1002);
        next.put("createTime", System.currentTimeMillis());
        Db.insert("periods", next);
    }

    /** The site's last RECORDS buys up to the given time, newest first. */
    static List<JSONObject> drawRecords(long until) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : Db.table("buys")) {
            if (b.getLongValue("time") <= until) {
                out.add(b);
            }
        }
        out.sort(NEWEST);
        return out.size() > RECORDS ? new ArrayList<>(out.subList(0, RECORDS)) : out;
    }

    /** The total of the records' buy times, each read as the number HHmmssSSS. */
    static long totalResult(List<JSONObject> records) {
        long sum = 0;
        SimpleDateFormat f = new SimpleDateFormat("HHmmssSSS");
        for (JSONObject b : records) {
            sum += Long.parseLong(f.format(new Date(b.getLongValue("time"))));
        }
        return sum;
    }

    private static final Comparator<JSONObject> NEWEST = Comparator
            .comparingLong((JSONObject b) -> b.getLongValue("time")).reversed()
            .thenComparing(Comparator.comparingInt((JSONObject b) -> b.getIntValue("id")).reversed());

    /** The shares a player bought in a period. */
    static int bought(JSONObject period, Object playerId) {
        int n = 0;
        for (JSONObject b : Db.where("buys", "periodId", period.get("id"))) {
            if (String.valueOf(b.get("playerId")).equals(String.valueOf(playerId))) {
                n += b.getIntValue("count");
            }
        }
        return n;
    }

    private static JSONArray numbers(JSONArray codes) {
        JSONArray out = new JSONArray();
        for (Object c : codes) {
            out.add(Long.parseLong(String.valueOf(c)));
        }
        return out;
    }

    static String nick(JSONObject player) {
        return player == null ? "" : player.getString("nick");
    }

    static String avatar(JSONObject player) {
        return player == null || player.getString("avatar") == null ? "" : player.getString("avatar");
    }

    /** The player's city: its "area", else its address up to "市". */
    static String area(JSONObject player) {
        if (player == null) {
            return "";
        }
        if (player.getString("area") != null) {
            return player.getString("area");
        }
        String address = player.getString("userAddress") == null ? "" : player.getString("userAddress");
        int i = address.indexOf('市');
        return i > 0 ? address.substring(0, i) : "";
    }
}

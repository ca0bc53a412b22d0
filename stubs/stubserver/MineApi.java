/*
 * Stand-in: the replacement backend's "me" endpoints: the player's orders by state and an order's
 * details (read from the pay area's orders and the catalogue's periods and buys), the player's
 * prizes and the prizes bought from a transfer (read from the prizes table), the delivery
 * address, the notices (list and page), invitation codes, the push switch, the help and protocol
 * pages and the feedback the app sends.
 *
 * Tables read: orders {id, playerId, items [{periodId, count}], amount, state 1 paid / 2 balance
 * too low / 3 unpaid / 4 refunded, time}; periods, products, buys (catalogue); prizes {id,
 * playerId, periodId, status 3001 claimable / 3002 on transfer / 3003 claimed / 3004 shipped or
 * ticket / 3005 used, courierNumber, courierType, ticket, flag, and transferPlayerId,
 * transferPrice, transferTime when bought from a transfer}; players.
 * Tables of this area (stubs/data/mine.json): notices {id, title, time, link, content};
 * invitecodes {code, ownerId, balance, scores, maxUses, used, expireTime}; feedback {playerId,
 * content, time}; pages {name, title, content}.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MineApi {

    private MineApi() {
    }

    static void routes() {
        Backend.on("client/order/player/{}/{}", r -> {
            Backend.Reply denied = denied(r);
            if (denied != null) {
                return denied;
            }
            String stateType = r.str("stateType");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : newest(Db.where("orders", "playerId", r.seg(3)))) {
                for (JSONObject item : items(order)) {
                    JSONObject row = orderRow(order, item);
                    if (row != null && inTab(stateType, order, row)) {
                        rows.add(row);
                    }
                }
            }
            // an empty page comes without data, as the order callbacks expect it
            return rows.isEmpty() ? Backend.Reply.status(200, "成功").put("page_size", 0)
                    : Backend.Reply.page(rows, r.segInt(4), 10);
        });
        Backend.on("client/order/details/{}/{}", r -> {
            JSONObject order = Db.find("orders", "id", r.seg(4));
            if (order == null || !String.valueOf(order.get("playerId")).equals(r.seg(3))) {
                return Backend.Reply.status(201, "没有数据");
            }
            JSONObject d = new JSONObject(true);
            d.put("orderId", String.valueOf(order.get("id")));
            d.put("state", order.getIntValue("state"));
            JSONArray codes = new JSONArray();
            int productState = 1002;
            String infoId = "";
            for (JSONObject item : items(order)) {
                JSONObject period = Db.find("periods", "id", item.get("periodId"));
                if (period != null) {
                    productState = period.getIntValue("state");
                    infoId = String.valueOf(period.get("productId"));
                }
                for (JSONObject b : Db.where("buys", "orderId", order.get("id"))) {
                    if (String.valueOf(b.get("periodId")).equals(String.valueOf(item.get("periodId")))) {
                        for (Object c : b.getJSONArray("codes")) {
                            codes.add(Long.parseLong(String.valueOf(c)));
                        }
                    }
                }
            }
            d.put("productState", order.getIntValue("state") == 4 ? 1005 : productState);
            d.put("productInfoId", infoId);
            d.put("luckyList", codes);
            return Backend.Reply.ok(d);
        });
        Backend.on("client/player/prizelist/{}", r -> {
            Backend.Reply denied = denied(r);
            if (denied != null) {
                return denied;
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject prize : newest(Db.where("prizes", "playerId", r.seg(3)))) {
                JSONObject period = Db.find("periods", "id", prize.get("periodId"));
                JSONObject product = period == null ? null : Db.find("products", "id", period.get("productId"));
                if (product == null) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("pizId", String.valueOf(prize.get("id")));
                row.put("productId", String.valueOf(period.get("id")));
                row.put("productTypeId", product.getString("typeId"));
                row.put("periodical", period.getIntValue("periodical"));
                row.put("title", product.getString("title"));
                row.put("price", period.getIntValue("total"));
                row.put("titleImg", product.getString("titleImg"));
                row.put("buyNum", ProductApi.bought(period, prize.get("playerId")));
                row.put("luckyCode", String.valueOf(period.get("luckyCode")));
                row.put("createTime", period.getLongValue("winTime"));
                row.put("termTime", period.getLongValue("winTime"));
                row.put("state", prize.getIntValue("status"));
                row.put("courierNumber", text(prize, "courierNumber"));
                row.put("courierType", text(prize, "courierType"));
                row.put("ticket", text(prize, "ticket"));
                row.put("flag", prize.getIntValue("flag"));
                rows.add(row);
            }
            return Backend.Reply.ok(rows).put("page_size", 1);
        });
        Backend.on("client/prize/listofplayer/{}/{}", r -> {
            Backend.Reply denied = denied(r);
            if (denied != null) {
                return denied;
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject prize : newest(Db.where("prizes", "playerId", r.seg(3)))) {
                JSONObject period = Db.find("periods", "id", prize.get("periodId"));
                JSONObject product = period == null ? null : Db.find("products", "id", period.get("productId"));
                if (product == null || text(prize, "transferPlayerId").isEmpty()) {
                    continue;
                }
                int status = prize.getIntValue("status");
                JSONObject row = new JSONObject(true);
                row.put("pizId", String.valueOf(prize.get("id")));
                row.put("transferPlayerId", text(prize, "transferPlayerId"));
                row.put("productId", String.valueOf(period.get("id")));
                row.put("productTypeId", product.getString("typeId"));
                row.put("infoId", String.valueOf(product.get("id")));
                row.put("title", product.getString("title"));
                row.put("image", product.getString("coverImg"));
                row.put("periodical", period.getIntValue("periodical"));
                row.put("price", period.getIntValue("total"));
                row.put("transferPrice", prize.getIntValue("transferPrice"));
                row.put("state", status == 3003 ? 2 : status == 3004 || status == 3005 ? 3 : 1);
                row.put("createTime", prize.getLongValue("transferTime"));
                rows.add(row);
            }
            return Backend.Reply.page(rows, r.segInt(4), 10);
        });
        Backend.on("client/player/updateexpress/{}", r -> {
            Backend.Reply denied = denied(r);
            if (denied != null) {
                return denied;
            }
            JSONObject p = Db.find("players", "id", r.seg(3));
            if (p == null) {
                return Backend.Reply.status(201, "没有该用户");
            }
            p.put("userName", r.str("userName"));
            p.put("userPhone", r.str("userPhone"));
            p.put("userAddress", r.str("userAddress"));
            return Backend.Reply.ok(null);
        });
        Backend.on("notice/list", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject n : newest(Db.table("notices"))) {
                JSONObject row = new JSONObject(true);
                row.put("id", String.valueOf(n.get("id")));
                row.put("title", n.getString("title"));
                row.put("time", n.getLongValue("time"));
                row.put("link", text(n, "link"));
                rows.add(row);
            }
            return Backend.Reply.ok(rows).put("page_size", 1);
        });
        Backend.on("notice/detail/{}", r -> {
            JSONObject n = Db.find("notices", "id", r.seg(2));
            return n == null ? Backend.Reply.html(page("消息", "该消息已不存在"))
                    : Backend.Reply.html(page(n.getString("title"), n.getString("content")));
        });
        Backend.on("client/sharing/bagcode/{}/{}", r -> {
            Backend.Reply denied = denied(r);
            if (denied != null) {
                return denied;
            }
            JSONObject p = Db.find("players", "id", r.seg(3));
            if (p == null) {
                return Backend.Reply.status(301, "参数错误");
            }
            JSONObject code = Db.find("invitecodes", "code", r.seg(4));
            if (code == null || String.valueOf(code.get("ownerId")).equals(String.valueOf(p.get("id")))) {
                return Backend.Reply.status(211, "无效的邀请码");
            }
            if (!text(p, "tageCode").isEmpty()) {
                return Backend.Reply.status(219, "激活码已使用");
            }
            long expire = code.getLongValue("expireTime");
            if (expire > 0 && expire < System.currentTimeMillis()) {
                return Backend.Reply.status(217, "激活码失效");
            }
            if (code.getIntValue("used") >= code.getIntValue("maxUses")) {
                return Backend.Reply.status(218, "激活码已被使用完");
            }
            code.put("used", code.getIntValue("used") + 1);
            p.put("tageCode", code.getString("code"));
            p.put("balance", p.getIntValue("balance") + code.getIntValue("balance"));
            p.put("scores", p.getIntValue("scores") + code.getIntValue("scores"));
            return Backend.Reply.ok(null);
        });
        Backend.on("client/player/ispush/{}/{}", r -> {
            JSONObject p = Db.find("players", "id", r.seg(3));
            if (p == null) {
                return Backend.Reply.status(201, "没有该用户");
            }
            p.put("ispush", r.segInt(4));
            return Backend.Reply.ok(null);
        });
        Backend.on("about_review/{}", r -> {
            JSONObject pg = Db.find("pages", "name", r.seg(1));
            return pg == null ? null : Backend.Reply.html(page(pg.getString("title"), pg.getString("content")));
        });
        Backend.on("", r -> {
            if (r.str("content").trim().isEmpty()) {
                return Backend.Reply.status(201, "反馈内容为空");
            }
            JSONObject p = r.player();
            JSONObject row = new JSONObject(true);
            row.put("playerId", p == null ? null : p.get("id"));
            row.put("content", r.str("content"));
            row.put("time", System.currentTimeMillis());
            Db.insert("feedback", row);
            return Backend.Reply.ok(null);
        });
    }

    /** 304 when the request names a session that is no player's; else null. */
    private static Backend.Reply denied(Req r) {
        if (r.player() == null && !r.header("ACCESS_TOKEN").isEmpty()) {
            return Backend.Reply.status(304, "无效的TOKEN,请重新登录!");
        }
        return null;
    }

    /** An order's items ([{periodId, count}]). */
    private static List<JSONObject> items(JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray items = order.getJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                out.add(items.getJSONObject(i));
            }
        }
        return out;
    }

    /** One row of the order list as the order callbacks read it, or null without its period. */
    private static JSONObject orderRow(JSONObject order, JSONObject item) {
        JSONObject period = Db.find("periods", "id", item.get("periodId"));
        JSONObject product = period == null ? null : Db.find("products", "id", period.get("productId"));
        if (product == null) {
            return null;
        }
        JSONObject row = new JSONObject(true);
        row.put("orderId", String.valueOf(order.get("id")));
        row.put("titleImg", product.getString("titleImg"));
        row.put("coverImg", product.getString("coverImg"));
        row.put("title", product.getString("title"));
        row.put("productId", String.valueOf(period.get("id")));
        row.put("productTypeId", product.getString("typeId"));
        row.put("productDetailUrl", "");
        row.put("price", period.getIntValue("total"));
        row.put("state", order.getIntValue("state"));
        row.put("productState", order.getIntValue("state") == 4 ? 1005 : period.getIntValue("state"));
        row.put("periodical", period.getIntValue("periodical"));
        row.put("buyNum", item.getIntValue("count"));
        row.put("createTime", order.getLongValue("time"));
        row.put("totalSales", period.getIntValue("sales"));
        if (period.getIntValue("state") == 1004) {
            JSONObject winner = Db.find("players", "id", period.get("winnerId"));
            JSONObject w = new JSONObject(true);
            w.put("playerName", ProductApi.nick(winner));
            w.put("image", ProductApi.avatar(winner));
            w.put("luckNum", period.getLongValue("luckyCode"));
            w.put("winTime", period.getLongValue("winTime"));
            w.put("buyNum", ProductApi.bought(period, period.get("winnerId")));
            w.put("allNum", period.getIntValue("total"));
            w.put("periodical", period.getIntValue("periodical"));
            row.put("lastWinningPlayer", w);
        }
        return row;
    }

    /** The three tabs: 4 paid and not yet drawn, 2 paid and drawn or refunded, 3 unpaid. */
    private static boolean inTab(String stateType, JSONObject order, JSONObject row) {
        int state = order.getIntValue("state");
        int productState = row.getIntValue("productState");
        switch (stateType) {
            case "4":
                return state == 1 && productState < 1004;
            case "2":
                return (state == 1 || state == 4) && productState >= 1004;
            case "3":
                return (state == 2 || state == 3) && productState == 1002;
            default:
                return true;
        }
    }

    private static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("id")).reversed());
        return out;
    }

    private static String text(JSONObject row, String key) {
        return row.getString(key) == null ? "" : row.getString(key);
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><div>" + body + "</div></body></html>";
    }
}

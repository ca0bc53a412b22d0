/*
 * Stand-in: the replacement backend's points shop: the products to exchange for points (with
 * their stock), a product's page, the exchange (it takes the points from the player and one from
 * the stock) and the player's exchange log.
 *
 * Tables (stubs/data/mine.json): scoreproducts {id, title, titleImg, contentImg, integral (points),
 * number (stock), content (HTML), sortDate, isLogistics 1 shipped / 0 QR ticket}; exchanges {id,
 * playerId, productId, title, titleImg, contentImg, exchangeDate, status 0 waiting / 1 confirmed /
 * 2 shipped or used, isLogistics, logisticsNo, logisticsName, playerName, playerPhone, playerArea,
 * playerAddr, remarks, time}.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class PointsApi {

    private PointsApi() {
    }

    static void routes() {
        Backend.on("client/integral/list/{}", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : Db.table("scoreproducts")) {
                if (p.getIntValue("isDelete") == 0) {
                    rows.add(product(p));
                }
            }
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("sortDate")).reversed());
            return Backend.Reply.page(rows, r.segInt(3), 10);
        });
        Backend.on("client/integral/product/{}", r -> {
            JSONObject p = Db.find("scoreproducts", "id", r.seg(3));
            return p == null ? Backend.Reply.status(201, "没有数据") : Backend.Reply.ok(product(p));
        });
        Backend.on("client/integral/exchange", r -> {
            JSONObject p = Db.find("scoreproducts", "id", r.str("id"));
            JSONObject player = Db.find("players", "id", r.str("playerId"));
            if (p == null || player == null) {
                return Backend.Reply.status(201, "参数错误");
            }
            if (p.getIntValue("number") <= 0) {
                return Backend.Reply.status(301, "产品兑换完了");
            }
            if (player.getIntValue("scores") < p.getIntValue("integral")) {
                return Backend.Reply.status(302, "积分不足");
            }
            player.put("scores", player.getIntValue("scores") - p.getIntValue("integral"));
            p.put("number", p.getIntValue("number") - 1);
            JSONObject e = new JSONObject(true);
            e.put("playerId", player.getIntValue("id"));
            e.put("productId", p.getIntValue("id"));
            e.put("title", p.getString("title"));
            e.put("titleImg", p.getString("titleImg"));
            e.put("contentImg", p.getString("contentImg"));
            e.put("exchangeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            e.put("status", 0);
            e.put("isLogistics", p.getIntValue("isLogistics"));
            e.put("logisticsNo", "");
            e.put("logisticsName", "");
            for (String k : new String[] {"playerName", "playerPhone", "playerArea", "playerAddr", "remarks"}) {
                e.put(k, r.str(k));
            }
            e.put("time", System.currentTimeMillis());
            Db.insert("exchanges", e);
            JSONObject data = new JSONObject(true);
            data.put("number", p.getIntValue("number"));
            data.put("scores", player.getIntValue("scores"));
            return Backend.Reply.ok(data);
        });
        Backend.on("client/integral/log/{}/{}", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : Db.where("exchanges", "playerId", r.seg(3))) {
                JSONObject row = new JSONObject(true);
                row.put("id", String.valueOf(e.get("id")));
                for (String k : new String[] {"exchangeDate", "title", "logisticsNo", "logisticsName",
                        "contentImg", "titleImg"}) {
                    row.put(k, e.getString(k));
                }
                row.put("status", e.getIntValue("status"));
                row.put("isLogistics", e.getIntValue("isLogistics"));
                rows.add(row);
            }
            rows.sort(Comparator.comparingInt((JSONObject o) -> Integer.parseInt(o.getString("id"))).reversed());
            return Backend.Reply.page(rows, r.segInt(4), 10);
        });
    }

    /** A points product as ScoreSCObj and the detail page read it. */
    private static JSONObject product(JSONObject p) {
        JSONObject row = new JSONObject(true);
        row.put("id", String.valueOf(p.get("id")));
        for (String k : new String[] {"title", "titleImg", "contentImg", "content", "sortDate"}) {
            row.put(k, p.getString(k));
        }
        for (String k : new String[] {"integral", "number", "isLogistics", "isExchange", "isDelete"}) {
            row.put(k, p.getIntValue(k));
        }
        return row;
    }
}

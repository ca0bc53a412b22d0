/*
 * Stand-in, not the real thing: the replacement backend's Home tab: the home page (banners,
 * winners, counting-down and nearly sold-out periods, new products, the extra image) built from
 * the stored products and periods, a product's running period, notices shown from banners,
 * event pages, and a player's prize details. Tables: banners {id, type 1 product / 2 notice /
 * 3 event / 4 link, productId (product id, notice id or link), topimg}; homeExtras {typeId, img};
 * events {id, title, productIds [..]}; it reads the notices of MineApi (notice/detail is there).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeApi {

    private HomeApi() {
    }

    static void routes() {
        Backend.on("login/index", r -> {
            String area = r.str("area");
            JSONObject home = new JSONObject(true);
            List<JSONObject> images = new ArrayList<>();
            for (JSONObject b : Db.table("banners")) {
                JSONObject image = new JSONObject(true);
                image.put("id", b.getString("id"));
                image.put("type", b.getString("type"));
                image.put("productId", b.getString("productId"));
                image.put("topimg", b.getString("topimg"));
                images.add(image);
            }
            home.put("imageList", images);
            List<JSONObject> products = new ArrayList<>(Db.table("products"));
            List<JSONObject> news = new ArrayList<>();
            List<JSONObject> will = new ArrayList<>();
            List<JSONObject> execute = new ArrayList<>();
            List<JSONObject> winners = new ArrayList<>();
            products.sort(Comparator.comparingLong((JSONObject p) -> -p.getLongValue("createTime")));
            for (JSONObject product : products) {
                // the lists on sale show the city's products and those of all cities; the
                // draws and winners are the whole site's
                String own = product.getString("area") == null ? "" : product.getString("area");
                boolean inArea = own.isEmpty() || area.isEmpty() || own.equalsIgnoreCase(area);
                JSONObject period = ProductApi.currentPeriod(product.getIntValue("id"));
                if (inArea && period != null && period.getIntValue("state") == 1002) {
                    if (news.size() < 6) {
                        JSONObject item = new JSONObject(true);
                        item.put("productid", String.valueOf(product.get("id")));
                        item.put("imge", product.getString("titleImg"));
                        news.add(item);
                    }
                    will.add(ProductApi.item(product, period));
                }
                for (JSONObject p : Db.where("periods", "productId", product.get("id"))) {
                    if (p.getIntValue("state") == 1003) {
                        JSONObject item = new JSONObject(true);
                        item.put("productId", String.valueOf(p.get("id")));
                        item.put("productTypeId", product.getString("typeId"));
                        item.put("titleImg", product.getString("titleImg"));
                        item.put("openPrizeTime", p.getLongValue("openTime"));
                        execute.add(item);
                    } else if (p.getIntValue("state") == 1004) {
                        winners.add(winner(product, p));
                    }
                }
            }
            // the soonest draws, the periods nearest to selling out, the latest winners
            execute.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("openPrizeTime")));
            will.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("price") - o.getIntValue("totalSales")));
            winners.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("winTime")));
            home.put("newList", news);
            home.put("winningList", winners.size() > 10 ? winners.subList(0, 10) : winners);
            home.put("executeProduct", execute.size() > 2 ? execute.subList(0, 2) : execute);
            home.put("willProduct", will.size() > 2 ? will.subList(0, 2) : will);
            home.put("bannerList", Db.table("homeExtras"));
            return Backend.Reply.ok(home);
        });
        Backend.on("login/indexPro/{}", r -> {
            JSONObject product = Db.find("products", "id", r.seg(2));
            JSONObject period = product == null ? null : ProductApi.currentPeriod(product.getIntValue("id"));
            if (period == null) {
                return Backend.Reply.status(213, "产品已下架");
            }
            JSONObject image = new JSONObject(true);
            image.put("productId", String.valueOf(period.get("id")));
            image.put("type", product.getString("typeId"));
            return Backend.Reply.ok(image);
        });
        Backend.on("login/indexTopTypeThree/{}", r -> {
            JSONObject event = Db.find("events", "id", r.seg(2));
            if (event == null) {
                return Backend.Reply.status(300, "活动已结束");
            }
            List<JSONObject> items = new ArrayList<>();
            for (Object id : event.getJSONArray("productIds")) {
                JSONObject product = Db.find("products", "id", id);
                JSONObject period = ProductApi.currentPeriod(product.getIntValue("id"));
                if (period != null) {
                    items.add(ProductApi.item(product, period));
                }
            }
            return Backend.Reply.status(200, event.getString("title")).data(items);
        });
        Backend.on("notice/getNoticeTitle/{}", r -> {
            JSONObject notice = Db.find("notices", "id", r.seg(2));
            if (notice == null) {
                return Backend.Reply.status(300, "公告不存在");
            }
            JSONObject message = new JSONObject(true);
            message.put("title", notice.getString("title"));
            message.put("serverTime", notice.getLongValue("time"));
            message.put("link", notice.getString("link") == null ? "" : notice.getString("link"));
            return Backend.Reply.ok(message);
        });
        Backend.on("client/prize/details/{}/{}", r -> {
            JSONObject player = r.player();
            if (player == null) {
                return Backend.Reply.status(304, "请重新登录");
            }
            JSONObject prize = Db.find("prizes", "id", r.seg(4));
            if (prize == null || !String.valueOf(prize.get("playerId")).equals(String.valueOf(player.get("id")))) {
                return Backend.Reply.status(201, "不是您的奖品");
            }
            JSONObject details = new JSONObject(true);
            details.put("state", prize.getIntValue("status"));
            details.put("ticket", prize.getString("ticket") == null ? "" : prize.getString("ticket"));
            details.put("courierNumber", prize.getString("courierNumber") == null ? "" : prize.getString("courierNumber"));
            details.put("courierType", prize.getString("courierType") == null ? "" : prize.getString("courierType"));
            details.put("flag", prize.getIntValue("flag"));
            return Backend.Reply.ok(details);
        });
    }

    /** A drawn period as the winners ticker shows it. */
    private static JSONObject winner(JSONObject product, JSONObject period) {
        JSONObject player = Db.find("players", "id", period.get("winnerId"));
        JSONObject prize = Db.find("prizes", "id", period.get("prizeId"));
        JSONObject item = new JSONObject(true);
        item.put("productId", String.valueOf(period.get("id")));
        item.put("productTypeId", product.getString("typeId"));
        item.put("flag", prize == null ? 0 : prize.getIntValue("flag"));
        item.put("przId", period.get("prizeId") == null ? "" : String.valueOf(period.get("prizeId")));
        item.put("titleImg", product.getString("titleImg"));
        item.put("periodical", period.getIntValue("periodical"));
        item.put("playerName", ProductApi.nick(player));
        item.put("playerArea", ProductApi.area(player));
        item.put("title", product.getString("title"));
        item.put("playerId", String.valueOf(period.get("winnerId")));
        item.put("winTime", period.getLongValue("winTime"));
        return item;
    }
}

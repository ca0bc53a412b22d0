/*
 * Stand-in: the replacement backend's paying: orders and balance payments. An order is one
 * period bought by one player {id, playerId, productId (the period id, as the app names it),
 * items [{periodId, count}], amount (yuan, one a share), state 1 paid / 2 balance short /
 * 3 unpaid, codes [..], time, payTime}. Several orders paid together (a cart, merged unpaid orders) form
 * a group {id, playerId, orderIds} in "merges", named "M<id>" to the app. Paying by balance
 * checks and deducts the player's balance and buys the shares through ProductApi.buy; a period
 * no longer selling, a short balance or an order already paid are refused with the codes the
 * app's callbacks read. Paying by WeChat or Alipay goes through the billing stand-in, which
 * answers unpaid, so those orders stay unpaid. Recharges {id, playerId, orderId, money, type,
 * createTime} are listed for the recharge records.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class PayApi {

    private PayApi() {
    }

    static void routes() {
        // one product bought by balance at once: a paid order
        Backend.on("client/order/buywithbalance/{}", r -> {
            JSONObject player = who(r, r.seg(3));
            if (player == null) {
                return PlayerApi.relogin();
            }
            String refusal = checkBuy(r.str("productId"), count(r.str("number")));
            if (refusal != null) {
                return Backend.Reply.status(203, refusal);
            }
            if (count(r.str("number")) > player.getIntValue("balance")) {
                return Backend.Reply.status(202, "余额不足");
            }
            JSONObject order = newOrder(player, r.str("productId"), count(r.str("number")));
            pay(player, list(order));
            return Backend.Reply.ok(orderId(order));
        });
        // an unpaid order for one product, to be paid through the billing service
        Backend.on("client/order/create_order", r -> createOrder(r, false));
        Backend.on("client/order/wechat_create_order", r -> createOrder(r, true));
        // unpaid orders for a cart, grouped for one payment through the billing service
        Backend.on("client/order/create_orders", r -> {
            JSONObject player = who(r, r.str("playerId"));
            if (player == null) {
                return PlayerApi.relogin();
            }
            JSONArray trolleys = JSON.parseArray(r.str("trolleys"));
            String refusal = checkCart(trolleys);
            if (refusal != null) {
                return Backend.Reply.status(203, refusal);
            }
            List<JSONObject> orders = new ArrayList<>();
            for (int i = 0; i < trolleys.size(); i++) {
                JSONObject t = trolleys.getJSONObject(i);
                orders.add(newOrder(player, t.getString("id"), t.getIntValue("number")));
            }
            JSONObject out = new JSONObject(true);
            out.put("orderId", groupId(player, orders));
            return Backend.Reply.ok(out);
        });
        // a cart paid by balance
        Backend.on("client/order/balance", r -> {
            JSONObject player = who(r, r.str("playerId"));
            if (player == null) {
                return PlayerApi.relogin();
            }
            JSONArray trolleys = JSON.parseArray(r.str("trolleys"));
            String refusal = checkCart(trolleys);
            int amount = 0;
            for (int i = 0; refusal == null && i < trolleys.size(); i++) {
                amount += trolleys.getJSONObject(i).getIntValue("number");
            }
            if (refusal == null && amount > player.getIntValue("balance")) {
                refusal = "余额不足";
            }
            if (refusal != null) {
                return Backend.Reply.status(203, refusal).data(refusal);
            }
            List<JSONObject> orders = new ArrayList<>();
            for (int i = 0; i < trolleys.size(); i++) {
                JSONObject t = trolleys.getJSONObject(i);
                orders.add(newOrder(player, t.getString("id"), t.getIntValue("number")));
            }
            pay(player, orders);
            return Backend.Reply.ok(groupId(player, orders));
        });
        // unpaid orders put together for one payment
        Backend.on("client/order/merge_orders", r -> {
            JSONObject player = who(r, r.str("playerId"));
            if (player == null) {
                return PlayerApi.relogin();
            }
            List<JSONObject> orders = new ArrayList<>();
            JSONArray ids = JSON.parseArray(r.str("orders"));
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject o = Db.find("orders", "id", ids.getJSONObject(i).getString("orderId"));
                if (o == null || !same(o.get("playerId"), player.get("id"))) {
                    return Backend.Reply.status(201, "订单不存在");
                }
                orders.add(o);
            }
            if (orders.isEmpty()) {
                return Backend.Reply.status(201, "订单不存在");
            }
            JSONObject out = new JSONObject(true);
            out.put("orderId", groupId(player, orders));
            out.put("buyNum", String.valueOf(amount(orders)));
            return Backend.Reply.ok(out);
        });
        // an order or a group of orders paid by balance
        Backend.on("client/order/merge_balance", r -> {
            JSONObject player = who(r, r.str("playerId"));
            if (player == null) {
                return PlayerApi.relogin();
            }
            List<JSONObject> orders = orders(r.str("orderId"));
            if (orders.isEmpty() || !same(orders.get(0).get("playerId"), player.get("id"))) {
                return Backend.Reply.status(201, "订单不存在");
            }
            String refusal = null;
            for (JSONObject o : orders) {
                if (refusal == null && o.getIntValue("state") == 1) {
                    refusal = "订单已支付";
                }
            }
            for (JSONObject o : orders) {
                if (refusal == null) {
                    refusal = checkBuy(o.getString("productId"), o.getIntValue("amount"));
                }
            }
            if (refusal == null && amount(orders) > player.getIntValue("balance")) {
                refusal = "余额不足";
            }
            if (refusal != null) {
                return Backend.Reply.status(203, refusal).data(refusal);
            }
            pay(player, orders);
            return Backend.Reply.ok(r.str("orderId"));
        });
        // the state of an order or group: paid (1) or not, and whether its periods still sell
        Backend.on("order/queryPayResult/{}", r -> {
            List<JSONObject> orders = orders(r.seg(2));
            if (orders.isEmpty()) {
                return Backend.Reply.status(201, "订单不存在");
            }
            int state = 1;
            int productState = 1002;
            for (JSONObject o : orders) {
                if (o.getIntValue("state") != 1) {
                    state = o.getIntValue("state");
                }
                JSONObject period = Db.find("periods", "id", o.getString("productId"));
                int ps = period == null ? 1005 : period.getIntValue("state");
                if (ps != 1002) {
                    productState = ps;
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("orderId", r.seg(2));
            out.put("state", state);
            out.put("productState", productState);
            return Backend.Reply.ok(out);
        });
        // a player's recharges, newest first; 221 when there are none
        Backend.on("client/player/recharge_log/{}/{}", r -> {
            JSONObject player = who(r, r.seg(3));
            if (player == null) {
                return PlayerApi.relogin();
            }
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> mine = Db.where("recharges", "playerId", player.get("id"));
            for (int i = mine.size() - 1; i >= 0; i--) {
                rows.add(mine.get(i));
            }
            if (rows.isEmpty()) {
                return Backend.Reply.status(221, "暂无充值记录");
            }
            return Backend.Reply.page(rows, r.segInt(4), 10);
        });
    }

    /** The player of the session; without one, the player the request names. */
    static JSONObject who(Req r, String playerId) {
        JSONObject p = r.player();
        if (p == null) {
            return Db.find("players", "id", playerId);
        }
        return same(p.get("id"), playerId) ? p : null;
    }

    static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** Pays the orders from the player's balance: deducts it and buys the shares. */
    static void pay(JSONObject player, List<JSONObject> orders) {
        player.put("balance", player.getIntValue("balance") - amount(orders));
        for (JSONObject o : orders) {
            JSONObject period = Db.find("periods", "id", o.getString("productId"));
            o.put("codes", ProductApi.buy(period, player, o.getIntValue("amount"), o.getIntValue("id")));
            o.put("state", 1);
            o.put("payTime", System.currentTimeMillis());
        }
    }

    /** An unpaid order for one product; for WeChat the reply also gives the number bought. */
    private static Object createOrder(Req r, boolean wechat) {
        JSONObject player = who(r, r.str("playerId"));
        if (player == null) {
            return PlayerApi.relogin();
        }
        if (Db.find("periods", "id", r.str("productId")) == null) {
            return Backend.Reply.status(207, "不在销售状态");
        }
        String refusal = checkBuy(r.str("productId"), count(r.str("number")));
        if (refusal != null) {
            return Backend.Reply.status(203, refusal);
        }
        JSONObject order = newOrder(player, r.str("productId"), count(r.str("number")));
        if (wechat) {
            JSONObject out = new JSONObject(true);
            out.put("orderId", orderId(order));
            out.put("buyNum", String.valueOf(order.getIntValue("amount")));
            return Backend.Reply.ok(out);
        }
        return Backend.Reply.ok(orderId(order));
    }

    /** Why the period cannot sell that many shares now, or null. */
    private static String checkBuy(String periodId, int count) {
        JSONObject period = Db.find("periods", "id", periodId);
        if (period == null || period.getIntValue("state") != 1002) {
            return "本期已结束";
        }
        if (count <= 0 || count > period.getIntValue("total") - period.getIntValue("sales")) {
            return "剩余人次不足";
        }
        return null;
    }

    private static String checkCart(JSONArray trolleys) {
        if (trolleys == null || trolleys.isEmpty()) {
            return "购物车为空";
        }
        for (int i = 0; i < trolleys.size(); i++) {
            JSONObject t = trolleys.getJSONObject(i);
            String refusal = checkBuy(t.getString("id"), t.getIntValue("number"));
            if (refusal != null) {
                JSONObject period = Db.find("periods", "id", t.getString("id"));
                JSONObject product = period == null ? null : Db.find("products", "id", period.get("productId"));
                return (product == null ? "" : product.getString("title")) + refusal;
            }
        }
        return null;
    }

    private static JSONObject newOrder(JSONObject player, String periodId, int count) {
        JSONObject order = new JSONObject(true);
        order.put("playerId", player.getIntValue("id"));
        order.put("productId", periodId);
        JSONArray items = new JSONArray();
        JSONObject item = new JSONObject(true);
        item.put("periodId", Integer.parseInt(periodId));
        item.put("count", count);
        items.add(item);
        order.put("items", items);
        order.put("amount", count);
        order.put("state", 3);
        order.put("codes", new JSONArray());
        order.put("time", System.currentTimeMillis());
        return Db.insert("orders", order);
    }

    private static String groupId(JSONObject player, List<JSONObject> orders) {
        JSONObject group = new JSONObject(true);
        group.put("playerId", player.getIntValue("id"));
        JSONArray ids = new JSONArray();
        for (JSONObject o : orders) {
            ids.add(o.getIntValue("id"));
        }
        group.put("orderIds", ids);
        return "M" + Db.insert("merges", group).getIntValue("id");
    }

    /** The orders an order id or a group id ("M<n>") stands for. */
    static List<JSONObject> orders(String id) {
        List<JSONObject> out = new ArrayList<>();
        if (id.startsWith("M")) {
            JSONObject group = Db.find("merges", "id", id.substring(1));
            for (int i = 0; group != null && i < group.getJSONArray("orderIds").size(); i++) {
                out.add(Db.find("orders", "id", group.getJSONArray("orderIds").get(i)));
            }
        } else if (Db.find("orders", "id", id) != null) {
            out.add(Db.find("orders", "id", id));
        }
        return out;
    }

    private static int amount(List<JSONObject> orders) {
        int sum = 0;
        for (JSONObject o : orders) {
            sum += o.getIntValue("amount");
        }
        return sum;
    }

    private static String orderId(JSONObject order) {
        return String.valueOf(order.getIntValue("id"));
    }

    private static List<JSONObject> list(JSONObject o) {
        List<JSONObject> l = new ArrayList<>();
        l.add(o);
        return l;
    }

    private static int count(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Stand-in: the replacement backend's draw results and prizes. The announcing list shows the
 * periods counting down and the drawn ones with their winners. A prize {id, playerId, periodId,
 * productId (the product), status, time, ...} is made for a period's winner by ProductApi.tick()
 * and moves through its states here: 3001 claimable; claimed (apply) either with a ticket code
 * taken from the product's "tickets" {id, productId, code, flag 1 text code / 0 QR, used} -> 3004,
 * or for goods with the player's address and a note -> 3003, shipped by the clock (SHIP_MS after
 * the claim, a courier number) -> 3004; a used ticket is 3005. A claimable prize can be offered
 * for transfer at a price -> 3002 with a "transfers" row {id, prizeId, playerId, price, words,
 * time, state 1 offered / 2 sold / 3 cancelled}; the owner cancels it (-> 3001) or another
 * player buys it from the balance, which pays the owner (the prize is the buyer's, 3001, with
 * transferPlayerId, transferPrice and transferTime). A seeded offer may name a period instead of
 * a prize (settle() puts it on that period's prize once drawn).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PrizeApi {

    /** How long after a claim goods are shipped. */
    static final long SHIP_MS = 30000;

    private PrizeApi() {
    }

    static void routes() {
        Backend.on("product/announcing/{}", r -> {
            List<JSONObject> counting = new ArrayList<>();
            List<JSONObject> drawn = new ArrayList<>();
            for (JSONObject period : Db.table("periods")) {
                JSONObject product = Db.find("products", "id", period.get("productId"));
                int state = period.getIntValue("state");
                if (product == null || (state != 1003 && state != 1004)) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("state", state);
                row.put("productId", String.valueOf(period.get("id")));
                row.put("productTypeId", product.getString("typeId"));
                row.put("title", product.getString("title"));
                row.put("price", period.getIntValue("total"));
                row.put("titleImg", product.getString("titleImg"));
                row.put("periodical", period.getIntValue("periodical"));
                row.put("openPrizeTime", period.getLongValue("openTime"));
                if (state == 1003) {
                    counting.add(row);
                    continue;
                }
                JSONObject winner = Db.find("players", "id", period.get("winnerId"));
                JSONObject prize = Db.find("prizes", "periodId", period.get("id"));
                int buyNum = 0;
                for (JSONObject b : Db.where("buys", "periodId", period.get("id"))) {
                    if (PayApi.same(b.get("playerId"), period.get("winnerId"))) {
                        buyNum += b.getIntValue("count");
                    }
                }
                row.put("createTime", period.getLongValue("winTime"));
                row.put("playerName", ProductApi.nick(winner));
                row.put("playerArea", ProductApi.area(winner));
                row.put("buyNum", buyNum);
                row.put("playerId", String.valueOf(period.get("winnerId")));
                row.put("przId", prize == null ? "" : String.valueOf(prize.get("id")));
                row.put("flag", prize == null ? 0 : prize.getIntValue("flag"));
                drawn.add(row);
            }
            counting.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("openPrizeTime")));
            drawn.sort(Comparator.comparingLong((JSONObject o) -> -o.getLongValue("createTime")));
            counting.addAll(drawn);
            return Backend.Reply.page(counting, r.segInt(2), 10);
        });
        // claim: apply/0/{prizeId}/{playerId}, note=
        Backend.on("client/prize/apply/{}/{}/{}", r -> {
            JSONObject player = PayApi.who(r, r.seg(5));
            JSONObject prize = Db.find("prizes", "id", r.seg(4));
            if (player == null) {
                return PlayerApi.relogin();
            }
            if (prize == null || !PayApi.same(prize.get("playerId"), player.get("id"))
                    || prize.getIntValue("status") != 3001) {
                return Backend.Reply.status(201, "奖品不可领取");
            }
            List<JSONObject> tickets = Db.where("tickets", "productId", prize.get("productId"));
            prize.put("note", r.str("note"));
            prize.put("applyTime", System.currentTimeMillis());
            if (!tickets.isEmpty()) {
                JSONObject ticket = null;
                for (JSONObject t : tickets) {
                    if (ticket == null && !t.getBooleanValue("used")) {
                        ticket = t;
                    }
                }
                if (ticket == null) {
                    return Backend.Reply.status(220, "兑换码已用完");
                }
                ticket.put("used", true);
                prize.put("ticket", ticket.getString("code"));
                prize.put("flag", ticket.getIntValue("flag"));
                prize.put("status", 3004);
            } else {
                prize.put("userName", player.getString("userName"));
                prize.put("userPhone", player.getString("userPhone"));
                prize.put("userAddress", player.getString("userAddress"));
                prize.put("status", 3003);
            }
            return Backend.Reply.ok(info(prize));
        });
        // offer for transfer: playerId, prizeId, desc, price
        Backend.on("client/prize/transfer", r -> {
            JSONObject player = PayApi.who(r, r.str("playerId"));
            JSONObject prize = Db.find("prizes", "id", r.str("prizeId"));
            if (player == null) {
                return PlayerApi.relogin();
            }
            int price;
            try {
                price = Integer.parseInt(r.str("price").trim());
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (prize == null || !PayApi.same(prize.get("playerId"), player.get("id"))
                    || prize.getIntValue("status") != 3001 || price <= 0) {
                return Backend.Reply.status(201, "奖品不可转让");
            }
            JSONObject transfer = new JSONObject(true);
            transfer.put("prizeId", prize.getIntValue("id"));
            transfer.put("playerId", player.getIntValue("id"));
            transfer.put("price", price);
            transfer.put("words", r.str("desc"));
            transfer.put("time", System.currentTimeMillis());
            transfer.put("state", 1);
            Db.insert("transfers", transfer);
            prize.put("status", 3002);
            return Backend.Reply.ok(info(prize));
        });
        // the owner takes the offer back: cancel/{playerId}/{prizeId}
        Backend.on("client/prize/cancel/{}/{}", r -> {
            JSONObject player = PayApi.who(r, r.seg(3));
            JSONObject prize = Db.find("prizes", "id", r.seg(4));
            if (player == null) {
                return PlayerApi.relogin();
            }
            JSONObject transfer = offer(prize);
            if (prize == null || transfer == null || !PayApi.same(transfer.get("playerId"), player.get("id"))) {
                return Backend.Reply.status(209, "奖品已被购买");
            }
            transfer.put("state", 3);
            prize.put("status", 3001);
            return Backend.Reply.ok(info(prize));
        });
        // the prizes on offer, newest first
        Backend.on("client/prize/list/{}", r -> {
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> offers = Db.where("transfers", "state", 1);
            for (int i = offers.size() - 1; i >= 0; i--) {
                JSONObject t = offers.get(i);
                if (t.get("prizeId") == null) {
                    continue;
                }
                JSONObject prize = Db.find("prizes", "id", t.get("prizeId"));
                JSONObject period = Db.find("periods", "id", prize.get("periodId"));
                JSONObject product = Db.find("products", "id", prize.get("productId"));
                JSONObject seller = Db.find("players", "id", t.get("playerId"));
                JSONObject row = new JSONObject(true);
                row.put("trId", String.valueOf(t.get("id")));
                row.put("pizId", String.valueOf(prize.get("id")));
                row.put("transferPlayerId", String.valueOf(t.get("playerId")));
                row.put("transferPlayerName", ProductApi.nick(seller));
                row.put("transferPlayeriamge", seller == null ? "" : seller.getString("avatar"));
                row.put("createTime", t.getLongValue("time"));
                row.put("productId", String.valueOf(prize.get("periodId")));
                row.put("productTypeId", product.getString("typeId"));
                row.put("title", product.getString("title"));
                row.put("image", product.getString("coverImg"));
                row.put("periodical", period == null ? 0 : period.getIntValue("periodical"));
                row.put("price", period == null ? 0 : period.getIntValue("total"));
                row.put("transferPrice", t.getIntValue("price"));
                row.put("words", t.getString("words"));
                row.put("infoId", String.valueOf(product.get("id")));
                rows.add(row);
            }
            return Backend.Reply.page(rows, r.segInt(3), 10);
        });
        // another player buys a prize on offer from the balance: playerId, prizeId, trId, salerId
        Backend.on("client/prize/buy", r -> {
            JSONObject buyer = PayApi.who(r, r.str("playerId"));
            if (buyer == null) {
                return PlayerApi.relogin();
            }
            JSONObject transfer = Db.find("transfers", "id", r.str("trId"));
            JSONObject prize = transfer == null ? null : Db.find("prizes", "id", transfer.get("prizeId"));
            if (prize == null || transfer.getIntValue("state") != 1 || prize.getIntValue("status") != 3002) {
                return Backend.Reply.status(203, "该奖品已不再转让");
            }
            if (PayApi.same(transfer.get("playerId"), buyer.get("id"))) {
                return Backend.Reply.status(300, "不能购买自己转让的奖品");
            }
            int price = transfer.getIntValue("price");
            if (price > buyer.getIntValue("balance")) {
                return Backend.Reply.status(202, "余额不足");
            }
            JSONObject seller = Db.find("players", "id", transfer.get("playerId"));
            buyer.put("balance", buyer.getIntValue("balance") - price);
            seller.put("balance", seller.getIntValue("balance") + price);
            transfer.put("state", 2);
            transfer.put("buyerId", buyer.getIntValue("id"));
            prize.put("playerId", buyer.getIntValue("id"));
            prize.put("status", 3001);
            prize.put("transferPlayerId", seller.getIntValue("id"));
            prize.put("transferPrice", price);
            prize.put("transferTime", System.currentTimeMillis());
            return Backend.Reply.ok(info(prize));
        });
    }

    /**
     * Run before each request: ships the goods claimed SHIP_MS ago or longer (a courier number),
     * and puts a seeded offer naming a period (periodId, no prizeId) on the prize of that period
     * once it is drawn.
     */
    static void settle() {
        long now = System.currentTimeMillis();
        for (JSONObject prize : Db.table("prizes")) {
            if (prize.getIntValue("status") == 3003 && now - prize.getLongValue("applyTime") >= SHIP_MS) {
                prize.put("courierType", "shunfeng");
                prize.put("courierNumber", String.valueOf(900000000000L + prize.getIntValue("id")));
                prize.put("status", 3004);
            }
        }
        for (JSONObject t : Db.table("transfers")) {
            JSONObject prize = Db.find("prizes", "periodId", t.get("periodId"));
            if (t.get("prizeId") == null && prize != null && prize.getIntValue("status") == 3001) {
                t.put("prizeId", prize.getIntValue("id"));
                t.put("playerId", prize.getIntValue("playerId"));
                prize.put("status", 3002);
            }
        }
    }

    /** The transfer row offering the prize now, or null. */
    private static JSONObject offer(JSONObject prize) {
        if (prize == null || prize.getIntValue("status") != 3002) {
            return null;
        }
        for (JSONObject t : Db.where("transfers", "prizeId", prize.get("id"))) {
            if (t.getIntValue("state") == 1) {
                return t;
            }
        }
        return null;
    }

    /** A prize as PrizeClaimCallback reads it. */
    private static JSONObject info(JSONObject prize) {
        JSONObject out = new JSONObject(true);
        out.put("pizId", String.valueOf(prize.get("id")));
        out.put("state", prize.getIntValue("status"));
        out.put("flag", String.valueOf(prize.getIntValue("flag")));
        out.put("ticket", prize.getString("ticket") == null ? "" : prize.getString("ticket"));
        return out;
    }
}

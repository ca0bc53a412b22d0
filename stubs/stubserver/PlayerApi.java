/*
 * Stand-in: the replacement backend's player endpoints: sign-in by phone and SMS code (the code
 * is made and kept per phone in the "codes" table and written to the log, standing in for the
 * SMS), sign-in through QQ / WeChat / Weibo (login/player: the player is made on a first login
 * and found after), session tokens (a "token" cookie and the app's ACCESS_TOKEN header), phone
 * binding, nickname and avatar, balance and points, and withdrawals against the balance.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

final class PlayerApi {

    private static final Random RANDOM = new Random();

    private PlayerApi() {
    }

    static void routes() {
        Backend.on("login/getCode/{}", r -> {
            String phone = r.seg(2);
            if (!isMobile(phone)) {
                return Backend.Reply.status(214, "手机格式不正确");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            JSONObject row = Db.find("codes", "phone", phone);
            if (row == null) {
                row = new JSONObject(true);
                row.put("phone", phone);
                Db.insert("codes", row);
            }
            row.put("code", code);
            row.put("time", System.currentTimeMillis());
            System.out.println("[stub SMS] code for " + phone + ": " + code);
            return Backend.Reply.ok(null);
        });
        Backend.on("login/accountlogin", r -> {
            String phone = r.str("phone");
            if (!isMobile(phone)) {
                return Backend.Reply.status(214, "手机格式不正确");
            }
            if (!takeCode(phone, r.str("code"))) {
                return Backend.Reply.status(215, "验证码错误");
            }
            JSONObject p = Db.find("players", "phone", phone);
            if (p == null) {
                p = newPlayer("用户" + phone.substring(7), "", "0", "", r.str("area"));
                p.put("phone", phone);
            }
            return signIn(r, p);
        });
        Backend.on("login/player", r -> {
            String openId = r.str("token");
            String way = r.str("loginWay");
            if (openId.isEmpty()) {
                return Backend.Reply.status(201, "缺少第三方标识");
            }
            JSONObject p = null;
            for (JSONObject row : Db.where("players", "openId", openId)) {
                if (way.equals(row.getString("loginWay"))) {
                    p = row;
                }
            }
            if (p == null) {
                p = newPlayer(r.str("nick"), r.str("avatar"), way, openId, r.str("area"));
            }
            return signIn(r, p);
        });
        Backend.on("login/bindingPhone/{}/{}/{}", r -> {
            JSONObject p = r.player();
            if (p == null || !p.getString("id").equals(r.seg(4))) {
                return Backend.Reply.status(304, "请重新登录");
            }
            String phone = r.seg(2);
            if (!isMobile(phone)) {
                return Backend.Reply.status(214, "手机格式不正确");
            }
            JSONObject other = Db.find("players", "phone", phone);
            if (other != null && other != p) {
                return Backend.Reply.status(216, "此手机号码已绑定");
            }
            if (!takeCode(phone, r.seg(3))) {
                return Backend.Reply.status(215, "验证码错误");
            }
            p.put("phone", phone);
            return Backend.Reply.ok(userInfo(p));
        });
        Backend.on("client/player/querymoney/{}", r -> {
            JSONObject p = owner(r, r.seg(3));
            if (p == null) {
                return relogin();
            }
            JSONObject money = new JSONObject(true);
            money.put("balance", p.getIntValue("balance"));
            money.put("scores", p.getIntValue("scores"));
            return Backend.Reply.ok(money);
        });
        Backend.on("client/player/upplayernick/{}", r -> {
            JSONObject p = owner(r, r.seg(3));
            if (p == null) {
                return relogin();
            }
            String nick = r.str("nick").trim();
            if (nick.isEmpty()) {
                return Backend.Reply.status(201, "昵称不能为空");
            }
            p.put("nick", nick);
            return Backend.Reply.ok(userInfo(p));
        });
        Backend.on("client/player/upplayeravatar", r -> {
            JSONObject p = r.player();
            if (p == null) {
                return relogin();
            }
            byte[] img = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (img == null || img.length == 0) {
                return Backend.Reply.status(201, "没有图片");
            }
            String path = Files.store(img, "png");
            p.put("avatar", fileServer() + path);
            JSONObject out = new JSONObject(true);
            out.put("avatar", p.getString("avatar"));
            return Backend.Reply.ok(out);
        });
        Backend.on("client/apply/applycash", r -> {
            JSONObject p = owner(r, r.str("playerId"));
            if (p == null) {
                return relogin();
            }
            int money;
            try {
                money = Integer.parseInt(r.str("money").trim());
            } catch (NumberFormatException e) {
                money = 0;
            }
            String type = r.str("type");
            if (money <= 0 || r.str("applyAccount").trim().isEmpty()
                    || !(type.equals("1") || type.equals("2"))) {
                return Backend.Reply.status(201, "提现金额错误");
            }
            if (money > p.getIntValue("balance")) {
                return Backend.Reply.status(212, "余额不足");
            }
            p.put("balance", p.getIntValue("balance") - money);
            JSONObject w = new JSONObject(true);
            w.put("playerId", p.getIntValue("id"));
            w.put("type", Integer.parseInt(type));
            w.put("account", r.str("applyAccount"));
            w.put("money", money);
            w.put("status", 0);
            w.put("time", System.currentTimeMillis());
            Db.insert("withdrawals", w);
            return Backend.Reply.ok(null);
        });
        Backend.on("client/apply/history/{}/{}", r -> {
            JSONObject p = owner(r, r.seg(3));
            if (p == null) {
                return relogin();
            }
            List<JSONObject> rows = new ArrayList<>();
            List<JSONObject> mine = Db.where("withdrawals", "playerId", p.getIntValue("id"));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JSONObject w = mine.get(i);
                JSONObject row = new JSONObject(true);
                row.put("player_id", String.valueOf(w.get("playerId")));
                row.put("payment_type", w.getIntValue("type"));
                row.put("price", String.valueOf(w.get("money")));
                row.put("payment_status", w.getIntValue("status"));
                row.put("serverTime", w.getLongValue("time"));
                rows.add(row);
            }
            return Backend.Reply.page(rows, r.segInt(4), 10);
        });
    }

    /** The player of the session if it is the player the request names, else null. */
    static JSONObject owner(Req r, String playerId) {
        JSONObject p = r.player();
        return p != null && p.getString("id").equals(playerId) ? p : null;
    }

    /** The answer to a call whose session is unknown: the app signs in again. */
    static Backend.Reply relogin() {
        return Backend.Reply.status(304, "请重新登录");
    }

    /** The player's data in the shape of the app's model.UserInfo. */
    static JSONObject userInfo(JSONObject p) {
        JSONObject u = new JSONObject(true);
        u.put("id", p.getString("id"));
        u.put("nick", p.getString("nick"));
        u.put("avatar", p.getString("avatar"));
        u.put("token", p.getString("token"));
        u.put("balance", p.getIntValue("balance"));
        u.put("scores", p.getIntValue("scores"));
        u.put("mobile", p.getString("phone"));
        u.put("userName", p.getString("userName"));
        u.put("userPhone", p.getString("userPhone"));
        u.put("userAddress", p.getString("userAddress"));
        u.put("selfCode", p.getString("selfCode"));
        u.put("tageCode", p.getString("tageCode"));
        u.put("loginWay", p.getString("loginWay"));
        return u;
    }

    private static String fileServer() {
        List<JSONObject> config = Db.table("config");
        return config.isEmpty() ? "http://www.server.example:80/" : config.get(0).getString("fileServer");
    }

    private static boolean isMobile(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    /** True if the code is the one kept for the phone; a used code is gone. */
    private static boolean takeCode(String phone, String code) {
        JSONObject row = Db.find("codes", "phone", phone);
        if (row == null || code.isEmpty() || !code.equals(row.getString("code"))) {
            return false;
        }
        Db.table("codes").remove(row);
        return true;
    }

    private static JSONObject newPlayer(String nick, String avatar, String way, String openId, String area) {
        JSONObject p = new JSONObject(true);
        p.put("phone", "");
        p.put("nick", nick);
        p.put("avatar", avatar);
        p.put("balance", 0);
        p.put("scores", 0);
        p.put("tageCode", "");
        p.put("userName", "");
        p.put("userPhone", "");
        p.put("userAddress", "");
        p.put("loginWay", way);
        p.put("openId", openId);
        p.put("area", area);
        p.put("ispush", 1);
        Db.insert("players", p);
        p.put("selfCode", "GY" + (100000 + p.getIntValue("id")));
        return p;
    }

    /**
     * A new session: a fresh token, kept on the player and set as the "token" cookie for every
     * *.example name (they all are this one server).
     */
    private static Backend.Reply signIn(Req r, JSONObject p) {
        String token = UUID.randomUUID().toString().replace("-", "");
        p.put("token", token);
        r.exchange.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Domain=.example; Path=/");
        return Backend.Reply.ok(userInfo(p));
    }
}

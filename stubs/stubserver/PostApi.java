/*
 * Stand-in: the replacement backend's posts (晒单) endpoints: the posts list with likes and
 * comments, a player's own posts, publishing with up to three uploaded pictures (kept and served
 * back), likes (one per player, never on one's own post), comments, and deletions. Tables:
 * posts, likes, comments, and sensitiveWords (words a post or comment may not contain).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class PostApi {

    private static final int PAGE = 10;

    private PostApi() {
    }

    static void routes() {
        // client/story/list/{page}?pid= ; the app writes list//{page}, which the client may
        // send as is or with the slashes joined
        Backend.Handler list = r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject post : newestFirst(Db.table("posts"))) {
                rows.add(post(post, r.str("pid")));
            }
            return Backend.Reply.page(rows, r.segInt(r.segs.size() - 1), PAGE);
        };
        Backend.on("client/story/list/{}", list);
        Backend.on("client/story/list/{}/{}", list);
        Backend.on("client/story/player_story_list/{}/{}", r -> {
            JSONObject p = PlayerApi.owner(r, r.seg(3));
            if (p == null) {
                return PlayerApi.relogin();
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject post : newestFirst(Db.where("posts", "playerId", p.getIntValue("id")))) {
                rows.add(post(post, p.getString("id")));
            }
            return Backend.Reply.page(rows, r.segInt(4), PAGE);
        });
        Backend.on("client/story/praise", r -> {
            JSONObject p = r.player();
            if (p == null) {
                return PlayerApi.relogin();
            }
            JSONObject post = Db.find("posts", "id", r.str("sid"));
            if (post == null) {
                return Backend.Reply.status(201, "晒单不存在");
            }
            if (post.getIntValue("playerId") == p.getIntValue("id")) {
                return Backend.Reply.status(222, "不能给自己的晒单点赞");
            }
            if (liked(post, p.getString("id"))) {
                return Backend.Reply.status(223, "已点赞");
            }
            JSONObject like = new JSONObject(true);
            like.put("postId", post.getIntValue("id"));
            like.put("playerId", p.getIntValue("id"));
            Db.insert("likes", like);
            return Backend.Reply.ok(likes(post).size());
        });
        Backend.on("client/story/create", r -> {
            JSONObject p = PlayerApi.owner(r, r.str("playerId"));
            if (p == null) {
                return PlayerApi.relogin();
            }
            String content = r.str("content").trim();
            if (content.isEmpty()) {
                return Backend.Reply.status(201, "内容为空");
            }
            if (sensitive(content)) {
                return Backend.Reply.status(306, "内容包含敏感字符");
            }
            JSONObject post = new JSONObject(true);
            post.put("playerId", p.getIntValue("id"));
            post.put("content", content);
            post.put("productId", r.str("productId"));
            post.put("productType", r.str("productType"));
            JSONArray images = new JSONArray();
            for (String part : new String[] {"img", "img2", "img3"}) {
                byte[] data = r.files.get(part);
                if (data != null && data.length > 0) {
                    images.add(Files.store(data, "png"));
                }
            }
            post.put("images", images);
            post.put("createTime", System.currentTimeMillis());
            Db.insert("posts", post);
            return Backend.Reply.ok(post(post, p.getString("id")));
        });
        Backend.on("client/story/delete/{}/{}", r -> {
            JSONObject p = PlayerApi.owner(r, r.seg(3));
            if (p == null) {
                return PlayerApi.relogin();
            }
            JSONObject post = Db.find("posts", "id", r.seg(4));
            if (post == null || post.getIntValue("playerId") != p.getIntValue("id")) {
                return Backend.Reply.status(201, "不能删除此晒单");
            }
            Db.table("posts").remove(post);
            Db.table("likes").removeAll(likes(post));
            Db.table("comments").removeAll(Db.where("comments", "postId", post.getIntValue("id")));
            return Backend.Reply.ok(null);
        });
        // client/story/post_comments/{uid}/{post owner}/{post id}
        Backend.on("client/story/post_comments/{}/{}/{}", r -> {
            JSONObject p = PlayerApi.owner(r, r.seg(3));
            if (p == null) {
                return PlayerApi.relogin();
            }
            JSONObject post = Db.find("posts", "id", r.seg(5));
            String content = r.str("content").trim();
            if (post == null || content.isEmpty()) {
                return Backend.Reply.status(201, "评论失败");
            }
            if (sensitive(content)) {
                return Backend.Reply.status(306, "内容包含敏感字符");
            }
            JSONObject c = new JSONObject(true);
            c.put("postId", post.getIntValue("id"));
            c.put("playerId", p.getIntValue("id"));
            c.put("content", content);
            c.put("time", System.currentTimeMillis());
            Db.insert("comments", c);
            JSONObject out = new JSONObject(true);
            out.put("id", c.getString("id"));
            return Backend.Reply.ok(out);
        });
        // client/story/player_story_dis_list/{post owner}/{page}/{post id}
        Backend.on("client/story/player_story_dis_list/{}/{}/{}", r -> {
            JSONObject post = Db.find("posts", "id", r.seg(5));
            if (post == null) {
                return Backend.Reply.status(201, "晒单不存在");
            }
            return Backend.Reply.page(comments(post), r.segInt(4), PAGE);
        });
        // client/story/delete_comments/{post owner}/{post id}/{comment id}
        Backend.on("client/story/delete_comments/{}/{}/{}", r -> {
            JSONObject p = r.player();
            if (p == null) {
                return PlayerApi.relogin();
            }
            JSONObject c = Db.find("comments", "id", r.seg(5));
            JSONObject post = Db.find("posts", "id", r.seg(4));
            if (c == null || post == null || c.getIntValue("postId") != post.getIntValue("id")
                    || (c.getIntValue("playerId") != p.getIntValue("id")
                            && post.getIntValue("playerId") != p.getIntValue("id"))) {
                return Backend.Reply.status(201, "不能删除此评论");
            }
            Db.table("comments").remove(c);
            return Backend.Reply.ok(null);
        });
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return out;
    }

    /** A post in the shape of the app's model.SharingPost, seen by the player viewer. */
    private static JSONObject post(JSONObject post, String viewer) {
        JSONObject author = Db.find("players", "id", post.getIntValue("playerId"));
        JSONObject out = new JSONObject(true);
        out.put("id", post.getString("id"));
        out.put("playerId", post.getString("playerId"));
        out.put("playerName", author == null ? "" : author.getString("nick"));
        out.put("playerAvatar", author == null ? "" : author.getString("avatar"));
        out.put("customer", author == null || author.getIntValue("customer") == 0 ? 1 : author.getIntValue("customer"));
        out.put("content", post.getString("content"));
        JSONArray images = post.getJSONArray("images");
        out.put("imageUrl", images.size() > 0 ? images.getString(0) : "");
        out.put("imageUrl2", images.size() > 1 ? images.getString(1) : "");
        out.put("imageUrl3", images.size() > 2 ? images.getString(2) : "");
        out.put("createTime", post.getLongValue("createTime"));
        out.put("praiseSize", likes(post).size());
        out.put("isPraise", liked(post, viewer) ? 1 : 0);
        List<JSONObject> comments = comments(post);
        out.put("disSize", comments.size());
        out.put("comment", comments);
        return out;
    }

    private static List<JSONObject> likes(JSONObject post) {
        return Db.where("likes", "postId", post.getIntValue("id"));
    }

    private static boolean liked(JSONObject post, String playerId) {
        for (JSONObject like : likes(post)) {
            if (like.getString("playerId").equals(playerId)) {
                return true;
            }
        }
        return false;
    }

    /** The comments of a post, newest first, with the keys the app reads (dis*). */
    private static List<JSONObject> comments(JSONObject post) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> rows = Db.where("comments", "postId", post.getIntValue("id"));
        for (int i = rows.size() - 1; i >= 0; i--) {
            JSONObject c = rows.get(i);
            JSONObject author = Db.find("players", "id", c.getIntValue("playerId"));
            JSONObject d = new JSONObject(true);
            d.put("disId", c.getString("id"));
            d.put("disPlayerId", c.getString("playerId"));
            d.put("disName", author == null ? "" : author.getString("nick"));
            d.put("disAvatar", author == null ? "" : author.getString("avatar"));
            d.put("disContent", c.getString("content"));
            d.put("disCreateTime", c.getLongValue("time"));
            out.add(d);
        }
        return out;
    }

    private static boolean sensitive(String text) {
        for (JSONObject w : Db.table("sensitiveWords")) {
            if (text.contains(w.getString("word"))) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Stand-in: the replacement backend's config/info, the start's global settings (image host,
 * splash image, version notes, share texts and the categories), from the "config" and
 * "categories" tables.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ConfigApi {

    private ConfigApi() {
    }

    static void routes() {
        Backend.on("config/info", r -> {
            JSONObject config = Db.table("config").get(0);
            JSONArray labels = new JSONArray();
            for (JSONObject c : Db.table("categories")) {
                JSONObject label = new JSONObject(true);
                label.put("category", c.getString("name"));
                label.put("typeId", c.getString("typeId"));
                label.put("shortNum", c.getIntValue("shortNum"));
                labels.add(label);
            }
            return Backend.Reply.status(200, "成功")
                    // the app puts "http://" before the image host itself
                    .put("fileServer", config.getString("fileServer").replaceFirst("^http://", ""))
                    .put("initImg", config.getString("fileServer") + config.getString("initImg"))
                    .put("note", config.getJSONArray("versions"))
                    .put("url", config.getJSONArray("shares"))
                    .put("label", labels);
        });
    }
}

/*
 * Stand-in helper: the replacement backend's stored state. Tables are lists of JSON objects,
 * seeded from every stubs/data/*.json file (an object of table name -> array of rows; a table
 * named in several files gets all their rows). Callers hold the Db class lock (Backend does).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Db {

    private static final Map<String, List<JSONObject>> TABLES = new HashMap<>();
    /** Uploaded files by path. */
    static final Map<String, byte[]> FILES = new HashMap<>();

    private Db() {
    }

    static synchronized void reset() throws Exception {
        TABLES.clear();
        FILES.clear();
        File dir = new File(System.getProperty("stub.data", "stubs/data"));
        File[] seeds = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) {
            throw new IllegalStateException("no seed data in " + dir.getAbsolutePath());
        }
        Arrays.sort(seeds);
        for (File f : seeds) {
            JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            for (String name : seed.keySet()) {
                JSONArray rows = seed.getJSONArray(name);
                for (int i = 0; i < rows.size(); i++) {
                    table(name).add(rows.getJSONObject(i));
                }
            }
        }
    }

    public static synchronized List<JSONObject> table(String name) {
        return TABLES.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals the value (compared as text), else null. */
    public static JSONObject find(String table, String field, Object value) {
        for (JSONObject row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose field equals the value (compared as text). */
    public static List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds a row with the next free integer "id" and returns it. */
    public static JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (JSONObject r : table(table)) {
            max = Math.max(max, r.getIntValue("id"));
        }
        row.put("id", max + 1);
        table(table).add(row);
        return row;
    }
}

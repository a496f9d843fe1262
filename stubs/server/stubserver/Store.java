/* Part of the stand-in for the app's REST server (see StubServer): the in-memory data store. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory state of the stand-in server: the seed content (talents, articles, products, tools,
 * ingredients, feeds...) plus everything the app creates (users, tokens, recipes, comments, likes,
 * collections, lists). Guarded by its own monitor; every handler runs while holding it.
 */
final class Store {
    final String base;
    final JsonObject seed;
    final long startedAt = now();
    final SecureRandom random = new SecureRandom();
    private int seq = 1000;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();      // user id -> password
    final Map<String, String> tokens = new HashMap<>();         // token -> user id
    final Map<String, String> codes = new HashMap<>();          // flow:phone -> sms code
    final Map<String, String> secrets = new HashMap<>();        // flow:phone -> secretcode
    final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    final Map<String, String> inviteCodes = new HashMap<>();    // user id -> own code
    final Map<String, String> invitedBy = new HashMap<>();      // user id -> inviter id

    final Map<String, JsonObject> recipes = new LinkedHashMap<>();
    final Map<String, JsonObject> articles = new LinkedHashMap<>(), talents = new LinkedHashMap<>(), products = new LinkedHashMap<>();
    final Map<String, Integer> counts = new HashMap<>();        // "like:cookbook:1", "share:html:2"...
    final Set<String> marks = new HashSet<>();                  // "like:cookbook:1:uid", "notify:2:uid"
    final Map<String, List<JsonObject>> comments = new HashMap<>();   // "cookbook:1" -> newest first
    final Map<String, JsonObject> commentById = new HashMap<>();
    final Map<String, Integer> stock = new HashMap<>();         // seckill id -> items left
    final Map<String, List<JsonObject>> collections = new HashMap<>(), foodLists = new HashMap<>(),
            myProducts = new HashMap<>(), activities = new HashMap<>(), gifts = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    volatile String upgradeVersion;
    volatile int upgradeForce;

    Store(String base, String seedText) {
        this.base = base;
        this.seed = JsonParser.parseString(seedText.replace("$BASE", base)).getAsJsonObject();
        articles.putAll(index(seed.getAsJsonArray("articles")));
        talents.putAll(index(seed.getAsJsonArray("talents")));
        products.putAll(index(seed.getAsJsonArray("products")));
        for (JsonElement e : seed.getAsJsonArray("recipes")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject r = recipe(s.get("title").getAsString(), s.get("description").getAsString(), s.get("cover").getAsString(),
                    s.get("tips").getAsString(), s.get("tool").getAsString(), s.get("difficulty").getAsString(),
                    s.get("elapsed_time_type").getAsString(), s.getAsJsonArray("ingredients"), s.getAsJsonArray("steps"));
            r.addProperty("id", s.get("id").getAsString());
            r.addProperty("talent", s.get("talent").getAsString());
            r.addProperty("recommend", s.get("recommend").getAsString());
            r.addProperty("created_at", startedAt - s.get("days_ago").getAsLong() * 86400);
            recipes.put(s.get("id").getAsString(), r);
        }
        for (JsonObject k : list(seed, "seckill")) stock.put(str(k, "id"), k.get("amount").getAsInt());
        JsonObject up = seed.getAsJsonObject("upgrade");
        upgradeVersion = str(up, "version");
        upgradeForce = up.get("force").getAsInt();
    }

    // ------------------------------------------------------------------ JSON helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long midnight(int dayOffset) {
        return LocalDate.now().plusDays(dayOffset).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    static String fmt(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /** A JSON object from key/value pairs; values may be JSON, strings, numbers or collections. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(k)) out.add(e.getAsJsonObject());
        return out;
    }

    private static Map<String, JsonObject> index(JsonArray a) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : a) m.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        return m;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    String randomToken() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 32; i++) b.append("0123456789abcdef".charAt(random.nextInt(16)));
        return b.toString();
    }

    static <T> List<T> page(StubServer.Req r, List<T> all) {
        int from = (r.page() - 1) * r.limit();
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + r.limit())));
    }

    static List<JsonObject> of(Map<String, List<JsonObject>> m, String uid) {
        return m.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    // ------------------------------------------------------------------ users

    JsonObject userOf(StubServer.Req r) {
        String token = r.s("token");
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** The caller's user; 201 when the token is missing or unknown. */
    JsonObject auth(StubServer.Req r) {
        String token = r.s("token");
        if (token == null || token.isEmpty()) throw new StubServer.Fail(StubServer.NO_LOGIN, "请先登录");
        JsonObject u = userOf(r);
        if (u == null) throw new StubServer.Fail(StubServer.NO_LOGIN, "登录已失效，请重新登录");
        return u;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users.values()) if (str(u, "phone").equals(phone)) return u;
        return null;
    }

    /** Author of a recipe or article: {id, name, avatar}, from the user or the seed talent. */
    JsonObject author(JsonObject item) {
        JsonObject u = item.has("user_id") ? users.get(str(item, "user_id")) : talents.get(str(item, "talent"));
        return o("id", str(u, "id"), "name", str(u, "name"), "avatar", str(u, "avatar"));
    }

    String saveUpload(StubServer.Upload u, String folder) {
        String name = u.filename().toLowerCase();
        String path = "/images/upload/" + folder + "/" + nextId() + (name.endsWith(".png") ? ".png" : ".jpg");
        uploads.put(path, u.bytes());
        return base + path;
    }

    // ------------------------------------------------------------------ counters and marks

    int count(String key) {
        return counts.getOrDefault(key, 0);
    }

    void add(String key, int d) {
        counts.put(key, Math.max(0, count(key) + d));
    }

    boolean liked(String kind, String id, JsonObject u) {
        return u != null && marks.contains("like:" + kind + ":" + id + ":" + str(u, "id"));
    }

    /**
     * Like or unlike kind:id. A known user is counted once (a repeat is refused with 400); a caller
     * without a token changes the count every time.
     */
    JsonObject like(String kind, String id, JsonObject u, boolean on, StubServer.Req r) {
        String key = "like:" + kind + ":" + id;
        if (u != null) {
            boolean had = liked(kind, id, u);
            if (had == on) throw new StubServer.Fail(StubServer.BAD, on ? "已经赞过了" : "还没有赞过");
            if (on) marks.add(key + ":" + str(u, "id"));
            else marks.remove(key + ":" + str(u, "id"));
        }
        add(key, on ? 1 : -1);
        r.info = on ? "点赞成功" : "已取消点赞";
        return o("liked", on ? 1 : 0, "like_count", count(key));
    }

    JsonObject collected(String kind, String id, JsonObject u) {
        if (u == null) return null;
        for (JsonObject c : of(collections, str(u, "id")))
            if (str(c, "kind").equals(kind) && str(c, "target").equals(id)) return c;
        return null;
    }

    int collectionCount(String kind, String id) {
        int n = 0;
        for (List<JsonObject> l : collections.values())
            for (JsonObject c : l) if (str(c, "kind").equals(kind) && str(c, "target").equals(id)) n++;
        return n;
    }

    JsonObject collect(String kind, String id, JsonObject u, boolean on, StubServer.Req r) {
        JsonObject c = collected(kind, id, u);
        if (on == (c != null)) throw new StubServer.Fail(StubServer.BAD, on ? "已经收藏过了" : "还没有收藏");
        List<JsonObject> mine = of(collections, str(u, "id"));
        if (on) mine.add(0, o("id", nextId(), "kind", kind, "target", id, "created_at", now()));
        else mine.remove(c);
        r.info = on ? "收藏成功" : "已取消收藏";
        return o("collected", on ? 1 : 0);
    }

    // ------------------------------------------------------------------ recipes and articles

    JsonObject recipe(String title, String description, String cover, String tips, String tool, String difficulty,
                      String elapsed, JsonArray ingredients, JsonArray steps) {
        JsonArray ing = new JsonArray(), st = new JsonArray();
        // Rows are [name, weight] and [text, uploaded img, local path]; blank rows are dropped.
        for (JsonElement e : ingredients) {
            JsonArray row = e.getAsJsonArray();
            if (!cell(row, 0).isEmpty()) ing.add(o("ingredient_name", cell(row, 0), "value", cell(row, 1)));
        }
        for (JsonElement e : steps) {
            JsonArray row = e.getAsJsonArray();
            if (!cell(row, 0).isEmpty() || !cell(row, 1).isEmpty()) st.add(o("description", cell(row, 0), "img", cell(row, 1)));
        }
        return o("title", title, "description", description, "cover", cover, "tips", tips, "tool", tool,
                "difficult", describe("difficult_list", difficulty), "elapsed_time", describe("time_list", elapsed),
                "recommend", "0", "created_at", now(), "ingredient_list", ing, "step_list", st);
    }

    private static String cell(JsonArray row, int i) {
        return i < row.size() && !row.get(i).isJsonNull() ? row.get(i).getAsString() : "";
    }

    private String describe(String listKey, String id) {
        for (JsonObject d : list(seed, listKey)) if (str(d, "id").equals(id)) return str(d, "description");
        return "";
    }

    JsonObject recipeOr400(String id) {
        return found(recipes.get(id), "菜谱不存在");
    }

    JsonObject articleOr400(String id) {
        return found(articles.get(id), "文章不存在");
    }

    static JsonObject found(JsonObject x, String missing) {
        if (x == null) throw new StubServer.Fail(StubServer.BAD, missing);
        return x;
    }

    List<String> ingredientNames(JsonObject recipe) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : recipe.getAsJsonArray("ingredient_list")) names.add(str(e.getAsJsonObject(), "ingredient_name"));
        return names;
    }

    int likes(JsonObject recipe) {
        return count("like:cookbook:" + str(recipe, "id"));
    }

    /** A recipe as list rows show it (search, my recipes, recommendations). */
    JsonObject recipeRow(JsonObject r) {
        String id = str(r, "id");
        return o("id", id, "title", str(r, "title"), "cover", str(r, "cover"), "img", str(r, "cover"), "product_img", str(r, "cover"),
                "subtitle", str(r, "description"), "like_count", String.valueOf(likes(r)),
                "ingredients", String.join(",", ingredientNames(r)), "recommend", str(r, "recommend"),
                "description", str(r, "description"), "user", author(r), "tag_id", "14", "resource", o("id", id, "url", ""));
    }

    JsonObject recipeDetail(JsonObject r, JsonObject u) {
        String id = str(r, "id");
        JsonObject d = o("id", id, "cover", str(r, "cover"), "title", str(r, "title"), "description", str(r, "description"),
                "created_at", r.get("created_at").getAsLong(), "tips", str(r, "tips"), "difficult", str(r, "difficult"),
                "elapsed_time", str(r, "elapsed_time"), "html", base + "/h5/cookbook/" + id + ".html", "user", author(r),
                "ingredient_list", r.get("ingredient_list"), "step_list", r.get("step_list"));
        counters(d, "cookbook", id, u);
        List<JsonElement> cl = new ArrayList<>();
        for (JsonObject c : comments.getOrDefault("cookbook:" + id, new ArrayList<>())) cl.add(commentView(c, u));
        d.add("comment_list", json(cl));
        List<JsonObject> pl = new ArrayList<>();
        for (JsonObject p : products.values())
            if (str(p, "tool").equals(str(r, "tool")))
                pl.add(o("id", str(p, "id"), "title", str(p, "title"), "product_img", str(p, "product_img"), "resource_id", productUrl(p)));
        d.add("product_list", json(pl));
        return d;
    }

    void counters(JsonObject d, String kind, String id, JsonObject u) {
        d.addProperty("liked", liked(kind, id, u) ? 1 : 0);
        d.addProperty("collected", collected(kind, id, u) != null ? 1 : 0);
        d.addProperty("like_count", count("like:" + kind + ":" + id));
        d.addProperty("collection_count", collectionCount(kind, id));
        d.addProperty("comment_count", comments.getOrDefault(kind + ":" + id, new ArrayList<>()).size());
        d.addProperty("share_count", count("share:" + kind + ":" + id));
    }

    String articleUrl(JsonObject a) {
        return base + "/h5/article/" + str(a, "id") + ".html";
    }

    String productUrl(JsonObject p) {
        return base + "/h5/product/" + str(p, "id") + ".html";
    }

    /** An article as list rows show it (feeds, search, collections). */
    JsonObject articleRow(JsonObject a) {
        String id = str(a, "id");
        return o("id", id, "title", str(a, "title"), "subtitle", str(a, "subtitle"), "description", str(a, "subtitle"),
                "img", str(a, "img"), "cover", str(a, "img"), "product_img", str(a, "img"), "recommend", "1",
                "like_count", String.valueOf(count("like:html:" + id)), "tag_id", "12", "resource", o("id", id, "url", articleUrl(a)));
    }

    JsonObject productRow(JsonObject p) {
        return o("id", str(p, "id"), "title", str(p, "title"), "subtitle", str(p, "description"), "description", str(p, "description"),
                "img", str(p, "img"), "product_img", str(p, "product_img"), "tag_id", "19", "style_id", "1", "recommend", "1",
                "resource", o("id", str(p, "id"), "url", productUrl(p)));
    }

    JsonObject talentRow(JsonObject t) {
        String id = str(t, "id");
        return o("id", id, "title", str(t, "title"), "name", str(t, "name"), "description", str(t, "description"),
                "list_img", str(t, "list_img"), "cover", str(t, "cover"), "product_img", str(t, "product_img"),
                "tag_id", "15", "resource", o("id", id, "url", ""));
    }

    JsonObject commentView(JsonObject c, JsonObject u) {
        JsonObject a = users.get(str(c, "user_id"));
        String id = str(c, "id");
        return o("id", id, "author", str(a, "name"), "time", str(c, "time"), "content", str(c, "content"),
                "like_count", count("like:comment:" + id), "liked", liked("comment", id, u) ? 1 : 0,
                "user", o("id", str(a, "id"), "avatar", str(a, "avatar")), "imgs", c.get("imgs"));
    }

    // ------------------------------------------------------------------ tips by date, seckill, gifts

    JsonObject trickView(JsonObject t) {
        JsonObject v = o("id", str(t, "id"), "publish_date", midnight(t.get("day").getAsInt()));
        for (String k : new String[]{"area1", "area2", "area3"}) if (t.has(k)) v.add(k, t.get(k));
        return v;
    }

    List<JsonObject> trickRecipes(JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("recipes")) {
            JsonObject r = recipes.get(e.getAsString());
            if (r != null) out.add(o("id", str(r, "id"), "img", str(r, "cover"), "title", str(r, "title"), "content", str(r, "description"),
                    "cookbook_id", str(r, "id"), "tag_id", "14", "resource", o("id", str(r, "id"), "url", "")));
        }
        return out;
    }

    JsonObject seckill(int day) {
        for (JsonObject k : list(seed, "seckill")) if (k.get("day").getAsInt() == day) return k;
        return null;
    }

    long opensAt(JsonObject k) {
        return startedAt + k.get("opens_in").getAsLong();
    }

    void giveGift(String uid, int template) {
        JsonObject g = list(seed, "gifts").get(template);
        long t = now();
        of(gifts, uid).add(0, o("id", nextId(), "title", str(g, "title"), "value", str(g, "value"), "title_img", str(g, "title_img"),
                "img", str(g, "img"), "created_at", fmt("yyyy-MM-dd", t), "expired_at", fmt("yyyy-MM-dd", t + g.get("days").getAsLong() * 86400),
                "tag_id", str(g, "tag_id"), "resource", o("url", str(g, "url"))));
    }

    // ------------------------------------------------------------------ H5 pages

    String page(String path) {
        String title = "享谷", text = path;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/h5/(article|cookbook|product)/(\\d+)\\.html").matcher(path);
        if (m.matches()) {
            JsonObject x = (m.group(1).equals("article") ? articles : m.group(1).equals("cookbook") ? recipes : products).get(m.group(2));
            if (x != null) {
                title = str(x, "title");
                text = x.has("content") ? str(x, "content") : str(x, "description");
            }
        } else if (path.equals("/h5/licence.html")) {
            title = "软件许可及服务协议";
            text = "使用本软件即表示同意本协议。";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

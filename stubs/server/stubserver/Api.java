/* Part of the stand-in for the app's REST server (see StubServer): the endpoint table. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.fmt;
import static stubserver.Store.json;
import static stubserver.Store.list;
import static stubserver.Store.now;
import static stubserver.Store.o;
import static stubserver.Store.of;
import static stubserver.Store.page;
import static stubserver.Store.str;

/** The stand-in server's endpoints: path -> handler, each answering the payload for the envelope's list. */
final class Api {
    interface Handler {
        JsonElement handle(StubServer.Req r);
    }

    private final Store s;
    private final Map<String, Handler> m = new HashMap<>();

    private Api(Store s) {
        this.s = s;
    }

    static Map<String, Handler> routes(Store s) {
        Api a = new Api(s);
        a.account();
        a.health();
        a.cookbook();
        a.cuisine();
        a.surprise();
        a.search();
        a.me();
        return a.m;
    }

    private static StubServer.Fail bad(String info) {
        return new StubServer.Fail(StubServer.BAD, info);
    }

    private static String opt(StubServer.Req r, String k) {
        return r.params.getOrDefault(k, "");
    }

    // ------------------------------------------------------------------ account

    private void account() {
        for (String flow : new String[]{"register", "reset"}) {
            boolean reg = flow.equals("register");
            m.put("/api/" + flow + "/getRandKey", r -> {
                String phone = r.need("phone", "请输入手机号");
                if (!phone.matches("1\\d{10}")) throw bad("手机号格式不正确");
                boolean known = s.userByPhone(phone) != null;
                if (reg && known) throw bad("该手机号已注册");
                if (!reg && !known) throw bad("该手机号未注册");
                String code = s.randomDigits(6);
                s.codes.put(flow + ":" + phone, code);
                s.lastCodes.put(phone, code);
                System.out.println("[stub-server] SMS to " + phone + ": " + code);
                r.info = "验证码已发送";
                return o();
            });
            m.put("/api/" + flow + "/checkPhoneRandKey", r -> {
                String phone = r.need("phone", "请输入手机号"), key = r.need("key", "请输入验证码");
                String code = s.codes.get(flow + ":" + phone);
                if (code == null) throw bad("请先获取验证码");
                if (!code.equals(key.trim())) throw bad("验证码错误");
                s.codes.remove(flow + ":" + phone);
                String secret = s.randomToken();
                s.secrets.put(flow + ":" + phone, secret);
                r.info = "验证成功";
                return o("secretcode", secret);
            });
            m.put("/api/" + flow + "/setUserPassword", r -> {
                String phone = r.need("phone", "请输入手机号"), pw = r.need("password", "请输入密码");
                if (!opt(r, "secretcode").equals(s.secrets.get(flow + ":" + phone))) throw bad("验证已失效，请重新获取验证码");
                if (reg) {
                    if (s.userByPhone(phone) != null) throw bad("该手机号已注册");
                    String id = s.nextId(), t = fmt("yyyy-MM-dd HH:mm:ss", now());
                    s.users.put(id, o("id", id, "name", "用户" + phone.substring(7), "sex", "", "email", "", "phone", phone,
                            "avatar", s.base + "/images/avatar/" + id + ".png", "created_at", t, "updated_at", t));
                    String code;
                    do {
                        code = s.randomToken().substring(0, 6).toUpperCase();
                    } while (s.inviteCodes.containsValue(code));
                    s.inviteCodes.put(id, code);
                    s.passwords.put(id, pw);
                    r.info = "注册成功";
                } else {
                    if (!pw.equals(r.s("password_confirmation"))) throw bad("两次密码不一致");
                    s.passwords.put(str(s.userByPhone(phone), "id"), pw);
                    r.info = "密码重置成功";
                }
                s.secrets.remove(flow + ":" + phone);
                return o();
            });
        }
        m.put("/api/login", r -> {
            String phone = r.need("phone", "请输入手机号"), pw = r.need("password", "请输入密码");
            JsonObject u = s.userByPhone(phone);
            if (u == null || !pw.equals(s.passwords.get(str(u, "id")))) throw bad("手机号或密码错误");
            String token = s.randomToken();
            s.tokens.put(token, str(u, "id"));
            r.info = "登录成功";
            return o("token", token, "user", u.deepCopy());
        });
        m.put("/api/me", r -> s.auth(r).deepCopy());
        m.put("/api/logout", r -> {
            s.auth(r);
            s.tokens.remove(r.s("token"));
            r.info = "已退出登录";
            return o();
        });
    }

    // ------------------------------------------------------------------ home content

    private JsonObject talentOr400(String id) {
        return Store.found(s.talents.get(id), "达人不存在");
    }

    private JsonObject trick(String id) {
        for (JsonObject t : list(s.seed, "tricks")) if (str(t, "id").equals(id)) return t;
        throw bad("餐单不存在");
    }

    private void health() {
        m.put("/api/health/index", r -> {
            JsonObject h = s.seed.getAsJsonObject("home").deepCopy();
            h.add("list", json(page(r, list(h, "list"))));
            return h;
        });
        m.put("/api/health/tenMinutes", r -> {
            JsonObject t = s.seed.getAsJsonObject("ten_minutes");
            JsonObject out = o("type_list", t.get("type_list"));
            if (r.s("type") != null) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject d : list(t, "data_list")) if (str(d, "type").equals(r.s("type"))) l.add(d);
                out.add("data_list", json(page(r, l)));
            }
            return out;
        });
        m.put("/api/health/todayTrick", r -> {
            JsonObject best = null;
            for (JsonObject t : list(s.seed, "tricks")) {
                int day = t.get("day").getAsInt();
                if (day <= 0 && (best == null || day > best.get("day").getAsInt())) best = t;
            }
            if (best == null) throw bad("今日暂无鲜招");
            return s.trickView(best);
        });
        m.put("/api/health/recipe", r -> o("recipe_list", page(r, s.trickRecipes(trick(r.need("id", "参数错误"))))));
        m.put("/api/health/trick", r -> {
            String date = dateOf(r.need("date", "请选择日期"));
            if (date.compareTo(fmt("yyyy-MM-dd", now())) > 0) throw bad("还没到这一天");
            for (JsonObject t : list(s.seed, "tricks")) {
                if (fmt("yyyy-MM-dd", Store.midnight(t.get("day").getAsInt())).equals(date)) {
                    JsonObject v = s.trickView(t);
                    v.add("recipe_list", json(page(r, s.trickRecipes(t))));
                    return v;
                }
            }
            throw bad("该日暂无鲜招");
        });
        m.put("/api/talent", r -> {
            JsonObject t = talentOr400(r.need("id", "参数错误"));
            List<JsonObject> cook = new ArrayList<>();
            for (JsonObject rec : s.recipes.values()) if (str(rec, "talent").equals(str(t, "id"))) cook.add(s.recipeRow(rec));
            return o("talent_info", o("id", str(t, "id"), "cover", str(t, "cover"), "column_img", str(t, "column_img"), "name", str(t, "name"),
                    "title", str(t, "title"), "description", str(t, "description")), "cook_list", page(r, cook));
        });
        m.put("/api/talent/recommend", r -> {
            List<JsonObject> rec = new ArrayList<>(), promo = new ArrayList<>();
            String date = fmt("yyyy-MM-dd", now());
            for (JsonObject t : s.talents.values()) {
                String id = str(t, "id");
                rec.add(o("id", id, "date", date, "img", str(t, "cover"), "title", str(t, "title"), "tag_id", "15", "style_id", "1",
                        "user", o("id", id, "name", str(t, "name"), "avatar", str(t, "avatar")), "resource", o("id", id, "url", "")));
            }
            for (JsonObject a : s.articles.values()) {
                JsonObject row = s.articleRow(a);
                promo.add(o("id", str(a, "id"), "date", date, "img", str(a, "img"), "title", str(a, "title"), "tag_id", "12",
                        "style_id", "0", "user", s.author(a), "resource", row.get("resource")));
            }
            return o("recommend_talent", page(r, rec), "promotion_talent", page(r, promo));
        });
        m.put("/api/talent/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : s.talents.values()) l.add(s.talentRow(t));
            return o("list", page(r, l));
        });
        m.put("/api/talent/standard", r -> {
            JsonObject t = talentOr400(r.need("id", "参数错误"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : s.articles.values()) if (str(a, "talent").equals(str(t, "id"))) l.add(s.articleRow(a));
            return o("standard", t.get("standard"), "standard_list", page(r, l));
        });
    }

    /** The client's date parameter (format set by its DateUtil) as yyyy-MM-dd. */
    private static String dateOf(String d) {
        for (String p : new String[]{"yyyy-MM-dd", "yyyy/MM/dd", "yyyy年MM月dd日", "yyyyMMdd"}) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat(p).parse(d.trim()));
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        throw bad("日期格式错误");
    }

    // ------------------------------------------------------------------ recipes and articles

    private void cookbook() {
        m.put("/api/cookbook/detail", r -> o("cookbook", s.recipeDetail(s.recipeOr400(r.need("id", "参数错误")), s.userOf(r))));
        m.put("/api/cookbook/collectIngredients", r -> {
            JsonObject u = s.auth(r), rec = s.recipeOr400(r.need("id", "参数错误"));
            List<JsonObject> mine = of(s.foodLists, str(u, "id"));
            for (JsonObject f : mine) if (str(f, "cookbook_id").equals(str(rec, "id"))) throw bad("已在食材清单中");
            mine.add(0, o("id", s.nextId(), "cookbook_id", str(rec, "id"), "cookbook_name", str(rec, "title"),
                    "items", rec.get("ingredient_list").deepCopy()));
            r.info = "已添加到食材清单";
            return o();
        });
        m.put("/api/html/count", r -> {
            String id = r.need("id", "参数错误");
            JsonObject a = s.articleOr400(id);
            JsonObject d = o("id", Integer.parseInt(id), "type", str(a, "type"), "img", str(a, "img"), "title", str(a, "title"),
                    "description", str(a, "subtitle"));
            s.counters(d, "html", id, s.userOf(r));
            return o("cookbook", d);
        });
        for (String kind : new String[]{"cookbook", "html"}) {
            String p = "/api/" + kind + "/";
            m.put(p + "like", r -> s.like(kind, target(kind, r), s.userOf(r), true, r));
            m.put(p + "unLike", r -> s.like(kind, target(kind, r), s.userOf(r), false, r));
            m.put(p + "collect", r -> s.collect(kind, target(kind, r), s.auth(r), true, r));
            m.put(p + "unCollect", r -> s.collect(kind, target(kind, r), s.auth(r), false, r));
            m.put(p + "share", r -> {
                String id = target(kind, r);
                s.add("share:" + kind + ":" + id, 1);
                r.info = "分享成功";
                return o("share_count", s.count("share:" + kind + ":" + id));
            });
            m.put(p + "likeComment", r -> s.like("comment", comment(r), s.userOf(r), true, r));
            m.put(p + "unLikeComment", r -> s.like("comment", comment(r), s.userOf(r), false, r));
            m.put(p + "comments", r -> {
                List<JsonObject> all = s.comments.getOrDefault(kind + ":" + target(kind, r), new ArrayList<>());
                List<JsonObject> views = new ArrayList<>();
                JsonObject u = s.userOf(r);
                for (JsonObject c : all) views.add(s.commentView(c, u));
                return o("count", all.size(), "comment_list", page(r, views));
            });
            m.put(p + "addComment", r -> {
                JsonObject u = s.auth(r);
                String id = target(kind, r), text = r.need("comment", "请输入评论内容");
                List<JsonObject> imgs = new ArrayList<>();
                for (String path : opt(r, "pic_list").split(","))
                    if (!path.trim().isEmpty()) imgs.add(o("id", s.nextId(), "path", path.trim()));
                JsonObject c = o("id", s.nextId(), "user_id", str(u, "id"), "content", text, "time", fmt("yyyy-MM-dd HH:mm", now()), "imgs", imgs);
                List<JsonObject> all = s.comments.computeIfAbsent(kind + ":" + id, k -> new ArrayList<>());
                all.add(0, c);
                s.commentById.put(str(c, "id"), c);
                r.info = "评论成功";
                return o("count", all.size());
            });
            m.put(p + "uploadCommentImage", r -> {
                s.auth(r);
                r.info = "上传成功";
                return o("img", s.saveUpload(r.file("img"), "comment"));
            });
        }
    }

    /** The id of an existing recipe or article (400 otherwise). */
    private String target(String kind, StubServer.Req r) {
        String id = r.need("id", "参数错误");
        if (kind.equals("cookbook")) s.recipeOr400(id);
        else s.articleOr400(id);
        return id;
    }

    private String comment(StubServer.Req r) {
        String id = r.need("id", "参数错误");
        if (!s.commentById.containsKey(id)) throw bad("评论不存在");
        return id;
    }

    // ------------------------------------------------------------------ recipe finder and editor

    /** Names of the ingredients whose ids are listed (comma-joined). */
    private Set<String> names(String ids) {
        Set<String> want = new HashSet<>(), out = new HashSet<>();
        if (ids != null) for (String i : ids.split(",")) want.add(i.trim());
        for (JsonObject g : list(s.seed, "ingredients")) if (want.contains(str(g, "id"))) out.add(str(g, "name"));
        return out;
    }

    /** Recipes made with the tool (any tool when null) that use any of the names, most matches first. */
    private List<JsonObject> matching(String tool, Set<String> names) {
        List<JsonObject> out = new ArrayList<>();
        Map<JsonObject, Integer> hits = new HashMap<>();
        for (JsonObject rec : s.recipes.values()) {
            if (tool != null && !str(rec, "tool").equals(tool)) continue;
            int n = 0;
            for (String name : s.ingredientNames(rec)) if (names.contains(name)) n++;
            if (names.isEmpty() || n > 0) {
                out.add(rec);
                hits.put(rec, n);
            }
        }
        out.sort(Comparator.comparing(hits::get).reversed());
        return out;
    }

    private void cuisine() {
        m.put("/api/cuisine/ingredients", r -> {
            String cat = r.s("cat"), key = r.s("key");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : list(s.seed, "ingredients"))
                if ((cat == null || str(g, "type").equals(cat)) && (key == null || str(g, "name").contains(key.trim())))
                    l.add(o("id", str(g, "id"), "name", str(g, "name"), "logo", str(g, "logo"), "typeId", str(g, "type")));
            return o("ingredients", o("type", s.seed.get("ingredient_types"), "list", page(r, l)));
        });
        m.put("/api/cuisine/tools", r -> {
            Set<String> names = names(r.s("ids"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : list(s.seed, "tools"))
                rows.add(o("id", str(t, "id"), "name", str(t, "name"), "logo", str(t, "logo"), "count", matching(str(t, "id"), names).size()));
            rows.sort(Comparator.comparing((JsonObject t) -> t.get("count").getAsInt()).reversed());
            return o("tool_list", o("top", rows.isEmpty() ? null : rows.get(0), "main", page(r, rows.subList(Math.min(1, rows.size()), rows.size()))));
        });
        m.put("/api/cuisine/search", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rec : matching(r.s("tool"), names(r.s("ids")))) l.add(s.recipeRow(rec));
            return o("data", page(r, l));
        });
        m.put("/api/cuisine/cookbook", r -> {
            s.auth(r);
            List<JsonObject> tools = new ArrayList<>();
            for (JsonObject t : list(s.seed, "tools")) tools.add(o("id", str(t, "id"), "name", str(t, "name")));
            return o("time_list", s.seed.get("time_list"), "difficult_list", s.seed.get("difficult_list"), "tool_list", tools);
        });
        m.put("/api/cuisine/cookbook/cover", r -> {
            s.auth(r);
            r.info = "封面上传成功";
            return o("cover", s.saveUpload(r.file("cover"), "cover"));
        });
        m.put("/api/cuisine/cookbook/stepImg", r -> {
            s.auth(r);
            r.info = "上传成功";
            return o("img", s.saveUpload(r.file("img"), "step"));
        });
        m.put("/api/cuisine/cookbook/create", r -> {
            JsonObject u = s.auth(r);
            String title = r.need("title", "请填写菜谱名称");
            JsonObject rec;
            try {
                rec = s.recipe(title, opt(r, "description"), opt(r, "cover"), opt(r, "tips"), opt(r, "tool"), opt(r, "difficulty"),
                        opt(r, "elapsed_time_type"), rows(r.s("ingredients")), rows(r.s("steps")));
            } catch (RuntimeException e) {
                throw bad("菜谱数据格式错误");
            }
            String id = s.nextId();
            rec.addProperty("id", id);
            rec.addProperty("user_id", str(u, "id"));
            s.recipes.put(id, rec);
            r.info = "发布成功";
            return o("id", id);
        });
    }

    private static JsonArray rows(String text) {
        return text == null || text.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    // ------------------------------------------------------------------ surprise and flash sale

    private JsonObject seckillById(String id, boolean currentOnly) {
        for (JsonObject k : list(s.seed, "seckill"))
            if (str(k, "id").equals(id) && (currentOnly ? k.get("day").getAsInt() == 0 : k.get("day").getAsInt() >= 0)) return k;
        throw bad("活动不存在");
    }

    private void surprise() {
        JsonObject sp = s.seed.getAsJsonObject("surprise");
        m.put("/api/surprise/index", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : s.articles.values()) l.add(s.articleRow(a));
            return o("focus_list", sp.get("focus_list"), "route", sp.get("route"), "recommend_list", sp.get("recommend_list"),
                    "article_list", page(r, l));
        });
        m.put("/api/surprise/todayRecommend", r -> o("list", page(r, list(sp, "today_recommend"))));
        m.put("/api/surprise/newProduct", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.products.values()) l.add(s.productRow(p));
            return o("list", page(r, l));
        });
        m.put("/api/seckill/index", r -> {
            JsonObject u = s.userOf(r), out = new JsonObject();
            String uid = str(u, "id");
            long now = now();
            JsonObject cur = s.seckill(0), next = s.seckill(1);
            if (cur != null) {
                String id = str(cur, "id");
                out.addProperty("seckill_open", now >= s.opensAt(cur) ? 1 : 0);
                out.addProperty("timestamp", Math.max(0, s.opensAt(cur) - now));
                out.addProperty("seckill_amount", s.stock.get(id));
                out.add("current_seckill", o("id", Integer.parseInt(id), "title", str(cur, "title"), "description", str(cur, "description"),
                        "img", str(cur, "img"), "tag_id", str(cur, "tag_id"), "notified", s.marks.contains("notify:" + id + ":" + uid) ? 1 : 0,
                        "resource", o("id", id, "url", "")));
            }
            if (next != null) {
                String id = str(next, "id");
                out.add("next_seckill", o("id", Integer.parseInt(id), "title", str(next, "title"), "description", str(next, "description"),
                        "img", str(next, "img"), "tag_id", str(next, "tag_id"), "show_amount", next.get("show_amount").getAsInt(),
                        "notified", s.marks.contains("notify:" + id + ":" + uid) ? 1 : 0, "seckill_time", s.opensAt(next),
                        "resource", o("id", id, "url", "")));
            }
            List<JsonObject> prev = new ArrayList<>();
            for (JsonObject k : list(s.seed, "seckill")) if (k.get("day").getAsInt() < 0) prev.add(k);
            prev.sort(Comparator.comparing((JsonObject k) -> k.get("day").getAsInt()).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject k : page(r, prev))
                rows.add(o("id", Integer.parseInt(str(k, "id")), "title", str(k, "title"), "description", str(k, "description"),
                        "img", str(k, "img"), "tag_id", str(k, "tag_id"), "resource", o("id", str(k, "id"), "url", "")));
            out.add("prev_seckill", json(rows));
            return out;
        });
        m.put("/api/seckill/notify", r -> {
            JsonObject u = s.auth(r), k = seckillById(r.need("id", "参数错误"), false);
            if (now() >= s.opensAt(k)) throw bad("秒杀已开始");
            r.info = s.marks.add("notify:" + str(k, "id") + ":" + str(u, "id")) ? "已设置提醒，开抢前通知您" : "已设置过提醒";
            return o();
        });
        m.put("/api/seckill/act", r -> {
            JsonObject u = s.auth(r), k = seckillById(r.need("id", "参数错误"), true);
            String id = str(k, "id");
            long now = now();
            if (now < s.opensAt(k)) throw bad("秒杀尚未开始");
            for (JsonObject a : of(s.activities, str(u, "id"))) if (str(a, "seckill_id").equals(id)) throw bad("您已参与过本次秒杀");
            if (s.stock.get(id) <= 0) throw bad("已抢光");
            s.stock.put(id, s.stock.get(id) - 1);
            String actId = s.nextId();
            of(s.activities, str(u, "id")).add(0, o("id", actId, "type", "1", "seckill_id", id, "status", "1", "delivery_status", "1",
                    "audit_seckill_status", "待完善资料", "seckill", o("title", str(k, "title"), "img", str(k, "img"), "time", now,
                            "product_value", str(k, "product_value"), "product_unit", str(k, "product_unit"))));
            r.info = "恭喜您，秒杀成功";
            return o("id", Integer.parseInt(actId), "complete_profile_time", now + 86400, "delivery_info", str(k, "delivery_info"));
        });
    }

    // ------------------------------------------------------------------ search

    private List<JsonObject> found(String section, String key) {
        List<JsonObject> l = new ArrayList<>();
        switch (section) {
            case "cookbook_list":
                for (JsonObject rec : s.recipes.values())
                    if ((str(rec, "title") + str(rec, "description") + s.ingredientNames(rec) + str(s.author(rec), "name")).contains(key))
                        l.add(s.recipeRow(rec));
                break;
            case "talent_list":
                for (JsonObject t : s.talents.values())
                    if ((str(t, "name") + str(t, "title") + str(t, "description")).contains(key)) l.add(s.talentRow(t));
                break;
            case "product_list":
                for (JsonObject p : s.products.values())
                    if ((str(p, "title") + str(p, "description")).contains(key)) l.add(s.productRow(p));
                break;
            default:
                for (JsonObject a : s.articles.values())
                    if ((str(a, "title") + str(a, "subtitle") + str(a, "content")).contains(key)) l.add(s.articleRow(a));
        }
        return l;
    }

    private void search() {
        m.put("/api/search", r -> {
            List<JsonObject> recs = new ArrayList<>(s.recipes.values());
            recs.sort(Comparator.comparing(s::likes).reversed());
            List<String> cook = new ArrayList<>(), talent = new ArrayList<>();
            for (JsonObject rec : recs.subList(0, Math.min(6, recs.size()))) cook.add(str(rec, "title"));
            for (JsonObject t : s.talents.values()) talent.add(str(t, "name"));
            List<JsonObject> prods = new ArrayList<>();
            for (JsonObject p : s.products.values()) prods.add(s.productRow(p));
            return o("structure", List.of(o("key", "cookbook_list", "title", "热门菜谱"), o("key", "talent_list", "title", "热门达人"),
                    o("key", "product_list", "title", "推荐产品")), "cookbook_list", cook, "talent_list", talent, "product_list", prods);
        });
        String[][] sections = {{"cookbook_list", "菜谱", "cookbooks"}, {"talent_list", "达人", "talents"},
                {"product_list", "产品", "products"}, {"html_list", "文章", "htmls"}};
        m.put("/api/search/index", r -> {
            JsonObject out = new JsonObject();
            List<JsonObject> structure = new ArrayList<>();
            for (String[] sec : sections) {
                List<JsonObject> l = page(r, found(sec[0], opt(r, "key").trim()));
                if (!l.isEmpty()) structure.add(o("key", sec[0], "title", sec[1]));
                out.add(sec[0], json(l));
            }
            out.add("structure", json(structure));
            return out;
        });
        for (String[] sec : sections) m.put("/api/search/" + sec[2], r -> o(sec[0], page(r, found(sec[0], opt(r, "key").trim()))));
    }

    // ------------------------------------------------------------------ me

    private JsonObject mine(Map<String, List<JsonObject>> store, JsonObject u, String id, String missing) {
        for (JsonObject x : of(store, str(u, "id"))) if (str(x, "id").equals(id)) return x;
        throw bad(missing);
    }

    private void me() {
        m.put("/api/my/feedback", r -> {
            JsonObject u = s.auth(r);
            s.feedback.add(o("user_id", str(u, "id"), "content", r.need("content", "请填写反馈内容"), "email", opt(r, "email"), "time", now()));
            r.info = "感谢您的反馈";
            return o();
        });
        m.put("/api/my/products", r -> o("product_list", page(r, of(s.myProducts, str(s.auth(r), "id")))));
        m.put("/api/my/products/option", r -> {
            s.auth(r);
            return o("brand_list", s.seed.get("brands"));
        });
        m.put("/api/my/products/add", r -> {
            JsonObject u = s.auth(r);
            String brand = r.need("brand", "请选择品牌"), cat = r.need("cat", "请选择型号");
            for (JsonObject b : list(s.seed, "brands")) {
                if (!str(b, "id").equals(brand)) continue;
                for (JsonObject c : list(b, "cat_list")) {
                    if (!str(c, "id").equals(cat)) continue;
                    List<JsonObject> mine = of(s.myProducts, str(u, "id"));
                    for (JsonObject p : mine) if (str(p.getAsJsonObject("union"), "id").equals(cat)) throw bad("该产品已添加");
                    mine.add(o("id", s.nextId(), "union", o("id", cat, "title", str(b, "name") + str(c, "name"), "logo", str(c, "logo"))));
                    r.info = "添加成功";
                    return o();
                }
            }
            throw bad("请选择正确的产品");
        });
        m.put("/api/product/trick", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : list(s.seed, "product_tips")) if (str(t, "cat").equals(opt(r, "id"))) l.add(t);
            return o("list", page(r, l));
        });
        m.put("/api/product/service", r -> {
            String brand = null;
            for (JsonObject b : list(s.seed, "brands"))
                for (JsonObject c : list(b, "cat_list")) if (str(c, "id").equals(opt(r, "id"))) brand = str(b, "id");
            int district = r.num("district", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : list(s.seed, "service_points"))
                if (str(p, "brand").equals(brand) && (district == 0 || p.get("district").getAsInt() == district || p.get("city").getAsInt() == district))
                    l.add(o("id", str(p, "id"), "title", str(p, "title"), "address", str(p, "address"), "tel", str(p, "tel")));
            return o("list", page(r, l), "district", s.seed.get("districts"));
        });
        m.put("/api/my/cookbooks/recommend", r -> {
            List<JsonObject> recs = new ArrayList<>(s.recipes.values());
            recs.sort(Comparator.comparing((JsonObject x) -> str(x, "recommend")).thenComparing(s::likes).reversed());
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rec : recs) l.add(s.recipeRow(rec));
            return o("cookbook_list", page(r, l));
        });
        m.put("/api/my/cookbooks", r -> {
            String uid = str(s.auth(r), "id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject rec : s.recipes.values()) if (str(rec, "user_id").equals(uid)) l.add(0, s.recipeRow(rec));
            return o("count", l.size(), "cookbook_list", page(r, l));
        });
        m.put("/api/my/collection", r -> {
            JsonObject u = s.auth(r);
            JsonObject out = o("type_list", List.of(o("id", "1", "selected", "1"), o("id", "2", "selected", "0")));
            String type = r.s("type");
            if (type != null) {
                if (!type.equals("1") && !type.equals("2")) throw bad("参数错误");
                String kind = type.equals("1") ? "cookbook" : "html";
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : of(s.collections, str(u, "id"))) {
                    if (!str(c, "kind").equals(kind)) continue;
                    JsonObject target = (kind.equals("cookbook") ? s.recipes : s.articles).get(str(c, "target"));
                    if (target != null) l.add(o("data", kind.equals("cookbook") ? s.recipeRow(target) : s.articleRow(target),
                            "info", o("id", str(c, "id"), "created_at", c.get("created_at"))));
                }
                out.add("list", json(page(r, l)));
            }
            return out;
        });
        m.put("/api/my/ingredientsCollection", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : of(s.foodLists, str(s.auth(r), "id"))) l.add(o("id", str(f, "id"), "cookbook_name", str(f, "cookbook_name")));
            return o("list", page(r, l));
        });
        m.put("/api/my/ingredientsCollection/list", r -> {
            JsonObject f = mine(s.foodLists, s.auth(r), r.need("id", "参数错误"), "清单不存在");
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : f.getAsJsonArray("items")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("id", String.valueOf(l.size() + 1));
                l.add(row);
            }
            return o("list", page(r, l));
        });
        m.put("/api/my/ingredientsCollection/delete", r -> {
            JsonObject u = s.auth(r);
            of(s.foodLists, str(u, "id")).remove(mine(s.foodLists, u, r.need("id", "参数错误"), "清单不存在"));
            r.info = "删除成功";
            return o();
        });
        m.put("/api/my/profile/sex/update", r -> {
            JsonObject u = s.auth(r);
            String sex = opt(r, "sex");
            if (!sex.equals("1") && !sex.equals("2")) throw bad("请选择性别");
            u.addProperty("sex", sex);
            touch(u);
            r.info = "修改成功";
            return o("data", o("id", sex, "name", sex.equals("1") ? "男" : "女"));
        });
        m.put("/api/my/profile/name/update", r -> {
            JsonObject u = s.auth(r);
            u.addProperty("name", r.need("name", "请输入昵称").trim());
            touch(u);
            r.info = "修改成功";
            return o("name", str(u, "name"));
        });
        m.put("/api/my/profile/avatar/update", r -> {
            JsonObject u = s.auth(r);
            u.addProperty("avatar", s.saveUpload(r.file("avatar"), "avatar"));
            touch(u);
            r.info = "头像修改成功";
            return o("img", str(u, "avatar"));
        });
        m.put("/api/my/activity", r -> {
            JsonObject u = s.auth(r), out = o("type", s.seed.get("activity_types"));
            if (r.s("id") != null) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject a : of(s.activities, str(u, "id"))) if (str(a, "type").equals(r.s("id"))) l.add(a);
                out.add("list", json(page(r, l)));
            }
            return out;
        });
        m.put("/api/my/activity/profile/update", r -> {
            JsonObject u = s.auth(r);
            String id = r.need("id", "参数错误");
            JsonObject address = o("name", r.need("name", "请填写姓名"), "phone", r.need("phone", "请填写手机"),
                    "address", r.need("address", "请填写地址"), "zip_code", r.need("zip_code", "请填写邮编"));
            List<JsonObject> acts = of(s.activities, str(u, "id"));
            JsonObject act = null;
            for (JsonObject a : acts) if (str(a, "id").equals(id) || str(a, "article").equals(id)) act = a;
            if (act == null) {
                // An H5 activity page sends its own (article) id: the first submission joins it.
                JsonObject page = s.articles.get(id);
                if (page == null) throw bad("活动不存在");
                act = o("id", s.nextId(), "type", "2", "article", id, "seckill", o("title", str(page, "title"), "img", str(page, "img"),
                        "time", now(), "product_value", "", "product_unit", ""));
                acts.add(0, act);
            }
            act.addProperty("status", "2");
            act.addProperty("delivery_status", "0");
            act.addProperty("audit_seckill_status", "已提交待处理");
            act.add("address", address);
            r.info = "信息提交成功";
            return o();
        });
        m.put("/api/invitation/index", r -> {
            String uid = str(s.auth(r), "id");
            return o("code", s.inviteCodes.get(uid), "invited", s.invitedBy.containsKey(uid) ? 1 : 0, "gift_list", page(r, of(s.gifts, uid)));
        });
        m.put("/api/invitation/useCode", r -> {
            String uid = str(s.auth(r), "id"), code = r.need("code", "请输入邀请码").trim().toUpperCase();
            String owner = null;
            for (Map.Entry<String, String> e : s.inviteCodes.entrySet()) if (e.getValue().equals(code)) owner = e.getKey();
            if (owner == null) throw bad("邀请码无效");
            if (owner.equals(uid)) throw bad("不能使用自己的邀请码");
            if (s.invitedBy.containsKey(uid)) throw bad("您已使用过邀请码");
            s.invitedBy.put(uid, owner);
            s.giveGift(uid, 0);
            s.giveGift(owner, 1);
            r.info = "邀请码使用成功";
            return o();
        });
        m.put("/upgrade", r -> {
            JsonObject info = s.seed.getAsJsonObject("upgrade").deepCopy();
            info.addProperty("version", s.upgradeVersion);
            info.addProperty("force", s.upgradeForce);
            info.addProperty("downloadurl", s.base + "/files/xiangu.apk");
            info.addProperty("server_time", String.valueOf(now()));
            return o("info", info);
        });
    }

    private static void touch(JsonObject u) {
        u.addProperty("updated_at", fmt("yyyy-MM-dd HH:mm:ss", now()));
    }
}

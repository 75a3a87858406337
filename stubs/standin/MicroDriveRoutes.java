// The backend stand-in's microdrive (community) endpoints: tour photos and their tags, cities,
// self-drive activities, travel notes and drafts, questions and answers, replies, likes and
// favourites, follows and fans, user pages, the message center, feedback and image upload. Each
// answer is computed from the md_* seed data and from what was posted before.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class MicroDriveRoutes {

    /** Rows a page in every community list. */
    static final int PAGE_SIZE = 10;

    private static final String WZJ = "/Interaction/wzj/";
    private static final String TYPE_TRAVEL = "70";
    private static final String TYPE_ACTIVITY = "71";
    private static final String TYPE_TOURMAP = "72";

    private final BackendServer server;
    private int uploads;

    private MicroDriveRoutes(BackendServer server) {
        this.server = server;
    }

    static void register(BackendServer server) {
        MicroDriveRoutes md = new MicroDriveRoutes(server);
        md.on(WZJ + "tourmap/", md::tourMaps);
        md.on(WZJ + "tags/", md::tags);
        md.on(WZJ + "tourmap_add/", md::addTourMaps);
        md.on(WZJ + "citys/", md::citys);
        md.on(WZJ + "activity/", md::activities);
        md.on(WZJ + "activity_view/", md::activity);
        md.on(WZJ + "activity_add/", md::addActivity);
        md.on(WZJ + "travels/", md::travels);
        md.on(WZJ + "travels_view/", md::travel);
        md.on(WZJ + "travels_add/", md::addTravel);
        md.on(WZJ + "question/", md::questions);
        md.on(WZJ + "question_view/", md::question);
        md.on(WZJ + "question_add/", md::addQuestion);
        md.on(WZJ + "click_view/", md::clickView);
        md.on(WZJ + "reply/", md::reply);
        md.on("/interaction/service/doSupport", r -> md.mark(r, "md_likes", true));
        md.on("/interaction/service/cancelSupport", r -> md.mark(r, "md_likes", false));
        md.on("/interaction/service/addFav", r -> md.mark(r, "md_favs", true));
        md.on("/interaction/service/delFav", r -> md.mark(r, "md_favs", false));
        md.on("/ucenter/app/follow", r -> md.follow(r, true));
        md.on("/ucenter/app/unfollow", r -> md.follow(r, false));
        md.on("/ucenter/app/following", r -> md.followList(r, false));
        md.on("/ucenter/app/fans", r -> md.followList(r, true));
        md.on("/ucenter/app/user_center_info", md::userCenter);
        md.on("/ucenter/app/messagecenter/", md::messages);
        md.on("/ucenter/app/messagenew/", md::newMessages);
        md.on("/ucenter/app/feedback", md::feedback);
        md.on("/appupload.php", md::upload);
    }

    /** Handlers run one at a time, so what one posts is whole when the next one reads. */
    private void on(String route, BackendServer.Handler handler) {
        server.route(route, r -> {
            synchronized (this) {
                return handler.handle(r);
            }
        });
    }

    // ---- tour photos ----

    /** Tour photos, newest first, filtered by tag, city and author; dianzan is the viewer's (uuid) like. */
    private String tourMaps(BackendServer.Request r) {
        String tag = r.param("tags", "");
        String city = r.param("city", "");
        String author = r.param("uid", "");
        String viewer = r.param("uuid", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : newestFirst("md_tourmaps")) {
            if (!tag.isEmpty() && !tagNames(t).contains(tag)) continue;
            if (!city.isEmpty() && !city.equals(str(t, "city"))) continue;
            if (!author.isEmpty() && !author.equals(str(t, "uid"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("itemid", str(t, "itemid"));
            o.addProperty("tags", str(t, "tags"));
            JsonArray tags = new JsonArray();
            for (String name : tagNames(t)) tags.add(name);
            o.add("tag", tags);
            o.addProperty("zan_num", String.valueOf(num(t, "zan_num")));
            o.addProperty("city", str(t, "city"));
            JsonObject thumb = new JsonObject();
            thumb.addProperty("thumb", str(t, "thumb"));
            thumb.addProperty("thumbnail", str(t, "thumb"));
            thumb.addProperty("width", num(t, "width"));
            thumb.addProperty("height", num(t, "height"));
            thumb.addProperty("lng", str(t, "lng"));
            thumb.addProperty("lat", str(t, "lat"));
            thumb.addProperty("address", str(t, "address"));
            o.add("thumbinfo", thumb);
            o.addProperty("info", str(t, "info"));
            o.add("userinfo", userinfo(str(t, "uid")));
            o.addProperty("dianzan", findMark("md_likes", viewer, TYPE_TOURMAP, str(t, "itemid")) != null ? 1 : 0);
            rows.add(o);
        }
        return page(rows, r.intParam("page", 1)).toString();
    }

    /** The tag groups, and as hot tags the six most used on tour photos. */
    private String tags(BackendServer.Request r) {
        JsonArray groups = server.data("md_tags").getAsJsonObject().getAsJsonArray("grouplist");
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (JsonElement g : groups) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("list")) uses.put(str(t.getAsJsonObject(), "name"), 0);
        }
        for (JsonElement e : list("md_tourmaps")) {
            for (String name : tagNames(e.getAsJsonObject())) uses.merge(name, 1, Integer::sum);
        }
        List<String> names = new ArrayList<>(uses.keySet());
        names.removeIf(n -> uses.get(n) == 0);
        names.sort(Comparator.comparing(uses::get).reversed());
        JsonArray hot = new JsonArray();
        for (String name : names.subList(0, Math.min(6, names.size()))) {
            JsonObject t = new JsonObject();
            t.addProperty("itemid", tagId(groups, name));
            t.addProperty("name", name);
            hot.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("hotlist", hot);
        data.add("grouplist", groups);
        return ok(data);
    }

    /** Publishes the photos of data (a JSON list of {city,content,thumb,tags,width,height,lat,lng,address}). */
    private String addTourMaps(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return fail("请先登录");
        JsonArray posted = parseArray(r.param("data"));
        if (posted == null || posted.size() == 0) return fail("请选择要发布的图片");
        for (int i = 0; i < posted.size(); i++) {
            JsonObject p = posted.get(i).getAsJsonObject();
            if (str(p, "thumb").isEmpty()) return fail("第" + (i + 1) + "张图片没有上传");
            if (str(p, "tags").isEmpty()) return fail("请为第" + (i + 1) + "张图片选择标签");
            if (str(p, "city").isEmpty()) return fail("请为第" + (i + 1) + "张图片选择关联地点");
        }
        JsonArray store = list("md_tourmaps");
        JsonArray ids = new JsonArray();
        for (JsonElement e : posted) {
            JsonObject p = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            String id = nextId(store, 1000);
            t.addProperty("itemid", id);
            t.addProperty("uid", uid);
            t.addProperty("tags", str(p, "tags"));
            t.addProperty("city", str(p, "city"));
            t.addProperty("info", str(p, "content"));
            t.addProperty("thumb", str(p, "thumb"));
            t.addProperty("width", num(p, "width"));
            t.addProperty("height", num(p, "height"));
            t.addProperty("lat", str(p, "lat"));
            t.addProperty("lng", str(p, "lng"));
            t.addProperty("address", str(p, "address"));
            t.addProperty("zan_num", 0);
            t.addProperty("create_time", now());
            store.add(t);
            ids.add(id);
        }
        return ok(ids);
    }

    /** Cities of a type (1 at home), hot ones first and all grouped by initial. */
    private String citys(BackendServer.Request r) {
        int type = r.intParam("type", 1);
        JsonArray hot = new JsonArray();
        Map<String, JsonArray> groups = new java.util.TreeMap<>();
        for (JsonElement e : list("md_citys")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "type") != type) continue;
            JsonObject city = new JsonObject();
            city.addProperty("cityName", str(c, "cityName"));
            if (c.get("hot").getAsBoolean()) hot.add(city);
            groups.computeIfAbsent(str(c, "indexCode"), k -> new JsonArray()).add(city);
        }
        JsonArray listCitys = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("indexCode", g.getKey());
            group.add("citys", g.getValue());
            listCitys.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("hotCitys", hot);
        data.add("listCitys", listCitys);
        return ok(data);
    }

    // ---- self-drive activities ----

    private String activities(BackendServer.Request r) {
        String chufa = r.param("chufa", "");
        String mudi = r.param("mudi", "");
        String author = r.param("uid", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : newestFirst("md_activities")) {
            if (!str(a, "chufa").contains(chufa) || !str(a, "mudi").contains(mudi)) continue;
            if (!author.isEmpty() && !author.equals(str(a, "uid"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("itemid", str(a, "itemid"));
            o.addProperty("title", str(a, "title"));
            o.addProperty("chufa_time", str(a, "chufa_time"));
            counts(o, a);
            o.addProperty("info", str(a, "content"));
            o.add("thumbinfo", thumbs(a, "thumbs", true, false));
            o.add("userinfo", userinfo(str(a, "uid")));
            rows.add(o);
        }
        return page(rows, r.intParam("page", 1)).toString();
    }

    /** One activity with its photos and comments; guanzhu, shoucang, dianzan are the viewer's (uid). */
    private String activity(BackendServer.Request r) {
        JsonObject a = find("md_activities", r.param("id", ""));
        if (a == null) return fail("活动不存在");
        String viewer = r.param("uid", "");
        JsonObject o = new JsonObject();
        o.add("userinfo", userinfo(str(a, "uid")));
        o.addProperty("itemid", str(a, "itemid"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("create_time", date(num(a, "create_time")));
        o.addProperty("chufa_time", str(a, "chufa_time"));
        counts(o, a);
        o.addProperty("content", str(a, "content"));
        viewerFlags(o, a, viewer, TYPE_ACTIVITY);
        o.add("thumbinfo", thumbs(a, "thumbs", false, true));
        o.add("comment", comments(a, false));
        return ok(o);
    }

    /** Publishes data ({chufa,mudi,chufa_time,content,thumb:[{thumb,width,height}]}); answers its itemid. */
    private String addActivity(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return fail("请先登录");
        JsonObject p = parseObject(r.param("data"));
        if (p == null || str(p, "chufa").isEmpty() || str(p, "mudi").isEmpty()
                || str(p, "chufa_time").isEmpty() || str(p, "content").trim().isEmpty()) {
            return fail("请填写完整的活动信息");
        }
        JsonArray store = list("md_activities");
        JsonObject a = new JsonObject();
        String id = nextId(store, 2000);
        a.addProperty("itemid", id);
        a.addProperty("uid", uid);
        a.addProperty("chufa", str(p, "chufa"));
        a.addProperty("mudi", str(p, "mudi"));
        a.addProperty("title", str(p, "chufa") + "—" + str(p, "mudi"));
        a.addProperty("chufa_time", str(p, "chufa_time"));
        a.addProperty("content", str(p, "content"));
        a.add("thumbs", images(p.get("thumb")));
        a.addProperty("view_num", 0);
        a.addProperty("zan_num", 0);
        a.addProperty("create_time", now());
        a.add("comments", new JsonArray());
        store.add(a);
        return ok(idData(id));
    }

    // ---- travel notes ----

    /** Published notes (status 1) or, with status 3, the drafts of uid; newest first. */
    private String travels(BackendServer.Request r) {
        int status = r.intParam("status", 1);
        String author = r.param("uid", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : newestFirst("md_travels")) {
            if (num(t, "status") != status) continue;
            if ((status == 3 || !author.isEmpty()) && !author.equals(str(t, "uid"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("itemid", str(t, "itemid"));
            o.addProperty("title", str(t, "title"));
            o.addProperty("city", str(t, "city"));
            o.addProperty("introduce", str(t, "introduce"));
            counts(o, t);
            String cover = "";
            for (JsonElement c : t.getAsJsonArray("content")) {
                JsonArray image = c.getAsJsonObject().getAsJsonArray("image");
                if (cover.isEmpty() && image != null && image.size() > 0) cover = str(image.get(0).getAsJsonObject(), "thumb");
            }
            JsonObject thumb = new JsonObject();
            thumb.addProperty("thumb", cover);
            thumb.addProperty("thumbnail", cover);
            o.add("thumbinfo", thumb);
            o.add("userinfo", userinfo(str(t, "uid")));
            rows.add(o);
        }
        return page(rows, r.intParam("page", 1)).toString();
    }

    /** One note with its blocks and comments; a draft only for its author. */
    private String travel(BackendServer.Request r) {
        JsonObject t = find("md_travels", r.param("id", ""));
        String viewer = r.param("uid", "");
        if (t == null || (num(t, "status") != 1 && !viewer.equals(str(t, "uid")))) return fail("游记不存在");
        JsonObject o = new JsonObject();
        o.addProperty("itemid", str(t, "itemid"));
        o.addProperty("title", str(t, "title"));
        o.addProperty("introduce", str(t, "introduce"));
        o.addProperty("create_time", date(num(t, "create_time")));
        counts(o, t);
        JsonArray content = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("content")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject block = new JsonObject();
            block.addProperty("type", str(c, "type"));
            block.addProperty("content", str(c, "content"));
            block.add("image", thumbs(c, "image", false, true));
            content.add(block);
        }
        o.add("content", content);
        o.add("comment", comments(t, false));
        o.add("userinfo", userinfo(str(t, "uid")));
        viewerFlags(o, t, viewer, TYPE_TRAVEL);
        return ok(o);
    }

    /**
     * Saves data ({title,introduce,status 1|3,itemid,city,content:[{type 0|1,content,image}]}): a new
     * note, or the author's own note or draft when itemid is given. Publishing needs a title, an
     * introduction, a place and at least one image.
     */
    private String addTravel(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return fail("请先登录");
        JsonObject p = parseObject(r.param("data"));
        if (p == null) return fail("游记内容有误");
        int status = num(p, "status");
        if (status != 1 && status != 3) return fail("游记状态有误");
        JsonArray content = new JsonArray();
        boolean hasImage = false;
        JsonArray blocks = p.has("content") && p.get("content").isJsonArray() ? p.getAsJsonArray("content") : new JsonArray();
        for (JsonElement e : blocks) {
            JsonObject c = e.getAsJsonObject();
            JsonObject block = new JsonObject();
            block.addProperty("type", String.valueOf(num(c, "type")));
            block.addProperty("content", str(c, "content"));
            JsonArray image = images(c.get("image"));
            hasImage |= image.size() > 0;
            block.add("image", image);
            content.add(block);
        }
        if (status == 1) {
            if (str(p, "title").trim().isEmpty()) return fail("请填写游记标题");
            if (str(p, "introduce").trim().isEmpty()) return fail("请填写游记引言");
            if (str(p, "city").trim().isEmpty()) return fail("请添加游记地点");
            if (!hasImage) return fail("请为游记添加一些图片");
        }
        JsonArray store = list("md_travels");
        JsonObject t;
        String id = str(p, "itemid");
        if (!id.isEmpty()) {
            t = find("md_travels", id);
            if (t == null) return fail("游记不存在");
            if (!uid.equals(str(t, "uid"))) return fail("不能修改别人的游记");
            if (status == 1 && num(t, "status") != 1) t.addProperty("create_time", now());
        } else {
            t = new JsonObject();
            id = nextId(store, 3000);
            t.addProperty("itemid", id);
            t.addProperty("uid", uid);
            t.addProperty("view_num", 0);
            t.addProperty("zan_num", 0);
            t.addProperty("create_time", now());
            t.add("comments", new JsonArray());
            store.add(t);
        }
        t.addProperty("status", status);
        t.addProperty("title", str(p, "title"));
        t.addProperty("introduce", str(p, "introduce"));
        t.addProperty("city", str(p, "city"));
        t.add("content", content);
        return ok(idData(id));
    }

    // ---- questions and answers ----

    /** Questions: type 0 all newest first, 1 most answered first, 2 still unanswered; uid picks the author. */
    private String questions(BackendServer.Request r) {
        String type = r.param("type", "0");
        String author = r.param("uid", "");
        List<JsonObject> items = newestFirst("md_questions");
        if ("1".equals(type)) {
            items.sort(Comparator.comparingInt((JsonObject q) -> q.getAsJsonArray("comments").size())
                    .thenComparingInt(q -> num(q, "view_num")).reversed());
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : items) {
            JsonArray answers = q.getAsJsonArray("comments");
            if ("2".equals(type) && answers.size() > 0) continue;
            if (!author.isEmpty() && !author.equals(str(q, "uid"))) continue;
            JsonObject latest = answers.size() > 0 ? answers.get(answers.size() - 1).getAsJsonObject() : null;
            JsonObject o = new JsonObject();
            o.add("userinfo", userinfo(str(q, "uid")));
            o.addProperty("itemid", str(q, "itemid"));
            o.addProperty("title", str(q, "title"));
            o.addProperty("view_num", String.valueOf(num(q, "view_num")));
            o.addProperty("reply_num", String.valueOf(answers.size()));
            o.addProperty("info", latest == null ? "" : str(latest, "info"));
            o.add("thumbinfo", thumbs(q, "thumbs", true, false));
            o.add("re_pic_list", latest == null ? new JsonArray() : thumbs(latest, "thumbs", true, false));
            rows.add(o);
        }
        return page(rows, r.intParam("page", 1)).toString();
    }

    private String question(BackendServer.Request r) {
        JsonObject q = find("md_questions", r.param("id", ""));
        if (q == null) return fail("问题不存在");
        String viewer = r.param("uid", "");
        JsonObject o = new JsonObject();
        o.add("userinfo", userinfo(str(q, "uid")));
        o.addProperty("itemid", str(q, "itemid"));
        o.addProperty("title", str(q, "title"));
        o.addProperty("create_time", date(num(q, "create_time")));
        o.addProperty("view_num", String.valueOf(num(q, "view_num")));
        o.addProperty("guanzhu", follows(viewer, str(q, "uid")) ? 1 : 0);
        o.add("thumbinfo", thumbs(q, "thumbs", true, false));
        o.add("comment", comments(q, true));
        return ok(o);
    }

    /** Asks data ({title,thumb:[{thumb,width,height}]}); answers its itemid. */
    private String addQuestion(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return fail("请先登录");
        JsonObject p = parseObject(r.param("data"));
        if (p == null || str(p, "title").trim().isEmpty()) return fail("请填写问题描述");
        JsonArray store = list("md_questions");
        JsonObject q = new JsonObject();
        String id = nextId(store, 4000);
        q.addProperty("itemid", id);
        q.addProperty("uid", uid);
        q.addProperty("title", str(p, "title").trim());
        q.addProperty("view_num", 0);
        q.addProperty("create_time", now());
        q.add("thumbs", images(p.get("thumb")));
        q.add("comments", new JsonArray());
        store.add(q);
        return ok(idData(id));
    }

    // ---- views, replies, likes and favourites ----

    /** Counts one view of the activity, note, question or tour photo itemid. */
    private String clickView(BackendServer.Request r) {
        String id = r.param("itemid", "");
        for (String store : new String[]{"md_activities", "md_travels", "md_questions", "md_tourmaps"}) {
            JsonObject item = find(store, id);
            if (item != null) {
                item.addProperty("view_num", num(item, "view_num") + 1);
                JsonObject data = idData(id);
                data.addProperty("view_num", String.valueOf(num(item, "view_num")));
                return ok(data);
            }
        }
        return fail("内容不存在");
    }

    /**
     * A comment from data: type 1 on a travel note, 2 on an activity ({content,itemid,touid,sid};
     * sid names the comment answered), 4 an answer to a question ({content,itemid,tuid,thumb}).
     * The author of the item is told in the message center.
     */
    private String reply(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return fail("请先登录");
        JsonObject p = parseObject(r.param("data"));
        if (p == null || str(p, "content").trim().isEmpty()) return fail("评论内容不能为空");
        int type = num(p, "type");
        String store = type == 1 ? "md_travels" : type == 2 ? "md_activities" : type == 4 ? "md_questions" : null;
        JsonObject item = store == null ? null : find(store, str(p, "itemid"));
        if (item == null || (type == 1 && num(item, "status") != 1)) return fail("内容不存在");
        JsonArray comments = item.getAsJsonArray("comments");
        String sid = str(p, "sid");
        if (!sid.isEmpty() && byId(comments, sid) == null) return fail("回复的评论不存在");
        JsonObject c = new JsonObject();
        String id = nextCommentId();
        c.addProperty("itemid", id);
        c.addProperty("uid", uid);
        c.addProperty("info", str(p, "content").trim());
        c.addProperty("create_time", now());
        c.addProperty("sid", sid);
        c.add("thumbs", images(p.get("thumb")));
        comments.add(c);
        String name = str(userinfo(uid), "nickname");
        if (type == 4) {
            tell(str(item, "uid"), uid, "4", "4", str(item, "itemid"), name + "回答了你的问题", str(item, "title"));
        } else {
            tell(str(item, "uid"), uid, "2", type == 1 ? "1" : "2", str(item, "itemid"),
                    name + (type == 1 ? "评论了你的游记" : "评论了你的活动"), str(item, "title"));
        }
        return ok(idData(id));
    }

    /**
     * Likes (md_likes) or favourites (md_favs) of the signed-in user, type 70 note, 71 activity,
     * 72 tour photo (other types, e.g. 24 camps, are kept as given). A like counts on the item and
     * tells its author. Answers {"code":0|1,"message":..}.
     */
    private String mark(BackendServer.Request r, String store, boolean add) {
        boolean likes = "md_likes".equals(store);
        String uid = signedIn(r);
        if (uid == null) return code(1, "请先登录");
        String type = r.param("type", "");
        String docid = r.param("docid", "");
        String storeName = itemStore(type);
        JsonObject item = storeName == null ? null : find(storeName, docid);
        if (docid.isEmpty() || (storeName != null && item == null)) return code(1, "内容不存在");
        JsonObject existing = findMark(store, uid, type, docid);
        if (add) {
            if (existing != null) return code(1, likes ? "已经赞过了" : "已收藏过此内容");
            JsonObject m = new JsonObject();
            m.addProperty("uid", uid);
            m.addProperty("type", type);
            m.addProperty("docid", docid);
            list(store).add(m);
        } else {
            if (existing == null) return code(1, likes ? "还没有点赞" : "还没有收藏此内容");
            list(store).remove(existing);
        }
        if (likes && item != null) {
            item.addProperty("zan_num", Math.max(0, num(item, "zan_num") + (add ? 1 : -1)));
            if (add) {
                String what = TYPE_TRAVEL.equals(type) ? "游记" : TYPE_ACTIVITY.equals(type) ? "活动" : "旅图";
                String pid = TYPE_TRAVEL.equals(type) ? "1" : TYPE_ACTIVITY.equals(type) ? "2" : "3";
                String text = TYPE_TOURMAP.equals(type) ? str(item, "info") : str(item, "title");
                tell(str(item, "uid"), uid, "1", pid, docid, str(userinfo(uid), "nickname") + "赞了你的" + what, text);
            }
        }
        if (likes) return code(0, add ? "点赞成功" : "取消点赞成功");
        return code(0, add ? "收藏成功" : "取消收藏成功");
    }

    // ---- users, follows ----

    /** Follows (follow_uid) or unfollows (unfollow_uid) a user for the signed-in uid. */
    private String follow(BackendServer.Request r, boolean add) {
        String uid = signedIn(r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        String target = r.param(add ? "follow_uid" : "unfollow_uid", "");
        if (user(target) == null) return Routes.result(false, "用户不存在", null);
        if (target.equals(uid)) return Routes.result(false, "不能关注自己", null);
        JsonObject existing = null;
        for (JsonElement e : list("md_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (uid.equals(str(f, "uid")) && target.equals(str(f, "follow_uid"))) existing = f;
        }
        if (add) {
            if (existing != null) return Routes.result(false, "已经关注过了", null);
            JsonObject f = new JsonObject();
            f.addProperty("uid", uid);
            f.addProperty("follow_uid", target);
            f.addProperty("time", now());
            list("md_follows").add(f);
            tell(target, uid, "3", "", "", "", str(userinfo(uid), "nickname") + "关注了你");
            return Routes.result(true, "关注成功", null);
        }
        if (existing == null) return Routes.result(false, "还没有关注该用户", null);
        list("md_follows").remove(existing);
        return Routes.result(true, "取消关注成功", null);
    }

    /**
     * The users that tuid follows, or (fans) that follow tuid, newest first, a page at a time; the
     * flag says whether the signed-in viewer follows each of them. The page count is given where
     * each caller reads it: data.total_page, pageinfo.total_page and, for fans, a total_page object.
     */
    private String followList(BackendServer.Request r, boolean fans) {
        String viewer = signedIn(r);
        String tuid = r.param("tuid", r.param("uid", ""));
        List<JsonObject> links = new ArrayList<>();
        for (JsonElement e : list("md_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (tuid.equals(str(f, fans ? "follow_uid" : "uid"))) links.add(f);
        }
        links.sort(Comparator.comparingLong((JsonObject f) -> f.get("time").getAsLong()).reversed());
        int pages = Math.max(1, (links.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < links.size() && i < page * PAGE_SIZE; i++) {
            String other = str(links.get(i), fans ? "uid" : "follow_uid");
            JsonObject o = new JsonObject();
            o.add("user", profile(other));
            o.addProperty(fans ? "who_follow" : "follow_who", other);
            o.addProperty(fans ? "followed" : "follow", viewer != null && follows(viewer, other));
            rows.add(o);
        }
        JsonObject pageinfo = new JsonObject();
        pageinfo.addProperty("page", page);
        pageinfo.addProperty("total_page", pages);
        JsonObject data = new JsonObject();
        data.add(fans ? "fans" : "following", rows);
        data.addProperty("total_page", pages);
        JsonObject out = new JsonObject();
        out.addProperty("result", "true");
        out.addProperty("msg", "");
        out.add("data", data);
        out.add("pageinfo", pageinfo);
        if (fans) out.add("total_page", pageinfo.deepCopy());
        return out.toString();
    }

    /** data.user_info of tuid: name, avatar, counts, and whether the signed-in viewer follows them. */
    private String userCenter(BackendServer.Request r) {
        String tuid = r.param("tuid", r.param("uid", ""));
        JsonObject u = user(tuid);
        if (u == null) return Routes.result(false, "用户不存在", null);
        String viewer = signedIn(r);
        int following = 0;
        int fans = 0;
        for (JsonElement e : list("md_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (tuid.equals(str(f, "uid"))) following++;
            if (tuid.equals(str(f, "follow_uid"))) fans++;
        }
        JsonObject info = new JsonObject();
        info.addProperty("uid", tuid);
        info.addProperty("nickname", str(u, "nickname"));
        info.addProperty("avatar", str(u, "avatar"));
        info.addProperty("following", String.valueOf(following));
        info.addProperty("fans", String.valueOf(fans));
        info.addProperty("followed", viewer != null && follows(viewer, tuid));
        JsonObject data = new JsonObject();
        data.add("user_info", info);
        return Routes.result(true, "", data);
    }

    // ---- message center, feedback, upload ----

    /** The signed-in user's messages of a type (1 interaction, 2 letters, 3 activities, 4 notices); listing marks them read. */
    private String messages(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return fail("请先登录");
        int type = r.intParam("type", 1);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : newestFirst("md_messages")) {
            if (num(m, "type") == type && isFor(m, uid)) mine.add(m);
        }
        int page = Math.max(1, r.intParam("page", 1));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : mine) {
            JsonObject o = new JsonObject();
            for (String key : new String[]{"itemid", "title", "content", "url", "talk_id", "find_id", "catid", "pid", "nickname", "avatar64"}) {
                o.addProperty(key, str(m, key));
            }
            o.addProperty("create_time", String.valueOf(num(m, "create_time")));
            o.addProperty("is_read", isRead(m, uid) ? 1 : 0);
            rows.add(o);
        }
        JsonObject out = page(rows, page);
        for (int i = (page - 1) * PAGE_SIZE; i < mine.size() && i < page * PAGE_SIZE; i++) {
            if (!isRead(mine.get(i), uid)) mine.get(i).getAsJsonArray("read_by").add(uid);
        }
        return out.toString();
    }

    /** data: for each message type 1..4, 1 when the signed-in user has unread ones. */
    private String newMessages(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return fail("请先登录");
        int[] unread = new int[4];
        for (JsonElement e : list("md_messages")) {
            JsonObject m = e.getAsJsonObject();
            int type = num(m, "type");
            if (type >= 1 && type <= 4 && isFor(m, uid) && !isRead(m, uid)) unread[type - 1] = 1;
        }
        JsonArray data = new JsonArray();
        for (int flag : unread) data.add(flag);
        return ok(data);
    }

    private String feedback(BackendServer.Request r) {
        String uid = signedIn(r);
        if (uid == null) return Routes.result(false, "请先登录", null);
        String content = r.param("content", "").trim();
        if (content.isEmpty()) return Routes.result(false, "请填写反馈内容", null);
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("content", content);
        f.addProperty("time", now());
        list("md_feedback").add(f);
        return Routes.result(true, "反馈成功", null);
    }

    /**
     * Keeps an uploaded image (multipart file) of the signed-in user; data.url is where it is
     * served, on the image host that IssueTravelNoteActivity takes for already uploaded images.
     */
    private String upload(BackendServer.Request r) {
        JsonObject out = new JsonObject();
        String uid = signedIn(r);
        byte[] file = r.files.get("file");
        if (uid == null) {
            out.addProperty("errorcode", 1);
            out.addProperty("errormsg", "登录已失效，请重新登录");
        } else if (file == null || file.length == 0) {
            out.addProperty("errorcode", 2);
            out.addProperty("errormsg", "没有收到图片");
        } else {
            uploads++;
            String name = uploads + "_" + file.length + ".jpg";
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://img.izj365.com/md/upload/" + uid + "/" + name);
            data.addProperty("name", name);
            out.addProperty("errorcode", 0);
            out.addProperty("errormsg", "");
            out.add("data", data);
        }
        return out.toString();
    }

    // ---- helpers ----

    private JsonArray list(String name) {
        return server.data(name).getAsJsonArray();
    }

    private List<JsonObject> newestFirst(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list(name)) items.add(e.getAsJsonObject());
        items.sort(Comparator.comparingLong((JsonObject o) -> num(o, "create_time"))
                .thenComparingLong(o -> num(o, "itemid")).reversed());
        return items;
    }

    private JsonObject find(String name, String itemid) {
        return byId(list(name), itemid);
    }

    private static JsonObject byId(JsonArray items, String itemid) {
        for (JsonElement e : items) {
            if (itemid.equals(str(e.getAsJsonObject(), "itemid"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String nextId(JsonArray items, int base) {
        int max = base;
        for (JsonElement e : items) max = Math.max(max, num(e.getAsJsonObject(), "itemid"));
        return String.valueOf(max + 1);
    }

    private String nextCommentId() {
        int max = 5000;
        for (String store : new String[]{"md_activities", "md_travels", "md_questions"}) {
            for (JsonElement e : list(store)) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comments")) {
                    max = Math.max(max, num(c.getAsJsonObject(), "itemid"));
                }
            }
        }
        return String.valueOf(max + 1);
    }

    private static String itemStore(String type) {
        switch (type) {
            case TYPE_TRAVEL:
                return "md_travels";
            case TYPE_ACTIVITY:
                return "md_activities";
            case TYPE_TOURMAP:
                return "md_tourmaps";
            default:
                return null;
        }
    }

    private JsonObject findMark(String store, String uid, String type, String docid) {
        for (JsonElement e : list(store)) {
            JsonObject m = e.getAsJsonObject();
            if (uid.equals(str(m, "uid")) && type.equals(str(m, "type")) && docid.equals(str(m, "docid"))) return m;
        }
        return null;
    }

    private void viewerFlags(JsonObject o, JsonObject item, String viewer, String type) {
        String id = str(item, "itemid");
        o.addProperty("guanzhu", follows(viewer, str(item, "uid")) ? 1 : 0);
        o.addProperty("shoucang", findMark("md_favs", viewer, type, id) != null ? 1 : 0);
        o.addProperty("dianzan", findMark("md_likes", viewer, type, id) != null ? 1 : 0);
    }

    private static void counts(JsonObject o, JsonObject item) {
        o.addProperty("view_num", String.valueOf(num(item, "view_num")));
        o.addProperty("reply_num", String.valueOf(item.getAsJsonArray("comments").size()));
        o.addProperty("zan_num", String.valueOf(num(item, "zan_num")));
    }

    /** The item's images as [{thumb(,thumbnail)(,width,height)}]. */
    private static JsonArray thumbs(JsonObject item, String key, boolean withThumbnail, boolean withSize) {
        JsonArray out = new JsonArray();
        JsonElement images = item.get(key);
        if (images == null || !images.isJsonArray()) return out;
        for (JsonElement e : images.getAsJsonArray()) {
            JsonObject image = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("thumb", str(image, "thumb"));
            if (withThumbnail) o.addProperty("thumbnail", str(image, "thumb"));
            if (withSize) {
                o.addProperty("width", num(image, "width"));
                o.addProperty("height", num(image, "height"));
            }
            out.add(o);
        }
        return out;
    }

    /** Posted images ([{thumb,width,height}]) as stored. */
    private static JsonArray images(JsonElement posted) {
        JsonArray out = new JsonArray();
        if (posted == null || !posted.isJsonArray()) return out;
        for (JsonElement e : posted.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "thumb").isEmpty()) continue;
            JsonObject image = new JsonObject();
            image.addProperty("thumb", str(p, "thumb"));
            image.addProperty("width", num(p, "width"));
            image.addProperty("height", num(p, "height"));
            out.add(image);
        }
        return out;
    }

    /** Comments oldest first; rename/reinfo quote the comment answered (sid). */
    private JsonArray comments(JsonObject item, boolean withThumbs) {
        JsonArray all = item.getAsJsonArray("comments");
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("itemid", str(c, "itemid"));
            o.addProperty("info", str(c, "info"));
            JsonObject answered = str(c, "sid").isEmpty() ? null : byId(all, str(c, "sid"));
            o.addProperty("rename", answered == null ? "" : str(userinfo(str(answered, "uid")), "nickname"));
            o.addProperty("reinfo", answered == null ? "" : str(answered, "info"));
            o.addProperty("create_time", String.valueOf(num(c, "create_time")));
            o.add("userinfo", userinfo(str(c, "uid")));
            if (withThumbs) o.add("thumbinfo", thumbs(c, "thumbs", true, false));
            out.add(o);
        }
        return out;
    }

    /** A seeded user (sign-in users first, then the community's), or null. */
    private JsonObject user(String uid) {
        for (String name : new String[]{"users", "md_users"}) {
            for (JsonElement e : list(name)) {
                if (uid.equals(str(e.getAsJsonObject(), "uid"))) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** {avatar128,nickname,uid} as the community beans read it. */
    private JsonObject userinfo(String uid) {
        JsonObject u = user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("avatar128", u == null ? "" : str(u, "avatar"));
        o.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        o.addProperty("uid", uid);
        return o;
    }

    /** {uid,avatar,nickname,sex,signature,title} as the follow lists read it. */
    private JsonObject profile(String uid) {
        JsonObject u = user(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("avatar", u == null ? "" : str(u, "avatar"));
        o.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        o.addProperty("sex", u == null ? "" : str(u, "sex"));
        o.addProperty("signature", u == null ? "" : str(u, "signature"));
        o.addProperty("title", "");
        return o;
    }

    private boolean follows(String uid, String target) {
        for (JsonElement e : list("md_follows")) {
            JsonObject f = e.getAsJsonObject();
            if (uid.equals(str(f, "uid")) && target.equals(str(f, "follow_uid"))) return true;
        }
        return false;
    }

    /** An interaction message (type 1) to a user about what another did; none to oneself. */
    private void tell(String to, String from, String catid, String pid, String findId, String title, String content) {
        if (to.equals(from)) return;
        JsonArray store = list("md_messages");
        JsonObject m = new JsonObject();
        m.addProperty("itemid", nextId(store, 6000));
        m.addProperty("uid", to);
        m.addProperty("type", 1);
        m.addProperty("catid", catid);
        m.addProperty("pid", pid);
        m.addProperty("find_id", findId);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("create_time", now());
        m.add("read_by", new JsonArray());
        store.add(m);
    }

    private static boolean isFor(JsonObject m, String uid) {
        return "*".equals(str(m, "uid")) || uid.equals(str(m, "uid"));
    }

    private static boolean isRead(JsonObject m, String uid) {
        for (JsonElement e : m.getAsJsonArray("read_by")) {
            if (uid.equals(e.getAsString())) return true;
        }
        return false;
    }

    /** The uid param when the token (or auth) param is a sign-in token of that uid, else null. */
    private String signedIn(BackendServer.Request r) {
        String uid = r.param("uid", "");
        String owner = server.uidForToken(r.param("token", r.param("auth", "")));
        return !uid.isEmpty() && uid.equals(owner) ? uid : null;
    }

    /** {"result":0,"data":[rows of the page],"pageinfo":{page,page_size,page_count,total}}. */
    private static JsonObject page(List<JsonObject> rows, int page) {
        page = Math.max(1, page);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < rows.size() && i < page * PAGE_SIZE; i++) data.add(rows.get(i));
        JsonObject pageinfo = new JsonObject();
        pageinfo.addProperty("page", page);
        pageinfo.addProperty("page_size", PAGE_SIZE);
        pageinfo.addProperty("page_count", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pageinfo.addProperty("total", rows.size());
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        out.addProperty("msg", "");
        out.add("data", data);
        out.add("pageinfo", pageinfo);
        return out;
    }

    /** The community service's answer head: {"result":0,"msg":"","data":..}. */
    private static String ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("result", 0);
        out.addProperty("msg", "");
        out.add("data", data);
        return out.toString();
    }

    private static String fail(String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("result", 1);
        out.addProperty("msg", msg);
        return out.toString();
    }

    private static String code(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out.toString();
    }

    private static JsonObject idData(String id) {
        JsonObject data = new JsonObject();
        data.addProperty("itemid", id);
        return data;
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text == null ? "" : text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray parseArray(String text) {
        try {
            JsonElement e = JsonParser.parseString(text == null ? "" : text);
            return e.isJsonArray() ? e.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<String> tagNames(JsonObject tourMap) {
        List<String> names = new ArrayList<>();
        for (String name : str(tourMap, "tags").split(",")) {
            if (!name.trim().isEmpty()) names.add(name.trim());
        }
        return names;
    }

    private static String tagId(JsonArray groups, String name) {
        for (JsonElement g : groups) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("list")) {
                if (name.equals(str(t.getAsJsonObject(), "name"))) return str(t.getAsJsonObject(), "itemid");
            }
        }
        return "0";
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str(o, key).trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds as the detail screens show them, e.g. "2024-05-06 09:46", Beijing time. */
    private static String date(long seconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(seconds * 1000));
    }
}

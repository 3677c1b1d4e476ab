// Stand-in for the app's API server (which can't be reached): its in-memory state, seeded from
// data.json and changed by the requests, and the answer of every API path the app calls.
package comics.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {
    static final int PAGE_SIZE = 10;
    static final long HOUR = 3600_000L, DAY = 24 * HOUR;
    static final Object NOT_FOUND = new Object();

    /** A refused request: status 0 with this message and data. */
    static final class Fail extends RuntimeException {
        final Object data;

        Fail(String message, Object data) {
            super(message);
            this.data = data;
        }

        Fail(String message) {
            this(message, null);
        }
    }

    /** A successful answer with its own message. */
    static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    static final class User {
        String uid, uuid, phone = "", password = "", nickname = "", headUrl = "", sex = "", intro = "", city = "",
                birthday = "", openId, lastSign, logoffDate, teenagersMode = "";
        int points, coins, signinnum, readMessages;
        final List<Voucher> vouchers = new ArrayList<>();
        final LinkedHashSet<Integer> collects = new LinkedHashSet<>();
        final LinkedHashMap<Integer, Integer> history = new LinkedHashMap<>(); // cid -> nid, oldest first
        final LinkedHashMap<Integer, Long> bought = new LinkedHashMap<>();     // nid -> time
        final Set<String> follows = new LinkedHashSet<>();
        final LinkedList<String> searches = new LinkedList<>();               // newest first
    }

    static final class Voucher {
        int id, nums;
        long createdAt, finishedAt;
    }

    static final class Cartoon {
        int id, updateStatus, click, collect;
        String title, uid, intro, content, coverUrl, coverUrl1, updateTime;
        List<Integer> types;
        final List<Chapter> chapters = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Chapter {
        int nid, num, cid, click;
        String name, createdAt, publishNews, pictures;
        boolean locked;
        final Set<String> likes = new HashSet<>();
    }

    static final class Comment {
        int id, cid;
        String uid, value, picture, createdAt;
        Comment parent;
        final List<Comment> replies = new ArrayList<>();
    }

    /**
     * In this stub all state lives in memory. ComicsServer.reset builds a new Store from the seed
     * text, so accounts, purchases and comments last only until the next reset or restart. The
     * app's server keeps them.
     */
    final JSONObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();   // token -> uid
    final Map<String, String> codes = new HashMap<>();    // phone -> pending code
    final Map<String, String> issued = new HashMap<>();   // phone -> last code sent
    final Map<Integer, Cartoon> cartoons = new LinkedHashMap<>();
    final Map<Integer, Chapter> chapters = new HashMap<>();
    final Map<Integer, Comment> comments = new HashMap<>();
    final Map<String, List<String>> danmu = new HashMap<>();
    final Map<String, Integer> hotWords = new LinkedHashMap<>();
    final Random random = new Random();
    boolean verbose;
    int nextUid = 30001, nextCommentId = 1, nextVoucherId = 1;

    Store(JSONObject d) {
        seed = d;
        long now = System.currentTimeMillis();
        for (JSONObject o : objs(d, "cartoons")) {
            Cartoon c = new Cartoon();
            c.id = o.getIntValue("id");
            c.title = o.getString("title");
            c.uid = o.getString("uid");
            c.types = o.getJSONArray("types").toJavaList(Integer.class);
            c.updateStatus = o.getIntValue("updateStatus");
            c.updateTime = o.getString("updateTime");
            c.click = o.getIntValue("click");
            c.collect = o.getIntValue("collect");
            c.intro = o.getString("intro");
            c.content = o.getString("content");
            c.coverUrl = o.getString("coverUrl");
            c.coverUrl1 = o.getString("coverUrl1");
            for (JSONObject h : objs(o, "chapters")) {
                Chapter ch = new Chapter();
                ch.nid = h.getIntValue("nid");
                ch.num = h.getIntValue("num");
                ch.cid = c.id;
                ch.click = h.getIntValue("click");
                ch.name = h.getString("name");
                ch.createdAt = h.getString("createdAt");
                ch.publishNews = h.getString("publishNews");
                ch.pictures = h.getString("pictures");
                ch.locked = h.getBooleanValue("locked");
                c.chapters.add(ch);
                chapters.put(ch.nid, ch);
            }
            c.chapters.sort(Comparator.comparingInt(ch -> ch.num));
            cartoons.put(c.id, c);
        }
        for (JSONObject o : objs(d, "comments")) {
            Comment m = comment(o, o.getIntValue("cid"), null);
            cartoons.get(m.cid).comments.add(m);
            for (JSONObject r : objs(o, "replies")) {
                m.replies.add(comment(r, m.cid, m));
            }
        }
        for (JSONObject o : objs(d, "danmu")) {
            danmu.put(o.getString("cid") + "_" + o.getString("num") + "_" + o.getString("number"),
                    new ArrayList<>(o.getJSONArray("texts").toJavaList(String.class)));
        }
        for (Map.Entry<String, Object> e : d.getJSONObject("hotWords").entrySet()) {
            hotWords.put(e.getKey(), ((Number) e.getValue()).intValue());
        }
        for (Map.Entry<String, Object> e : d.getJSONObject("dynamicLikes").entrySet()) {
            chapters.get(Integer.parseInt(e.getKey())).likes.addAll(((JSONArray) e.getValue()).toJavaList(String.class));
        }
        for (JSONObject o : objs(d, "users")) {
            User u = new User();
            u.uid = o.getString("uid");
            u.uuid = o.getString("uuid");
            u.phone = o.getString("phone");
            u.password = o.getString("password");
            u.nickname = o.getString("nickname");
            u.headUrl = o.getString("headUrl");
            u.sex = o.getString("sex");
            u.intro = o.getString("intro");
            u.city = o.getString("city");
            u.birthday = o.getString("birthday");
            u.points = o.getIntValue("points");
            u.signinnum = o.getIntValue("signinnum");
            int ago = o.getIntValue("lastSignDaysAgo");
            u.lastSign = ago < 0 ? null : day(now - ago * DAY);
            u.readMessages = o.getIntValue("readMessages");
            for (JSONObject v : objs(o, "vouchers")) {
                addVoucher(u, v.getIntValue("nums"), now, now + v.getIntValue("validHours") * HOUR);
            }
            u.collects.addAll(o.getJSONArray("collects").toJavaList(Integer.class));
            for (JSONObject h : objs(o, "history")) {
                u.history.put(h.getInteger("cid"), h.getInteger("nid"));
            }
            for (Integer nid : o.getJSONArray("bought").toJavaList(Integer.class)) {
                u.bought.put(nid, now - DAY);
            }
            u.follows.addAll(o.getJSONArray("follows").toJavaList(String.class));
            u.searches.addAll(o.getJSONArray("searches").toJavaList(String.class));
            users.put(u.uid, u);
        }
    }

    private Comment comment(JSONObject o, int cid, Comment parent) {
        Comment m = new Comment();
        m.id = o.getIntValue("id");
        m.cid = cid;
        m.uid = o.getString("uid");
        m.value = o.getString("value");
        m.picture = o.getString("picture");
        m.createdAt = o.getString("createdAt");
        m.parent = parent;
        comments.put(m.id, m);
        nextCommentId = Math.max(nextCommentId, m.id + 1);
        return m;
    }

    private void addVoucher(User u, int nums, long createdAt, long finishedAt) {
        Voucher v = new Voucher();
        v.id = nextVoucherId++;
        v.nums = nums;
        v.createdAt = createdAt;
        v.finishedAt = finishedAt;
        u.vouchers.add(v);
    }

    // ---------------------------------------------------------------- routing

    Object call(String path, Map<String, String> p) {
        switch (path) {
            case "cartoon/cartoon/getEquity": return seed.getJSONObject("ad");
            case "public/updateApp": return updateApp(p);
            case "public/main/find": return home(p);
            case "cartoon/find/public": return rec(p);
            case "cartoon/find/public/refreshCartoon": return cycle(hot(), intParam(p, "page", 1), 4, user(p));
            case "cartoon/find/public/refreshCategory": return cycle(ofType(intParam(p, "id", 0), 0), intParam(p, "page", 1), 3, user(p));
            case "cartoon/topList": return list(hot(), 1, null);
            case "cartoon/cartoon/category": return obj("cateoryList1", seed.get("categoryList1"), "cateoryList2", seed.get("categoryList2"));
            case "cartoon/cartoon/category/search": return list(ofType(intParam(p, "type1", 0), intParam(p, "type2", 0)), page(p), user(p));
            case "cartoon/cartoon/information": return information(p);
            case "cartoon/cartoon/getcartoonnoodbyid": return catalog(p);
            case "user/add/collect": return collect(p, true);
            case "user/cancel/collect": return collect(p, false);
            case "cartoon/cartoon/read": return read(p);
            case "signin/buycartoon": return buy(p);
            case "cartoon/cartoon/getcartoonBarrage": return barrages(p);
            case "cartoon/cartoon/addcartoonBarrage": return addBarrage(p);
            case "cartoon/cartoon/moreFirstComment": return firstComments(p);
            case "cartoon/cartoon/moreSecondComment": return secondComments(p);
            case "cartoon/cartoon/addcartoonComment": return addComment(p);
            case "user/my/collect": return myCollects(p);
            case "user/myread/history": return myHistory(p);
            case "public/server/message/list": return messages(p);
            case "user/my/bugcartoon": return purchases(p);
            case "user/user/my": return mine(p);
            case "signin/everydaysignin": return signIn(p);
            case "user/user/mywallet": return wallet(p);
            case "signin/tocreditstoreadingvoucherhtml": return pointsData(p);
            case "signin/creditstoreadingvoucher": return redeem(p);
            case "signin/getreadingvoucher": return vouchers(p);
            case "user/auth/intro": return authorIntro(p);
            case "user/auth/intro/cartoon": return authorCartoons(p);
            case "user/auth/intro/cartoonNood": return authorDynamics(p);
            case "public/cartoon/likeNum": return likeDynamic(p);
            case "user/add/attention": return follow(p, true);
            case "user/cancel/attention": return follow(p, false);
            case "user/my/attention": return following(p);
            case "user/attention/me": return fans(p);
            case "public/main/search": return searchInit(p);
            case "public/main/likeSearch": return likeSearch(p);
            case "public/main/search/submit": return submitSearch(p);
            case "public/main/delete/userSearch": return deleteSearch(p);
            case "send/code": return sendCode(p);
            case "login/submit": return loginByPassword(p);
            case "login/loginbycode": return loginByCode(p);
            case "login/third/part/login/app": return thirdLogin(p);
            case "register/submit": return register(p);
            case "user/saveNickname": return saveNickname(p);
            case "user/savePhone": return savePhone(p);
            case "user/savePassword": return savePassword(p);
            case "user/save/user/intro": return saveIntro(p);
            case "user/logoff/apply": return logoff(p, true);
            case "user/logoff/cancel": return logoff(p, false);
            case "user/teenagers/mode": return teenagersMode(p);
            case "user/teenagers/close": return teenagersMode(p);
            case "information/getAllVideo": return allVideos();
            case "information/moreVideo": return moreVideos(p);
            default: return NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static List<JSONObject> objs(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? Collections.emptyList() : a.toJavaList(JSONObject.class);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static int page(Map<String, String> p) {
        return Math.max(1, intParam(p, "page", 1));
    }

    static String fmt(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    static String day(long time) {
        return fmt(time, "yyyy-MM-dd");
    }

    /** Page n of the list; the page size is the seed's "pageSize" when set (tests may set it), else PAGE_SIZE. */
    <T> List<T> slice(List<T> all, int page) {
        int size = seed.getIntValue("pageSize") > 0 ? seed.getIntValue("pageSize") : PAGE_SIZE;
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The user of the token, or null for none or an unknown one. */
    User user(Map<String, String> p) {
        String t = p.get("token");
        if (blank(t)) return null;
        String uid = tokens.get(t);
        return uid == null ? null : users.get(uid);
    }

    User need(Map<String, String> p) {
        User u = user(p);
        if (u == null) throw new Fail(blank(p.get("token")) ? "请先登录" : "登录已失效，请重新登录");
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone != null && phone.equals(u.phone)) return u;
        }
        return null;
    }

    Cartoon cartoon(Map<String, String> p, String key) {
        Cartoon c = cartoons.get(intParam(p, key, -1));
        if (c == null) throw new Fail("漫画不存在");
        return c;
    }

    Chapter chapter(Map<String, String> p, String key, Object failData) {
        Chapter ch = chapters.get(intParam(p, key, -1));
        if (ch == null) throw new Fail("章节不存在", failData);
        return ch;
    }

    void checkCode(String phone, String code) {
        String pending = codes.get(phone);
        if (blank(code) || pending == null || !pending.equals(code.trim())) throw new Fail("验证码错误");
        codes.remove(phone);
    }

    int vouchersOf(User u) {
        long now = System.currentTimeMillis();
        int n = 0;
        for (Voucher v : u.vouchers) {
            if (v.finishedAt > now) n += v.nums;
        }
        return n;
    }

    int signinnum(User u) {
        long now = System.currentTimeMillis();
        if (day(now).equals(u.lastSign)) return u.signinnum;
        if (day(now - DAY).equals(u.lastSign) && u.signinnum < 7) return u.signinnum;
        return 0;
    }

    List<Cartoon> hot() {
        List<Cartoon> l = new ArrayList<>(cartoons.values());
        l.sort((a, b) -> b.click - a.click);
        return l;
    }

    List<Cartoon> ofType(int type1, int type2) {
        List<Cartoon> l = new ArrayList<>();
        for (Cartoon c : cartoons.values()) {
            if ((type1 == 0 || c.types.contains(type1)) && (type2 == 0 || c.updateStatus == type2)) l.add(c);
        }
        return l;
    }

    String categoryName(int cid) {
        for (JSONObject o : objs(seed, "categoryList1")) {
            if (o.getIntValue("cid") == cid) return o.getString("name");
        }
        return "";
    }

    int commentCount(Cartoon c) {
        int n = 0;
        for (Comment m : c.comments) n += 1 + m.replies.size();
        return n;
    }

    Chapter lastRead(Cartoon c, User u) {
        Integer nid = u == null ? null : u.history.get(c.id);
        return nid == null ? null : chapters.get(nid);
    }

    boolean unlocked(Chapter ch, User u) {
        return !ch.locked || (u != null && u.bought.containsKey(ch.nid));
    }

    // ---------------------------------------------------------------- JSON shapes

    /** CartoonBean as lists show it: nid/name/num of the chapter to open and the newest one. */
    JSONObject cartoonItem(Cartoon c, User u) {
        Chapter latest = c.chapters.get(c.chapters.size() - 1);
        Chapter read = lastRead(c, u);
        User a = users.get(c.uid);
        StringBuilder cats = new StringBuilder();
        for (int t : c.types) cats.append(cats.length() > 0 ? "," : "").append(categoryName(t));
        return obj("id", c.id, "nid", read != null ? read.nid : c.chapters.get(0).nid, "uid", c.uid, "title", c.title,
                "nickname", a == null ? "" : a.nickname, "intro", c.intro, "coverUrl", c.coverUrl, "coverUrl1", c.coverUrl1,
                "name", latest.name, "num", latest.num, "newNum", latest.num, "click", "" + c.click,
                "collect", "" + c.collect, "message", "" + commentCount(c), "categories", cats.toString(),
                "updateTime", c.updateTime, "updateStatus", c.updateStatus, "content", c.content,
                "authphoto", a == null ? "" : a.headUrl, "otherAuth", a == null ? "" : a.nickname,
                "isCollect", u != null && u.collects.contains(c.id));
    }

    List<JSONObject> list(List<Cartoon> l, int page, User u) {
        List<JSONObject> out = new ArrayList<>();
        for (Cartoon c : slice(l, page)) out.add(cartoonItem(c, u));
        return out;
    }

    /** A row that is swapped for the next batch: page n gives batch n, round and round. */
    List<JSONObject> cycle(List<Cartoon> l, int page, int size, User u) {
        List<JSONObject> out = new ArrayList<>();
        if (l.isEmpty()) return out;
        int batches = (l.size() + size - 1) / size;
        int from = Math.floorMod(page - 1, batches) * size;
        for (Cartoon c : l.subList(from, Math.min(l.size(), from + size))) out.add(cartoonItem(c, u));
        return out;
    }

    /** ChapterBean without pictures (catalog rows); isBuy 0 free, 1 bought, 2 to buy. */
    JSONObject chapterBean(Chapter ch, User u) {
        Cartoon c = cartoons.get(ch.cid);
        int i = c.chapters.indexOf(ch);
        return obj("nid", ch.nid, "cid", ch.cid, "num", ch.num, "name", ch.name, "title", c.title,
                "cartoonTitle", c.title, "coverUrl", c.coverUrl, "cartoonCoverUrl", c.coverUrl,
                "createdAt", ch.createdAt, "clickNum", "" + ch.click,
                "isBuy", !ch.locked ? 0 : unlocked(ch, u) ? 1 : 2,
                "newNood", i == c.chapters.size() - 1 ? 1 : 2,
                "firstPage", i > 0 ? "" + c.chapters.get(i - 1).nid : "",
                "lastPage", i < c.chapters.size() - 1 ? "" + c.chapters.get(i + 1).nid : "",
                "collect", u != null && u.collects.contains(c.id),
                "barrage", danmuCount(ch));
    }

    int danmuCount(Chapter ch) {
        int n = 0;
        for (Map.Entry<String, List<String>> e : danmu.entrySet()) {
            if (e.getKey().startsWith(ch.cid + "_" + ch.num + "_")) n += e.getValue().size();
        }
        return n;
    }

    JSONObject commentBean(Comment m) {
        User a = users.get(m.uid);
        List<JSONObject> replies = new ArrayList<>();
        for (Comment r : m.replies) replies.add(commentBean(r));
        return obj("id", m.id, "uid", m.uid, "nickname", a == null ? "" : a.nickname, "headUrl", a == null ? "" : a.headUrl,
                "createdAt", m.createdAt, "value", m.value, "picture", m.picture, "rows", m.replies.size(), "comment", replies);
    }

    List<JSONObject> hotComments(Cartoon c) {
        List<Comment> l = new ArrayList<>(c.comments);
        l.sort((a, b) -> b.replies.size() != a.replies.size() ? b.replies.size() - a.replies.size() : b.id - a.id);
        List<JSONObject> out = new ArrayList<>();
        for (Comment m : l.subList(0, Math.min(3, l.size()))) out.add(commentBean(m));
        return out;
    }

    JSONObject userBean(User x, User viewer) {
        int fans = 0;
        for (User o : users.values()) if (o.follows.contains(x.uid)) fans++;
        return obj("uid", x.uid, "uuid", x.uuid, "nickname", x.nickname, "headUrl", x.headUrl, "sex", x.sex,
                "intro", x.intro, "city", x.city, "num", "" + x.follows.size(), "share", "" + fans,
                "isAttention", viewer != null && viewer.follows.contains(x.uid));
    }

    /** What a login answers (UserBean / ThirdLoginBean) with a new token; logoffDate only while deletion is pending. */
    JSONObject loginBean(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.uid);
        JSONObject o = obj("token", token, "uid", u.uid, "uuid", u.uuid, "nickname", u.nickname, "headUrl", u.headUrl,
                "sex", u.sex, "intro", u.intro, "city", u.city, "birthday", u.birthday, "phone", u.phone);
        if (u.logoffDate != null) o.put("logoffDate", u.logoffDate);
        return o;
    }

    JSONObject mineInfo(User u) {
        List<JSONObject> credits = new ArrayList<>();
        for (String s : seed.getJSONArray("creditslist").toJavaList(String.class)) credits.add(obj("creditsnum", s));
        boolean signed = u != null && day(System.currentTimeMillis()).equals(u.lastSign);
        int messages = seed.getJSONArray("messages").size();
        return obj("headUrl", u == null ? "" : u.headUrl, "nickname", u == null ? "" : u.nickname,
                "intro", u == null ? "" : u.intro, "sex", u == null ? "" : u.sex,
                "meibinum", "" + (u == null ? 0 : u.coins), "creditsnum", "" + (u == null ? 0 : u.points),
                "readingvouchernum", "" + (u == null ? 0 : vouchersOf(u)), "credit", "" + (u == null ? 0 : u.points),
                "signinnum", u == null ? 0 : signinnum(u), "issignin", signed,
                "is_read", u == null || u.readMessages >= messages, "creditslist", credits);
    }

    // ---------------------------------------------------------------- endpoints

    Object updateApp(Map<String, String> p) {
        JSONObject v = seed.getJSONObject("version");
        String[] have = String.valueOf(p.get("version")).split("\\."), latest = v.getString("versionbyandroid").split("\\.");
        for (int i = 0; i < Math.max(have.length, latest.length); i++) {
            int a = i < have.length ? intOf(have[i]) : 0, b = i < latest.length ? intOf(latest[i]) : 0;
            if (a != b) return a < b ? new Reply("发现新版本", v) : new Reply("已是最新版本", null);
        }
        return new Reply("已是最新版本", null);
    }

    static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    Object home(Map<String, String> p) {
        List<Cartoon> l = new ArrayList<>(cartoons.values());
        l.sort((a, b) -> b.updateTime.compareTo(a.updateTime));
        return obj("bannerList", seed.get("homeBanners"), "cartoon", list(l, page(p), user(p)));
    }

    Object rec(Map<String, String> p) {
        User u = user(p);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject cat : objs(seed, "categoryList1")) {
            int cid = cat.getIntValue("cid");
            List<Cartoon> l = ofType(cid, 0);
            if (cid == 0 || l.isEmpty()) continue;
            rows.add(obj("cid", cid, "name", cat.getString("name"), "alias", "", "itemType", 1, "page", 2,
                    "cartoonList", cycle(l, 1, 3, u)));
        }
        return obj("bannerList", seed.get("recBanners"), "categoryList", rows, "cartoonlist", cycle(hot(), 1, 4, u));
    }

    Object information(Map<String, String> p) {
        User u = user(p);
        Cartoon c = cartoon(p, "cid");
        JSONObject o = cartoonItem(c, u);
        Chapter read = lastRead(c, u);
        o.put("num", read == null ? 0 : read.num);
        o.put("nid", read == null ? 0 : read.nid);
        o.put("name", read == null ? "" : read.name);
        List<JSONObject> noods = new ArrayList<>();
        for (int i = c.chapters.size() - 1; i >= 0; i--) noods.add(chapterBean(c.chapters.get(i), u));
        o.put("cartoonNoods", noods);
        o.put("hotComments", hotComments(c));
        return o;
    }

    Object catalog(Map<String, String> p) {
        User u = user(p);
        Cartoon c = cartoon(p, "cid");
        Chapter cur = chapters.get(intParam(p, "nid", -1));
        if (cur == null || cur.cid != c.id) cur = lastRead(c, u);
        List<JSONObject> noods = new ArrayList<>();
        for (Chapter ch : c.chapters) noods.add(chapterBean(ch, u));
        return obj("cid", c.id, "cNid", cur == null ? c.chapters.get(0).nid : cur.nid, "cartoonNoodlist", noods);
    }

    Object collect(Map<String, String> p, boolean add) {
        User u = need(p);
        Cartoon c = cartoon(p, "cid");
        if (add) {
            if (!u.collects.add(c.id)) return new Reply("已收藏", null);
            c.collect++;
            return new Reply("收藏成功", null);
        }
        if (!u.collects.remove(c.id)) return new Reply("未收藏", null);
        c.collect--;
        return new Reply("已取消收藏", null);
    }

    Object read(Map<String, String> p) {
        User u = null;
        if (!blank(p.get("token"))) {
            u = user(p);
            if (u == null) throw new Fail("登录已失效，请重新登录", "0");
        }
        Chapter ch = chapter(p, "nid", "1");
        Cartoon c = cartoons.get(ch.cid);
        JSONObject bean = chapterBean(ch, u);
        if (!unlocked(ch, u)) {
            String[] pics = ch.pictures.split(",");
            bean.put("picture", String.join(",", java.util.Arrays.copyOf(pics, Math.min(2, pics.length))));
            return new Reply("该章节需要购买", obj("meibinum", u == null ? 0 : u.coins,
                    "readingvouchernum", u == null ? 0 : vouchersOf(u), "readCartoonNood", bean));
        }
        ch.click++;
        c.click++;
        if (u != null) {
            u.history.remove(c.id);
            u.history.put(c.id, ch.nid);
        }
        bean.put("picture", ch.pictures);
        bean.put("hotComments", hotComments(c));
        bean.put("equity", seed.getJSONObject("chapterAd"));
        return bean;
    }

    Object buy(Map<String, String> p) {
        User u = need(p);
        Chapter ch = chapter(p, "nid", null);
        if (unlocked(ch, u)) return new Reply("该章节已解锁", null);
        int price = seed.getIntValue("chapterPrice");
        if ("1".equals(p.get("type"))) {
            long now = System.currentTimeMillis();
            Voucher use = null;
            for (Voucher v : u.vouchers) {
                if (v.nums > 0 && v.finishedAt > now && (use == null || v.finishedAt < use.finishedAt)) use = v;
            }
            if (use == null) throw new Fail("阅读券不足");
            use.nums--;
        } else {
            if (u.coins < price) throw new Fail("漫币余额不足，请先充值");
            u.coins -= price;
        }
        u.bought.put(ch.nid, System.currentTimeMillis());
        return new Reply("购买成功", null);
    }

    Object barrages(Map<String, String> p) {
        List<String> l = danmu.get(p.get("cid") + "_" + p.get("num") + "_" + p.get("number"));
        return l == null || l.isEmpty() ? null : String.join("$", l);
    }

    Object addBarrage(Map<String, String> p) {
        User u = need(p);
        Chapter found = null;
        for (Chapter ch : chapters.values()) {
            if (String.valueOf(ch.cid).equals(p.get("cid")) && String.valueOf(ch.num).equals(p.get("num"))) found = ch;
        }
        if (found == null) throw new Fail("章节不存在");
        String text = p.get("barrage") == null ? "" : p.get("barrage").replace("$", "").trim();
        if (text.isEmpty()) throw new Fail("弹幕内容不能为空");
        if (text.length() > 15) throw new Fail("弹幕不能超过15个字");
        danmu.computeIfAbsent(found.cid + "_" + found.num + "_" + intParam(p, "number", 1), k -> new ArrayList<>()).add(text);
        return new Reply("发送成功", null);
    }

    Object firstComments(Map<String, String> p) {
        Cartoon c = cartoon(p, "cid");
        List<JSONObject> out = new ArrayList<>();
        for (int i = c.comments.size() - 1; i >= 0; i--) out.add(commentBean(c.comments.get(i)));
        return out;
    }

    Object secondComments(Map<String, String> p) {
        Comment m = comments.get(intParam(p, "cid", -1));
        if (m == null) throw new Fail("评论不存在");
        if (m.parent != null) m = m.parent;
        List<JSONObject> out = new ArrayList<>();
        for (Comment r : m.replies) out.add(commentBean(r));
        return obj("comment", out);
    }

    Object addComment(Map<String, String> p) {
        User u = need(p);
        String value = p.get("value") == null ? "" : p.get("value").trim();
        String picture = blank(p.get("picture")) ? "" : p.get("picture").trim();
        if (value.isEmpty() && picture.isEmpty()) throw new Fail("评论内容不能为空");
        Comment m = new Comment();
        m.id = nextCommentId++;
        m.uid = u.uid;
        m.value = value;
        m.picture = picture;
        m.createdAt = fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        if ("2".equals(p.get("type"))) {
            Comment parent = comments.get(intParam(p, "cid", -1));
            if (parent == null) throw new Fail("评论不存在");
            if (parent.parent != null) parent = parent.parent;
            m.parent = parent;
            m.cid = parent.cid;
            parent.replies.add(m);
        } else {
            Cartoon c = cartoon(p, "cid");
            m.cid = c.id;
            c.comments.add(m);
        }
        comments.put(m.id, m);
        return new Reply("评论成功", obj("id", m.id));
    }

    Object myCollects(Map<String, String> p) {
        User u = need(p);
        List<Cartoon> l = new ArrayList<>();
        for (Integer cid : u.collects) l.add(0, cartoons.get(cid));
        List<JSONObject> out = list(l, page(p), u);
        for (JSONObject o : out) o.put("name", chapters.get(o.getIntValue("nid")).name);   // the chapter the row opens
        return out;
    }

    Object myHistory(Map<String, String> p) {
        User u = need(p);
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : u.history.entrySet()) {
            Cartoon c = cartoons.get(e.getKey());
            Chapter ch = chapters.get(e.getValue());
            all.add(0, obj("cid", c.id, "nid", ch.nid, "title", c.title, "coverUrl", c.coverUrl, "name", ch.name,
                    "newNum", c.chapters.get(c.chapters.size() - 1).num));
        }
        return slice(all, page(p));
    }

    Object messages(Map<String, String> p) {
        User u = need(p);
        List<JSONObject> all = new ArrayList<>(objs(seed, "messages"));
        Collections.reverse(all);
        u.readMessages = all.size();
        return slice(all, page(p));
    }

    Object purchases(Map<String, String> p) {
        User u = need(p);
        LinkedHashMap<Integer, List<Chapter>> byCartoon = new LinkedHashMap<>();
        for (Integer nid : u.bought.keySet()) {
            Chapter ch = chapters.get(nid);
            List<Chapter> l = byCartoon.remove(ch.cid);
            if (l == null) l = new ArrayList<>();
            l.add(ch);
            byCartoon.put(ch.cid, l);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<Integer, List<Chapter>> e : byCartoon.entrySet()) {
            Chapter last = e.getValue().get(e.getValue().size() - 1);
            JSONObject o = cartoonItem(cartoons.get(e.getKey()), u);
            o.put("num", e.getValue().size());
            o.put("nid", last.nid);
            o.put("name", last.name);
            out.add(0, o);
        }
        return out;
    }

    Object mine(Map<String, String> p) {
        User u = user(p);
        if (u == null) {
            throw new Fail(blank(p.get("token")) ? "未登录" : "登录已失效，请重新登录", mineInfo(null));
        }
        return mineInfo(u);
    }

    Object signIn(Map<String, String> p) {
        User u = need(p);
        long now = System.currentTimeMillis();
        if (day(now).equals(u.lastSign)) throw new Fail("今天已经签到过了，明天再来吧");
        int n = signinnum(u);
        int credits = Integer.parseInt(seed.getJSONArray("creditslist").getString(n));
        u.points += credits;
        u.signinnum = n + 1;
        u.lastSign = day(now);
        return new Reply("签到成功，获得" + credits + "积分", obj("credits", credits, "signinnum", u.signinnum));
    }

    Object wallet(Map<String, String> p) {
        User u = need(p);
        return obj("meibinum", "" + u.coins, "creditsnum", "" + u.points, "readingvouchernum", "" + vouchersOf(u));
    }

    Object pointsData(Map<String, String> p) {
        User u = need(p);
        return obj("creditsnum", seed.getIntValue("pointsPerVoucher"), "creditsnums", u.points,
                "expirationtime", seed.getIntValue("voucherDays"));
    }

    Object redeem(Map<String, String> p) {
        User u = need(p);
        int n = intParam(p, "creditsnum", 0);
        if (n < 1 || n > 100) throw new Fail("兑换数量应为1到100张");
        int cost = n * seed.getIntValue("pointsPerVoucher");
        if (u.points < cost) throw new Fail("积分不足，兑换" + n + "张阅读券需要" + cost + "积分");
        u.points -= cost;
        long now = System.currentTimeMillis();
        addVoucher(u, n, now, now + seed.getIntValue("voucherDays") * DAY);
        return new Reply("兑换成功", null);
    }

    Object vouchers(Map<String, String> p) {
        User u = need(p);
        long now = System.currentTimeMillis();
        List<JSONObject> out = new ArrayList<>();
        for (Voucher v : u.vouchers) {
            if (v.nums <= 0 || v.finishedAt <= now) continue;
            out.add(obj("id", v.id, "nums", v.nums, "createdAt", fmt(v.createdAt, "yyyy-MM-dd HH:mm"),
                    "finishedAt", fmt(v.finishedAt, "yyyy-MM-dd HH:mm"), "islastime", v.finishedAt - now < DAY));
        }
        return out;
    }

    User author(Map<String, String> p) {
        User a = users.get(p.get("auid"));
        if (a == null) throw new Fail("用户不存在");
        return a;
    }

    Object authorIntro(Map<String, String> p) {
        return userBean(author(p), user(p));
    }

    Object authorCartoons(Map<String, String> p) {
        User a = author(p);
        List<Cartoon> l = new ArrayList<>();
        for (Cartoon c : cartoons.values()) if (a.uid.equals(c.uid)) l.add(c);
        return list(l, page(p), user(p));
    }

    Object authorDynamics(Map<String, String> p) {
        User a = author(p), u = user(p);
        List<Chapter> l = new ArrayList<>();
        for (Cartoon c : cartoons.values()) if (a.uid.equals(c.uid)) l.addAll(c.chapters);
        l.sort((x, y) -> y.createdAt.compareTo(x.createdAt) != 0 ? y.createdAt.compareTo(x.createdAt) : y.nid - x.nid);
        List<JSONObject> out = new ArrayList<>();
        for (Chapter ch : slice(l, page(p))) {
            Cartoon c = cartoons.get(ch.cid);
            out.add(obj("nid", "" + ch.nid, "cid", c.id, "headUrl", a.headUrl, "nickname", a.nickname,
                    "createdAt", ch.createdAt, "publishNews", ch.publishNews, "cartoonCoverUrl", c.coverUrl,
                    "cartoonTitle", c.title, "name", ch.name, "likeNum", ch.likes.size(),
                    "isLike", u != null && ch.likes.contains(u.uid)));
        }
        return out;
    }

    Object likeDynamic(Map<String, String> p) {
        Map<String, String> q = new HashMap<>(p);
        q.put("token", p.get("phoneKey"));
        User u = need(q);
        Chapter ch = chapter(p, "nid", null);
        boolean like = !"0".equals(p.get("likeType"));
        if (like) ch.likes.add(u.uid); else ch.likes.remove(u.uid);
        return new Reply(like ? "点赞成功" : "已取消点赞", obj("likeNum", ch.likes.size()));
    }

    Object follow(Map<String, String> p, boolean add) {
        User u = need(p);
        User o = users.get(p.get("uauid"));
        if (o == null) throw new Fail("用户不存在");
        if (o == u) throw new Fail("不能关注自己");
        if (add) return new Reply(u.follows.add(o.uid) ? "关注成功" : "已关注", null);
        return new Reply(u.follows.remove(o.uid) ? "已取消关注" : "未关注", null);
    }

    Object following(Map<String, String> p) {
        User u = need(p);
        List<JSONObject> all = new ArrayList<>();
        for (String uid : u.follows) if (users.containsKey(uid)) all.add(0, userBean(users.get(uid), u));
        return slice(all, page(p));
    }

    Object fans(Map<String, String> p) {
        User u = need(p);
        List<JSONObject> all = new ArrayList<>();
        for (User o : users.values()) if (o.follows.contains(u.uid)) all.add(userBean(o, u));
        return slice(all, page(p));
    }

    Object searchInit(Map<String, String> p) {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(hotWords.entrySet());
        words.sort((a, b) -> b.getValue() - a.getValue());
        List<String> recommend = new ArrayList<>();
        for (Map.Entry<String, Integer> e : words.subList(0, Math.min(8, words.size()))) recommend.add(e.getKey());
        User u = user(p);
        return obj("recommend", recommend, "history", u == null ? new ArrayList<>() : new ArrayList<>(u.searches));
    }

    Object likeSearch(Map<String, String> p) {
        String key = p.get("key") == null ? "" : p.get("key").trim();
        List<String> out = new ArrayList<>();
        if (key.isEmpty()) return out;
        for (Cartoon c : cartoons.values()) if (c.title.contains(key)) out.add(c.title);
        return out;
    }

    Object submitSearch(Map<String, String> p) {
        String key = p.get("search") == null ? "" : p.get("search").trim();
        if (key.isEmpty()) throw new Fail("请输入搜索内容");
        User u = user(p);
        if (u != null) {
            u.searches.remove(key);
            u.searches.addFirst(key);
            while (u.searches.size() > 10) u.searches.removeLast();
        }
        hotWords.merge(key, 1, Integer::sum);
        List<Cartoon> found = new ArrayList<>();
        for (Cartoon c : cartoons.values()) {
            User a = users.get(c.uid);
            boolean cat = false;
            for (int t : c.types) cat |= categoryName(t).equals(key);
            if (c.title.contains(key) || (a != null && a.nickname.contains(key)) || cat) found.add(c);
        }
        List<JSONObject> cartoon = new ArrayList<>();
        for (Cartoon c : found) cartoon.add(cartoonItem(c, u));
        return obj("cartoon", cartoon, "cartoonlist", cycle(hot(), 1, 4, u));
    }

    Object deleteSearch(Map<String, String> p) {
        need(p).searches.clear();
        return new Reply("已清空搜索记录", null);
    }

    Object sendCode(Map<String, String> p) {
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        // In this stub the code is never sent to the phone. It is kept for checkCode and for
        // ComicsServer.lastCode, and it is printed only when verbose is set, as ComicsServer.main
        // sets it.
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        issued.put(phone, code);
        if (verbose) System.out.println("[send/code] " + phone + " -> " + code);
        return new Reply("验证码已发送", null);
    }

    Object loginByPassword(Map<String, String> p) {
        if (blank(p.get("phone")) || blank(p.get("pwd"))) throw new Fail("请输入手机号和密码");
        User u = byPhone(p.get("phone").trim());
        if (u == null) throw new Fail("该手机号未注册");
        if (!u.password.equals(p.get("pwd"))) throw new Fail("密码错误");
        return new Reply("登录成功", loginBean(u));
    }

    Object loginByCode(Map<String, String> p) {
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        checkCode(phone, p.get("phoneCode"));
        User u = byPhone(phone);
        if (u == null) u = newUser(phone, "", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        return new Reply("登录成功", loginBean(u));
    }

    User newUser(String phone, String password, String nickname) {
        User u = new User();
        u.uid = "" + nextUid++;
        u.uuid = UUID.randomUUID().toString();
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        users.put(u.uid, u);
        return u;
    }

    Object thirdLogin(Map<String, String> p) {
        if (blank(p.get("openId"))) throw new Fail("授权信息无效");
        String openId = p.get("type") + ":" + p.get("openId");
        User u = null;
        for (User x : users.values()) if (openId.equals(x.openId)) u = x;
        if (u == null) {
            u = newUser("", "", blank(p.get("nickName")) ? "新用户" : p.get("nickName"));
            u.openId = openId;
            u.headUrl = blank(p.get("headUrl")) ? "" : p.get("headUrl");
            u.city = blank(p.get("city")) ? "" : p.get("city");
            String sex = p.get("sex") == null ? "" : p.get("sex");
            u.sex = sex.equals("男") ? "1" : sex.equals("女") ? "0" : sex;
        }
        return new Reply("登录成功", loginBean(u));
    }

    Object register(Map<String, String> p) {
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if (byPhone(phone) != null) throw new Fail("该手机号已注册");
        String pwd = p.get("pwd");
        if (blank(pwd) || pwd.length() < 6) throw new Fail("密码至少6位");
        if (!pwd.equals(p.get("pwdConfirm"))) throw new Fail("两次输入的密码不一致");
        checkCode(phone, p.get("phoneCode"));
        return new Reply("注册成功", loginBean(newUser(phone, pwd, "用户" + phone.substring(7))));
    }

    Object saveNickname(Map<String, String> p) {
        User u = need(p);
        String name = p.get("nickname") == null ? "" : p.get("nickname").trim();
        if (name.isEmpty()) throw new Fail("昵称不能为空");
        if (name.length() > 16) throw new Fail("昵称不能超过16个字");
        u.nickname = name;
        return new Reply("修改成功", null);
    }

    Object savePhone(Map<String, String> p) {
        User u = need(p);
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        User other = byPhone(phone);
        if (other != null && other != u) throw new Fail("该手机号已被绑定");
        checkCode(phone, p.get("securityCode"));
        u.phone = phone;
        return new Reply("修改成功", null);
    }

    Object savePassword(Map<String, String> p) {
        User u;
        if ("2".equals(p.get("type"))) {
            u = byPhone(p.get("phone") == null ? "" : p.get("phone").trim());
            if (u == null) throw new Fail("该手机号未注册");
        } else {
            u = need(p);
            if (!blank(p.get("phone")) && !p.get("phone").trim().equals(u.phone)) throw new Fail("手机号与当前账号不一致");
        }
        String pwd = p.get("password");
        if (blank(pwd) || pwd.length() < 6) throw new Fail("密码至少6位");
        if (p.containsKey("confirmPassword") && !pwd.equals(p.get("confirmPassword"))) throw new Fail("两次输入的密码不一致");
        checkCode(u.phone, p.get("securityCode"));
        u.password = pwd;
        return new Reply("密码修改成功", null);
    }

    Object saveIntro(Map<String, String> p) {
        User u = need(p);
        if (!blank(p.get("headUrl"))) u.headUrl = p.get("headUrl");
        if (!blank(p.get("nickname"))) u.nickname = p.get("nickname").trim();
        if (!blank(p.get("sex"))) u.sex = p.get("sex");
        if (!blank(p.get("birthday"))) u.birthday = p.get("birthday");
        if (!blank(p.get("city"))) u.city = p.get("city");
        if (p.get("intro") != null) u.intro = p.get("intro");
        return new Reply("保存成功", null);
    }

    Object logoff(Map<String, String> p, boolean apply) {
        User u = need(p);
        if (!u.uid.equals(p.get("pcUserId"))) throw new Fail("账号信息不一致");
        if (!apply) {
            u.logoffDate = null;
            return new Reply("已撤销注销申请", null);
        }
        u.logoffDate = fmt(System.currentTimeMillis() + 7 * DAY, "yyyy-MM-dd HH:mm:ss");
        return new Reply("注销申请已提交", obj("logoffDate", u.logoffDate));
    }

    Object teenagersMode(Map<String, String> p) {
        User u = need(p);
        u.teenagersMode = blank(p.get("teenagersMode")) ? "" : p.get("teenagersMode");
        return new Reply(u.teenagersMode.isEmpty() ? "已关闭青少年模式" : "已开启青少年模式", null);
    }

    JSONObject videoBean(JSONObject v) {
        JSONObject o = (JSONObject) v.clone();
        o.put("url", v.getString("videourl"));
        for (JSONObject t : objs(seed, "videoTypes")) {
            if (t.getIntValue("id") == v.getIntValue("videotype1")) o.put("videotypeName1", t.getString("videotype"));
            for (JSONObject s : objs(t, "secondType")) {
                if (s.getIntValue("id") == v.getIntValue("videotype2")) o.put("videotypeName2", s.getString("videotype"));
            }
        }
        return o;
    }

    List<JSONObject> videosOf(int type2) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : objs(seed, "videos")) if (v.getIntValue("videotype2") == type2) out.add(videoBean(v));
        return out;
    }

    Object allVideos() {
        List<JSONObject> first = new ArrayList<>();
        for (JSONObject t : objs(seed, "videoTypes")) {
            List<JSONObject> second = new ArrayList<>();
            for (JSONObject s : objs(t, "secondType")) {
                second.add(obj("id", s.getIntValue("id"), "pid", t.getIntValue("id"), "secondType", null,
                        "videotype", s.getString("videotype"), "videourltop", null, "videodetail", videosOf(s.getIntValue("id"))));
            }
            first.add(obj("id", t.getIntValue("id"), "pid", null, "videotype", t.getString("videotype"),
                    "videourltop", t.getString("videourltop"), "videodetail", null, "secondType", second));
        }
        return obj("first", first);
    }

    Object moreVideos(Map<String, String> p) {
        return slice(videosOf(intParam(p, "videotype2", -1)), page(p));
    }
}

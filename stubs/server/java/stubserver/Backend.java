/*
 * Stand-in for the app's backend: the calls themselves. Each answer is computed from the request,
 * the catalogue in stubs/server/data and the state kept here (users, sessions, collections,
 * coupons, message tokens and sockets, SMS codes, chats, uploads), in the envelopes the app reads (ApiResponse, BaseBean,
 * BaseGenericBean, ApiResponseV2).
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import okhttp3.WebSocket;

/**
 * Every entry point is synchronized on this instance: answer and its private helpers, and the
 * socket and upload hooks. The users, sessions, codes, uploads and sockets maps are therefore only
 * read or changed under one lock.
 */
final class Backend {

    /**
     * startSession sets this cookie to the new session token, and logout clears it with Max-Age=0.
     */
    static final String SESSION_COOKIE = "RMSESSION";

    /**
     * The notice type of order messages; chats have theirs from their biz (see chatType).
     */
    private static final int ORDER_TYPE = 5;

    /**
     * One request: its parameters (query, form or JSON body; a multipart body's file part comes as
     * upload, its file name as parameter "file") and the session cookie it carried; a call that
     * starts or ends a session leaves the Set-Cookie value here.
     */
    static final class Call {
        /**
         * A parameter that is absent reads as null, which num turns into -1.
         */
        final Map<String, String> p;
        final String session;
        /**
         * Stays null when the body had no file part; /common/upload refuses such a call.
         */
        byte[] upload;
        /**
         * Stays null unless the call started a session or logged out.
         */
        String setCookie;

        Call(Map<String, String> params, String session) {
            this.p = params;
            this.session = session;
        }
    }

    /**
     * cate holds a subcategory id. goodsOf also matches it against cate / 10, so subcategory 23 is
     * listed under category 2 as well as under 23.
     */
    static final class Goods {
        int id, cate, sales, likes, nums, is_new;
        List<Integer> aids;
        String name, cover, full_cover, flag;
        double price, coupon_price, vip_price, rebate;
    }

    static final class Sub {
        int subCateId;
        String name, cover;
    }

    static final class Cate {
        int id;
        String name, cover;
        Map<String, String> banner;
        List<Sub> subcategories;
    }

    /**
     * Members come from users.json plus those made here by register or a first third-party
     * sign-in. Changes to them are kept only in this object.
     */
    static final class User {
        int member_id;
        String phone, password, name, avatar, member_type, gender, source;
        /**
         * Goods ids in viewing order. History lists them newest first, and an order notice uses
         * the last one.
         */
        List<Integer> browse = new ArrayList<>();
        /**
         * The set rejects a goods id that is already in it, and it keeps insertion order, so the
         * collection list pages in the order items were added.
         */
        Set<Integer> collections = new LinkedHashSet<>();
        boolean couponTaken;
        /**
         * Each /user/share adds 10.
         */
        int points;
        /**
         * Created on the first /message/token and reused after that; socketMember looks members up
         * by it.
         */
        String msgToken;
        List<Order> orders = new ArrayList<>();
        /**
         * Chat messages grouped by biz, in the order they were stored. A list is only created as a
         * message is added to it, so none is empty.
         */
        Map<Integer, List<Chat>> chats = new LinkedHashMap<>();
        /** notice type -> when (seconds) its messages were last fetched */
        Map<Integer, Long> seen = new HashMap<>();
    }

    /**
     * time is in seconds (see now). status is the text given to /stub/notice.
     */
    static final class Order {
        String order_id, status;
        int goods;
        long time;
    }

    /**
     * mine marks the member's own messages; the unread counts in notices look only at messages
     * where it is false.
     */
    static final class Chat {
        String content;
        long time;
        boolean mine;
    }

    /**
     * Every data file is read once, while the Backend is constructed. A missing file makes
     * construction fail with IllegalStateException.
     */
    private final List<Goods> goods = load("goods", new TypeToken<List<Goods>>() {}.getType());
    private final List<Cate> cates = load("categories", new TypeToken<List<Cate>>() {}.getType());
    /**
     * Untyped data stays as parsed maps and lists, so its numbers are read below through Number,
     * whatever numeric type the parser picked.
     */
    private final List<Map<String, Object>> activities = load("activities", List.class);
    private final List<Map<String, Object>> nav = load("nav", List.class);
    private final List<String> hotwords = load("hotwords", new TypeToken<List<String>>() {}.getType());
    private final Map<String, Object> home = load("home", Map.class);
    private final Map<String, List<Map<String, Object>>> colloc = load("colloc", Map.class);
    private final Map<String, Object> banners = load("banners", Map.class);
    private final List<Map<String, Object>> messages = load("messages", List.class);
    private final List<User> users = load("users", new TypeToken<List<User>>() {}.getType());
    /**
     * Session token to member. Each login adds a token and leaves earlier ones in place; a token
     * is removed only by logging out with that token.
     */
    private final Map<String, User> sessions = new HashMap<>();
    /** "type:phone" -> the code last sent */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** upload token -> folder */
    private final Map<String, String> uploadTokens = new HashMap<>();
    /**
     * Upload bytes keyed by the file name that /common/upload returns after /img/; upload(name)
     * looks them up.
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** the message sockets open per member */
    private final Map<User, List<WebSocket>> sockets = new HashMap<>();

    /**
     * Reads server/<name>.json from the classpath beside StubServer and parses it into type with
     * the shared Gson instance.
     */
    private static <T> T load(String name, Type type) {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/" + name + ".json")) {
            if (in == null) {
                throw new IllegalStateException("missing data file server/" + name + ".json");
            }
            return StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the answer to serialise, or null for an unknown path
     */
    synchronized Object answer(String path, Call c) {
        // A cookie counts only if it names a live session. Without one, the request may still
        // prove a session through its signature parameters, so a stale cookie falls back to
        // signedSession rather than failing outright.
        String session = c.session != null && sessions.containsKey(c.session) ? c.session : signedSession(c.p);
        // me is null when neither check finds a session. Handlers then answer with an error asking
        // the user to log in, or with anonymous data.
        User me = session == null ? null : sessions.get(session);
        switch (path) {
            // RmMallApi
            case "/mall/navigation":
                // v2 envelopes carry state, message and data; v1 envelopes carry only state and
                // data.
                return v2(true, null, map("list", nav));
            case "/mall/hotwords": {
                // The default empty keyword is contained in every word, so a request without a
                // keyword gets all hot words.
                String keyword = c.p.getOrDefault("keyword", "");
                return v2(true, null, hotwords.stream().filter(w -> w.contains(keyword)).map(w -> map("name", w)).collect(Collectors.toList()));
            }
            case "/mall/colloc/cates":
                return v2(true, null, map("list", colloc.get("cates")));
            case "/mall/colloc/items": {
                // A missing or non-numeric cate_id becomes -1, which selects only items whose
                // cate_id is -1.
                int cateId = num(c.p.get("cate_id"));
                List<Map<String, Object>> items = colloc.get("items").stream()
                        .filter(i -> ((Number) i.get("cate_id")).intValue() == cateId).collect(Collectors.toList());
                return v2(true, null, map("list", page(items, c, 10).stream().map(this::disconItem).collect(Collectors.toList())));
            }
            // CommonApi
            case "/common/home/head":
                return v2(true, null, homeModules(c.p.get("batch")));
            case "/common/upload/token": {
                // The token ties one upload folder (fid, empty when not given) to the upload calls
                // that present it.
                if (me == null) return v2(false, "请先登录", null);
                String token = UUID.randomUUID().toString().replace("-", "");
                uploadTokens.put(token, c.p.getOrDefault("fid", ""));
                return v2(true, null, token);
            }
            case "/common/upload": {
                String fid = uploadTokens.get(c.p.get("token"));
                if (fid == null) return v2(false, "上传凭证无效", null);
                if (c.upload == null) return v2(false, "没有收到图片", null);
                String file = c.p.getOrDefault("file", "");
                // The number is the count of stored uploads plus one, so names count upward. For
                // example, fid avatar, two earlier uploads and file me.jpg give
                // upload_avatar_3.jpg; a file name without a dot gets no extension.
                String name = "upload_" + fid + "_" + (uploads.size() + 1) + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : "");
                uploads.put(name, c.upload);
                return v2(true, null, "/img/" + name);
            }
            // BoxGoodsApi
            case "/box/head":
                // Activities are returned only when styles is exactly "1"; otherwise the value is
                // null.
                return v1(true, map("styles", "1".equals(c.p.get("styles")) ? activities : null));
            case "/box/items":
                // This envelope nests the page number, at least 1, beside the page's goods instead
                // of using v1.
                return map("state", true, "data", map("page", Math.max(num(c.p.get("page")), 1), "data", page(goodsOf(c), c, 15)));
            case "/box/categories":
                return v1(true, cates);
            case "/box/tbitems":
                return v1(true, page(goodsOf(c), c, 20).stream().map(this::tbGoods).collect(Collectors.toList()));
            case "/box/tbitem": {
                // An unknown or missing id finds no goods and gets a failed v1 with null data.
                Goods g = goodsById(num(c.p.get("id")));
                if (g == null) return v1(false, null);
                // The description image paths are built from the goods id, for example
                // /img/goods_7_desc_1.png.
                return v1(true, map("num_iid", g.id, "title", g.name, "pic_url", g.cover, "price", money(g.coupon_price), "sales", g.sales,
                        "item_description", List.of("/img/goods_" + g.id + "_desc_1.png", "/img/goods_" + g.id + "_desc_2.png")));
            }
            case "/box/seckill":
                return v1(true, page(seckillGoods(), c, 20));
            // SingleApi
            case "/single/banner":
                return v1(true, banners.get("single"));
            case "/single/categories":
                // Only id, name and cover are sent, without the banner and subcategories.
                return v1(true, cates.stream().map(k -> map("id", k.id, "name", k.name, "cover", k.cover)).collect(Collectors.toList()));
            // GoodsApi
            case "/goods/guesslike": {
                // For a logged-in member, goods already collected are left out. The rest are
                // ordered by likes, most first, and ties go to the lower id.
                List<Goods> liked = goods.stream().filter(g -> me == null || !me.collections.contains(g.id))
                        .sorted(Comparator.comparingInt((Goods g) -> -g.likes).thenComparingInt(g -> g.id)).collect(Collectors.toList());
                return v2(true, null, map("list", page(liked, c, 10).stream().map(this::singleGood).collect(Collectors.toList())));
            }
            // CollectionApi, plus the list a collection screen reads
            case "/collection/single":
                // Only "true", ignoring case, parses as adding; any other value, or none, means
                // removing.
                return collect(me, num(c.p.get("id")), Boolean.parseBoolean(c.p.get("add")));
            case "/collection/singles":
                if (me == null) return v1(false, null);
                // collect only stores ids that exist in the catalogue, so goodsById finds every id
                // here.
                return v1(true, page(new ArrayList<>(me.collections), c, 20).stream()
                        .map(id -> singleGood(goodsById(id))).collect(Collectors.toList()));
            // MessageApi
            case "/message/token":
                if (me == null) return v2(false, "请先登录", null);
                if (me.msgToken == null) me.msgToken = UUID.randomUUID().toString().replace("-", "");
                return v2(true, null, map("token", me.msgToken));
            case "/message/notify":
                if (me == null) return v2(false, "请先登录", null);
                // The list comes from notices and is paged 20 to a page by default.
                return v2(true, null, page(notices(me), c, 20));
            case "/message/order":
                if (me == null) return v2(false, "请先登录", null);
                // Marking orders as seen before listing them means the next /message/notify counts
                // none of these orders as new.
                me.seen.put(ORDER_TYPE, now());
                return v2(true, null, page(ordersOf(me), c, 20).stream().map(o -> {
                    Goods g = goodsById(o.goods);
                    // data is itself a JSON string inside the answer, and time is sent as a
                    // string.
                    String data = StubServer.GSON.toJson(map("order_id", o.order_id, "name", g.name, "image", g.cover, "status", o.status));
                    return map("data", data, "time", String.valueOf(o.time));
                }).collect(Collectors.toList()));
            case "/message/chat": {
                if (me == null) return v2(false, "请先登录", null);
                int biz = num(c.p.get("biz"));
                // A call without content is a read: it returns the chat of biz and marks it as
                // seen. A call with content stores a new message from the member.
                if (!c.p.containsKey("content")) {
                    me.seen.put(chatType(biz), now());
                    return v2(true, null, me.chats.getOrDefault(biz, new ArrayList<>()));
                }
                // Blank content is refused, but accepted content is stored as sent, without
                // trimming.
                if (c.p.get("content").trim().isEmpty()) return v2(false, "消息不能为空", null);
                Chat msg = new Chat();
                msg.content = c.p.get("content");
                msg.time = now();
                msg.mine = true;
                me.chats.computeIfAbsent(biz, b -> new ArrayList<>()).add(msg);
                return v2(true, null, msg);
            }
            // Not the app's: the stand-in has no service agents or shop, so whoever runs it makes their
            // events here, a service reply (type 4) or an order change (type 5) for the member with phone.
            case "/stub/notice":
                // A missing phone or type leads to the errors in notice, because an unknown member
                // or a type of -1 is rejected there.
                return notice(userByPhone(c.p.get("phone")), num(c.p.get("type")), num(c.p.get("biz")), c.p.getOrDefault("text", ""));
            // UserApi
            case "/user/login":
                return login(c);
            case "/user/login/third":
                return thirdLogin(c);
            case "/user/sms":
                return sendSms(c);
            case "/user/register":
                return register(c);
            case "/user/password/find": {
                User user = userByPhone(c.p.get("phone"));
                if (user == null) return v1(false, map("msg", "该手机号未注册"));
                // remove(key, value) removes the entry only when the stored code equals the one
                // given. A right code therefore works once, while a wrong one leaves the stored
                // code usable.
                if (!smsCodes.remove("findpsd:" + user.phone, c.p.get("code"))) return v1(false, map("msg", "验证码错误"));
                user.password = c.p.get("password");
                return v1(true, map("msg", "密码已重置"));
            }
            case "/user/password/modify":
                if (me == null) return v1(false, map("msg", "请先登录"));
                // The old password is compared ignoring case, and a missing one counts as empty.
                if (!c.p.getOrDefault("old_password", "").equalsIgnoreCase(me.password)) return v1(false, map("msg", "原密码错误"));
                me.password = c.p.get("password");
                return v1(true, map("msg", "密码已修改"));
            case "/user/history": {
                if (me == null) return v2(false, "请先登录", null);
                // The copy is reversed so the newest view comes first, leaving the member's own
                // list in its original order.
                List<Integer> recent = new ArrayList<>(me.browse);
                Collections.reverse(recent);
                List<Map<String, Object>> items = page(recent, c, 20).stream().map(this::goodsById)
                        .map(g -> map("id", g.id, "name", g.name, "cover", g.cover, "price", money(g.coupon_price))).collect(Collectors.toList());
                // A non-empty page is wrapped in one group under data; an empty page is sent as an
                // empty list.
                return v2(true, null, map("list", items.isEmpty() ? items : List.of(map("data", items))));
            }
            case "/user/history/delete":
                if (me == null) return v2(false, "请先登录", null);
                // The Integer cast selects List.remove(Object), which removes the value rather
                // than the element at that index. Only the first matching entry goes.
                return me.browse.remove((Integer) num(c.p.get("id"))) ? v2(true, "已删除", null) : v2(false, "没有这条浏览记录", null);
            case "/user/logout":
                // Logout always succeeds and clears the cookie, even without a session.
                if (session != null) sessions.remove(session);
                c.setCookie = SESSION_COOKIE + "=; Path=/; Max-Age=0";
                return v1(true, map("msg", "已退出登录"));
            case "/user/member/info":
                // Here the login status sits beside data, under user, instead of inside a v1
                // envelope.
                if (me == null) return map("state", false, "user", map("login_status", "error"), "data", null);
                return map("state", true, "user", map("login_status", "success"), "data", memberInfo(me));
            case "/user/count": {
                // Without a login the counts are 0, and the mine banners are still sent.
                Map<String, Object> count = map("like", me == null ? 0 : me.collections.size(), "browse", me == null ? 0 : me.browse.size(),
                        "coupon", me != null && me.couponTaken ? 1 : 0, "banners", banners.get("mine"));
                return map("state", true, "user", map("login_status", me == null ? "error" : "success"), "data", count);
            }
            case "/user/info":
                if (me == null) return v1(false, map("msg", "请先登录"));
                // An empty or missing nickname or avatar keeps the old value, while gender changes
                // whenever the parameter is present.
                if (!c.p.getOrDefault("nickName", "").isEmpty()) me.name = c.p.get("nickName");
                if (!c.p.getOrDefault("headPic", "").isEmpty()) me.avatar = c.p.get("headPic");
                me.gender = c.p.getOrDefault("gender", me.gender);
                return v1(true, map("msg", "资料已保存"));
            case "/user/messages": {
                // A missing time becomes -1, so every message with a time above -1 is included.
                long since = num(c.p.get("time"));
                return v1(true, map("messages", messages.stream()
                        .filter(m -> ((Number) m.get("time")).longValue() > since)
                        .filter(m -> !(Boolean) m.get("is_personal") || me != null && ((Number) m.get("userId")).intValue() == me.member_id)
                        .map(m -> { Map<String, Object> copy = new LinkedHashMap<>(m); copy.put("is_look", false); return copy; })
                        .collect(Collectors.toList())));
            }
            case "/user/share":
                if (me == null) return v1(false, map("msg", "请先登录"));
                me.points += 10;
                return v1(true, map("msg", "分享成功，积分+10，当前积分" + me.points));
            case "/user/coupon/new":
                if (me == null) return v2(false, "请先登录", null);
                // The new-member coupon can be taken once per member.
                if (me.couponTaken) return v2(false, "您已领取过新人券", null);
                me.couponTaken = true;
                return v2(true, "领取成功", null);
            default:
                // null tells the caller that the path is unknown.
                return null;
        }
    }

    private Object login(Call c) {
        String phone = c.p.get("phone");
        String password = c.p.get("password");
        // Finds the first member with this phone; members without a phone, such as third-party
        // ones, are skipped.
        User user = users.stream().filter(u -> u.phone != null && u.phone.equals(phone)).findFirst().orElse(null);
        if (user == null) return v1(false, map("login_status", "error", "error_msg", "该手机号未注册"));
        // Passwords are compared ignoring case, and a missing password counts as empty.
        if (!user.password.equalsIgnoreCase(password == null ? "" : password)) {
            return v1(false, map("login_status", "error", "error_msg", "账号或密码错误"));
        }
        return v1(true, startSession(c, user, false));
    }

    private Object thirdLogin(Call c) {
        String openid = c.p.get("sourceOpenid");
        // The literal string "null" is refused along with a missing or empty openid.
        if (openid == null || openid.isEmpty() || "null".equals(openid)) {
            return v1(false, map("login_status", "error", "error_msg", "授权信息无效"));
        }
        // Third-party members are keyed by "source:openid", which memberInfo splits at the colon.
        String source = c.p.get("source") + ":" + openid;
        User user = users.stream().filter(u -> source.equals(u.source)).findFirst().orElse(null);
        boolean first = user == null;
        if (first) {
            user = new User();
            // The new id is the highest existing id plus one, for example 10005 gives 10006, or
            // 10001 when there are no members. Such a member has no phone, so bind_account is
            // false.
            user.member_id = users.stream().mapToInt(u -> u.member_id).max().orElse(10000) + 1;
            user.source = source;
            user.name = "用户" + user.member_id;
            user.member_type = "member";
            users.add(user);
        }
        return v1(true, startSession(c, user, first));
    }

    /**
     * Issues a 6-digit code for type ("register" or "findpsd") and phone. No SMS can be sent here:
     * StubServer logs it and keeps it for tests.
     */
    private Object sendSms(Call c) {
        // The checks run in order: phone format, then whether the number is registered as the type
        // requires, then the type itself. An unknown type with a valid phone therefore fails only
        // at the last check.
        String phone = c.p.getOrDefault("phone", "");
        String type = c.p.get("type");
        boolean known = userByPhone(phone) != null;
        if (!phone.matches("1\\d{10}")) return v1(false, map("msg", "手机号格式不正确"));
        if ("register".equals(type) && known) return v1(false, map("msg", "该手机号已注册"));
        if ("findpsd".equals(type) && !known) return v1(false, map("msg", "该手机号未注册"));
        if (!"register".equals(type) && !"findpsd".equals(type)) return v1(false, map("msg", "未知的验证码用途"));
        // Zero-padded to six digits, so 4217 becomes 004217.
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1_000_000));
        // A new code replaces the previous one for the same type and phone.
        smsCodes.put(type + ":" + phone, code);
        StubServer.smsSent(phone, code);
        return v1(true, map("msg", "验证码已发送"));
    }

    private Object register(Call c) {
        String phone = c.p.get("phone");
        // The code is consumed only after the phone and password checks pass, so those failures
        // leave it usable.
        if (userByPhone(phone) != null) return v1(false, map("register_status", "error", "error_msg", "该手机号已注册"));
        if (c.p.getOrDefault("password", "").isEmpty()) return v1(false, map("register_status", "error", "error_msg", "请设置密码"));
        if (!smsCodes.remove("register:" + phone, c.p.get("code"))) return v1(false, map("register_status", "error", "error_msg", "验证码错误"));
        User user = new User();
        user.member_id = users.stream().mapToInt(u -> u.member_id).max().orElse(10000) + 1;
        user.phone = phone;
        user.password = c.p.get("password");
        user.name = "用户" + user.member_id;
        user.member_type = "member";
        users.add(user);
        // startSession returns a mutable LinkedHashMap, so register_status can be added to it.
        Map<String, Object> answer = startSession(c, user, true);
        answer.put("register_status", "success");
        return v1(true, answer);
    }

    private User userByPhone(String phone) {
        return users.stream().filter(u -> u.phone != null && u.phone.equals(phone)).findFirst().orElse(null);
    }

    /**
     * Each call makes a new random token. The Set-Cookie value is left on the call for StubServer
     * to send.
     */
    private Map<String, Object> startSession(Call c, User user, boolean first) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        c.setCookie = SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly";
        return map("login_status", "success", "member_type", user.member_type, "member_id", user.member_id,
                "first_login", first, "bind_account", user.phone != null, "token", token);
    }

    /**
     * The session of a request signed the way LoginEncryptParamsInterceptor signs a member's
     * requests when no cookie came along: sign = md5(member_id + token + timestamp), where token is
     * the session token login handed out.
     */
    private String signedSession(Map<String, String> p) {
        String sign = p.get("sign");
        if (sign != null) {
            // Every live session is tried, checking member_id and recomputing the hash. For member
            // 10001 with token abc and timestamp 123, sign must equal the lowercase hex md5 of
            // "10001abc123".
            for (Map.Entry<String, User> s : sessions.entrySet()) {
                String memberId = String.valueOf(s.getValue().member_id);
                if (memberId.equals(p.get("member_id")) && md5(memberId + s.getKey() + p.get("timestamp")).equals(sign)) {
                    return s.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Unknown goods are refused before adding or removing. A repeated add or a removal of
     * something not collected fails with its own message.
     */
    private Object collect(User me, int id, boolean add) {
        if (me == null) return v2(false, "请先登录", null);
        if (goodsById(id) == null) return v2(false, "商品不存在", null);
        if (add) {
            return me.collections.add(id) ? v2(true, "收藏成功", "added") : v2(false, "已经收藏过了", null);
        }
        return me.collections.remove(id) ? v2(true, "已取消收藏", "removed") : v2(false, "没有收藏这件商品", null);
    }

    /**
     * One row per notice type: each chat with messages, and the orders; count is how many of the
     * service's chat messages, or of the order messages, came after the member last fetched them.
     */
    private List<Map<String, Object>> notices(User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        me.chats.forEach((biz, chat) -> {
            // Chat lists are created only when a message is added, so the last element exists.
            Chat last = chat.get(chat.size() - 1);
            // A type never fetched counts as seen at 0, so all its service messages are unread.
            long seen = me.seen.getOrDefault(chatType(biz), 0L);
            rows.add(map("member_id", me.member_id, "type", chatType(biz), "biz", biz,
                    "count", chat.stream().filter(m -> !m.mine && m.time > seen).count(), "brief", last.content, "time", last.time));
        });
        List<Order> orders = ordersOf(me);
        if (!orders.isEmpty()) {
            long seen = me.seen.getOrDefault(ORDER_TYPE, 0L);
            // ordersOf sorts newest first, so the first order gives the brief and the time.
            Order last = orders.get(0);
            rows.add(map("member_id", me.member_id, "type", ORDER_TYPE, "biz", 0, "count", orders.stream().filter(o -> o.time > seen).count(),
                    "brief", goodsById(last.goods).name + " " + last.status, "time", last.time));
        }
        // Rows are sorted newest first. The casts hold because every time stored here is a boxed
        // long.
        rows.sort(Comparator.comparingLong(r -> -(Long) r.get("time")));
        return rows;
    }

    /**
     * Stores the event as the member's chat message from the service (type 4, in the chat of biz)
     * or as a new order message (type 5, status text, for the goods last browsed), and pushes its
     * notice to the member's open sockets.
     */
    private Object notice(User me, int type, int biz, String text) {
        if (me == null) return v2(false, "该手机号未注册", null);
        if (text.trim().isEmpty()) return v2(false, "消息不能为空", null);
        // Type 4 stores a service message, since mine defaults to false, in the chat of biz. Only
        // types 4 and 5 are accepted.
        if (type == 4) {
            Chat msg = new Chat();
            msg.content = text;
            msg.time = now();
            me.chats.computeIfAbsent(biz, b -> new ArrayList<>()).add(msg);
        } else if (type == ORDER_TYPE) {
            Order order = new Order();
            // The order id is the current millisecond count as a string.
            order.order_id = String.valueOf(System.currentTimeMillis());
            // The goods is the member's last browsed one, or the first catalogue entry when
            // nothing was browsed.
            order.goods = me.browse.isEmpty() ? goods.get(0).id : me.browse.get(me.browse.size() - 1);
            order.status = text;
            order.time = now();
            me.orders.add(order);
        } else {
            return v2(false, "未知的消息类型", null);
        }
        Map<String, Object> notice = map("member_id", me.member_id, "type", type, "biz", biz, "count", 1,
                "brief", text, "link", "", "time", now());
        // A member with no open sockets gets nothing sent, and the reply reports 0 connections.
        List<WebSocket> open = sockets.getOrDefault(me, List.of());
        open.forEach(s -> s.send(StubServer.GSON.toJson(notice)));
        return v2(true, "已推送到" + open.size() + "个连接", notice);
    }

    /**
     * The member whose message token this is, or null.
     */
    synchronized User socketMember(String token) {
        // A null token matches nobody.
        return token == null ? null : users.stream().filter(u -> token.equals(u.msgToken)).findFirst().orElse(null);
    }

    synchronized void socketOpened(User me, WebSocket socket) {
        // A member may keep several sockets at once, and each receives every notice.
        sockets.computeIfAbsent(me, u -> new ArrayList<>()).add(socket);
    }

    synchronized void socketClosed(User me, WebSocket socket) {
        // Closing a socket that is not listed changes nothing.
        sockets.getOrDefault(me, new ArrayList<>()).remove(socket);
    }

    synchronized int openSockets(String phone) {
        // An unknown phone finds no member, and the map has no null key, so the count is 0.
        return sockets.getOrDefault(userByPhone(phone), List.of()).size();
    }

    /**
     * The client has shown the messages of biz: its notice counts none of them any more.
     */
    synchronized void read(User me, int biz) {
        // now() is in seconds, so messages stored later in the same second are still not counted
        // as unread.
        me.seen.put(chatType(biz), now());
    }

    /**
     * The notice type of a chat: the service center (biz 3) answers as type 4, other chats as their
     * biz, as SocketManager and ChatActivity count them.
     */
    private static int chatType(int biz) {
        // For example, biz 3 gives type 4 and biz 7 gives type 7.
        return biz == 3 ? 4 : biz;
    }

    private static List<Order> ordersOf(User me) {
        // The copy keeps the member's own list in its original order; the result is newest first.
        List<Order> orders = new ArrayList<>(me.orders);
        orders.sort(Comparator.comparingLong(o -> -o.time));
        return orders;
    }

    synchronized byte[] upload(String name) {
        // Null for a name that was never uploaded.
        return uploads.get(name);
    }

    private Map<String, Object> memberInfo(User u) {
        // account_type is the part of source before the colon, or "phone". vip_state is "1" for
        // member_type "member". vip_need_baseinfo stays true until a gender is set.
        return map("member_id", u.member_id, "name", u.name, "avatar", u.avatar, "mobile", u.phone,
                "account_type", u.source == null ? "phone" : u.source.substring(0, u.source.indexOf(':')),
                "vip_state", "member".equals(u.member_type) ? "1" : "0", "vip_need_baseinfo", u.gender == null);
    }

    /**
     * Goods of an activity (aid), of a category or subcategory (type or cate_id), whose name holds
     * keyword (or name, when no keyword came), in the requested order. An unknown aid or category matches nothing.
     */
    private List<Goods> goodsOf(Call c) {
        String aid = c.p.get("aid");
        // type takes precedence over cate_id when both are sent.
        String cate = c.p.containsKey("type") ? c.p.get("type") : c.p.get("cate_id");
        // keyword wins over name. With neither, the empty string matches every name.
        String keyword = c.p.getOrDefault("keyword", c.p.getOrDefault("name", ""));
        Comparator<Goods> order;
        // "new" sorts is_new flagged goods first, then higher ids first. An unknown or missing
        // sort orders by id. Stream sorting is stable, so ties keep catalogue order.
        switch (c.p.getOrDefault("sort", "")) {
            case "new": order = Comparator.comparingInt((Goods g) -> -g.is_new).thenComparingInt(g -> -g.id); break;
            case "hot":
            case "total_sales_des": order = Comparator.comparingInt(g -> -g.sales); break;
            case "goodRate": order = Comparator.comparingInt(g -> -g.likes); break;
            case "price_asc": order = Comparator.comparingDouble(g -> g.coupon_price); break;
            case "price_desc":
            case "price_des": order = Comparator.comparingDouble(g -> -g.coupon_price); break;
            default: order = Comparator.comparingInt(g -> g.id);
        }
        // aid and cate are parsed for each goods. A non-numeric value becomes -1, which matches no
        // goods unless one uses -1.
        return goods.stream()
                .filter(g -> aid == null || g.aids.contains(num(aid)))
                .filter(g -> cate == null || g.cate == num(cate) || g.cate / 10 == num(cate))
                .filter(g -> g.name.contains(keyword))
                .sorted(order).collect(Collectors.toList());
    }

    private Goods goodsById(int id) {
        // A linear search that returns null for an unknown id.
        return goods.stream().filter(g -> g.id == id).findFirst().orElse(null);
    }

    private Map<String, Object> singleGood(Goods g) {
        // Prices are formatted by money, and sales and likes are sent as strings.
        return map("id", g.id, "name", g.name, "cover", g.cover, "price", money(g.price), "coupon_price", money(g.coupon_price),
                "vip_price", money(g.vip_price), "sales", String.valueOf(g.sales), "likes", String.valueOf(g.likes));
    }

    private Map<String, Object> tbGoods(Goods g) {
        // The subcategory name matching the goods' cate, or empty when none matches.
        String cname = cates.stream().flatMap(k -> k.subcategories.stream()).filter(s -> s.subCateId == g.cate)
                .map(s -> s.name).findFirst().orElse("");
        return map("id", g.id, "name", g.name, "cname", cname, "cover", g.cover, "price", money(g.coupon_price), "sales", g.sales);
    }

    private Map<String, Object> disconItem(Map<String, Object> item) {
        // The boxed int keeps the paths as colloc_7_1.png, whatever numeric type the parser gave
        // the id.
        Object id = ((Number) item.get("id")).intValue();
        List<String> covers = List.of("/img/colloc_" + id + "_1.png", "/img/colloc_" + id + "_2.png");
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Object gid : (List<?>) item.get("goods")) {
            Goods g = goodsById(((Number) gid).intValue());
            shown.add(map("item_id", g.id, "name", g.name, "cover", g.cover));
        }
        // cover is a JSON array string, not an array.
        return map("id", id, "title", item.get("title"), "description", item.get("description"),
                "cover", StubServer.GSON.toJson(covers), "items", shown);
    }

    /**
     * The modules of a batch; entries naming a goods id are filled from the catalogue, and seckill
     * entries (type 8) start at the current hour. An unknown batch has no modules.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> homeModules(String batch) {
        Object modules = batch == null ? null : home.get(batch);
        if (modules == null) {
            return new ArrayList<>();
        }
        // A JSON round trip deep-copies the batch, so filling in items never alters home, and
        // every request starts from the stored data.
        List<Map<String, Object>> copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(modules), List.class);
        // Minutes and seconds are zeroed, so 14:37:12 becomes 14:00:00. Milliseconds stay, but the
        // format does not show them.
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(hour.getTime());
        for (Map<String, Object> module : copy) {
            for (Map<String, Object> item : (List<Map<String, Object>>) module.get("data")) {
                // The goods key is removed, so the answer carries the filled-in fields instead of
                // the id.
                Object gid = item.remove("goods");
                if (gid != null) {
                    Goods g = goodsById(((Number) gid).intValue());
                    item.put("name", g.name);
                    item.put("cover", g.cover);
                    item.put("image", g.cover);
                    item.put("seckill_price", money(g.coupon_price));
                    item.put("link", "https://wx.shop.example/mall/item/" + g.id);
                }
                if (((Number) module.get("type")).intValue() == 8) {
                    item.put("start_time", start);
                }
            }
        }
        return copy;
    }

    /**
     * The goods of the seckill modules (type 8) of every batch.
     */
    @SuppressWarnings("unchecked")
    private List<Goods> seckillGoods() {
        // goodsById returns the same catalogue object for an id, so the set drops goods repeated
        // across batches and keeps the order they were first seen.
        Set<Goods> list = new LinkedHashSet<>();
        for (Object modules : home.values()) {
            for (Map<String, Object> module : (List<Map<String, Object>>) modules) {
                if (((Number) module.get("type")).intValue() == 8) {
                    for (Map<String, Object> item : (List<Map<String, Object>>) module.get("data")) {
                        list.add(goodsById(((Number) item.get("goods")).intValue()));
                    }
                }
            }
        }
        return new ArrayList<>(list);
    }

    /**
     * Page "page" (from 1) of the list, "size" items a page, or the caller's usual page size.
     */
    private static <T> List<T> page(List<T> all, Call c, int defaultSize) {
        // For example, with 45 items and size 20, page 3 starts at 40 and gives 5 items, while
        // page 4 is empty. A size of 0 or below, including an unparsable one (-1), gives an empty
        // page.
        int size = c.p.containsKey("size") ? num(c.p.get("size")) : defaultSize;
        int from = (Math.max(num(c.p.get("page")), 1) - 1) * size;
        return size <= 0 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(from + size, all.size()));
    }

    /**
     * The number in s, or -1 when there is none.
     */
    private static int num(String s) {
        try {
            // Surrounding spaces are trimmed. A null input throws NullPointerException and bad
            // text throws NumberFormatException; both are caught and give -1.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static long now() {
        // Seconds, which is the unit of every stored time and every seen mark.
        return System.currentTimeMillis() / 1000;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The signum of 1 keeps the digest positive, and %032x pads to 32 hex digits, keeping
            // leading zeros.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String money(double value) {
        // Whole amounts drop the fraction, so 12.0 becomes "12" while 12.5 stays "12.5".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static Map<String, Object> v1(boolean state, Object data) {
        return map("state", state, "data", data);
    }

    private static Map<String, Object> v2(boolean state, String message, Object data) {
        // A null message is sent as an empty string.
        return map("state", state, "message", message == null ? "" : message, "data", data);
    }

    /**
     * Arguments alternate between a String key and a value, which may be null. LinkedHashMap keeps
     * the fields in the order given when serialised.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

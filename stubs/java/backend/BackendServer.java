// Stand-in for the app's backend (not served): an in-memory JDK HTTP server answering the app's /rest endpoints.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Requests: POST with a JSON object body (form-encoded bodies and query strings are read too), GET with a
 * query string, multipart for the avatar upload. Replies: {"code":"1000","message":..., "data"|"dataList"}.
 * Account, contacts, friends, groups and the upload live here; parties in {@link PartyRoutes}, surveys in
 * {@link SurveyRoutes}.
 */
public class BackendServer {

    static final String DES_KEY = "Jyx#2015";
    static final String UPLOAD = "/rest/uploadFile/file/pic";

    interface Route {
        JsonObject handle(Req r) throws Exception;
    }

    /** One request: query, form, JSON and multipart text fields merged in {@link #p}. */
    static class Req {
        final JsonObject p = new JsonObject();
        final Headers headers;
        String fileName;
        byte[] file;

        Req(Headers headers) {
            this.headers = headers;
        }

        String s(String key) {
            return str(p, key);
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 10000;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, JsonObject> privacy = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    final Map<String, List<JsonObject>> links = new HashMap<>();
    private final Set<String> friends = new HashSet<>();
    private final Map<String, JsonObject> validates = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        // account
        on("/rest/validate/getValidateCode/v1", this::getValidateCode);
        on("/rest/userManager/registUser/v1", this::registUser);
        on("/rest/userManager/userLogin/v1", this::userLogin);
        on("/rest/userManager/resetPswd/v1", this::resetPswd);
        on("/rest/userManager/platformLogin/v1", this::platformLogin);
        on("/rest/userManager/updateUser/v1", this::updateUser);
        on("/rest/userManager/bindPhone/v1", this::bindPhone);
        on("/rest/userManager/changePhone/v1", this::changePhone);
        on("/rest/userManager/updatePswd/v1", this::updatePswd);
        on("/rest/privacySetting/getPrivacySetting/v1", this::getPrivacy);
        on("/rest/privacySetting/updatePrivacySetting/v1", this::updatePrivacy);
        on("/rest/feedBack/addFeedBack/v1", r -> store(feedbacks, r, "content"));
        on("/rest/report/addReport/v1", r -> store(reports, r, "report_user"));
        on(UPLOAD, this::upload);
        // contacts, friends, groups
        on("/rest/gathering/updateLink/v1", this::updateLink);
        on("/rest/gathering/linkList/v1", this::linkList);
        on("/rest/userManager/searchUser/v1", this::searchUser);
        on("/rest/friend/addFriendValidate/v1", this::addFriendValidate);
        on("/rest/friend/findFriendValidate/v1", this::findFriendValidate);
        on("/rest/friend/friendValidate/v1", this::friendValidate);
        on("/rest/friend/delFriendValidate/v1", this::delFriendValidate);
        on("/rest/friend/delFriend/v1", this::delFriend);
        on("/rest/group/getGroups/v1", this::getGroups);
        on("/rest/group/getGroup/v1", this::getGroup);
        on("/rest/group/addGroup/v1", r -> saveGroup(r, false));
        on("/rest/group/updateGroup/v1", r -> saveGroup(r, true));
        on("/rest/group/delGroup/v1", this::delGroup);
        new PartyRoutes(this);
        new SurveyRoutes(this);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String codeFor(String phone) {
        return lastCodes.get(phone);
    }

    /** The feedback stored so far, oldest first. */
    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement server on " + server.base());
    }

    // ---------------------------------------------------------------- plumbing

    void on(String path, Route route) {
        routes.put(path, route);
    }

    String base() {
        return "http://127.0.0.1:" + port();
    }

    synchronized String nextId() {
        return String.valueOf(++seq);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/jyx/")) {
                path = path.substring(4);
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            byte[] file;
            synchronized (this) {
                file = files.get(path);
            }
            if (file != null) {
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                send(ex, 200, file);
                return;
            }
            Route route = routes.get(path);
            JsonObject reply;
            if (route == null) {
                reply = reply("404", "no such endpoint: " + path);
            } else {
                Req r = parse(ex, body);
                synchronized (this) {
                    reply = route.handle(r);
                }
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, route == null ? 404 : 200, reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 500, reply("500", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    private static Req parse(HttpExchange ex, byte[] body) throws IOException {
        Req r = new Req(ex.getRequestHeaders());
        form(ex.getRequestURI().getRawQuery(), r.p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            multipart(type, body, r);
        } else if (text.startsWith("{")) {
            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
            for (String key : json.keySet()) {
                r.p.add(key, json.get(key));
            }
        } else {
            form(text, r.p);
        }
        return r;
    }

    private static void form(String text, JsonObject into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(String type, byte[] body, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.fileName = file.group(1);
                r.file = bytes;
            } else {
                r.p.addProperty(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return null;
        }
        String v = e.getAsString().trim();
        return v.isEmpty() || v.equals("null") ? null : v;
    }

    static String or(String... values) {
        for (String v : values) {
            if (v != null) {
                return v;
            }
        }
        return "";
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(o, key)) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Phone digits without a leading country code 86, for matching. */
    static String digits(String phone) {
        String d = phone == null ? "" : phone.replaceAll("\\D", "");
        return d.length() == 13 && d.startsWith("86") ? d.substring(2) : d;
    }

    static JsonObject reply(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject o = reply("1000", message);
        o.add("data", data);
        return o;
    }

    static JsonObject list(JsonArray rows) {
        JsonObject o = reply("1000", "ok");
        o.add("dataList", rows);
        return o;
    }

    /** "1001" with an empty dataList: the party and survey lists clear their cache on it. */
    static JsonObject listOr1001(JsonArray rows, String none) {
        JsonObject o = rows.size() == 0 ? reply("1001", none) : list(rows);
        o.add("dataList", rows);
        return o;
    }

    JsonObject loadJson(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String des(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- users

    /** The caller: the first given key naming a user, else user_id / userId, else the token. */
    String me(Req r, String... keys) {
        List<String> all = new ArrayList<>(List.of(keys));
        all.add("user_id");
        all.add("userId");
        for (String key : all) {
            String id = r.s(key);
            if (id != null && users.containsKey(id)) {
                return id;
            }
        }
        String token = or(r.s("token"), r.headers.getFirst("token"));
        return tokens.get(token);
    }

    JsonObject userByPhone(String phone) {
        String d = digits(phone);
        for (JsonObject u : users.values()) {
            if (!d.isEmpty() && d.equals(digits(str(u, "phone")))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userByName(String name) {
        for (JsonObject u : users.values()) {
            if (name != null && name.equalsIgnoreCase(str(u, "username"))) {
                return u;
            }
        }
        return null;
    }

    /** Name shown for a user: nickname, else account name, else phone. */
    static String nameOf(JsonObject u) {
        return u == null ? "" : or(str(u, "nickname"), str(u, "username"), str(u, "phone"));
    }

    private JsonObject newUser(String phone, String nickname, String headImg, String platform) {
        String id = nextId();
        JsonObject u = new JsonObject();
        u.addProperty("user_id", id);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        u.addProperty("token", token);
        u.addProperty("phone", or(phone));
        u.addProperty("username", "");
        u.addProperty("nickname", or(nickname));
        u.addProperty("sex", "");
        u.addProperty("birthday", "");
        u.addProperty("head_img", or(headImg));
        u.addProperty("reg_time", String.valueOf(now()));
        u.addProperty("platform", or(platform, "phone"));
        u.addProperty("is_friend", "0");
        JsonObject em = new JsonObject();
        em.addProperty("id", "em" + id);
        em.addProperty("em_name", des("jyx" + Long.toHexString(random.nextLong())));
        em.addProperty("em_pasd", des(Long.toHexString(random.nextLong())));
        em.addProperty("user_id", id);
        u.add("emuser", em);
        u.add("social_accounts", new JsonArray());
        users.put(id, u);
        return u;
    }

    private static JsonObject userReply(String message, JsonObject u) {
        JsonObject data = new JsonObject();
        data.add("user", u.deepCopy());
        return ok(message, data);
    }

    /** Checks the code last issued to the phone for the request's source; a used code is spent. */
    private boolean codeOk(String phone, Req r) {
        String key = phone + "|" + or(r.s("source"));
        String code = r.s("validateCode");
        if (code == null || !code.equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    // ---------------------------------------------------------------- account

    private JsonObject getValidateCode(Req r) {
        String phone = r.s("phone");
        String source = or(r.s("source"));
        if (digits(phone).length() < 11) {
            return reply("2004", "请输入正确的手机号");
        }
        JsonObject owner = userByPhone(phone);
        if (owner != null && !source.equals("resetPswd")) {
            return reply("2001", "该手机号已被注册");
        }
        if (owner == null && source.equals("resetPswd")) {
            return reply("2002", "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + source, code);
        lastCodes.put(phone, code);
        System.out.println("[backend] verification code for " + phone + " (" + source + "): " + code);
        return reply("1000", "验证码已发送");
    }

    private JsonObject registUser(Req r) {
        String phone = r.s("phone");
        String password = r.s("user_password");
        if (phone == null || password == null) {
            return reply("1002", "请输入手机号和密码");
        }
        if (userByPhone(phone) != null) {
            return reply("2001", "该手机号已被注册");
        }
        if (!codeOk(phone, r)) {
            return reply("2003", "验证码错误");
        }
        JsonObject u = newUser(phone, "", "", "phone");
        passwords.put(str(u, "user_id"), password.toLowerCase());
        return userReply("注册成功", u);
    }

    private JsonObject userLogin(Req r) {
        String name = r.s("username");
        JsonObject u = userByName(name);
        if (u == null && name != null) {
            u = userByPhone(name);
        }
        String password = or(r.s("user_password")).toLowerCase();
        if (u == null || !password.equals(passwords.get(str(u, "user_id")))) {
            return reply("3001", "用户名或密码错误");
        }
        return userReply("登录成功", u);
    }

    private JsonObject resetPswd(Req r) {
        String phone = r.s("phone");
        JsonObject u = userByPhone(phone);
        if (u == null) {
            return reply("2002", "该手机号尚未注册");
        }
        if (r.s("user_password") == null) {
            return reply("1002", "请输入新密码");
        }
        if (!codeOk(phone, r)) {
            return reply("2003", "验证码错误");
        }
        passwords.put(str(u, "user_id"), r.s("user_password").toLowerCase());
        return reply("1000", "密码已重置");
    }

    private JsonObject platformLogin(Req r) {
        String openId = r.s("open_id");
        String source = r.s("source");
        if (openId == null || source == null) {
            return reply("1002", "缺少第三方账号信息");
        }
        for (JsonObject u : users.values()) {
            for (JsonObject a : objs(u, "social_accounts")) {
                if (source.equals(str(a, "platform")) && openId.equals(str(a, "openid"))) {
                    a.addProperty("access_token", or(r.s("token")));
                    a.addProperty("utime", now());
                    return userReply("登录成功", u);
                }
            }
        }
        JsonObject u = newUser("", r.s("nickname"), r.s("head_img"), source);
        JsonObject a = new JsonObject();
        a.addProperty("platform", source);
        a.addProperty("account_nick", or(r.s("nickname")));
        a.addProperty("openid", openId);
        a.addProperty("access_token", or(r.s("token")));
        a.addProperty("refresh_token", "");
        a.addProperty("expires_in", 0);
        a.addProperty("uid", Long.parseLong(str(u, "user_id")));
        a.addProperty("ctime", now());
        a.addProperty("utime", now());
        u.getAsJsonArray("social_accounts").add(a);
        return userReply("登录成功", u);
    }

    private JsonObject updateUser(Req r) {
        JsonObject u = users.get(me(r));
        if (u == null) {
            return reply("1010", "请先登录");
        }
        String username = r.s("username");
        JsonObject holder = userByName(username);
        if (holder != null && holder != u) {
            return reply("3005", "该账号已被注册");
        }
        for (String key : new String[]{"nickname", "username", "birthday", "sex", "head_img"}) {
            if (r.s(key) != null) {
                u.addProperty(key, r.s(key));
            }
        }
        return userReply("修改成功", u);
    }

    private JsonObject bindPhone(Req r) {
        JsonObject u = users.get(me(r));
        String phone = r.s("phone");
        if (u == null) {
            return reply("1010", "请先登录");
        }
        JsonObject holder = userByPhone(phone);
        if (holder != null && holder != u) {
            return reply("2001", "该手机号已被绑定");
        }
        if (!codeOk(phone, r)) {
            return reply("2003", "验证码错误");
        }
        u.addProperty("phone", phone);
        return userReply("绑定成功", u);
    }

    private JsonObject changePhone(Req r) {
        JsonObject u = users.get(me(r));
        if (u == null) {
            return reply("1010", "请先登录");
        }
        if (!or(r.s("user_password")).equalsIgnoreCase(passwords.get(str(u, "user_id")))) {
            return reply("3001", "密码错误");
        }
        return bindPhone(r);
    }

    private JsonObject updatePswd(Req r) {
        JsonObject u = users.get(me(r));
        if (u == null) {
            return reply("1010", "请先登录");
        }
        String id = str(u, "user_id");
        if (!or(r.s("old_password")).equalsIgnoreCase(passwords.get(id))) {
            return reply("3001", "原密码错误");
        }
        if (r.s("user_password") == null) {
            return reply("1002", "请输入新密码");
        }
        passwords.put(id, r.s("user_password").toLowerCase());
        return userReply("密码修改成功", u);
    }

    private JsonObject privacyOf(String userId) {
        return privacy.computeIfAbsent(userId, id -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", nextId());
            p.addProperty("user_id", id);
            p.addProperty("refuse_to_friend", "0");
            p.addProperty("add_friends_verification", "1");
            p.addProperty("search_by_username", "1");
            return p;
        });
    }

    private JsonObject getPrivacy(Req r) {
        String id = me(r, "userId");
        return id == null ? reply("1010", "请先登录") : ok("ok", privacyOf(id));
    }

    private JsonObject updatePrivacy(Req r) {
        String id = me(r);
        if (id == null) {
            return reply("1010", "请先登录");
        }
        JsonObject p = privacyOf(id);
        for (String key : new String[]{"refuse_to_friend", "add_friends_verification", "search_by_username"}) {
            if ("0".equals(r.s(key)) || "1".equals(r.s(key))) {
                p.addProperty(key, r.s(key));
            }
        }
        return ok("设置已保存", p);
    }

    /** Feedback and reports: stored as sent, with a time. */
    private JsonObject store(List<JsonObject> into, Req r, String required) {
        if (r.s(required) == null) {
            return reply("1002", "内容不能为空");
        }
        JsonObject o = r.p.deepCopy();
        o.addProperty("id", nextId());
        o.addProperty("ctime", now());
        into.add(o);
        return reply("1000", "提交成功");
    }

    private JsonObject upload(Req r) {
        if (r.file == null) {
            return reply("1002", "没有收到文件");
        }
        String name = r.fileName == null ? "" : r.fileName.replaceAll(".*[/\\\\]", "");
        String ext = name.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
        String path = "/upload/user/" + nextId() + ext;
        files.put(path, r.file);
        String url = base() + path;
        String id = me(r);
        JsonObject u = users.get(id != null ? id : or(r.headers.getFirst("user_id")));
        if (u != null) {
            u.addProperty("head_img", url);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        data.addProperty("head_img", url);
        return ok("上传成功", data);
    }

    // ---------------------------------------------------------------- contacts & friends

    boolean isFriend(String a, String b) {
        return friends.contains(a + "|" + b);
    }

    private JsonObject updateLink(Req r) {
        String owner = me(r);
        if (owner == null) {
            return reply("1010", "请先登录");
        }
        List<JsonObject> rows = links.computeIfAbsent(owner, k -> new ArrayList<>());
        for (JsonObject l : objs(r.p, "link_list")) {
            String phone = str(l, "phone");
            if (digits(phone).isEmpty()) {
                continue;
            }
            JsonObject row = linkByPhone(owner, phone);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", nextId());
                row.addProperty("user_id", owner);
                rows.add(row);
            }
            row.addProperty("phone", phone);
            row.addProperty("link_name", or(str(l, "link_name"), phone));
        }
        return reply("1000", "通讯录已同步");
    }

    private JsonObject linkByPhone(String owner, String phone) {
        for (JsonObject row : links.getOrDefault(owner, List.of())) {
            if (digits(phone).equals(digits(str(row, "phone")))) {
                return row;
            }
        }
        return null;
    }

    /** A contact row annotated with the registered user behind it (by phone, or the stored user). */
    JsonObject contact(String owner, JsonObject row) {
        JsonObject c = row.deepCopy();
        JsonObject u = users.get(str(row, "num_belong"));
        if (u == null) {
            u = userByPhone(str(row, "phone"));
        }
        c.addProperty("is_reg", u != null ? "1" : "0");
        c.addProperty("num_belong", u != null ? str(u, "user_id") : "");
        c.addProperty("nick_name", u != null ? or(str(u, "nickname")) : "");
        c.addProperty("head_img", u != null ? or(str(u, "head_img")) : "");
        c.addProperty("em_name", u != null ? str(u.getAsJsonObject("emuser"), "em_name") : "");
        c.addProperty("is_friend", u != null && isFriend(owner, str(u, "user_id")) ? "1" : "0");
        c.addProperty("is_top", 0);
        return c;
    }

    private JsonObject linkList(Req r) {
        String owner = me(r);
        if (owner == null) {
            return reply("1010", "请先登录");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : links.getOrDefault(owner, List.of())) {
            rows.add(contact(owner, row));
        }
        return list(rows);
    }

    private JsonObject searchUser(Req r) {
        String owner = me(r);
        JsonObject u = userByName(r.s("username"));
        if (u == null || "0".equals(str(privacyOf(str(u, "user_id")), "search_by_username"))) {
            return reply("1002", "没有找到该用户");
        }
        JsonObject found = u.deepCopy();
        found.remove("token");
        found.addProperty("is_friend", owner != null && isFriend(owner, str(u, "user_id")) ? "1" : "0");
        return ok("ok", found);
    }

    private JsonObject addFriendValidate(Req r) {
        String from = me(r);
        JsonObject to = users.get(r.s("friend_id"));
        if (to == null) {
            to = userByPhone(r.s("friend_phone"));
        }
        if (from == null || to == null) {
            return reply("1002", "用户不存在");
        }
        String toId = str(to, "user_id");
        if (from.equals(toId) || isFriend(from, toId)) {
            return reply("1005", "你们已经是好友了");
        }
        JsonObject setting = privacyOf(toId);
        if ("1".equals(str(setting, "refuse_to_friend"))) {
            return reply("1004", "对方拒绝添加好友");
        }
        JsonObject v = null;
        for (JsonObject old : validates.values()) {
            if (from.equals(str(old, "user_id")) && toId.equals(str(old, "friend_id"))) {
                v = old;
            }
        }
        if (v == null) {
            v = new JsonObject();
            v.addProperty("id", nextId());
            validates.put(str(v, "id"), v);
        }
        v.addProperty("user_id", from);
        v.addProperty("user_phone", or(str(users.get(from), "phone")));
        v.addProperty("friend_id", toId);
        v.addProperty("friend_phone", or(str(to, "phone")));
        v.addProperty("content", or(r.s("content")));
        v.addProperty("friend_validate", "0");
        if ("0".equals(str(setting, "add_friends_verification"))) {
            befriend(v);
            return reply("1000", "已添加为好友");
        }
        return reply("1000", "好友请求已发送");
    }

    private void befriend(JsonObject v) {
        String a = str(v, "user_id");
        String b = str(v, "friend_id");
        v.addProperty("friend_validate", "1");
        friends.add(a + "|" + b);
        friends.add(b + "|" + a);
        addLink(a, users.get(b));
        addLink(b, users.get(a));
    }

    /** A new friend who is not in the owner's address book gets a contact row. */
    private void addLink(String owner, JsonObject friend) {
        String id = str(friend, "user_id");
        for (JsonObject row : links.getOrDefault(owner, List.of())) {
            if (id.equals(str(row, "num_belong")) || (!digits(str(friend, "phone")).isEmpty()
                    && digits(str(friend, "phone")).equals(digits(str(row, "phone"))))) {
                return;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId());
        row.addProperty("user_id", owner);
        row.addProperty("link_name", nameOf(friend));
        row.addProperty("phone", or(str(friend, "phone")));
        row.addProperty("num_belong", id);
        links.computeIfAbsent(owner, k -> new ArrayList<>()).add(row);
    }

    private JsonObject findFriendValidate(Req r) {
        String owner = me(r);
        JsonArray rows = new JsonArray();
        for (JsonObject v : validates.values()) {
            if (owner != null && owner.equals(str(v, "friend_id"))) {
                JsonObject row = v.deepCopy();
                JsonObject from = users.get(str(v, "user_id"));
                row.addProperty("nickname", nameOf(from));
                row.addProperty("head_img", or(str(from, "head_img")));
                rows.add(row);
            }
        }
        return list(rows);
    }

    private JsonObject friendValidate(Req r) {
        JsonObject v = validates.get(r.s("id"));
        if (v == null) {
            return reply("1002", "好友请求不存在");
        }
        befriend(v);
        return reply("1000", "已添加为好友");
    }

    private JsonObject delFriendValidate(Req r) {
        return validates.remove(or(r.s("validateId"))) == null
                ? reply("1002", "好友请求不存在") : reply("1000", "已删除");
    }

    private JsonObject delFriend(Req r) {
        String owner = me(r);
        String other = or(r.s("friend_id"), r.s("friendId"));
        if (owner != null) {
            friends.remove(owner + "|" + other);
            friends.remove(other + "|" + owner);
        }
        return reply("1000", "已删除好友");
    }

    // ---------------------------------------------------------------- groups

    private JsonObject getGroups(Req r) {
        String owner = me(r);
        JsonArray rows = new JsonArray();
        for (JsonObject g : groups.values()) {
            if (str(g, "user_id").equals(owner)) {
                JsonObject row = g.deepCopy();
                row.remove("links");
                rows.add(row);
            }
        }
        return list(rows);
    }

    private JsonObject getGroup(Req r) {
        JsonObject g = groups.get(or(r.s("group_id")));
        return g == null ? reply("1002", "分组不存在") : ok("ok", g.deepCopy());
    }

    private JsonObject saveGroup(Req r, boolean update) {
        String owner = me(r);
        JsonObject g = update ? groups.get(or(r.s("id"))) : new JsonObject();
        if (g == null || owner == null || r.s("name") == null) {
            return reply("1002", "分组信息不完整");
        }
        if (!update) {
            g.addProperty("id", nextId());
            g.addProperty("user_id", owner);
            g.addProperty("ctime", String.valueOf(now()));
            groups.put(str(g, "id"), g);
        }
        g.addProperty("name", r.s("name"));
        JsonArray members = new JsonArray();
        for (JsonObject l : objs(r.p, "links")) {
            if (str(l, "id") != null) {
                JsonObject m = new JsonObject();
                m.addProperty("id", str(l, "id"));
                members.add(m);
            }
        }
        g.add("links", members);
        return ok(update ? "分组已修改" : "分组已创建", g.deepCopy());
    }

    private JsonObject delGroup(Req r) {
        return groups.remove(or(r.s("group_id"))) == null ? reply("1002", "分组不存在") : reply("1000", "分组已删除");
    }
}

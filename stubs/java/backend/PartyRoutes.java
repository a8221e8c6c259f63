// Stand-in for the app's backend (not served): cities, activity types, shop plans, parties and their bills.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.arr;
import static backend.BackendServer.digits;
import static backend.BackendServer.list;
import static backend.BackendServer.listOr1001;
import static backend.BackendServer.nameOf;
import static backend.BackendServer.now;
import static backend.BackendServer.objs;
import static backend.BackendServer.ok;
import static backend.BackendServer.or;
import static backend.BackendServer.reply;
import static backend.BackendServer.str;

/** Data: /backend/cities.json (supported cities) and /backend/shops.json (activity types and shops). */
class PartyRoutes {

    private final BackendServer s;
    private final JsonArray cities;
    private final List<JsonObject> types;
    private final List<JsonObject> shops;
    private final Map<String, JsonObject> parties = new LinkedHashMap<>();
    private final Map<String, JsonObject> bills = new HashMap<>();
    private final Set<String> hidden = new HashSet<>();

    PartyRoutes(BackendServer s) {
        this.s = s;
        cities = s.loadJson("cities.json").getAsJsonArray("cities");
        JsonObject data = s.loadJson("shops.json");
        types = objs(data, "types");
        shops = objs(data, "shops");
        s.on("/rest/city/sustain/v1", r -> list(cities.deepCopy()));
        s.on("/rest/gathering/gatheringList/v1", this::gatheringList);
        s.on("/rest/shop/getShops/v1", this::getShops);
        s.on("/rest/gathering/saveParty/v1", this::saveParty);
        s.on("/rest/gathering/getParty/v1", this::getParty);
        s.on("/rest/gathering/myStartParty/v1", r -> partyList(r, true));
        s.on("/rest/gathering/myParticipateParty/v1", r -> partyList(r, false));
        s.on("/rest/gathering/deleteParty/v1", this::deleteParty);
        s.on("/rest/gathering/endParty/v1", this::endParty);
        s.on("/rest/participate/party/v1", this::updateParticipate);
        s.on("/rest/participate/getSignPersons/v1", this::getSignPersons);
        s.on("/rest/participate/getCountParticiP/v1", this::getCountParticiP);
        s.on("/rest/baichi/getInfoList/v1", this::getInfoList);
        s.on("/rest/baichi/payment/v1", this::payment);
    }

    // ---------------------------------------------------------------- types and shops

    private List<JsonObject> shopsIn(String cityId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : shops) {
            if (cityId == null || cityId.equals(str(shop, "city_id"))) {
                found.add(shop);
            }
        }
        return found;
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(or(str(o, key), "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parent types with the sub types that have shops in the city; prices are the shops' average. */
    private JsonObject gatheringList(BackendServer.Req r) {
        List<JsonObject> inCity = shopsIn(r.s("city_id"));
        JsonArray out = new JsonArray();
        for (JsonObject type : types) {
            JsonArray subs = new JsonArray();
            double total = 0;
            int count = 0;
            for (JsonObject sub : objs(type, "subs")) {
                double sum = 0;
                int n = 0;
                for (JsonObject shop : inCity) {
                    if (str(sub, "id").equals(str(shop, "type_id"))) {
                        sum += num(shop, "avg");
                        n++;
                    }
                }
                if (n > 0) {
                    JsonObject t = typeRow(type, sub);
                    t.addProperty("subcat_avg_price", Math.round(sum / n));
                    subs.add(t);
                    total += sum;
                    count += n;
                }
            }
            if (subs.size() > 0) {
                JsonObject t = typeRow(type, null);
                t.addProperty("totle_avg_price", Math.round(total / count));
                t.addProperty("subcat_avg_price", Math.round(total / count));
                t.add("subcatActiveType", subs);
                out.add(t);
            }
        }
        return listOr1001(out, "该城市暂未开通活动");
    }

    private static JsonObject typeRow(JsonObject type, JsonObject sub) {
        JsonObject t = new JsonObject();
        t.addProperty("id", Integer.parseInt(str(sub != null ? sub : type, "id")));
        t.addProperty("parent_id", sub != null ? Integer.parseInt(str(type, "id")) : 0);
        t.addProperty("parent_name", sub != null ? str(type, "type_name") : "");
        t.addProperty("sub_cat_id", sub != null ? str(sub, "id") : "");
        t.addProperty("type_name", str(sub != null ? sub : type, "type_name"));
        t.addProperty("icon", or(str(type, "icon")));
        t.addProperty("sort", or(str(type, "sort")));
        t.addProperty("is_dine", or(str(type, "is_dine"), "0"));
        return t;
    }

    private JsonObject typeOf(String subId) {
        for (JsonObject type : types) {
            for (JsonObject sub : objs(type, "subs")) {
                if (str(sub, "id").equals(subId)) {
                    return typeRow(type, sub);
                }
            }
        }
        return null;
    }

    /** Metres between two points (haversine), -1 when a point is unknown. */
    private static long distance(double lat1, double lng1, double lat2, double lng2) {
        if (lat1 == 0 || lat2 == 0) {
            return -1;
        }
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
    }

    /**
     * Four plans (cheapest, best rated, nearest, most commented): with chosen activity types one shop per type,
     * within the per-person budget where possible; without types every shop of the city in that order.
     */
    private JsonObject getShops(BackendServer.Req r) {
        double lat = num(r.p, "latitude");
        double lng = num(r.p, "longitude");
        double budget = num(r.p, "budget");
        List<JsonObject> details = new ArrayList<>();
        for (JsonObject shop : shopsIn(r.s("city_id"))) {
            JsonObject d = shop.deepCopy();
            JsonObject t = typeOf(str(shop, "type_id"));
            d.addProperty("type_id", Integer.parseInt(str(shop, "type_id")));
            d.addProperty("type_name", t == null ? "" : str(t, "type_name"));
            d.addProperty("parent_id", t == null ? 1 : t.get("parent_id").getAsInt());
            d.addProperty("parent_name", t == null ? "" : str(t, "parent_name"));
            long m = distance(lat, lng, num(shop, "latitude"), num(shop, "longitude"));
            d.addProperty("distance", m < 0 ? "" : String.valueOf(m));
            d.add("deals", arr(shop, "deals").deepCopy());
            d.addProperty("curDeal", 0);
            d.remove("city_id");
            details.add(d);
        }
        List<List<JsonObject>> groups = new ArrayList<>();
        for (JsonObject a : objs(r.p, "actives")) {
            String id = or(str(a, "id"));
            boolean isSub = typeOf(id) != null;
            List<JsonObject> group = new ArrayList<>();
            List<JsonObject> affordable = new ArrayList<>();
            for (JsonObject d : details) {
                if (isSub ? id.equals(str(d, "type_id")) : id.equals(str(d, "parent_id"))) {
                    group.add(d);
                    if (budget <= 0 || num(d, "avg") <= budget) {
                        affordable.add(d);
                    }
                }
            }
            if (!group.isEmpty()) {
                groups.add(affordable.isEmpty() ? group : affordable);
            }
        }
        if (details.isEmpty() || (!arr(r.p, "actives").isEmpty() && groups.isEmpty())) {
            return reply("1001", "没有找到合适的方案");
        }
        JsonObject plan = new JsonObject();
        plan.add("saving", plan(details, groups, Comparator.comparingDouble(d -> num(d, "avg"))));
        plan.add("socore", plan(details, groups, Comparator.comparingDouble(d -> -num(d, "score"))));
        plan.add("distance", plan(details, groups, Comparator.comparingDouble(d -> num(d, "distance"))));
        plan.add("comment", plan(details, groups, Comparator.comparingDouble(d -> -num(d, "comment"))));
        return ok("ok", plan);
    }

    private static JsonArray plan(List<JsonObject> all, List<List<JsonObject>> groups, Comparator<JsonObject> order) {
        JsonArray out = new JsonArray();
        if (groups.isEmpty()) {
            all.stream().sorted(order).forEach(d -> out.add(d.deepCopy()));
        }
        for (List<JsonObject> group : groups) {
            out.add(group.stream().min(order).get().deepCopy());
        }
        return out;
    }

    // ---------------------------------------------------------------- parties

    /** Stored "5" parties whose end time has passed count as ended ("4"). */
    private static String status(JsonObject p) {
        String status = or(str(p, "status"), "3");
        long end = (long) num(p, "e_time");
        return status.equals("5") && end > 0 && end < now() ? "4" : status;
    }

    private static String time(JsonObject p) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((long) num(p, "c_time") * 1000));
    }

    private JsonObject saveParty(BackendServer.Req r) {
        String owner = s.me(r);
        JsonObject creator = s.users.get(owner);
        JsonObject old = parties.get(or(r.s("id")));
        if (creator == null) {
            return reply("1010", "请先登录");
        }
        if (old != null && !owner.equals(str(old, "user_id"))) {
            return reply("1004", "只能修改自己发起的聚会");
        }
        String action = or(r.s("action_type"), "1");
        String id = old != null ? str(old, "id") : s.nextId();
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("user_id", owner);
        for (String key : new String[]{"party_theme", "c_time", "e_time", "s_time", "introduce", "recommend",
                "remind_type", "backGround"}) {
            p.addProperty(key, or(r.s(key), str(old, key)));
        }
        p.addProperty("payment_type", or(r.s("payment_type"), str(old, "payment_type"), "0"));
        p.addProperty("status", action.equals("1") || action.equals("3") ? "3" : "5");
        p.addProperty("is_over", or(str(old, "is_over"), "0"));
        p.addProperty("nickname", nameOf(creator));
        p.addProperty("head_img", or(str(creator, "head_img")));
        p.addProperty("link_phone", or(str(creator, "phone")));
        String url = s.base() + "/share/party/" + id;
        p.addProperty("url", url);
        p.addProperty("content", nameOf(creator) + "邀请你参加聚会「" + or(r.s("party_theme")) + "」，时间 "
                + time(r.p) + "，详情 " + url);
        JsonArray actives = new JsonArray();
        for (JsonObject a : objs(r.p, "activeEntity")) {
            JsonObject copy = a.deepCopy();
            copy.addProperty("party_id", id);
            actives.add(copy);
        }
        p.add("activeEntity", actives);
        p.add("participate", participants(r, id, owner, old));
        parties.put(id, p);
        return ok(p.get("status").getAsString().equals("5") ? "发布成功" : "保存成功", render(p));
    }

    /** The invitees as participant rows; a row already stored for the same user or phone keeps its state. */
    private JsonArray participants(BackendServer.Req r, String partyId, String owner, JsonObject old) {
        JsonArray rows = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject q : objs(r.p, "participate")) {
            JsonObject u = s.users.get(or(str(q, "invite_id")));
            if (u == null) {
                u = s.userByPhone(str(q, "phone"));
            }
            String uid = u == null ? "" : str(u, "user_id");
            String phone = or(str(q, "phone"), u == null ? null : str(u, "phone"));
            String key = u != null ? uid : digits(phone);
            if (uid.equals(owner) || key.isEmpty() || !seen.add(key)) {
                continue;
            }
            JsonObject prev = null;
            for (JsonObject o : objs(old, "participate")) {
                if (u != null ? uid.equals(str(o, "invite_id")) : digits(phone).equals(digits(str(o, "phone")))) {
                    prev = o;
                }
            }
            JsonObject row = prev != null ? prev.deepCopy() : new JsonObject();
            if (prev == null) {
                row.addProperty("id", s.nextId());
                for (String flag : new String[]{"is_ok", "is_look", "is_sign", "operate"}) {
                    row.addProperty(flag, "0");
                }
                row.addProperty("is_participate", "2"); // no reply yet: "1" joined, "0" declined
                row.addProperty("sign_time", 0);
            }
            String linkId = or(str(q, "link_id"), str(prev, "link_id"));
            JsonObject link = null;
            for (JsonObject l : s.links.getOrDefault(owner, List.of())) {
                if (l.get("id").getAsString().equals(linkId)) {
                    link = l;
                }
            }
            row.addProperty("party_id", partyId);
            row.addProperty("phone", phone);
            row.addProperty("invite_id", uid);
            row.addProperty("invite_type", u != null ? "4" : or(str(prev, "invite_type"), str(q, "invite_type"), "1"));
            row.addProperty("link_id", linkId);
            row.addProperty("is_invite", or(str(q, "is_invite"), "2"));
            row.addProperty("link_name", or(str(link, "link_name"), str(q, "link_name")));
            row.addProperty("third_name", or(str(q, "third_name")));
            describe(row, u);
            rows.add(row);
        }
        return rows;
    }

    /** The invitee's name, picture and sex on a participant row; empty without a user. */
    private static void describe(JsonObject row, JsonObject u) {
        row.addProperty("nick_name", u == null ? "" : nameOf(u));
        row.addProperty("head_pic", u == null ? "" : or(str(u, "head_img")));
        row.addProperty("sex", u == null ? "" : or(str(u, "sex")));
    }

    private JsonObject render(JsonObject p) {
        JsonObject out = p.deepCopy();
        out.addProperty("status", status(p));
        if ("2".equals(str(p, "payment_type"))) {
            JsonElement free = baichi(p).get("baiChiHuo");
            if (free.isJsonObject()) {
                out.add("baichihuo", free);
            }
        }
        return out;
    }

    private JsonObject party(BackendServer.Req r, String key) {
        return parties.get(or(r.s(key)));
    }

    private JsonObject getParty(BackendServer.Req r) {
        JsonObject p = party(r, "party_id");
        if (p == null) {
            return reply("1002", "聚会不存在");
        }
        String viewer = s.me(r);
        for (JsonObject row : objs(p, "participate")) {
            // a phone invitation belongs to whoever has registered (or bound) that phone since
            JsonObject u = str(row, "invite_id") == null ? s.userByPhone(str(row, "phone")) : null;
            if (u != null) {
                row.addProperty("invite_id", str(u, "user_id"));
                describe(row, u);
            }
            if (viewer != null && viewer.equals(str(row, "invite_id"))) {
                row.addProperty("is_look", "1");
            }
        }
        return ok("ok", render(p));
    }

    private boolean invited(JsonObject p, String uid) {
        String phone = digits(str(s.users.get(uid), "phone"));
        for (JsonObject row : objs(p, "participate")) {
            if (uid.equals(str(row, "invite_id")) || (!phone.isEmpty() && phone.equals(digits(str(row, "phone"))))) {
                return true;
            }
        }
        return false;
    }

    /** My created (mine) or invited parties; status "4" = ended, else the open ones, newest first. */
    private JsonObject partyList(BackendServer.Req r, boolean mine) {
        String uid = s.me(r);
        if (uid == null) {
            return reply("1010", "请先登录");
        }
        boolean ended = "4".equals(r.s("status"));
        JsonArray rows = new JsonArray();
        List<JsonObject> all = new ArrayList<>(parties.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i);
            String status = status(p);
            boolean listed = mine ? uid.equals(str(p, "user_id"))
                    : !status.equals("3") && !hidden.contains(str(p, "id") + "|" + uid) && invited(p, uid);
            if (!listed || ended != status.equals("4")) {
                continue;
            }
            int joined = 0;
            for (JsonObject row : objs(p, "participate")) {
                joined += "1".equals(str(row, "is_participate")) ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "user_id", "party_theme", "payment_type", "c_time", "e_time"}) {
                row.addProperty(key, or(str(p, key)));
            }
            row.addProperty("user_name", str(p, "nickname"));
            row.addProperty("status", status);
            row.addProperty("participate_num", String.valueOf(joined));
            rows.add(row);
        }
        return listOr1001(rows, "暂无聚会");
    }

    private JsonObject deleteParty(BackendServer.Req r) {
        JsonObject p = party(r, "party_id");
        if (p == null) {
            return reply("1002", "聚会不存在");
        }
        String uid = r.s("user_id");
        if (uid == null || uid.equals(str(p, "user_id"))) {
            parties.remove(str(p, "id"));
            bills.remove(str(p, "id"));
        } else {
            hidden.add(str(p, "id") + "|" + uid);
        }
        return reply("1000", "删除聚会成功");
    }

    private JsonObject endParty(BackendServer.Req r) {
        JsonObject p = party(r, "id");
        if (p == null) {
            return reply("1002", "聚会不存在");
        }
        p.addProperty("status", "4");
        return reply("1000", "聚会已结束");
    }

    private JsonObject updateParticipate(BackendServer.Req r) {
        JsonObject p = party(r, "party_id");
        JsonObject row = null;
        for (JsonObject o : objs(p, "participate")) {
            if (or(r.s("id")).equals(str(o, "id"))
                    || (r.s("id") == null && or(r.s("invite_id")).equals(str(o, "invite_id")))) {
                row = o;
            }
        }
        if (row == null) {
            return reply("1002", "参与记录不存在");
        }
        boolean joins = "1".equals(r.s("is_participate")) && !"1".equals(str(row, "is_participate"));
        if (joins && "1".equals(str(p, "is_over"))) {
            return reply("1003", "现在您不能参加聚会");
        }
        for (String flag : new String[]{"is_participate", "is_ok", "is_sign", "is_look"}) {
            if (r.s(flag) != null) {
                row.addProperty(flag, r.s(flag));
            }
        }
        if (joins) {
            row.addProperty("sign_time", now());
        }
        return reply("1000", joins ? "参加成功" : "操作成功");
    }

    private JsonObject getSignPersons(BackendServer.Req r) {
        JsonObject p = party(r, "party_id");
        if (p == null) {
            return reply("1002", "聚会不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : objs(p, "participate")) {
            if ("1".equals(str(row, "is_participate"))) {
                rows.add(row.deepCopy());
            }
        }
        return list(rows);
    }

    private JsonObject getCountParticiP(BackendServer.Req r) {
        JsonObject p = party(r, "party_id");
        if (p == null) {
            return reply("1002", "聚会不存在");
        }
        int waiting = 0;
        for (JsonObject row : objs(p, "participate")) {
            waiting += "1".equals(str(row, "is_participate")) && !"1".equals(str(row, "is_ok")) ? 1 : 0;
        }
        return ok("ok", new JsonPrimitive(String.valueOf(waiting)));
    }

    // ---------------------------------------------------------------- bai chi huo (one guest eats free)

    /**
     * The published bill, else the ranking: the earliest to join eats free, the other n-1 share the budget,
     * each paying 1/(n-1) of it, i.e. 1/(n-1) - 1/n more than an even share.
     */
    private JsonObject baichi(JsonObject p) {
        JsonObject bill = bills.get(str(p, "id"));
        if (bill != null) {
            return bill.deepCopy();
        }
        List<JsonObject> joined = new ArrayList<>();
        for (JsonObject row : objs(p, "participate")) {
            if ("1".equals(str(row, "is_participate"))) {
                joined.add(row);
            }
        }
        joined.sort(Comparator.comparingLong(row -> row.get("sign_time").getAsLong()));
        int n = joined.size();
        JsonObject info = new JsonObject();
        JsonArray others = new JsonArray();
        info.add("baiChiHuo", JsonNull.INSTANCE);
        for (int i = 0; i < n; i++) {
            JsonObject row = joined.get(i);
            JsonObject e = new JsonObject();
            e.addProperty("party_id", str(p, "id"));
            e.addProperty("invite_id", or(str(row, "invite_id")));
            e.addProperty("phone", or(str(row, "phone")));
            e.addProperty("name", or(str(row, "nick_name"), str(row, "link_name"), str(row, "phone")));
            e.addProperty("head_pic", or(str(row, "head_pic")));
            e.addProperty("is_free", i == 0 ? "1" : "0");
            e.addProperty("exceeding", i == 0 ? "0" : String.format(Locale.ROOT, "%.4f", 1.0 / (n - 1)));
            e.addProperty("overpayment", i == 0 ? "0" : String.format(Locale.ROOT, "%.4f", 1.0 / (n - 1) - 1.0 / n));
            e.addProperty("overmoney", "");
            e.addProperty("payable", "");
            if (i == 0) {
                info.add("baiChiHuo", e);
            } else {
                others.add(e);
            }
        }
        info.add("otherPreson", others);
        return info;
    }

    private JsonObject getInfoList(BackendServer.Req r) {
        JsonObject p = party(r, "party_id");
        return p == null ? reply("1002", "聚会不存在") : ok("ok", baichi(p));
    }

    /** Stores the bill with each guest's amounts and closes the party to new guests. */
    private JsonObject payment(BackendServer.Req r) {
        JsonObject free = r.p.has("baiChiHuo") && r.p.get("baiChiHuo").isJsonObject()
                ? r.p.getAsJsonObject("baiChiHuo") : null;
        List<JsonObject> others = objs(r.p, "otherPreson");
        String partyId = or(r.s("party_id"), str(free, "party_id"), others.isEmpty() ? null : str(others.get(0), "party_id"));
        JsonObject p = parties.get(partyId);
        if (p == null) {
            return reply("1002", "聚会不存在");
        }
        JsonObject bill = new JsonObject();
        bill.add("baiChiHuo", free == null ? JsonNull.INSTANCE : free.deepCopy());
        JsonArray rows = new JsonArray();
        for (JsonObject o : others) {
            JsonObject e = o.deepCopy();
            e.addProperty("overmoney", or(str(o, "overmoney")));
            e.addProperty("payable", or(str(o, "payable")));
            rows.add(e);
        }
        bill.add("otherPreson", rows);
        bills.put(partyId, bill);
        p.addProperty("is_over", "1");
        return reply("1000", "结果已发布");
    }
}

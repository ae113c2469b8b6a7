// Stand-in for the shop's server: in memory, seeded from stubs/server/seed.json, answering the app's requests.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Charset UTF8 = Charset.forName("UTF-8"), RAW = Charset.forName("ISO-8859-1");
    private static final String FMT = "yyyy-MM-dd HH:mm:ss", NO_MEMBER = "会员不存在", UNPAID = "余额不足，未支付";
    private static ShopServer current;

    private final JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    /** The last code sent to each phone, checked by register and updatePassword. */
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private final String ip;
    private HttpServer http;
    private int seq = 1000;

    private ShopServer(JsonObject db, String ip) {
        this.db = db;
        this.ip = ip;
    }

    public static synchronized ShopServer start() {
        if (current != null) current.stop();
        String ip = System.getProperty("ese.ip", "127.0.0.1:18080");
        try {
            byte[] seed = Files.readAllBytes(Paths.get(System.getProperty("ese.seed", "stubs/server/seed.json")));
            ShopServer s = new ShopServer(GSON.fromJson(new String(seed, UTF8), JsonObject.class), ip);
            for (String k : new String[]{"news", "models"}) {
                for (JsonObject o : s.rows(k, null)) set(o, "link", "http://{host}/os/page/news-" + text(o, "articleId"), "picUrl", "/upload/" + k + "/" + text(o, "articleId") + ".jpg");
            }
            int colon = ip.lastIndexOf(':');
            s.http = HttpServer.create(new InetSocketAddress(ip.substring(0, colon), Integer.parseInt(ip.substring(colon + 1))), 0);
            s.http.createContext("/os", s::handle);
            s.http.start();
            return current = s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ShopServer current() { return current; }

    public void stop() {
        http.stop(0);
        if (current == this) current = null;
    }

    /** The live data; outside a request, hold this server's lock to use it. */
    public JsonObject data() { return db; }

    /** Replies that answer their route once in place of the data's answer, as a server in another state would. */
    public final Map<String, JsonObject> replies = new HashMap<>();

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(3), host = ex.getRequestHeaders().getFirst("Host"), type = "image/*";
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        byte[] buf = new byte[8192], out;
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) in.write(buf, 0, n);
        synchronized (this) {
            if (path.equals("/mobi/now")) {
                out = String.valueOf(System.currentTimeMillis()).getBytes(UTF8);
                type = "text/plain";
            } else if (path.startsWith("/mobi/")) {
                Map<String, String> p = query(ex.getRequestURI().getRawQuery());
                if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("application/x-www-form-urlencoded")) p.putAll(query(new String(in.toByteArray(), UTF8)));
                Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), in.toByteArray(), p);
                JsonObject r;
                try {
                    r = replies.containsKey(path.substring(6)) ? replies.remove(path.substring(6)) : answer(path.substring(6), p, parts);
                } catch (RuntimeException e) {
                    r = fail("请求有误: " + e);
                }
                out = GSON.toJson(r).replace("{host}", host == null ? ip : host).getBytes(UTF8);
                type = "application/json; charset=utf-8";
            } else if (path.startsWith("/page/")) {
                String name = path.substring(6);
                out = ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>" + name + "</h3></body></html>").getBytes(UTF8);
                type = "text/html; charset=utf-8";
            } else {
                out = files.containsKey(path) ? files.get(path) : png(path);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** The raw query: percent-decoded, a blank key kept as "", the text null read as null. */
    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int e = kv.indexOf('=');
            String v = e < 0 ? "" : decode(kv.substring(e + 1));
            if (!kv.isEmpty()) m.put(decode(e < 0 ? kv : kv.substring(0, e)), "null".equals(v) ? null : v);
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Text parts join the params; file parts are kept by name. */
    private static Map<String, byte[]> multipart(String ctype, byte[] body, Map<String, String> p) {
        Map<String, byte[]> parts = new HashMap<>();
        if (ctype == null || !ctype.startsWith("multipart/")) return parts;
        String boundary = ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String chunk : new String(body, RAW).split(Pattern.quote("--" + boundary))) {
            int h = chunk.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = chunk.substring(0, h), data = chunk.substring(h + 4, chunk.length() - (chunk.endsWith("\r\n") ? 2 : 0));
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            if (name.find() && head.contains("filename=")) parts.put(name.group(1), data.getBytes(RAW));
            else if (name.find(0)) p.putIfAbsent(name.group(1), new String(data.getBytes(RAW), UTF8));
        }
        return parts;
    }

    /** A plain solid-colour PNG, its colour taken from the path: 240x160, a signature background the agreement page's 700x990. */
    static byte[] png(String path) throws IOException {
        boolean page = path.startsWith("/upload/sign/");
        int c = path.hashCode() | 0x404040, w = page ? 700 : 240, h = page ? 990 : 160, row = 3 * w + 1;
        ByteArrayOutputStream z = new ByteArrayOutputStream(), b = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            for (int k = 0; k < h * row; k++) d.write(k % row == 0 ? 0 : c >> 8 * (2 - (k % row - 1) % 3));
        }
        b.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(b, "IDAT", z.toByteArray());
        chunk(b, "IEND", new byte[0]);
        return b.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream b, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(b);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(RAW));
        crc.update(data);
        o.writeInt(data.length);
        o.writeBytes(type);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }

    static String text(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int toInt(String v, int def) {
        try { return Integer.parseInt(v.trim()); } catch (Exception e) { return def; }
    }

    static double toDouble(String v) {
        try { return Double.parseDouble(v.trim()); } catch (Exception e) { return Double.NaN; }
    }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static String now(int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return new SimpleDateFormat(FMT).format(c.getTime());
    }

    /** "yyyy/MM/dd  HH:mm:ss" (two spaces, as the app sends it) or FMT; null if neither. */
    static Date date(String v) {
        try { return new SimpleDateFormat(FMT).parse(v.replace('/', '-').replaceAll("\\s+", " ")); } catch (Exception e) { return null; }
    }

    static String now() { return now(Calendar.SECOND, 0); }

    private String id(String prefix) { return prefix + (++seq); }

    static JsonObject obj(Object... kv) { return set(new JsonObject(), kv); }

    /** Sets the key-value pairs on o and returns it. */
    static JsonObject set(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    static JsonObject ok(String msg, JsonElement data) { return obj("status", 1, "msg", msg, "data", data); }

    static JsonObject fail(String msg) { return obj("status", 0, "msg", msg); }

    private static boolean empty(String v) { return v == null || v.trim().isEmpty(); }

    private static boolean paid(JsonObject order) { return !order.has("paid") || order.get("paid").getAsBoolean(); }

    private JsonArray list(String name) { return db.getAsJsonArray(name); }

    List<JsonObject> rows(String list, Predicate<JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : list(list)) if (f == null || f.test(e.getAsJsonObject())) r.add(e.getAsJsonObject());
        return r;
    }

    /** The member's rows of a list, those added last first. */
    List<JsonObject> mine(String list, JsonObject who, Predicate<JsonObject> f) {
        List<JsonObject> r = rows(list, o -> text(who, "mId").equals(text(o, "mId")) && (f == null || f.test(o)));
        Collections.reverse(r);
        return r;
    }

    JsonObject find(String list, String key, String value) {
        for (JsonObject o : rows(list, null)) if (value != null && value.equals(text(o, key))) return o;
        return null;
    }

    private static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonObject page(List<JsonObject> l, Map<String, String> p) {
        int no = Math.max(1, toInt(p.get("pageNO"), 1)), size = Math.max(1, toInt(p.get("pageSize"), 10));
        return ok("", obj("total", l.size(), "pageSize", size, "pageNO", no, "totalPageNO", (l.size() + size - 1) / size,
                "data", array(l.subList(Math.min(l.size(), (no - 1) * size), Math.min(l.size(), no * size)))));
    }

    /** Takes the amount from the balance and books it; false when the balance does not cover it. */
    private boolean charge(JsonObject m, double amount, int billType) {
        double balance = toDouble(text(m, "balance"));
        if (!(amount > 0) || !(balance + 1e-9 >= amount)) return false;
        m.addProperty("balance", money(balance - amount));
        list("bills").add(obj("mId", text(m, "mId"), "type", billType, "io", 1, "money", money(amount), "time", now(), "balance", text(m, "balance")));
        return true;
    }

    private String store(String path, byte[] data) {
        files.put(path, data);
        return path;
    }

    private JsonObject answer(String route, Map<String, String> p, Map<String, byte[]> parts) {
        // The member: by phone where one is sent, else by mId or the blank key (the token is the mId).
        String blank = p.get(""), phone = p.get(route.equals("member/bill") ? "uname" : route.endsWith("/confirm") ? "mphone" : "phone");
        JsonObject m = route.matches("member/.*|repairandreport/.*|.*/confirm") && phone != null ? find("members", "phone", phone)
                : find("members", "mId", p.get("mId") != null ? p.get("mId") : blank);
        switch (route) {
            case "member/phoneCode": {
                if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
                if ("0".equals(p.get("type")) && m != null || "1".equals(p.get("type")) && m == null) return fail(m != null ? "该手机号已注册" : "该手机号未注册");
                int low = (int) Math.pow(10, 3 + random.nextInt(3));
                codes.put(phone, String.valueOf(low + random.nextInt(9 * low)));
                return set(ok("验证码已发送", null), "code", codes.get(phone));
            }
            case "member/register":
                if (phone == null || !phone.matches("1\\d{10}") || empty(p.get("password")) || m != null) return fail(m != null ? "该手机号已注册" : "手机号或密码不正确");
                if (codes.get(phone) == null || !codes.get(phone).equals(p.get("code"))) return fail("验证码错误");
                list("members").add(obj("mId", id("M"), "password", p.get("password"), "memberType", 1, "phone", phone,
                        "nickName", p.get("nickName"), "createDate", now(), "balance", "0.00", "cityCode", p.get("CityCode"), "provinceCode", ""));
                return ok("注册成功", null);
            case "member/login": {
                if (m == null || !text(m, "password").equals(p.get("password"))) return fail("手机号或密码错误");
                JsonObject data = m.deepCopy();
                data.remove("password");
                return set(ok("登录成功", data), "token", text(m, "mId"), "name", text(m, "nickName"));
            }
            case "member/updatePassword":
                if (m == null || empty(p.get("password"))) return fail(m == null ? "该手机号未注册" : "请输入新密码");
                if (codes.get(phone) == null || !codes.get(phone).equals(p.get("code"))) return fail("验证码错误");
                m.addProperty("password", p.get("password"));
                return ok("密码已修改", null);
            case "member/lookMsg": {
                JsonObject msg = find("messages", "dmId", blank);
                if (msg == null) return fail("消息不存在");
                msg.addProperty("statement", 1);
                return ok("已读", null);
            }
            case "article/equipmentDetailInfo": {
                JsonObject model = find("models", "articleId", p.get("articleId"));
                if (model == null || !model.has("stagIds")) return fail("该设备暂无销售方案");
                double price = toDouble(text(model, "salePrice")), deposit = toDouble(text(model, "deposit"));
                JsonArray plans = new JsonArray();
                for (JsonElement e : model.getAsJsonArray("stagIds")) {
                    int k = e.getAsInt();
                    plans.add(obj("stagId", k, "amount", money(k == 0 ? price : (price - deposit) / k), "name", k == 0 ? "一次性付清" : k + "期", "selected", k == 0));
                }
                return ok("", obj("articleId", text(model, "articleId"), "unitType", text(model, "unitType"), "deposit", money(deposit),
                        "salePrice", money(price), "isByStag", plans.size() > 1 ? 1 : 0, "stagNumber", plans, "stagNumberJson", plans));
            }
            case "article/buyRentDetail/0":
            case "article/buyRentDetail/1": {
                JsonObject model = find("models", "unitType", p.get("equipmentType")), a = find("agreements", "provinceCode", p.get("provinceCode"));
                if (model == null) return fail("该型号不存在");
                JsonObject r = (a == null ? find("agreements", "provinceCode", "") : a).deepCopy();
                return ok("", set(r, "articleId", text(model, "articleId"), "link", "http://{host}/os/page/agreement-" + (route.endsWith("0") ? "buy-" : "rent-") + text(r, "apId")));
            }
            case "memberAddr/edit":
            case "memberAddr/setDefault": {
                // The blank key holds the address id, or the member's id where the app overwrote it.
                List<JsonObject> own = m == null ? new ArrayList<>() : mine("addresses", m, null);
                JsonObject a = find("addresses", "maId", blank), t = a == null && own.size() == 1 ? own.get(0) : a;
                if (t == null) return fail("无法确定是哪个地址");
                if (route.endsWith("edit")) {
                    for (String k : "consignee phone address".split(" ")) if (!empty(p.get(k))) t.addProperty(k, p.get(k));
                    return ok("地址已修改", null);
                }
                for (JsonObject o : rows("addresses", o -> text(t, "mId").equals(text(o, "mId")))) o.addProperty("isDefault", o == t ? "1" : "0");
                return ok("已设为默认地址", null);
            }
            case "memberAddr/delete": {
                JsonObject a = find("addresses", "maId", blank);
                if (a == null) return fail("地址不存在");
                list("addresses").remove(a);
                List<JsonObject> left = rows("addresses", o -> text(a, "mId").equals(text(o, "mId")));
                if ("1".equals(text(a, "isDefault")) && !left.isEmpty()) left.get(0).addProperty("isDefault", "1");
                return ok("地址已删除", null);
            }
            case "rentDispatch/confirm":
                return confirm(p, m, blank);
            case "rentDispatch/renewAgreementPic": {
                // The blank key holds the rrId, which names the order; without it contractNO ("ASDL" + orderNO) does.
                String contract = String.valueOf(p.get("contractNO"));
                JsonObject o = find("orders", "rrId", blank);
                if (o == null && blank == null && contract.startsWith("ASDL")) o = find("orders", "orderNO", contract.substring(4));
                if (o == null || parts.get("agreement") == null) return fail(o == null ? "订单不存在" : "请上传协议图片");
                set(o, "agreementPhoto", store("/upload/agreement/" + text(o, "orderNO") + ".jpg", parts.get("agreement")), "contractNO", p.get("contractNO"));
                return ok("协议已上传", null);
            }
            case "rentDispatch/pay": {
                // The blank key holds the token; the order is named by orderNO.
                JsonObject o = find("orders", "orderNO", p.get("orderNO")), owner = find("members", "mId", text(o, "mId"));
                if (o == null || blank != null && !blank.equals(text(o, "mId")) && !blank.equals(text(o, "rrId"))) return fail("订单不存在");
                if (paid(o)) return fail("订单已支付");
                if (!charge(owner, toDouble(text(o, "totalPrice")), 1)) return online(o, p.get("payType"));
                settle(o, owner);
                return ok("支付成功", null);
            }
            case "rentDispatch/receipt": {
                // The blank key holds the rrId, or the member's id where the app overwrote it.
                List<JsonObject> ready = m == null ? new ArrayList<>() : mine("orders", m, r -> toInt(text(r, "orderState"), 0) % 2 == 0 && toInt(text(r, "state"), 0) == 0 && paid(r));
                JsonObject o = find("orders", "rrId", blank);
                if (o == null && ready.size() == 1) o = ready.get(0);
                if (o == null || toInt(text(o, "state"), 0) != 0) return fail(o == null ? "无法确定是哪个订单" : "该订单已领取");
                set(o, "state", 1, "startTime", now());
                return ok("领取成功", null);
            }
            case "rentDispatch/cancelOrder": {
                JsonObject o = find("orders", "orderNO", p.get("orderNO"));
                if (o == null || paid(o)) return fail(o == null ? "订单不存在" : "已支付的订单不能取消");
                list("orders").remove(o);
                for (String num : text(o, "equipmentNum").split(",")) find("stock", "equipmentNum", num).addProperty("free", true);
                return ok("订单已取消", null);
            }
            case "rentDispatch/renewPay": {
                JsonObject o = find("orders", "orderNO", p.get("oldOrderNO"));
                Date end = date(p.get("endTime"));
                double pay = toDouble(p.get("payMoney"));
                if (o == null || m == null || !text(m, "mId").equals(text(o, "mId"))) return fail("订单不存在");
                if (end == null || !(pay >= 100 * toInt(text(o, "number"), 1))) return fail(end == null ? "续租结束时间不正确" : "续费金额不足");
                if (!charge(m, pay, 1)) return online(o, p.get("payType"));
                set(o, "endTime", new SimpleDateFormat(FMT).format(end), "orderState", 4, "payTime", now(), "payPrice", pay);
                return ok("续费成功", null);
            }
            case "repairandreport/saveoOrUpdateRecord/1":
            case "repairandreport/saveoOrUpdateRecord/2": {
                JsonObject r = find("repairs", "repId", p.get("repId"));
                if (r == null || phone != null && !phone.equals(text(r, "phone"))) return fail("记录不存在");
                if (route.endsWith("2") && list("repairs").remove(r)) return ok("删除成功", null);
                if (!"0".equals(text(r, "processingStatus"))) return fail("已处理，不能修改");
                for (String k : "content equipmentNum".split(" ")) if (!empty(p.get(k))) r.addProperty(k, p.get(k));
                if (p.get("type") != null) r.addProperty("type", toInt(p.get("type"), 0));
                return ok("修改成功", null);
            }
            case "infomation/getAdvNews/0":
                return ok("", list("banners"));
            case "infomation/getAdvNews/1":
                return page(rows("news", null), p);
            case "infomation/getAdvNews/2":
                return page(rows("models", null), p);
            case "equipment/check": {
                // The blank key holds the eqId (the app's mId under it was overwritten).
                JsonObject c = find("checks", "eqId", blank);
                int result = toInt(p.get("checkResult"), 0), progress = toInt(p.get("progress"), -1);
                if (c == null || result < 1) return fail(c == null ? "无法确定是哪台设备" : "检测结果不正确");
                if (progress >= 0) c.addProperty("progress", progress);
                if (progress == 1 || progress == 2) c.addProperty(progress == 1 ? "firstResult" : "secondResult", result);
                if (progress < 0 || progress >= 3) c.addProperty("checkResult", result);
                return ok("检测结果已提交", set(c, "msg", p.get("checkRemark"), "checkTime", now()));
            }
            case "equipment/equipmentNumValidate": {
                // Numbers are held in capitals; a typed one may come in lower case.
                JsonObject unit = find("stock", "equipmentNum", String.valueOf(p.get("equipmentNum")).toUpperCase(Locale.ROOT));
                if (unit == null) return fail("设备编号不存在");
                return unit.get("free").getAsBoolean() ? ok("设备信息验证成功", null) : fail("该设备已售出");
            }
            case "appDownload/0":
                return ok("", db.getAsJsonObject("app"));
            case "equipmentLease/leaseInfo": {
                JsonObject l = find("leases", "equipmentType", p.get("equipmentType"));
                if (l == null) return fail("该型号暂无租赁报价");
                JsonObject r = l.deepCopy();
                return ok("", text(l, "provinceCode").equals(p.get("provinceCode")) ? r : set(r, "provinceCode", "", "provinceName", "", "leaseList", new JsonArray()));
            }
            case "installment/installmentDetails": {
                JsonObject i = find("instalments", "orderId", p.get("orderId"));
                return i == null ? fail("分期订单不存在") : ok("", array(rows("periods", o -> text(i, "orderNO").equals(text(o, "orderNO")))));
            }
        }
        if (route.matches("article/[^/]+")) {
            String key = decode(route.substring(8)), id = null;
            for (Map.Entry<String, JsonElement> a : db.getAsJsonObject("articles").entrySet()) {
                if (a.getKey().equals(key) || a.getValue().getAsString().equals(key)) id = a.getKey();
            }
            return id == null ? fail("文章不存在") : ok("", obj("link", "http://{host}/os/page/article-" + id));
        }
        // The rest are asked for by a member.
        if (m == null) return fail(NO_MEMBER);
        String type = p.get("type"), date = now();
        switch (route) {
            case "member/myMsg":
                return page(mine("messages", m, o -> p.get("statement") == null || p.get("statement").equals(text(o, "statement"))), p);
            case "member/bill":
                return page(mine("bills", m, o -> empty(type) || type.equals(text(o, "io"))), p);
            case "member/memberBalance":
                return ok("", obj("balance", text(m, "balance")));
            case "member/recharge": {
                // An order for the payment stand-in; the balance grows only when a payment is confirmed, which none is here.
                double amount = toDouble(p.get("payMoney"));
                if (!(amount > 0)) return fail("充值金额不正确");
                String no = id("RC"), info = "out_trade_no=" + no + "&total_amount=" + money(amount) + "&subject=充值";
                list("recharges").add(obj("orderNO", no, "mId", text(m, "mId"), "money", money(amount), "payType", p.get("payType"), "createTime", date, "paid", false));
                if ("1".equals(p.get("payType"))) return set(ok("", null), "appid", "ese", "partnerid", "ese", "prepayid", no, "noncestr", id("N"),
                        "package", "Sign=WXPay", "timestamp", System.currentTimeMillis() / 1000, "sign", Integer.toHexString(no.hashCode()));
                return ok("", obj("orderInfo", info, "sign", Integer.toHexString(info.hashCode())));
            }
            case "memberAddr/getAddr":
                return ok("", array(mine("addresses", m, null)));
            case "memberAddr/save":
                if (empty(p.get("consignee")) || empty(p.get("phone")) || empty(p.get("address"))) return fail("信息不完整");
                list("addresses").add(obj("maId", id("A"), "mId", text(m, "mId"), "consignee", p.get("consignee"), "phone", p.get("phone"),
                        "address", p.get("address"), "isDefault", mine("addresses", m, null).isEmpty() ? "1" : "0"));
                return ok("地址已保存", null);
            case "memberAddr/default": {
                List<JsonObject> l = mine("addresses", m, o -> "1".equals(text(o, "isDefault")));
                return ok(l.isEmpty() ? "暂无默认地址" : "", l.isEmpty() ? null : l.get(0));
            }
            case "rentDispatch/orderDetail":
                return page(mine("orders", m, ShopServer::paid), p);
            case "rentDispatch/queryRecord":
                return page(rows("records", o -> text(m, "mId").equals(text(o, "mId"))), p);
            case "rentDispatch/queryAll": {
                List<JsonObject> l = rows("records", o -> text(m, "mId").equals(text(o, "mId")));
                return l.isEmpty() ? fail("暂无已租售设备") : ok("", array(l));
            }
            case "cashManage/query":
                return page(mine("cash", m, null), p);
            case "cashManage/account": {
                double amount = toDouble(p.get("applyMoney"));
                if (!(amount > 0) || empty(p.get("openingBank")) || empty(p.get("cardNumber")) || empty(p.get("applyName"))) return fail("信息不完整");
                if (!charge(m, amount, 2)) return fail("余额不足");
                list("cash").add(obj("cashId", id("W"), "mId", text(m, "mId"), "openingBank", p.get("openingBank"), "applyName", p.get("applyName"),
                        "cardNumber", p.get("cardNumber"), "phoneNumber", text(m, "phone"), "applyMoney", money(amount), "applyDate", date, "accountDate", date, "state", "0"));
                return ok("提现申请已提交", null);
            }
            case "receiveDispatch/query":
                return page(mine("dispatches", m, null), p);
            case "receiveDispatch/add": {
                List<JsonObject> own = rows("records", o -> text(m, "mId").equals(text(o, "mId")) && text(o, "equipmentNum").equals(p.get("equipmentNum")));
                if (own.isEmpty() || parts.get("cardMain") == null) return fail(own.isEmpty() ? "不是您的设备" : "请上传照片");
                String srId = id("S");
                list("dispatches").add(obj("srId", srId, "mId", text(m, "mId"), "eqId", text(own.get(0), "eqId"), "equipmentNum", p.get("equipmentNum"),
                        "srType", toInt(p.get("srType"), 0), "srPhoto", store("/upload/dispatch/" + srId + ".jpg", parts.get("cardMain")), "content", p.get("content"),
                        "initiator", p.get("initiator"), "memberType", toInt(text(m, "memberType"), 1), "createTime", date, "num", 1, "agId", p.get("agId")));
                return ok("提交成功", null);
            }
            case "repairandreport/find":
                return page(mine("repairs", m, null), p);
            case "repairandreport/saveoOrUpdateRecord/0":
                if (empty(p.get("content")) || empty(p.get("equipmentNum"))) return fail("信息不完整");
                list("repairs").add(obj("repId", id("R"), "mId", text(m, "mId"), "phone", text(m, "phone"), "type", toInt(type, 0),
                        "content", p.get("content"), "equipmentNum", p.get("equipmentNum"), "applyTime", date, "processingStatus", "0"));
                return ok("提交成功", null);
            case "equipment/queryCheck":
                return page(rows("checks", o -> toInt(text(o, "checkResult"), 0) == 0), p);
            case "message/msgEntry":
                return ok("", array(rows("notices", o -> text(o, "mId") == null || text(o, "mId").equals(text(m, "mId")))));
            case "installment/installmentInfo":
                return page(mine("instalments", m, null), p);
            case "installment/installmentsPay": {
                JsonObject i = find("instalments", "orderNO", p.get("orderNO"));
                List<JsonObject> due = rows("periods", o -> text(o, "orderNO").equals(p.get("orderNO")) && toInt(text(o, "state"), 0) != 1);
                if (i == null || !text(m, "mId").equals(text(i, "mId")) || due.isEmpty()) return fail(i == null ? "分期订单不存在" : "该订单已全部还清");
                if (!"2".equals(p.get("payType"))) return online(i, p.get("payType"));
                if (!charge(m, toDouble(text(due.get(0), "paymentMoney")), 3)) return fail(UNPAID);
                set(due.get(0), "state", 1, "rangeTime", "");
                if (due.size() > 1) due.get(1).addProperty("state", 3);
                i.addProperty("repaymentProgress", toInt(text(i, "repaymentProgress"), 0) + 1);
                return ok("还款成功", null);
            }
        }
        return fail("未知请求: " + route);
    }

    /** Where the balance does not cover an order: the order for the pay SDK, Alipay's (payType 0) or WeChat's; nothing is taken. */
    private static JsonObject online(JsonObject o, String payType) {
        String no = text(o, "orderNO"), sign = Integer.toHexString((no + text(o, "totalPrice")).hashCode());
        return "0".equals(payType) ? ok("", obj("orderInfo", "out_trade_no=" + no + "&total_amount=" + text(o, "totalPrice"), "sign", sign))
                : set(ok("", null), "appid", "ese", "partnerid", "ese", "prepayid", "wx" + no, "noncestr", sign,
                "timestamp", System.currentTimeMillis() / 1000, "package", "Sign=WXPay", "sign", sign);
    }

    /** Creates an unpaid order for free units of the model; they are held until it is paid or cancelled. */
    private JsonObject confirm(Map<String, String> p, JsonObject m, String blank) {
        JsonObject model = find("models", "articleId", p.get("articleId"));
        if (m == null || model == null) return fail(m == null ? NO_MEMBER : "该设备不存在");
        List<String> nums = new ArrayList<>();
        for (String num : Objects.toString(p.get("equipmentNum"), "").split(",")) if (!num.trim().isEmpty()) nums.add(num.trim());
        for (String num : nums) {
            JsonObject unit = find("stock", "equipmentNum", num);
            if (unit == null || !unit.get("free").getAsBoolean() || !text(unit, "unitType").equals(text(model, "unitType"))) return fail("设备" + num + "不可购买");
        }
        boolean rent = "1".equals(p.get("type")), offered = false;
        int k = rent ? 0 : toInt(p.get("stagNumber"), 0), count = nums.size();
        double price = toDouble(text(model, "salePrice")), deposit = toDouble(text(model, "deposit"));
        for (JsonElement e : model.has("stagIds") ? model.getAsJsonArray("stagIds") : new JsonArray()) offered |= e.getAsInt() == k;
        if (nums.isEmpty() || !offered && k != 0) return fail("订单信息不完整");
        // charged from the per-period amount as sent with the plans (rounded to cents)
        double per = k == 0 ? 0 : toDouble(money((price - deposit) / k)), total = rent ? deposit * count : k == 0 ? price * count : (deposit + per) * count;
        for (String num : nums) find("stock", "equipmentNum", num).addProperty("free", false);
        // The blank key holds the maId (isByStag and the token under it were overwritten).
        JsonObject a = find("addresses", "maId", blank);
        String orderNO = "ES" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq), rrId = id("RR");
        list("orders").add(obj("orderNO", orderNO, "rrId", rrId, "mId", text(m, "mId"), "mphone", text(m, "phone"), "articleId", text(model, "articleId"),
                "equipmentType", text(model, "unitType"), "equipmentNum", String.join(",", nums), "type", rent ? 1 : 2, "number", count,
                "unitPrice", money(rent ? toDouble(text(model, "rentalPrice")) : price), "totalPrice", money(total), "payPrice", 0, "createTime", now(),
                "orderState", 1, "endTime", rent ? now(Calendar.YEAR, 1) : null, "deposit", deposit, "consignee", text(a, "consignee"), "maId", text(a, "maId"),
                "balance", "", "stagNumber", k, "perPeriod", money(per * count), "orderRemark", p.get("orderRemark"), "state", 0, "paid", false));
        return ok("下单成功", obj("orderNO", orderNO, "rrId", rrId, "equipmentNum", p.get("equipmentNum")));
    }

    /** A paid order: its units become the member's devices, and an instalment plan starts with its first period paid. */
    private void settle(JsonObject o, JsonObject m) {
        set(o, "paid", true, "payTime", now(), "payType", 2, "payPrice", toDouble(text(o, "totalPrice")));
        for (String num : text(o, "equipmentNum").split(",")) {
            list("records").add(obj("eqId", id("E"), "equipmentNum", num, "mId", text(m, "mId"), "type", 0, "number", 1, "equipmentType", text(o, "equipmentType"),
                    "unitPrice", text(o, "unitPrice"), "createTime", now(), "orderState", 1, "statement", 0, "orderNO", text(o, "orderNO"), "rrId", text(o, "rrId"), "agId", id("G")));
        }
        int k = toInt(text(o, "stagNumber"), 0);
        if (k == 0) return;
        list("instalments").add(obj("orderId", id("I"), "orderNO", text(o, "orderNO"), "mId", text(m, "mId"), "equipmentNum", text(o, "equipmentNum"),
                "number", toInt(text(o, "number"), 1), "createTime", now(), "stagNumber", k, "repaymentProgress", 1, "picUrl", text(find("models", "articleId", text(o, "articleId")), "picUrl")));
        for (int t = 1; t <= k; t++) {
            list("periods").add(obj("installmentId", id("P"), "mId", text(m, "mId"), "orderNO", text(o, "orderNO"), "paymentMoney", text(o, "perPeriod"),
                    "paymentNum", t, "tolPmts", k, "state", t == 1 ? 1 : t == 2 ? 3 : 0, "createDate", now(),
                    "finalRepaymentDate", now(Calendar.MONTH, t - 1).substring(0, 10), "rangeTime", "", "isOverdue", 0));
        }
    }
}

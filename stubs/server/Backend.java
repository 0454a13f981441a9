/*
 * Stands in for the app's backend (app.gamehub.example and the registration hosts), which can't be had:
 * an in-memory server speaking the app's wire format, with catalogue data from seed.json beside it.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Backend implements HttpHandler {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int PAGE = 10;
    private static final String[] ROMAN = {"", "I", "II", "III", "IV", "V"};

    private HttpServer http;
    private JSONObject seed;
    private final Map<String, List<JSONObject>> db = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    public static Backend start(int port) throws IOException {
        return start(port, "stubs/server/seed.json");
    }

    public static Backend start(int port, String seedPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), UTF8);
        Backend b = new Backend();
        b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.http.createContext("/", b);
        b.load(text.replace("$URL", b.url()));
        b.http.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    // ---- test hooks ----

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        for (CountDownLatch hold : held.values()) {
            hold.countDown();
        }
        http.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** Sets a wallet balance; the difference is recorded in the wallet records like any other change. */
    public synchronized void setMoney(String account, String money) {
        JSONObject u = find(table("users"), "account", account);
        move(u, num(money) - num(u.getString("money")), "后台充值");
    }

    public synchronized void setLevelingGrade(String account, String grade) {
        find(table("users"), "account", account).put("leveling_grade", grade);
    }

    public synchronized void setAuthStatus(String account, String status) {
        find(table("users"), "account", account).put("auth_status", status);
    }

    public synchronized String user(String account, String field) {
        JSONObject u = find(table("users"), "account", account);
        return u == null ? null : u.getString(field);
    }

    /** First record of a table (users, levelings, takes, works, wallet, cash, recharges, orders, binds, games, ...) whose key has the value. */
    public synchronized JSONObject record(String table, String key, String value) {
        return find(table(table), key, value);
    }

    /** Customer service answers the open messages about an order. */
    public synchronized void reply(String levelingId, String result) {
        for (JSONObject w : where(table("works"), "leveling_id", levelingId)) {
            w.put("status", "2");
            w.put("result", result);
            w.put("read_status", "0");
            w.put("update_time", now());
        }
    }

    /** Requests to the route (e.g. "Leveling/leveling_list") wait from now until release(route), as on a slow network. */
    public void hold(String route) {
        held.put(route, new CountDownLatch(1));
    }

    public void release(String route) {
        held.remove(route).countDown();
    }

    /** The next request to the route gets HTTP 500, as when the network fails. */
    public void failNext(String route) {
        failing.add(route);
    }

    /** Serves the given bytes at /files/name (e.g. a signed APK for the update). */
    public synchronized void putFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        for (Map.Entry<String, CountDownLatch> hold : held.entrySet()) {
            if (path.endsWith("/" + hold.getKey())) {
                try {
                    hold.getValue().await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        for (String route : failing) {
            if (path.endsWith("/" + route) && failing.remove(route)) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
        }
        serve(ex, path);
    }

    private synchronized void serve(HttpExchange ex, String path) throws IOException {
        byte[] out;
        String type = "text/plain; charset=utf-8";
        if (path.startsWith("/files/")) {
            String name = path.substring(7);
            out = file(name);
            type = name.endsWith(".png") || name.endsWith(".jpg") ? "image/png"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
        } else {
            String[] seg = path.split("/");
            String route = seg.length < 2 ? "" : (seg[seg.length - 2] + "/" + seg[seg.length - 1]).toLowerCase(Locale.US);
            JSONObject env = new JSONObject();
            try {
                String body = new String(read(ex.getRequestBody()), UTF8).trim();
                JSONObject p = body.isEmpty() ? new JSONObject() : JSON.parseObject(new String(Base64.getMimeDecoder().decode(body), UTF8));
                expire();
                env.put("data", route(route, p));
                env.put("status", 1);
                env.put("msg", "成功");
            } catch (RuntimeException e) {
                if (!(e instanceof IllegalStateException)) {
                    e.printStackTrace();
                }
                env.put("status", 0);
                env.put("data", "");
                env.put("msg", e instanceof IllegalStateException ? e.getMessage() : "参数错误");
            }
            out = (" " + Base64.getEncoder().encodeToString(JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF8))).getBytes(UTF8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object route(String r, JSONObject p) {
        List<JSONObject> users = table("users"), levelings = table("levelings"), takes = table("takes");
        JSONObject u, o, t, g;
        switch (r) {
            // ---- accounts ----
            case "user/register":
            case "user/phone_register":
                if (s(p, "account").isEmpty() || s(p, "password").isEmpty()) throw fail("请输入账号和密码");
                if (find(users, "account", s(p, "account")) != null) throw fail("该账号已被注册");
                if (r.equals("user/phone_register")) {
                    if (find(users, "phone", s(p, "account")) != null) throw fail("该手机号已被绑定");
                    code(s(p, "account"), s(p, "sms_code"));
                }
                u = newUser(s(p, "account"), s(p, "password"));
                if (r.equals("user/phone_register")) u.put("phone", s(p, "account"));
                return obj("user_id", u.getString("id"), "account", u.getString("account"));
            case "user/login":
                u = find(users, "account", s(p, "account"));
                if (u == null || !u.getString("password").equals(s(p, "password"))) throw fail("账号或密码错误");
                return obj("user_id", u.getString("id"), "account", u.getString("account"), "nickname", u.getString("nickname"));
            case "user/send_sms_check":
                if (find(users, "phone", s(p, "phone")) != null || find(users, "account", s(p, "phone")) != null) throw fail("该手机号已被绑定");
            case "user/send_sms":
                if (!s(p, "phone").matches("1\\d{10}")) throw fail("请输入正确的手机号码");
                // Nothing is sent to the phone, unlike an SMS service: the random six-digit code
                // is only kept in codes, printed to standard output and readable through smsCode.
                codes.put(s(p, "phone"), String.format(Locale.US, "%06d", random.nextInt(1000000)));
                System.out.println("[server] SMS code for " + s(p, "phone") + ": " + codes.get(s(p, "phone")));
                return new JSONObject();
            case "user/phone_info":
                u = find(users, "account", s(p, "account"));
                if (u == null) throw fail("账号不存在");
                return obj("user_id", u.getString("id"), "phone", u.getString("phone"));
            case "user/forget_password":
                u = user(p);
                if (s(p, "phone").isEmpty() || !s(p, "phone").equals(u.getString("phone"))) throw fail("手机号与账号不符");
                if (s(p, "password").isEmpty()) throw fail("请输入密码");
                code(s(p, "phone"), s(p, "sms_code"));
                u.put("password", s(p, "password"));
                return new JSONObject();
            case "user/phone_bind":
                u = user(p);
                if (find(users, "phone", s(p, "phone")) != null) throw fail("该手机号已被绑定");
                code(s(p, "phone"), s(p, "sms_code"));
                u.put("phone", s(p, "phone"));
                return new JSONObject();
            case "user/phone_unbind":
                u = user(p);
                if (s(p, "phone").isEmpty() || !s(p, "phone").equals(u.getString("phone"))) throw fail("手机号与账号不符");
                code(s(p, "phone"), s(p, "sms_code"));
                u.put("phone", "");
                return new JSONObject();
            case "user/modify_password":
                u = user(p);
                if (!u.getString("password").equals(s(p, "old_password"))) throw fail("原密码错误");
                if (s(p, "password").isEmpty()) throw fail("请输入新密码");
                u.put("password", s(p, "password"));
                return new JSONObject();
            case "user/user_info":
                u = user(p).clone();
                u.remove("password");
                u.remove("safe_password");
                u.put("user_id", u.getString("id"));
                u.put("is_bind_phone", u.getString("phone").isEmpty() ? "0" : "1");
                u.put("is_set_safe_password", user(p).getString("safe_password").isEmpty() ? "0" : "1");
                return u;
            case "user/service_info":
                return seed.getJSONObject("service");
            case "user/modify_user_info":
                u = user(p);
                if (!s(p, "nickname").isEmpty()) u.put("nickname", s(p, "nickname"));
                if (!s(p, "sex").isEmpty()) u.put("sex", s(p, "sex"));
                return new JSONObject();
            case "user/update_safe_password":
                u = user(p);
                if (u.getString("phone").isEmpty()) throw fail("请先绑定手机号");
                if (!s(p, "safe_password").matches("\\d{6}")) throw fail("支付密码为6位数字");
                code(u.getString("phone"), s(p, "sms_code"));
                u.put("safe_password", s(p, "safe_password"));
                return new JSONObject();
            case "user/check_safe_password":
                u = user(p);
                if (u.getString("safe_password").isEmpty()) throw fail("请先设置支付密码");
                if (!u.getString("safe_password").equals(s(p, "safe_password"))) throw fail("支付密码错误");
                return new JSONObject();
            case "user/is_set_safe_password":
                if (user(p).getString("safe_password").isEmpty()) throw fail("请先设置支付密码");
                return new JSONObject();
            case "user/update_qq":
            case "user/update_wx":
                String key = r.substring(12);
                if (s(p, key).isEmpty()) throw fail(key.equals("qq") ? "请输入QQ号码" : "请输入微信账号");
                user(p).put(key, s(p, key));
                return new JSONObject();
            case "user/update_alipay_account":
                u = user(p);
                if (s(p, "alipay_account").isEmpty()) throw fail("请输入支付宝账号");
                code(u.getString("phone"), s(p, "sms_code"));
                u.put("alipay_account", s(p, "alipay_account"));
                return new JSONObject();
            case "user/leveling_apply":
                u = user(p);
                if (!"1".equals(u.getString("auth_status"))) throw fail("请先完成实名认证");
                if (!"0".equals(u.getString("leveling_grade"))) throw fail("您已经提交过申请");
                u.put("leveling_grade", "11");
                return new JSONObject();
            case "userauth/add":
                u = user(p);
                if (s(p, "real_name").isEmpty() || s(p, "id_number").isEmpty()) throw fail("请输入您的真实姓名和身份证号");
                if (s(p, "id_number_pic_ids").split(",").length < 2) throw fail("请上传您的身份证照片");
                if ("1".equals(u.getString("auth_status"))) throw fail("您已经通过实名认证");
                u.putAll(obj("real_name", s(p, "real_name"), "id_number", s(p, "id_number"),
                        "id_number_pic_ids", s(p, "id_number_pic_ids"), "auth_status", "0"));
                return new JSONObject();
            case "images/upload":
                byte[] bytes = Base64.getMimeDecoder().decode(s(p, "pic_data"));
                if (bytes.length == 0) throw fail("图片上传失败");
                o = rec(table("uploads"));
                o.put("name", "up" + o.getString("id") + "." + (s(p, "pic_ext").isEmpty() ? "jpg" : s(p, "pic_ext")));
                files.put(o.getString("name"), bytes);
                return obj("id", o.getString("id"));

            // ---- games ----
            case "game/game_list":
                return page(sort(games(s(p, "recommend_status"), "", s(p, "marking")), s(p, "order")), p);
            case "game/game_list_recommend":
            case "game/game_list_hot":
            case "game/game_list_new":
            case "game/game_list_bt":
                // the home page's lists come four games (a panel's row) a page
                p.put("limit", "4");
                return route(r.replace("game_list_", "game_list_search_"), p);
            case "game/game_list_search_recommend":
                return page(games("1", "", ""), p);
            case "game/game_list_search_hot":
                return page(games("2", "", ""), p);
            case "game/game_list_search_new":
                return page(games("3", "", ""), p);
            case "game/game_list_search_bt":
                return page(games("", "1", ""), p);
            case "game/game_list_search_marking":
                return page(games("", "", s(p, "marking")), p);
            case "game/game_detail":
                return game(s(p, "id"));
            case "game/add_down_num":
                g = game(s(p, "game_id"));
                g.put("down_num", String.valueOf(Integer.parseInt(g.getString("down_num")) + 1));
                return new JSONObject();
            case "game/banner_list":
                return seed.getJSONArray("banners");
            case "article/float_adv":
                return seed.getJSONObject("float_adv");
            case "game/gift_list":
                return where(table("gifts"), "game_id", s(p, "game_id"));
            case "game/receive_gift":
                u = user(p);
                g = find(table("gifts"), "gift_id", s(p, "gift_id"));
                if (g == null) throw fail("礼包不存在");
                if (find(table("gift_codes"), "user_id", u.getString("id"), "gift_id", s(p, "gift_id")) != null) throw fail("您已经领取过该礼包");
                o = rec(table("gift_codes"));
                o.putAll(obj("user_id", u.getString("id"), "gift_id", s(p, "gift_id"),
                        "novice", g.getString("gift_id") + Long.toString(Math.abs(random.nextLong()), 36).toUpperCase(Locale.US).substring(0, 8)));
                return obj("novice", o.getString("novice"));
            case "server/game_server_list":
                return page(where(table("servers"), "game_id", s(p, "game_id")), p);
            case "article/title_list":
                return page(where(table("news"), "game_id", s(p, "game_id")), p);
            case "app/check_version":
                o = seed.getJSONObject("version");
                if (compare(o.getString("version"), s(p, "version")) <= 0) throw fail("已是最新版本");
                return o;
            case "qa/game_list":
                return page(table("qa_games"), p);
            case "qa/tags_list":
                return where(table("qa_tags"), "game_id", s(p, "game_id"));
            case "qa/search":
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject a : where(table("qa_answers"), "game_id", s(p, "game_id"))) {
                    if ((a.getString("tag") + a.getString("question") + a.getString("answer")).contains(s(p, "word"))) found.add(a);
                }
                return page(found, p);

            // ---- bind coins ----
            case "player/bind_balance":
                double sum = 0;
                for (JSONObject b : where(table("binds"), "user_id", user(p).getString("id"))) sum += num(b.getString("bind_balance"));
                return obj("bind_balance", money(sum));
            case "player/game_list":
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject b : where(table("binds"), "user_id", user(p).getString("id"))) {
                    g = game(b.getString("game_id"));
                    mine.add(obj("id", b.getString("id"), "game_id", g.getString("id"), "name", g.getString("name"), "game_name", g.getString("name"),
                            "icon", g.getString("icon"), "first_discount", g.getString("first_discount"),
                            "other_discount", g.getString("other_discount"), "bind_balance", b.getString("bind_balance")));
                }
                return page(mine, p);
            case "player/game_list_first":
                u = user(p);
                List<JSONObject> first = new ArrayList<>();
                for (JSONObject x : games("", "", s(p, "marking"))) {
                    if (discountType(u, x).equals("0")) {
                        first.add(obj("game_id", x.getString("id"), "game_name", x.getString("name"), "icon", x.getString("icon"),
                                "first_discount", x.getString("first_discount"), "other_discount", x.getString("other_discount")));
                    }
                }
                return first;
            case "player/game_discount_type":
                u = user(p);
                g = find(table("games"), "id", s(p, "game_id"));
                return obj("discount_type", g == null ? "-1" : discountType(u, g));
            case "wallet/pay_bind_balance":
            case "pay/alipay":
                u = user(p);
                g = game(s(p, "game_id"));
                int coins = Integer.parseInt(s(p, "amount"));
                if (coins <= 0) throw fail("请输入充值数量");
                String dt = discountType(u, g);
                double discount = num(g.getString(dt.equals("0") ? "first_discount" : "other_discount"));
                double real = discount > 0 ? coins * discount * 0.1 : coins;
                boolean ali = r.equals("pay/alipay");
                if (!ali) move(u, -real, "绑币充值-" + g.getString("name"));
                o = rec(table("recharges"));
                // a record's discount_type "1" is a first recharge (RechargeListFragment)
                o.putAll(obj("user_id", u.getString("id"), "game_id", g.getString("id"), "game_name", g.getString("name"), "icon", g.getString("icon"),
                        "amount", String.valueOf(coins), "real_amount", money(real), "discount_type", dt.equals("0") ? "1" : "0",
                        "pay_status", ali ? "0" : "1", "pay_way", ali ? "1" : "3"));
                if (ali) return alipay(u, real, "绑币充值-" + g.getString("name"));
                JSONObject b = find(table("binds"), "user_id", u.getString("id"), "game_id", g.getString("id"));
                if (b == null) {
                    b = rec(table("binds"));
                    b.putAll(obj("user_id", u.getString("id"), "game_id", g.getString("id"), "bind_balance", "0"));
                }
                b.put("bind_balance", money(num(b.getString("bind_balance")) + coins));
                return new JSONObject();
            case "player/recharge_list":
                List<JSONObject> rs = newest(where(table("recharges"), "user_id", user(p).getString("id")));
                if (!s(p, "pay_status").isEmpty()) rs = where(rs, "pay_status", s(p, "pay_status"));
                if (!s(p, "discount_type").isEmpty()) rs = where(rs, "discount_type", s(p, "discount_type"));
                return page(rs, p);

            // ---- wallet ----
            case "pay/alipay_money":
                u = user(p);
                if (num(s(p, "money")) <= 0) throw fail("请输入充值金额");
                return alipay(u, num(s(p, "money")), "钱包充值");
            case "wallet/add_cash":
                u = user(p);
                double amount = num(s(p, "amount"));
                if (amount < 2) throw fail("每次提现金额最少2元");
                if (s(p, "alipay_account").isEmpty()) throw fail("请先绑定支付宝账号");
                double fee = Math.min(Math.max(amount * 0.02, 2), 100);
                move(u, -amount, "提现");
                o = rec(table("cash"));
                o.putAll(obj("user_id", u.getString("id"), "amount", money(amount), "real_amount", money(amount - fee), "rate", "0.02",
                        "real_name", s(p, "real_name"), "id_number", s(p, "id_number"), "alipay_account", s(p, "alipay_account"),
                        "status", "0", "update_time", now()));
                return new JSONObject();
            case "wallet/inpour_list":
                return page(newest(where(table("wallet"), "user_id", user(p).getString("id"))), p);
            case "wallet/cash_list":
                return page(newest(where(table("cash"), "user_id", user(p).getString("id"))), p);

            // ---- boosting: publisher ----
            case "leveling/game_list":
                return page(table("dl_games"), p);
            case "section/get":
                return section(s(p, "start_section"), s(p, "end_section"));
            case "leveling/add":
                return obj("id", publish(p).getString("id"));
            case "leveling/leveling_list":
                List<JSONObject> market = new ArrayList<>();
                for (JSONObject x : newest(where(levelings))) {
                    String type = s(p, "type");
                    if (x.getString("status").equals("0") || x.getString("status").equals("6")
                            || !type.isEmpty() && !type.equals("0") && !type.equals(x.getString("type"))
                            || !s(p, "game_id").isEmpty() && !s(p, "game_id").equals(x.getString("game_id"))
                            || !s(p, "os_type_name").isEmpty() && !s(p, "os_type_name").equals(x.getString("os_type_name"))
                            || !x.getString("title").contains(s(p, "title"))) continue;
                    market.add(view(x, ""));
                }
                return page(sort(market, s(p, "order")), p);
            case "leveling/leveling_detail":
                return view(leveling(s(p, "id")), "");
            case "leveling/leveling_account":
                o = leveling(s(p, "id"));
                return obj("id", o.getString("id"), "leveling_id", o.getString("id"), "user_id", o.getString("user_id"),
                        "user_account", o.getString("user_account"),
                        "user_password", Base64.getEncoder().encodeToString(o.getString("user_password").getBytes(UTF8)),
                        "user_game_area", o.getString("user_game_area"), "user_game_server", o.getString("user_game_server"),
                        "user_game_role", o.getString("user_game_role"), "user_phone", o.getString("user_phone"));
            case "leveling/my_leveling_list":
                u = user(p);
                List<JSONObject> pub = new ArrayList<>();
                for (JSONObject x : newest(where(levelings, "user_id", u.getString("id")))) {
                    if (tab(s(p, "tab"), x.getString("status"), false)) pub.add(view(x, u.getString("id")));
                }
                return page(pub, p);
            case "wallet/pay_for_commision":
                o = leveling(s(p, "id"));
                need(o, "0");
                move(byId(users, o.getString("user_id")), -due(o), "支付代练佣金");
                o.putAll(obj("status", "1", "paid", money(due(o)), "pay_order_number", "YY" + now() + o.getString("id")));
                return new JSONObject();
            case "pay/alipay_leveling":
                o = leveling(s(p, "id"));
                need(o, "0");
                return alipay(byId(users, o.getString("user_id")), due(o), "代练佣金");
            case "leveling/leveling_off":
                o = mine(p);
                need(o, "1");
                move(byId(users, o.getString("user_id")), num(o.getString("paid")), "下架退还佣金");
                o.put("status", "6");
                return new JSONObject();
            case "leveling/del_leveling":
                p.put("leveling_id", s(p, "id"));
                o = mine(p);
                if (o.getString("status").equals("1")) throw fail("请先下架该订单");
                need(o, "0", "6", "41");
                o.put("deleted", "1");
                return new JSONObject();
            case "leveling/set_leveling_time":
                o = mine(p);
                need(o, "1", "5");
                if (time(s(p, "end_time")) <= time(s(p, "start_time"))) throw fail("结束时间必须大于开始时间");
                o.putAll(obj("start_time", s(p, "start_time"), "end_time", s(p, "end_time"), "status", "1"));
                return new JSONObject();
            case "leveling/confirm_complete":
                o = mine(p);
                need(o, "4");
                t = byId(takes, o.getString("take_id"));
                u = byId(users, t.getString("user_id"));
                move(u, num(o.getString("paid")), "代练收入");
                if (num(t.getString("deposit")) > 0) move(u, num(t.getString("deposit")), "退还代练押金");
                rate(u, "leveling_score", s(p, "score"));
                set(o, t, "41");
                return new JSONObject();

            // ---- boosting: booster ----
            case "leveling/leveling_take":
                u = user(p);
                o = leveling(s(p, "leveling_id"));
                String grade = u.getString("leveling_grade");
                if (grade.equals("0")) throw fail("请先申请成为代练");
                if (grade.equals("11")) throw fail("审核通过之后才能接单");
                if (!o.getString("status").equals("1")) throw fail("该订单已被接单或已下架");
                if (o.getString("user_id").equals(u.getString("id"))) throw fail("不能接自己发布的订单");
                if (o.getString("type").equals("2") && !grade.equals("2")) throw fail("金牌代练订单只有金牌代练才能接");
                if (o.getString("type").equals("3") && !o.getString("command").equals(s(p, "command"))) throw fail("口令错误");
                t = rec(takes);
                t.putAll(obj("leveling_id", o.getString("id"), "user_id", u.getString("id"),
                        "deposit", o.getString("type").equals("1") ? o.getString("deposit") : "0", "pay_status", "0"));
                o.put("take_id", t.getString("id"));
                set(o, t, o.getString("type").equals("1") ? "0" : "2");
                if (o.getString("type").equals("1")) o.put("status", "11");
                return obj("id", t.getString("id"));
            case "leveling/leveling_take_list":
                u = user(p);
                List<JSONObject> taken = new ArrayList<>();
                for (JSONObject x : newest(where(takes, "user_id", u.getString("id")))) {
                    if (!tab(s(p, "tab"), x.getString("status"), true)) continue;
                    JSONObject v = view(byId(levelings, x.getString("leveling_id")), u.getString("id"));
                    v.putAll(obj("id", x.getString("id"), "leveling_id", x.getString("leveling_id"), "status", x.getString("status"),
                            "status_text", statusText(x.getString("status")), "deposit", x.getString("deposit"),
                            "pay_status", x.getString("pay_status"), "create_time", x.getString("create_time")));
                    taken.add(v);
                }
                return page(taken, p);
            case "wallet/pay_for_deposit":
            case "pay/alipay_leveling_take":
                t = find(takes, "id", s(p, "id"));
                if (t == null || !t.getString("status").equals("0")) throw fail("订单状态已改变，请刷新");
                u = byId(users, t.getString("user_id"));
                if (r.equals("pay/alipay_leveling_take")) return alipay(u, num(t.getString("deposit")), "代练押金");
                move(u, -num(t.getString("deposit")), "支付代练押金");
                t.put("pay_status", "1");
                set(byId(levelings, t.getString("leveling_id")), t, "2");
                return new JSONObject();
            case "leveling/set_login_time":
            case "leveling/leveling_complete":
                u = user(p);
                t = find(takes, "user_id", u.getString("id"), "leveling_id", s(p, "leveling_id"));
                if (t == null) throw fail("订单不存在");
                o = byId(levelings, t.getString("leveling_id"));
                need(o, r.equals("leveling/set_login_time") ? "2" : "3");
                if (r.equals("leveling/set_login_time")) {
                    o.put("login_time", now());
                    set(o, t, "3");
                } else {
                    rate(byId(users, o.getString("user_id")), "player_score", s(p, "score"));
                    set(o, t, "4");
                }
                return new JSONObject();
            case "leveling/del_leveling_take":
                u = user(p);
                t = find(takes, "id", s(p, "id"), "user_id", u.getString("id"));
                if (t == null) throw fail("订单不存在");
                need(t, "0", "4", "41", "5", "6");
                if (t.getString("status").equals("0")) {
                    o = byId(levelings, t.getString("leveling_id"));
                    o.put("status", "1");
                    o.remove("take_id");
                }
                t.put("deleted", "1");
                return new JSONObject();

            // ---- order messages ----
            case "workorder/add":
                u = user(p);
                leveling(s(p, "leveling_id"));
                if (s(p, "content").isEmpty()) throw fail("请输入内容");
                o = rec(table("works"));
                o.putAll(obj("leveling_id", s(p, "leveling_id"), "user_id", u.getString("id"), "type", s(p, "type"),
                        "content", s(p, "content"), "pic_ids", s(p, "pic_ids"), "status", "0", "result", "", "read_status", "1"));
                o.put("update_time", o.getString("create_time"));
                return new JSONObject();
            case "workorder/lists":
                return page(where(table("works"), "user_id", user(p).getString("id"), "leveling_id", s(p, "leveling_id")), p);
            case "workorder/set_read":
                for (JSONObject w : where(table("works"), "leveling_id", s(p, "leveling_id"))) w.put("read_status", "1");
                return new JSONObject();
            default:
                throw fail("接口不存在");
        }
    }

    // ---- store ----

    private void load(String text) {
        seed = JSON.parseObject(text);
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getValue() instanceof JSONArray) {
                List<JSONObject> list = new ArrayList<>();
                for (Object x : (JSONArray) e.getValue()) list.add((JSONObject) x);
                db.put(e.getKey(), list);
            }
        }
        for (JSONObject x : db.put("users", new ArrayList<JSONObject>())) {
            JSONObject u = newUser(x.getString("account"), x.getString("password"));
            u.putAll(x);
            u.put("money", "0.00");
            move(u, num(x.getString("money")), "后台充值");
        }
        for (JSONObject x : db.put("levelings", new ArrayList<JSONObject>())) {
            x.put("user_id", find(table("users"), "account", x.getString("account")).getString("id"));
            JSONObject o = publish(x);
            o.putAll(obj("status", "1", "paid", money(due(o)), "pay_order_number", "YY" + now() + o.getString("id")));
        }
    }

    private List<JSONObject> table(String name) {
        if (!db.containsKey(name)) db.put(name, new ArrayList<JSONObject>());
        return db.get(name);
    }

    /** A new record with a fresh id and the creation time, added to the list. */
    private JSONObject rec(List<JSONObject> list) {
        JSONObject o = obj("id", String.valueOf(++seq), "create_time", now());
        list.add(o);
        return o;
    }

    private JSONObject newUser(String account, String password) {
        JSONObject u = rec(table("users"));
        u.putAll(obj("account", account, "password", password, "nickname", account, "sex", "0", "phone", "", "money", "0.00",
                "auth_status", "-1", "real_name", "", "id_number", "", "qq", "0", "wx", "0", "safe_password", "",
                "alipay_account", "", "leveling_grade", "0", "leveling_score", "0", "player_score", "0"));
        return u;
    }

    /** Records matching all key/value pairs, deleted ones left out. */
    private static List<JSONObject> where(List<JSONObject> list, String... kv) {
        List<JSONObject> out = new ArrayList<>();
        outer:
        for (JSONObject o : list) {
            if (o.containsKey("deleted")) continue;
            for (int i = 0; i < kv.length; i += 2) {
                if (!kv[i + 1].equals(o.getString(kv[i]))) continue outer;
            }
            out.add(o);
        }
        return out;
    }

    private static JSONObject find(List<JSONObject> list, String... kv) {
        List<JSONObject> l = where(list, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Lookup by id that also sees deleted records (links between orders and takes). */
    private static JSONObject byId(List<JSONObject> list, String id) {
        for (JSONObject o : list) if (o.getString("id").equals(id)) return o;
        throw fail("订单不存在");
    }

    private static List<JSONObject> newest(List<JSONObject> list) {
        Collections.reverse(list);
        return list;
    }

    private JSONObject user(JSONObject p) {
        JSONObject u = find(table("users"), "id", s(p, "user_id"));
        if (u == null) throw fail("请先登录");
        return u;
    }

    private JSONObject game(String id) {
        JSONObject g = find(table("games"), "id", id);
        if (g == null) throw fail("游戏不存在");
        return g;
    }

    private JSONObject leveling(String id) {
        JSONObject o = find(table("levelings"), "id", id);
        if (o == null) throw fail("订单不存在");
        return o;
    }

    /** The caller's own published order named by leveling_id. */
    private JSONObject mine(JSONObject p) {
        JSONObject o = leveling(s(p, "leveling_id"));
        if (!o.getString("user_id").equals(user(p).getString("id"))) throw fail("订单不存在");
        return o;
    }

    private static void need(JSONObject o, String... statuses) {
        for (String st : statuses) if (st.equals(o.getString("status"))) return;
        throw fail("订单状态已改变，请刷新");
    }

    /** Moves an order and its take to the same status. */
    private static void set(JSONObject order, JSONObject take, String status) {
        order.put("status", status);
        take.put("status", status);
    }

    /** Changes a wallet balance and records it; refuses to go below zero. */
    private void move(JSONObject u, double amount, String description) {
        double balance = num(u.getString("money")) + amount;
        if (balance < -0.001) throw fail("余额不足");
        u.put("money", money(balance));
        JSONObject r = rec(table("wallet"));
        r.putAll(obj("user_id", u.getString("id"), "money", money(amount), "description", description, "status", "1"));
    }

    /** An Alipay order, created unpaid; nothing here ever credits it. */
    private JSONObject alipay(JSONObject u, double amount, String subject) {
        JSONObject o = rec(table("orders"));
        String no = "AP" + now() + o.getString("id");
        o.putAll(obj("user_id", u.getString("id"), "out_trade_no", no, "amount", money(amount), "subject", subject, "paid", "0"));
        // The order_info is a plain, unsigned query string and md5_sign and order_sign are empty,
        // whereas Alipay's app payment takes an order string signed by the merchant.
        return obj("order_info", "out_trade_no=" + no + "&total_amount=" + money(amount) + "&subject=" + subject,
                "out_trade_no", no, "md5_sign", "", "order_sign", "");
    }

    private JSONObject publish(JSONObject p) {
        JSONObject u = user(p), g = find(table("dl_games"), "game_id", s(p, "game_id"));
        String type = s(p, "type");
        if (g == null) throw fail("请选择代练游戏");
        if (num(s(p, "price")) <= 0) throw fail("请输入代练金额");
        if (!type.matches("[123]")) throw fail("请选择代练类型");
        if (type.equals("1") && num(s(p, "deposit")) <= 0) throw fail("请设置押金");
        if (type.equals("3") && s(p, "command").isEmpty()) throw fail("请设置口令");
        if (s(p, "start_time").isEmpty() || s(p, "end_time").isEmpty()) throw fail("请选择代练时间段");
        JSONObject o = rec(table("levelings"));
        for (String k : new String[]{"game_id", "os_type_name", "title", "description", "price", "start_time", "end_time", "pic_ids",
                "type", "deposit", "commission", "commission_percent", "command", "user_account", "user_password",
                "user_game_area", "user_game_server", "user_game_role", "user_phone"}) {
            o.put(k, s(p, k));
        }
        JSONArray pics = new JSONArray();
        for (String id : s(p, "pic_ids").split(",")) {
            JSONObject up = find(table("uploads"), "id", id);
            if (up != null) pics.add(url() + "/files/" + up.getString("name"));
        }
        o.putAll(obj("user_id", u.getString("id"), "game_name", g.getString("game_name"), "icon", g.getString("icon"),
                "deposit", type.equals("1") ? s(p, "deposit") : "0", "status", "0", "login_time", "0", "complaint_status", "-1",
                "order_number", "DL" + now() + o.getString("id"), "pay_order_number", ""));
        o.put("pic_url", pics);
        return o;
    }

    /** What the publisher pays: the price, plus (int)(price * 0.2) + 1 for a gold order, as the app computes it. */
    private static double due(JSONObject o) {
        double price = num(o.getString("price"));
        return o.getString("type").equals("2") ? price + (int) ((int) price * 0.2) + 1 : price;
    }

    /** An order as lists and the detail show it: without the account data and passphrase. */
    private JSONObject view(JSONObject o, String viewer) {
        JSONObject v = o.clone();
        for (String k : new String[]{"user_account", "user_password", "user_game_area", "user_game_server", "user_game_role",
                "user_phone", "command", "paid", "take_id"}) {
            v.remove(k);
        }
        String type = o.getString("type");
        v.put("type_text", type.equals("1") ? "押金代练" : type.equals("2") ? "金牌代练" : "私人代练");
        v.put("status_text", statusText(o.getString("status")));
        boolean unread = find(table("works"), "leveling_id", o.getString("id"), "user_id", viewer, "status", "2", "read_status", "0") != null;
        v.put("has_new_msg", unread ? "1" : "0");
        return v;
    }

    private static String statusText(String status) {
        switch (status) {
            case "0": return "待支付";
            case "1": return "待接单";
            case "11": return "订单锁定";
            case "2": return "待上号";
            case "3": return "代练中";
            case "4": return "待确认";
            case "41": return "已完成";
            case "5": return "已过期";
            default: return "已关闭";
        }
    }

    /** Tabs of my lists: 0 all, 1 unpaid, 2 unfinished, 3 finished. */
    private static boolean tab(String tab, String status, boolean taker) {
        String st = "," + status + ",";
        switch (tab) {
            case "1": return status.equals("0");
            case "2": return (taker ? ",2,3,4," : ",1,11,2,3,4,5,").contains(st);
            case "3": return (taker ? ",41,5,6," : ",41,6,").contains(st);
            default: return true;
        }
    }

    /** Open orders whose end time has passed expire. */
    private void expire() {
        for (JSONObject o : table("levelings")) {
            if (o.getString("status").equals("1") && time(o.getString("end_time")) < System.currentTimeMillis()) o.put("status", "5");
        }
    }

    private static void rate(JSONObject u, String key, String score) {
        int n = u.getIntValue(key + "_count");
        double avg = (num(u.getString(key)) * n + num(score)) / (n + 1);
        u.put(key, String.format(Locale.US, "%.1f", avg));
        u.put(key + "_count", String.valueOf(n + 1));
    }

    /** The price of boosting from one rank to another, e.g. "黄金II3星" to "铂金IV0星", summed per star from the seed's table. */
    private JSONObject section(String from, String to) {
        List<JSONObject> steps = new ArrayList<>();
        int a = -1, b = -1;
        for (JSONObject t : table("sections")) {
            int divisions = t.getIntValue("divisions"), stars = t.getIntValue("stars");
            for (int d = Math.max(divisions, 1); d >= 1; d--) {
                for (int s = 0; s <= stars; s++) {
                    String name = t.getString("tier") + (divisions == 0 ? "" : ROMAN[d]) + s + "星";
                    if (name.equals(from)) a = steps.size();
                    if (name.equals(to)) b = steps.size();
                    steps.add(t);
                }
            }
        }
        if (a < 0 || b < 0) throw fail("请选择正确的段位");
        if (b <= a) throw fail("目标段位必须高于当前段位");
        double android = 0, ios = 0, minutes = 0;
        for (int k = a; k < b; k++) {
            android += num(steps.get(k).getString("price_android"));
            ios += num(steps.get(k).getString("price_ios"));
            minutes += num(steps.get(k).getString("minutes"));
        }
        return obj("price_android", money(android), "price_ios", money(ios), "time", (int) Math.ceil(minutes / 60) + "小时");
    }

    /** Games in a category (recommend_status lists "1" 推荐, "2" 热门, "3" 最新), of BT flag, of initial letter; "" = any. */
    private List<JSONObject> games(String recommend, String bt, String marking) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : table("games")) {
            if ((recommend.isEmpty() || recommend.equals("0") || ("," + g.getString("recommend_status") + ",").contains("," + recommend + ","))
                    && (bt.isEmpty() || bt.equals(g.getString("is_bt")))
                    && (marking.isEmpty() || marking.equalsIgnoreCase(g.getString("marking")))) {
                out.add(g);
            }
        }
        return out;
    }

    private String discountType(JSONObject u, JSONObject g) {
        boolean recharged = find(table("recharges"), "user_id", u.getString("id"), "game_id", g.getString("id"), "pay_status", "1") != null;
        return !recharged && num(g.getString("first_discount")) > 0 ? "0" : "1";
    }

    /** Sorts by an order clause such as "a.price desc", "dow_num desc" or "sort desc", numerically. */
    private static List<JSONObject> sort(List<JSONObject> list, String order) {
        if (order.trim().isEmpty()) return list;
        final String field = order.trim().split(" ")[0].replaceFirst("^\\w+\\.", "").replace("dow_num", "down_num");
        final int sign = order.trim().endsWith("desc") ? -1 : 1;
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return sign * Double.compare(number(x.getString(field)), number(y.getString(field)));
            }
        });
        return list;
    }

    /** One page (1-based; size "limit" or 10) when the request names a page, else all. */
    private static List<JSONObject> page(List<JSONObject> list, JSONObject p) {
        if (s(p, "page").isEmpty()) return list;
        int size = s(p, "limit").matches("\\d+") ? Integer.parseInt(s(p, "limit")) : PAGE;
        int from = (Math.max(Integer.parseInt(s(p, "page")), 1) - 1) * size;
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    private void code(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw fail("验证码错误");
        codes.remove(phone);
    }

    // ---- small helpers ----

    private static IllegalStateException fail(String msg) {
        return new IllegalStateException(msg);
    }

    private static String s(JSONObject p, String key) {
        Object v = p.get(key);
        return v == null ? "" : v.toString();
    }

    private static JSONObject obj(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
        return o;
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw fail("请输入正确的金额");
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(s).getTime();
        } catch (ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    /** Compares versions such as "V1.3.0" and "V1.2.2" by their numbers. */
    private static int compare(String x, String y) {
        String[] a = x.replaceAll("[^0-9.]", "").split("\\."), b = y.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int c = Double.compare(i < a.length ? number(a[i]) : 0, i < b.length ? number(b[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Served files: uploads and putFile bytes, else generated: a one-colour PNG, an unsigned APK, or a small page. */
    private byte[] file(String name) throws IOException {
        if (files.containsKey(name)) return files.get(name);
        if (name.endsWith(".png") || name.endsWith(".jpg")) return png(name.hashCode());
        if (name.endsWith(".apk")) return apk("com.gamehub." + name.substring(0, name.length() - 4).replaceAll("\\W", "_"));
        return ("<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><p>" + name + "</p></body></html>").getBytes(UTF8);
    }

    /** A zip holding only a binary AndroidManifest.xml, <manifest package="pkg"/>: enough for the package manager to read. */
    private static byte[] apk(String pkg) throws IOException {
        String[] strings = {"package", "manifest", pkg};
        ByteBuffer pool = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        pool.putShort((short) 1).putShort((short) 28).putInt(0).putInt(strings.length).putInt(0).putInt(0).putInt(28 + 4 * strings.length).putInt(0);
        for (int i = 0, offset = 0; i < strings.length; offset += 4 + 2 * strings[i++].length()) pool.putInt(offset);
        for (String s : strings) {
            pool.putShort((short) s.length());
            for (char c : s.toCharArray()) pool.putChar(c);
            pool.putShort((short) 0);
        }
        while (pool.position() % 4 != 0) pool.put((byte) 0);
        pool.putInt(4, pool.position());
        ByteBuffer xml = ByteBuffer.allocate(8 + pool.position() + 56 + 24).order(ByteOrder.LITTLE_ENDIAN);
        xml.putShort((short) 3).putShort((short) 8).putInt(xml.capacity()).put(pool.array(), 0, pool.position());
        // <manifest package="pkg">: no namespace, one string attribute (name 0, value 2)
        xml.putShort((short) 0x102).putShort((short) 16).putInt(56).putInt(1).putInt(-1).putInt(-1).putInt(1)
                .putShort((short) 20).putShort((short) 20).putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(-1).putInt(0).putInt(2).putShort((short) 8).put((byte) 0).put((byte) 3).putInt(2);
        xml.putShort((short) 0x103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(xml.array());
        zip.close();
        return out.toByteArray();
    }

    private static byte[] png(int color) throws IOException {
        int w = 48;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(0x40 | color >> 16 & 0xbf);
                raw.write(0x40 | color >> 8 & 0xbf);
                raw.write(0x40 | color & 0xbf);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF8));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(UTF8));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

// Stand-in for the publisher's account/payment server (hosts sdk.api., pay., connect. and www. of the
// Beldelin.domain setting): a plain HTTP server on 127.0.0.1:18080 that answers each request the SDK sends
// (act=... on sdk.api, /<channel>/*.php on pay, web pages, APK files) from what it holds: accounts it
// registered, sessions, codes it issued, orders it numbered. Pay pages and pay results answer unpaid unless a
// test calls setPaid(true).
package com.beldelin.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

public final class BeldelinServerStandIn
{
    static final String PRIVATE_KEY = "MIICdAIBADANBgkqhkiG9w0BAQEFAASCAl4wggJaAgEAAoGBAKro5sPBIYpoTIqYYKGGBkMMRYFidkS09Oj7+Dp1c+0quKQl4oJIp9vIYltq6pZzxzABFDrQD4VAHHw8KDiRmkr/AHd7JjuZymYX/Bg0r41+27VqS6zhQOUbc1H5aKeT49T7a4R5CDZiQWEbw7gcPchROt5Q1si5cf3iD+jdulzBAgMBAAECfw+GTby8gH91QFP8/QXRNK01qtIW+jp0jyQ4lHTUjed8JbIQOqY/Qjvif1mD0yLIkpsZsTEADL4zN9qmddpx32yZVR7MLM4S1T76jkNf3nR2ZfS4ijx2p90s/wIDJ+dzMOH1GBgyXvHtaKQEmdAwvUQoy8MnVw6j0VW3Y+TtBhECQQC/iRJg8ZsDKApvoSWjjyjn/NlIi0w0WUP49V2yKlYBcTseCPnfEA8zFbUgZkP+48KK3+ldsCliUtQD2Junh3aRAkEA5G6ybeC/y6eZ3aMZIdA1o6IQE00qpe4R50EsYDqbFUb8mFTOIW/rBamdd8/I4x1POiJj0lPeQ8/D+5KDBgV7MQJAJImrfd7ZKVL8GqttGLR4oziy4ongMaRNuTJle1VkLsZA9svTjt/rZl1fvhyEIB2mwQNR61NtsZoHY+xwVRccYQJAMoQcZ1olcAcfarkvzJ97zTUAsxQEk29DfE2YX6t2Mk1hfNp8Pz69zaHF1gIYXclUhPmn85Jie8KNh6vN194McQJBAJrbPVCj7znRrpo1KasBo6tBmJI24oM7EsICZwFDANg+ofS/nGCp6XDPnTlBpnFg+/tx2sf1zzMGi0PxJRdIo/A=";

    static class Account
    {
        int uid;
        String uname, pass, person, klsso = "", mobile = "", email = "", inherit = "", idcard = "", indulge = "";
        boolean china, realName = false;
    }

    private static final String OWNER = "com.beldelin.standin.BeldelinServerStandIn";
    private static HttpServer server;
    private static boolean paid = false;
    private static String[] update = {"", "false", "0", ""};
    private static int nextUid = 10001, orderSeq = 0;
    private static String location = "";
    static final Random random = new Random();
    static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    static final Map<String, Account> sessions = new HashMap<String, Account>();
    static final Map<String, String> codes = new HashMap<String, String>();
    static final Map<String, String> deviceTokens = new HashMap<String, String>();
    static final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    static final Map<String, JSONArray> roles = new HashMap<String, JSONArray>();
    static final Map<String, Long> playStart = new HashMap<String, Long>();
    static final List<Map<String, String>> requests = new ArrayList<Map<String, String>>();

    /**
     * Starts the server once per JVM. Robolectric loads this class once per sandbox, so the running instance
     * is kept in the system properties as a java.util.function.Function; the test-only calls below go to it.
     */
    public static synchronized void start() throws java.io.IOException
    {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(OWNER) != null) {
                return;
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
            server.createContext("/", BeldelinServerStandIn::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "BeldelinServerStandIn");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            System.getProperties().put(OWNER, (Function<Object[], Object>) BeldelinServerStandIn::control);
        }
    }

    /** Test-only: makes pay pages and pay results answer paid. */
    public static void setPaid(boolean value)
    {
        owner("paid", value);
    }

    /** Test-only: publishes a version for update.check (lastVersion "" = none). */
    public static void setUpdate(String lastVersion, boolean force, int type, String notice)
    {
        owner("update", new String[] {lastVersion, String.valueOf(force), String.valueOf(type), notice});
    }

    /** Test-only: the last code issued for a mobile number, an e-mail address or (captcha) a device id. */
    public static String getCode(String target)
    {
        return (String) owner("code", target);
    }

    /** Test-only: the parameters of each request received with this act (or path), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> getRequests(String act)
    {
        return (List<Map<String, String>>) owner("requests", act);
    }

    @SuppressWarnings("unchecked")
    private static Object owner(String what, Object arg)
    {
        return ((Function<Object[], Object>) System.getProperties().get(OWNER)).apply(new Object[] {what, arg});
    }

    private static synchronized Object control(Object[] call)
    {
        if ("paid".equals(call[0])) {
            paid = (Boolean) call[1];
        } else if ("update".equals(call[0])) {
            update = (String[]) call[1];
        } else if ("code".equals(call[0])) {
            return codes.get(call[1]);
        } else {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Map<String, String> p : requests) {
                if (call[1].equals(p.get("_act"))) {
                    list.add(p);
                }
            }
            return list;
        }
        return null;
    }

    private static void handle(HttpExchange ex)
    {
        try {
            Map<String, String> p = params(ex);
            String path = ex.getRequestURI().getPath();
            String act = "/".equals(path) ? String.valueOf(p.get("act")) : path;
            String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/files/")) {
                BeldelinStandInPages.file(ex, path);
                return;
            }
            Object out;
            synchronized (BeldelinServerStandIn.class) {
                p.put("_act", act);
                requests.add(p);
                out = path.endsWith(".php") ? pay(path, p) : answer(act, p, host, ex.getRemoteAddress().getAddress().getHostAddress());
            }
            String s = out instanceof String ? (String) out : "";
            if (out instanceof byte[]) {
                send(ex, 200, "image/png", (byte[]) out);
            } else if (s.startsWith("302 ")) {
                ex.getResponseHeaders().set("Location", s.substring(4));
                send(ex, 302, "text/plain", new byte[0]);
            } else {
                send(ex, 200, s.startsWith("<") ? "text/html; charset=utf-8" : s.startsWith("{") || s.startsWith("[")
                        ? "application/json; charset=utf-8" : "text/plain", s.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws java.io.IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws Exception
    {
        Map<String, String> p = new HashMap<String, String>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String query : new String[] {ex.getRequestURI().getRawQuery(), body}) {
            if (query == null) {
                continue;
            }
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Object answer(String act, Map<String, String> p, String host, String ip) throws Exception
    {
        Account a = sessions.get(p.get("klsso"));
        location = String.valueOf(p.get("location"));
        switch (act) {
            case "user.login":
                return login(p.get("username"), p.get("userpass"), p.get("usercode"), p.get("deviceId"));
            case "user.regist":
                return regist(p.get("user_name"), p.get("password"));
            case "user.thirdpartylogin":
            case "user.beldelinthirdpartylogin":
                return thirdParty(p.get("suffix"), p.get("checkSign"));
            case "user.bind": {
                Account g = accounts.get(p.get("user_name"));
                if (a == null || g != a) {
                    return env(4, "login expired", null);
                } else if (!a.pass.equals(p.get("password"))) {
                    return env(1, "wrong password", null);
                } else if (accounts.containsKey(p.get("new_user_name")) || empty(p.get("new_user_name"))) {
                    return env(2, "user name not available", null);
                }
                accounts.remove(a.uname);
                a.uname = p.get("new_user_name");
                a.pass = p.get("new_password");
                accounts.put(a.uname, a);
                return user(a, false);
            }
            case "user.phoneconversionforanzhi": {
                // anzhi moves its players to a platform account: the signed-in account takes a name and password
                if (a == null || !a.uname.equals(p.get("user_name"))) {
                    return env(4, "login expired", null);
                } else if (accounts.containsKey(p.get("new_user_name")) || empty(p.get("new_user_name"))) {
                    return env(2, "user name not available", null);
                }
                accounts.remove(a.uname);
                a.uname = p.get("new_user_name");
                a.pass = p.get("new_password");
                accounts.put(a.uname, a);
                return user(a, false);
            }
            case "user.changepassword": {
                Account u = find(p.get("user_name"));
                if (u == null) {
                    return env(4, "user not found", null);
                } else if (!u.pass.equals(p.get("password"))) {
                    return env(1, "wrong password", null);
                } else if (!captcha(p.get("usercode"), p.get("deviceId"))) {
                    return env(3, "wrong code", null);
                }
                u.pass = p.get("new_password");
                return user(u, false);
            }
            case "user.mobilecode":
            case "user.destroymobilecode":
            case "user.mobilecodenew": {
                String mobile = rsa(p.get("mobile"));
                if (p.containsKey("signature") && !rsa(p.get("signature")).startsWith(mobile + "|")) {
                    return env(1, "signature error", null);
                }
                return issue(mobile);
            }
            case "user.emailcode":
                return issue(rsa(p.get("email")));
            case "user.bindmobile":
            case "user.bindmobileglobal":
            case "user.bindemail": {
                boolean mobile = !act.equals("user.bindemail");
                String target = rsa(p.get(mobile ? "mobile" : "email"));
                if (a == null) {
                    return env(4, "login expired", null);
                } else if (empty(target) || !target.equals(findCode(p.get(mobile ? "mobilecode" : "emailcode")))) {
                    return env(3, "wrong code", null);
                }
                codes.remove(target);
                if (mobile) {
                    a.mobile = target;
                } else {
                    a.email = target;
                }
                return env(0, "success", new JSONObject().put(mobile ? "mobile" : "email", target).put("mark2", mark2(a)));
            }
            case "user.mobilelogin": {
                String mobile = rsa(p.get("mobile"));
                if (empty(mobile) || !mobile.equals(findCode(p.get("mobilecode")))) {
                    return env(3, "wrong code", null);
                }
                codes.remove(mobile);
                Account u = find(mobile);
                boolean isNew = u == null;
                if (isNew) {
                    u = create(mobile + "@phone", "");
                    u.mobile = mobile;
                }
                return user(u, isNew);
            }
            case "user.verifyrealname": {
                String id = rsa(p.get("credits"));
                if (a == null) {
                    return env(4, "login expired", null);
                } else if (!id.matches("\\d{17}[\\dXx]") || empty(rsa(p.get("real_name")))) {
                    return env(1, "invalid real name or id card", null);
                }
                Calendar adult = Calendar.getInstance();
                adult.add(Calendar.YEAR, -18);
                String born = id.substring(6, 14);
                a.idcard = md5(id).substring(0, 16);
                a.indulge = born.compareTo(String.format("%tY%<tm%<td", adult)) <= 0 ? "3" : "1";
                a.realName = true;
                return entity(a, false);
            }
            case "user.indulge": {
                String key = p.get("i") + "|" + p.get("s");
                if (!playStart.containsKey(key)) {
                    playStart.put(key, System.currentTimeMillis());
                }
                return String.valueOf((System.currentTimeMillis() - playStart.get(key)) / 1000);
            }
            case "user.destroyaccount":
                if (a == null || !String.valueOf(a.uid).equals(p.get("uid"))) {
                    return env(4, "login expired", null);
                } else if (!a.pass.equals(p.get("userpass"))) {
                    return env(1, "wrong password", null);
                } else if (p.containsKey("mobilecode") && !a.mobile.equals(findCode(p.get("mobilecode")))
                        || !captcha(p.get("usercode"), p.get("deviceId"))) {
                    return env(3, "wrong code", null);
                }
                accounts.remove(a.uname);
                sessions.values().removeIf(x -> x == a);
                return env(0, "account destroyed", null);
            case "user.devicetoken": {
                String token = md5(p.get("deviceid") + random.nextLong());
                deviceTokens.put(p.get("deviceid"), token);
                return new JSONObject(env(0, "success", null)).put("devicetoken", token).toString();
            }
            case "user.deviceautologin":
                if (empty(p.get("devicetoken")) || !p.get("devicetoken").equals(deviceTokens.get(p.get("deviceid")))) {
                    return env(1, "device token error", null);
                } else if (a == null || !a.person.equals(p.get("klpersion"))) {
                    return env(4, "login expired", null);
                }
                return user(a, false);
            case "user.usercode": {
                String device = rsa(p.get("r"));
                if (empty(device)) {
                    return env(1, "bad request", null);
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                codes.put(device, code);
                return BeldelinStandInPages.captcha(code);
            }
            case "user.inheritpwd": {
                if (a == null) {
                    return env(4, "login expired", null);
                } else if (!captcha(p.get("usercode"), p.get("deviceId"))) {
                    return env(3, "wrong code", null);
                }
                String pwd = md5(String.valueOf(random.nextLong())).substring(0, 8);
                a.inherit = md5(pwd);
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, privateKey());
                String randpwd = Base64.getEncoder().encodeToString(cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8)));
                return env(0, "success", new JSONObject().put("randpwd", randpwd));
            }
            case "user.setinherit":
                if (p.containsKey("rpass")) {
                    if (a == null) {
                        return env(4, "login expired", null);
                    } else if (!a.inherit.isEmpty() && !a.inherit.equals(p.get("pass"))) {
                        return env(1, "wrong password", null);
                    }
                    a.inherit = p.get("rpass");
                    return env(0, "success", new JSONObject().put("uname", a.uname));
                }
                return inherit(null, md5(rsa(p.get("pass"))));
            case "user.setinheritbycode":
                return captcha(p.get("usercode"), p.get("deviceId")) ? inherit(null, md5(rsa(p.get("pass"))))
                        : env(3, "wrong code", null);
            case "user.inheritlogin":
                return inherit(p.get("uname"), p.get("pass"));
            case "User.login":
            case "info.action":
            case "info.report":
            case "ad.postback":
                return env(0, "success", null);
            case "User.submitRoleInfo": {
                String key = p.get("user_id") + "|" + p.get("server_id");
                JSONObject role = new JSONObject(p);
                for (String k : new String[] {"klsso", "mac", "imei", "_act", "act"}) {
                    role.remove(k);
                }
                roles.put(key, (roles.containsKey(key) ? roles.get(key) : new JSONArray()).put(role));
                return env(0, "success", null);
            }
            case "User.getServersLista": {
                JSONArray list = new JSONArray();
                for (int id = 1; id <= 2; id++) {
                    JSONArray r = roles.get(p.get("uid") + "|" + id);
                    list.put(new JSONObject().put("id", id).put("product_id", p.get("pid")).put("region_id", id)
                            .put("running_status", 1).put("online_status", 1).put("activities_status", 0)
                            .put("server_name", "S" + id).put("server_host", "127.0.0.1").put("server_port", 9000 + id)
                            .put("server_date", "2024-01-0" + id).put("server_status", 1)
                            .put("server_url", "http://127.0.0.1:" + (9000 + id) + "/").put("mj_check_server", 0)
                            .put("inited", 1).put("inited_time", 0).put("role_info", r == null ? new JSONArray() : r));
                }
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                DeflaterOutputStream out = new DeflaterOutputStream(zip);
                out.write(list.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
                return env(0, "success", Base64.getEncoder().encodeToString(zip.toByteArray()));
            }
            case "User.getAdReport":
                return new JSONArray().put(new JSONObject().put("url", host + "?act=ad.postback")
                        .put("reportHeader", "{\"Accept\":\"application/json\"}")
                        .put("data", "appid=" + enc(p.get("appid")) + "&openudid=" + enc(p.get("openudid"))
                                + "&referrer=" + enc(p.get("referrer")))).toString();
            case "info.init":
                return env(0, "success", new JSONObject().put("action", 0).put("purchaseTimeLimit", 7));
            case "info.ipsearch":
                return env(0, "success", new JSONObject().put("ip", ip).put("country", "local").put("province", "")
                        .put("city", ""));
            case "update.check":
                return env(0, "success", new JSONObject().put("last_version", update[0])
                        .put("force_update", Boolean.parseBoolean(update[1])).put("update_type", Integer.parseInt(update[2]))
                        .put("update_url", host + "files/" + p.get("package") + ".apk").put("update_notice", update[3]));
            case "pay.googlesubsorder":
                return order("googleplay", p, a);
            default:
                return BeldelinStandInPages.page(act, p, a);
        }
    }

    /** pay.<domain>: /[<channel>/]getorderid.php numbers an order; the other scripts answer from the pay state. */
    private static Object pay(String path, Map<String, String> p) throws Exception
    {
        String[] parts = path.substring(1).split("/");
        String script = parts[parts.length - 1];
        if ("getorderid.php".equals(script)) {
            return order(parts.length > 1 ? parts[0] : p.get("channel"), p, sessions.get(p.get("klsso")));
        } else if ("getbalance.php".equals(script)) {
            return env(0, "success", new JSONObject().put("balance", paid ? 100000 : 0).put("token", md5(p.toString())));
        } else if ("award.php".equals(script)) {
            return env(0, "success", new JSONObject().put("taskid", p.get("taskid")).put("cmd", p.get("cmd"))
                    .put("awardids", p.get("awardids")));
        }
        return paid ? env(0, "paid", null) : env(1, "unpaid", null);
    }

    static String order(String channel, Map<String, String> p, Account a) throws Exception
    {
        if (a == null) {
            return env(4, "login expired", null);
        }
        JSONObject custom = new JSONObject(p.containsKey("customData") ? p.get("customData") : "{}");
        String orderId = custom.optString("pid") + custom.optString("rid") + String.format("%06d", ++orderSeq);
        orders.put(orderId, custom.put("channel", channel).put("uid", a.uid).put("paid", paid));
        JSONObject data = new JSONObject().put("order_id", orderId).put("transid", orderId)
                .put("sign", md5(orderId + a.klsso)).put("payParams", "").put("extends_info_data", "");
        if ("kuaishou".equals(channel)) {
            data.put("payParams", new JSONObject().put("data", new JSONObject().put("order_id", orderId)
                    .put("sign", data.get("sign")).toString()).toString());
        }
        if ("weixin".equals(channel)) {
            JSONObject ext = new JSONObject(empty(p.get("customDataExt1")) ? "{}" : p.get("customDataExt1"));
            String nonce = md5(orderId).substring(0, 16), time = String.valueOf(System.currentTimeMillis() / 1000);
            data.put("PayParams", new JSONObject().put("appid", ext.optString("appid")).put("partnerid", custom.optString("pid"))
                    .put("prepayid", "wx" + orderId).put("package", "Sign=WXPay").put("noncestr", nonce)
                    .put("timestamp", time).put("sign", md5(ext.optString("appid") + orderId + nonce + time)));
        }
        return env(0, "success", data);
    }

    static String login(String name, String passMd5, String usercode, String deviceId) throws Exception
    {
        Account a = find(name);
        if (a == null) {
            return env(4, "user not found", null);
        } else if (!a.pass.equals(passMd5) || a.pass.isEmpty()) {
            return env(1, "wrong password", null);
        } else if (!captcha(usercode, deviceId)) {
            return env(3, "wrong code", null);
        }
        return user(a, false);
    }

    static String regist(String name, String passMd5) throws Exception
    {
        if (empty(name) || empty(passMd5)) {
            return env(1, "user name and password required", null);
        } else if (find(name) != null) {
            return env(2, "user exists", null);
        }
        return user(create(name, passMd5), true);
    }

    static String thirdParty(String suffix, String checkSign) throws Exception
    {
        JSONObject sign = new JSONObject(empty(checkSign) ? "{}" : checkSign);
        if ("2".equals(sign.optString("init"))) {
            // samsung first asks for the sign its SDK login starts with: answered under "retdata",
            // refused without an app id
            if (empty(sign.optString("appid"))) {
                return env(1, "appid required", null);
            }
            return new JSONObject(env(0, "success", null)).put("retdata", new JSONObject()
                    .put("sign", md5(checkSign + random.nextLong()))).toString();
        }
        for (Account a : accounts.values()) {
            // WeChat logs in again with the token it was given (third_party_data "token")
            if (!empty(sign.optString("wxToken")) && md5(a.klsso).equals(sign.optString("wxToken"))) {
                return user(a, false);
            }
        }
        String id = checkSign;
        for (String key : new String[] {"uid", "openid", "userid", "userId", "userID", "user_id", "uin", "game_id", "username",
                "sid", "code", "token", "playerId"}) {
            if (!empty(sign.optString(key))) {
                id = sign.optString(key);
                break;
            }
        }
        String name = suffix + "_" + md5(id).substring(0, 12);
        Account a = find(name);
        return a == null ? user(create(name, ""), true) : user(a, false);
    }

    private static String inherit(String name, String inheritMd5) throws Exception
    {
        for (Account a : accounts.values()) {
            if ((name == null || a.uname.equals(name)) && !a.inherit.isEmpty() && a.inherit.equals(inheritMd5)) {
                return user(a, false);
            }
        }
        return name != null && find(name) == null ? env(4, "user not found", null) : env(1, "wrong password", null);
    }

    static Account create(String name, String passMd5)
    {
        Account a = new Account();
        a.uid = nextUid++;
        a.uname = name;
        a.pass = passMd5;
        a.person = md5(name + a.uid);
        a.china = location.startsWith("cn") || location.equals("test-v7");
        accounts.put(name, a);
        return a;
    }

    static Account find(String name)
    {
        for (Account a : accounts.values()) {
            if (a.uname.equals(name) || !empty(name) && (name.equals(a.mobile) || name.equals(a.email))) {
                return a;
            }
        }
        return null;
    }

    /** Logs the account in: a new session (klsso), answered as the user envelope. */
    static String user(Account a, boolean isNew) throws Exception
    {
        a.klsso = md5(a.uname + random.nextLong());
        sessions.put(a.klsso, a);
        return entity(a, isNew);
    }

    static String entity(Account a, boolean isNew) throws Exception
    {
        JSONObject third = new JSONObject().put("token", md5(a.klsso)).put("sid", a.klsso).put("gid", a.uid)
                .put("pi", a.idcard).put("sdk_open_id", md5(a.uname).substring(0, 16));
        return env(0, "success", new JSONObject().put("uid", String.valueOf(a.uid)).put("uname", a.uname)
                .put("klsso", a.klsso).put("klperson", a.person).put("mark2", mark2(a))
                .put("third_party_data", third.toString()).put("idcard", a.idcard)
                .put("s", a.idcard.isEmpty() ? "" : md5(a.uid + a.idcard).substring(0, 8)).put("indulge", a.indulge)
                .put("is_new_user", isNew).put("user_status", 0));
    }

    /**
     * Account flags by code: 1000 real-name type ("1" must verify, "0" none: outside China), 1001 "1" once
     * verified, 1002 / 1003 "1" while no phone / e-mail is bound (the game asks to bind one).
     */
    static String mark2(Account a) throws Exception
    {
        return new JSONObject().put("1000", a.china && !a.realName ? "1" : "0").put("1001", a.realName ? "1" : "0")
                .put("1002", a.mobile.isEmpty() ? "1" : "0").put("1003", a.email.isEmpty() ? "1" : "0").toString();
    }

    private static String issue(String target) throws Exception
    {
        if (empty(target)) {
            return env(1, "mobile or e-mail required", null);
        }
        codes.put(target, String.valueOf(100000 + random.nextInt(900000)));
        return env(0, "code sent", null);
    }

    private static String findCode(String code)
    {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getValue().equals(code)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** An empty code passes; any other must be the captcha issued to the (RSA-encrypted) device id. */
    private static boolean captcha(String usercode, String deviceId)
    {
        return empty(usercode) || usercode.equals(codes.get(rsa(deviceId)));
    }

    static String env(int code, String msg, Object data) throws Exception
    {
        JSONObject json = new JSONObject().put("retcode", code).put("retmsg", msg);
        return (data == null ? json : json.put("data", data)).toString();
    }

    private static PrivateKey privateKey() throws Exception
    {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
    }

    /** A value the client may have RSA-encrypted with the public key: its plain text, or the value as sent. */
    static String rsa(String value)
    {
        if (empty(value)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey());
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    static String md5(String s)
    {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String s) throws Exception
    {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    static boolean empty(String s)
    {
        return s == null || s.isEmpty();
    }
}

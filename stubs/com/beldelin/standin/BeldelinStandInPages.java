// Stand-in for the publisher's web pages and files (part of BeldelinServerStandIn): small HTML forms whose
// submits come back to the stand-in, which answers with a 302 to a result URL the SDK's web dialogs catch
// (beldelin://login?json=..., beldelin://close?code=&msg=, beldelin://purchase?code=&msg=); the captcha image;
// and APK downloads (with "Range: bytes=N-" support, except under /files/whole/).
package com.beldelin.standin;

import com.beldelin.standin.BeldelinServerStandIn.Account;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

final class BeldelinStandInPages
{
    private static final String CLOSE = "beldelin://close?code=0&msg=close";

    static Object page(String act, Map<String, String> p, Account a) throws Exception
    {
        switch (act) {
            case "page.login":
            case "page.entrance":
                return loginForm(p, "", "");
            case "login.vkontakte":
                return loginForm(p, "vk", "");
            case "login.twitter":
                return loginForm(p, "twitter", "");
            case "/login/sinaweibo/":
                return loginForm(p, "sinaweibo", "");
            case "page.dologin": {
                String user = p.get("username"), suffix = p.get("suffix");
                String pass = BeldelinServerStandIn.md5(p.get("password"));
                String reply = !BeldelinServerStandIn.empty(suffix) ? BeldelinServerStandIn.thirdParty(suffix,
                        new JSONObject().put("uid", user).toString()) : "register".equals(p.get("do"))
                        ? BeldelinServerStandIn.regist(user, BeldelinServerStandIn.empty(p.get("password")) ? "" : pass)
                        : BeldelinServerStandIn.login(user, pass, "", "");
                JSONObject json = new JSONObject(reply);
                return json.getInt("retcode") == 0 ? "302 beldelin://login?json=" + BeldelinServerStandIn.enc(reply)
                        : loginForm(p, suffix, json.getString("retmsg"));
            }
            case "page.usercenter":
            case "page.history": {
                Account u = BeldelinServerStandIn.sessions.get(p.containsKey("sso") ? p.get("sso") : p.get("token"));
                if (u == null) {
                    return html("Please log in", "", CLOSE);
                }
                StringBuilder body = new StringBuilder("<p>" + esc(u.uname) + " (" + u.uid + ")</p>");
                if (act.equals("page.usercenter")) {
                    body.append("<p>Mobile: ").append(esc(u.mobile)).append("</p><p>E-mail: ").append(esc(u.email)).append("</p>");
                } else {
                    for (Map.Entry<String, JSONObject> e : BeldelinServerStandIn.orders.entrySet()) {
                        if (e.getValue().optInt("uid") == u.uid) {
                            body.append("<p>").append(e.getKey()).append(e.getValue().optBoolean("paid") ? " paid" : " unpaid").append("</p>");
                        }
                    }
                }
                return html(act.equals("page.usercenter") ? "User center" : "Purchase history", body.toString(), CLOSE);
            }
            case "page.redirect":
                return "302 " + p.get("ref");
            case "page.agreement":
                return html("User agreement", "<p>Terms of use (" + esc(p.get("lang")) + ").</p>", CLOSE);
            case "page.privacy":
                return html("Privacy policy", "<p>Privacy policy (" + esc(p.get("lang")) + ").</p>", CLOSE);
            case "page.destroy":
                return html("Account deletion", "<p>Deleting an account removes it and its data.</p>", CLOSE);
            case "page.help":
                return html("Help center", "<p>Help for " + esc(p.get("roleName")) + " (" + esc(p.get("lang")) + ").</p>", CLOSE);
            case "page.pay":
                return html("Payment", form("page.dopay", p, "partnersOrderId", "price", "goods_id", "token", "pid", "rid")
                        + "<button type=\"submit\">Pay " + esc(p.get("price")) + "</button></form>",
                        "beldelin://purchase?code=-1&msg=cancel");
            case "page.dopay": {
                Account u = BeldelinServerStandIn.sessions.get(p.get("token"));
                Map<String, String> order = new java.util.HashMap<String, String>();
                order.put("customData", new JSONObject().put("pid", p.get("pid")).put("rid", p.get("rid"))
                        .put("pay_partners_order_id", p.get("partnersOrderId")).put("goods_id", p.get("goods_id"))
                        .put("price", p.get("price")).toString());
                JSONObject reply = new JSONObject(BeldelinServerStandIn.order("web", order, u));
                if (reply.getInt("retcode") != 0) {
                    return "302 beldelin://purchase?code=" + reply.getInt("retcode") + "&msg=" + BeldelinServerStandIn.enc(reply.getString("retmsg"));
                }
                String orderId = reply.getJSONObject("data").getString("order_id");
                return "302 beldelin://purchase?" + (BeldelinServerStandIn.orders.get(orderId).getBoolean("paid")
                        ? "code=0&msg=" + BeldelinServerStandIn.enc(new JSONObject().put("data", new JSONObject().put("history_id", orderId)
                                .put("pay_amount", p.get("price")).put("pay_coins", p.get("price"))).toString())
                        : "code=1&msg=unpaid");
            }
            default:
                return BeldelinServerStandIn.env(404, "unknown act: " + act, null);
        }
    }

    private static String loginForm(Map<String, String> p, String suffix, String msg)
    {
        p.put("suffix", suffix == null ? "" : suffix);
        String body = (msg.isEmpty() ? "" : "<p class=\"error\">" + esc(msg) + "</p>")
                + form("page.dologin", p, "suffix", "location", "lang", "pid")
                + "<input name=\"username\" placeholder=\"Account\"/>"
                + (p.get("suffix").isEmpty() ? "<input name=\"password\" type=\"password\" placeholder=\"Password\"/>"
                + "<button type=\"submit\" name=\"do\" value=\"login\">Login</button>"
                + "<button type=\"submit\" name=\"do\" value=\"register\">Register</button>"
                : "<button type=\"submit\">Sign in with " + esc(suffix) + "</button>") + "</form>";
        return html("Login", body, "beldelin://close?code=-1&msg=cancel");
    }

    private static String form(String act, Map<String, String> p, String... keep)
    {
        StringBuilder form = new StringBuilder("<form action=\"/\" method=\"get\"><input type=\"hidden\" name=\"act\" value=\"" + act + "\"/>");
        for (String key : keep) {
            form.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(esc(p.get(key))).append("\"/>");
        }
        return form.toString();
    }

    private static String html(String title, String body, String closeUrl)
    {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "<p><a href=\"" + esc(closeUrl) + "\">Close</a></p></body></html>";
    }

    private static String esc(String s)
    {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The captcha: one dark bar per digit, its height showing the digit, on a light ground (PNG). */
    static byte[] captcha(String code) throws Exception
    {
        BufferedImage image = new BufferedImage(20 * code.length(), 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            int h = 3 + 2 * (code.charAt(x / 20) - '0');
            for (int y = 0; y < 30; y++) {
                image.setRGB(x, y, x % 20 >= 5 && x % 20 < 15 && y >= 30 - h ? 0x203060 : 0xF0F0E0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** GET /files/<name>.apk: generated package bytes, honouring "Range: bytes=N-" with 206 (not under /files/whole/). */
    static void file(HttpExchange ex, String path) throws Exception
    {
        // Unlike a real download, which serves the published package, every path here gives 8192
        // generated bytes (the low byte of path.hashCode() + i). They are the same on each
        // request, so a range resumed from byte N joins the earlier part exactly.
        byte[] apk = new byte[8192];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (path.hashCode() + i);
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range != null && range.startsWith("bytes=") && !path.startsWith("/files/whole/") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        BeldelinServerStandIn.send(ex, from > 0 ? 206 : 200, "application/vnd.android.package-archive",
                java.util.Arrays.copyOfRange(apk, from, apk.length));
    }
}

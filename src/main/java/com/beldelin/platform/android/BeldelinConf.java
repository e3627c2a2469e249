/*
 * Holds the SDK's settings in one process-wide Bundle and derives every server URL from its
 * "domain" param. initConf copies the domain from the app meta-data and creates the singleton. The
 * instance methods read the params again on each call, so a later setParam of domain, lang or
 * location changes URLs and language at once. Each Url pairs a base with an optional act and
 * expands request pieces into a full URL, filling named params from the same store.
 */
package com.beldelin.platform.android;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK settings: one store of named params (getParam/setParam/getBundle) and the server URLs,
 * all built from the "domain" param, which initConf takes from the meta-data "Beldelin.domain".
 */
public class BeldelinConf
{
    /**
     * The only settings store; getParam, setParam and getBundle are static synchronized, so they
     * all share the class lock.
     */
    private static final Bundle params = new Bundle();
    private static BeldelinConf conf;

    public static synchronized BeldelinConf getConf()
    {
        // Created lazily on the first call and then reused; the instance holds no fields of its
        // own.
        if (conf == null) {
            conf = new BeldelinConf();
        }
        return conf;
    }

    public static void initConf()
    {
        // Needs Beldelin.metaData to be filled first, since it is read here. When the key is
        // absent, the null value removes any domain set earlier.
        setParam("domain", Beldelin.metaData.get("Beldelin.domain"));
        getConf();
    }

    public static synchronized String getParam(String key)
    {
        // Bundle.get returns the stored type, so an int 3 comes back as "3"; a missing or removed
        // key gives "", never null.
        Object value = params.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getConfValue(String key)
    {
        return getParam(key);
    }

    public static synchronized void setParam(String key, Object value)
    {
        // Integer, Boolean and Float keep their type. Any other object, such as a Long or a
        // Double, is stored as its string, so getParam returns the same text either way.
        if (value == null) {
            params.remove(key);
        } else if (value instanceof Integer) {
            params.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            params.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            params.putFloat(key, (Float) value);
        } else {
            params.putString(key, String.valueOf(value));
        }
    }

    /** "" gives the live store itself; "a,b" gives a new bundle of those params as strings. */
    public static synchronized Bundle getBundle(String keys)
    {
        if (TextUtils.isEmpty(keys)) {
            // This is the store itself, not a copy, so changes made to the returned bundle change
            // the settings directly.
            return params;
        }
        Bundle bundle = new Bundle();
        // For example, "lang,location" gives a bundle with both keys, and "" for any that is
        // unset; a repeated name yields a single entry.
        for (String key : keys.split(",")) {
            bundle.putString(key, getParam(key));
        }
        return bundle;
    }

    public String getDomain()
    {
        String domain = getParam("domain");
        // A domain set through setParam wins; the meta-data value is only the fallback while the
        // param is empty.
        if (TextUtils.isEmpty(domain) && Beldelin.metaData.get("Beldelin.domain") != null) {
            domain = String.valueOf(Beldelin.metaData.get("Beldelin.domain"));
        }
        return domain;
    }

    public String defaultLang()
    {
        String location = getParam("location");
        // For example, a location of "cn" or "cn-north" gives "zh-cn", while "world-na" or no
        // location at all gives "en".
        return location.startsWith("cn") || "test-v7".equals(location) ? "zh-cn" : "en";
    }

    public String getLang()
    {
        String lang = getParam("lang");
        // A lang set explicitly always wins over the one derived from the location.
        return TextUtils.isEmpty(lang) ? defaultLang() : lang;
    }

    public String baseUrl()
    {
        // With an empty domain, the host ends in a bare dot.
        return "http://sdk.api." + getDomain() + "/";
    }

    public String googlePlayChannel()
    {
        return "googleplay";
    }

    /** Hosts to probe for the fastest one, each with an empty timing until measured. */
    public Map<String, String> domainTimings()
    {
        Map<String, String> timings = new HashMap<String, String>();
        // A new map on every call, holding a single host whose timing is still "".
        timings.put("sdk.api." + getDomain(), "");
        return timings;
    }

    public UpdateConfig getUpdateConfig()
    {
        return new UpdateConfig(api("update.check").getUrl());
    }

    private Url api(String act)
    {
        // Every sdk endpoint shares baseUrl and differs only in its act query; only payUrl uses
        // path mode.
        return new Url(baseUrl(), act, false);
    }

    /**
     * A null act gives the bare base, so the first param list built on these URLs starts with "?".
     */
    public Url getTrackingUrl() { return api(null); }
    public Url userApiUrl() { return api(null); }
    public Url adReportUrl() { return api(null); }
    /**
     * Adds a path to the base but keeps query mode, so its pieces are handled like those of the
     * act URLs.
     */
    public Url phoneRulesBaseUrl() { return new Url(baseUrl() + "phonerules/", null, false); }
    public Url payUrl() { return new Url("http://pay." + getDomain() + "/", null, true); }

    public Url loginUrl() { return api("user.login"); }
    public Url registUrl() { return api("user.regist"); }
    public Url thirdPartyLoginUrl() { return api("user.thirdpartylogin"); }
    public Url beldelinThirdPartyLoginUrl() { return api("user.beldelinthirdpartylogin"); }
    public Url bindUrl() { return api("user.bind"); }
    public Url changePasswordUrl() { return api("user.changepassword"); }
    public Url inheritLoginUrl() { return api("user.inheritlogin"); }
    public Url setInheritUrl() { return api("user.setinherit"); }
    public Url setInheritByCodeUrl() { return api("user.setinheritbycode"); }
    public Url inheritPwdUrl() { return api("user.inheritpwd"); }
    public Url userCodeUrl() { return api("user.usercode"); }
    public Url mobileCodeUrl() { return api("user.mobilecode"); }
    public Url destroyMobileCodeUrl() { return api("user.destroymobilecode"); }
    public Url getMobileCodeNew() { return api("user.mobilecodenew"); }
    public Url mobileLoginUrl() { return api("user.mobilelogin"); }
    public Url bindMobileUrl() { return api("user.bindmobile"); }
    public Url bindMobileGlobalUrl() { return api("user.bindmobileglobal"); }
    public Url emailCodeUrl() { return api("user.emailcode"); }
    public Url bindEmailUrl() { return api("user.bindemail"); }
    public Url verifyRealNameUrl() { return api("user.verifyrealname"); }
    public Url destroyAccountUrl() { return api("user.destroyaccount"); }
    public Url getDeviceToken() { return api("user.devicetoken"); }
    public Url deviceAutologin() { return api("user.deviceautologin"); }
    public Url indulgeUrl() { return api("user.indulge"); }
    public Url googleSubsOrderUrl() { return api("pay.googlesubsorder"); }

    public Url entranceUrl() { return api("page.entrance"); }
    public Url loginPageUrl() { return api("page.login"); }
    public Url redirectPageUrl() { return api("page.redirect"); }
    public Url userCenterUrl() { return api("page.usercenter"); }
    public Url paymentUrl() { return api("page.pay"); }
    public Url purchaseHistoryUrl() { return api("page.history"); }
    public Url agreementUrl() { return api("page.agreement"); }
    public Url privacyUrl() { return api("page.privacy"); }
    public Url destoryUrl() { return api("page.destroy"); }

    public static class UpdateConfig
    {
        private final String requestUrl;

        UpdateConfig(String requestUrl)
        {
            this.requestUrl = requestUrl;
        }

        public String getRequestUrl()
        {
            return requestUrl;
        }
    }

    /**
     * A server URL. build() appends its pieces: a piece starting with "&" or "?" or holding "=" is
     * a literal, the piece after one starting with "&" or "?" and ending in "=" is its value (URL-encoded), "" adds
     * nothing, and any other piece is a comma list of param names added as "k=v" pairs. In a
     * path URL (payUrl) only a last piece holding a comma is such a list; the others are path pieces.
     */
    public static class Url
    {
        private final String baseUrl;
        private final String act;
        private final boolean path;

        Url(String baseUrl, String act, boolean path)
        {
            this.baseUrl = baseUrl;
            this.act = act;
            this.path = path;
        }

        public String getBaseUrl()
        {
            return baseUrl;
        }

        public String getUrl()
        {
            // For example, act "user.login" appends "?act=user.login" to the base, while a null
            // act leaves the base as it is.
            return act == null ? baseUrl : baseUrl + "?act=" + act;
        }

        public String build(String... pieces)
        {
            // build expands name lists from the params, while buildUrl appends every piece other
            // than a value exactly as given.
            return append(true, pieces);
        }

        public String buildUrl(String... pieces)
        {
            return append(false, pieces);
        }

        private String append(boolean keys, String... pieces)
        {
            // For example, on an act URL, the pieces "&uid=", "a b" and "lang" give
            // base?act=x&uid=a+b&lang= followed by the encoded lang. In payUrl, "order/" and
            // "lang,location" give the base, then "order/", then ?lang=…&location=…, with no
            // separator added between path pieces.
            StringBuilder url = new StringBuilder(getUrl());
            boolean value = false;
            for (int i = 0; i < pieces.length; i++) {
                // A null piece counts as "", which adds nothing in query mode.
                String piece = pieces[i] == null ? "" : pieces[i];
                boolean lead = piece.startsWith("&") || piece.startsWith("?");
                boolean literal = lead || piece.contains("=");
                // The piece after a "&k=" literal is encoded as its value, unless it starts a new
                // literal itself.
                if (value && !lead) {
                    url.append(encode(piece));
                } else if (literal || !keys || (path && !(i == pieces.length - 1 && piece.contains(",")))) {
                    url.append(piece);
                } else if (piece.length() > 0) {
                    for (String key : piece.split(",")) {
                        // The first pair opens the query with "?" only when the URL has none yet;
                        // every later pair uses "&".
                        url.append(url.indexOf("?") < 0 ? "?" : "&").append(key).append("=").append(encode(getParam(key)));
                    }
                }
                // Only a leading literal that ends in "=" marks the next piece as a value.
                value = lead && piece.endsWith("=");
            }
            return url.toString();
        }

        private static String encode(String s)
        {
            try {
                // UTF-8 is a charset that every Java runtime must support, so the raw string is
                // returned only if the encoder throws anyway.
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return s;
            }
        }
    }
}

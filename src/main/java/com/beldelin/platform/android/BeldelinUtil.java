package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers of the SDK: logging, crypto, JSON, HTTP, preferences, device and app info, and
 * the flags of the user's mark2.
 */
public class BeldelinUtil
{
    public static final String RSA_PUBLICK_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCq6ObDwSGKaEyKmGChhgZDDEWBYnZEtPTo+/g6dXPtKrikJeKCSKfbyGJbauqWc8cwARQ60A+FQBx8PCg4kZpK/wB3eyY7mcpmF/wYNK+Nftu1akus4UDlG3NR+Wink+PU+2uEeQg2YkFhG8O4HD3IUTreUNbIuXH94g/o3bpcwQIDAQAB";

    /** Device identifiers (IMEI, Android id, MAC) are read only while this is true. */
    public static boolean ENABLE_DID = true;

    public static boolean debugMode = false;

    public static void logd(String tag, String msg)
    {
        // Logging is off unless debugMode is set; a null msg is logged as "null".
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static String md5(String s)
    {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Lowercase hex, 32 characters; "" if hashing fails.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptByPublic(String data, String publicKey)
    {
        return rsa(Cipher.ENCRYPT_MODE, data, publicKey);
    }

    /** Reads what the server encrypted with its private key. */
    public static String decryptByPublic(String data, String publicKey)
    {
        return rsa(Cipher.DECRYPT_MODE, data, publicKey);
    }

    /**
     * One PKCS#1 block, so input may be at most the key's byte length minus 11. Encrypt takes
     * UTF-8 text and returns Base64; decrypt takes Base64 and returns text; any failure returns
     * "".
     */
    private static String rsa(int mode, String data, String publicKey)
    {
        try {
            byte[] input = mode == Cipher.ENCRYPT_MODE ? data.getBytes("UTF-8") : Base64.decode(data, Base64.DEFAULT);
            Key key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(mode, key);
            byte[] out = cipher.doFinal(input);
            return mode == Cipher.ENCRYPT_MODE ? Base64.encodeToString(out, Base64.NO_WRAP) : new String(out, "UTF-8");
        } catch (Exception e) {
            logd("BeldelinUtil", "rsa:" + e.getMessage());
            return "";
        }
    }

    /** AES of data with the first 16 characters of md5(key); what decrypt reads. */
    public static String encrypt(String data, String key)
    {
        try {
            return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** "" when data is empty or was not encrypted with this key. */
    public static String decrypt(String data, String key)
    {
        try {
            return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher aes(int mode, String key) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The first 16 hex characters give a 16-byte AES-128 key. For example, md5("abc") starts
        // "900150983cd24fb0", and that is the key used.
        cipher.init(mode, new SecretKeySpec(md5(key).substring(0, 16).getBytes("UTF-8"), "AES"));
        return cipher;
    }

    /**
     * Only ASCII letters move, and doing it twice gives the input back. For example, "Abz" becomes
     * "Nom".
     */
    public static String rot13(String s)
    {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + (c - 'a' + 13) % 26);
            } else if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + (c - 'A' + 13) % 26);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String rot47(String s)
    {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            // Characters 33 to 126 are rotated by 47 within that range; doing it twice gives the
            // input back. For example, '!' (33) becomes 'P' (80).
            sb.append(c >= 33 && c <= 126 ? (char) (33 + (c - 33 + 47) % 94) : c);
        }
        return sb.toString();
    }

    /** Base64 text of zlib-deflated UTF-8 data, inflated. */
    public static String unZlib(String data) throws Exception
    {
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.decode(data, Base64.DEFAULT));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            // Input that ends early returns what was inflated so far instead of looping.
            if (n == 0 && inflater.needsInput()) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toString("UTF-8");
    }

    public static JSONObject parseJson(String json) throws JSONException
    {
        return new JSONObject(json);
    }

    /** A String is put in quotes as it is (it may already hold quotes), anything else as its value. */
    public static String objectToJson(Object obj)
    {
        // No escaping; a String with a bare quote or backslash gives broken JSON.
        return obj instanceof String ? "\"" + obj + "\"" : String.valueOf(obj);
    }

    /** Entries shaped key":"value become {"key":"value",...}. */
    public static String listToJson(List<?> list)
    {
        StringBuilder sb = new StringBuilder("{");
        for (Object item : list) {
            // The length is checked against 1 because the "{" already counts. For example,
            // ["a\":\"1", "b\":\"2"] gives {"a":"1","b":"2"}.
            sb.append(sb.length() > 1 ? "," : "").append(objectToJson(item));
        }
        return sb.append("}").toString();
    }

    /**
     * GET puts params in the query, POST in the form body. The param "Timeout" (ms) is an option,
     * not a param. A 404 raises FileNotFoundException, a bad URL MalformedURLException.
     */
    public static String openUrl(String url, String method, Bundle params, String accept) throws IOException
    {
        int timeout = 30000;
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (String key : params.keySet()) {
                if ("Timeout".equals(key)) {
                    // It must be put as an int; otherwise getInt gives 0, which HttpURLConnection
                    // takes as no timeout.
                    timeout = params.getInt(key);
                    continue;
                }
                Object value = params.get(key);
                // Null values are sent as an empty value. A POST uses the same encoded text as its
                // body.
                query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append("=")
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        }
        if (!"POST".equals(method) && query.length() > 0) {
            // Adds to an existing query instead of starting a second "?".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        logd("BeldelinUtil", method + " " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method);
            if (!TextUtils.isEmpty(accept)) {
                // An empty accept sends no Accept header.
                conn.setRequestProperty("Accept", accept);
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(query.toString().getBytes("UTF-8"));
                os.close();
            }
            // Any error status makes this throw, so callers see an IOException instead of a body.
            InputStream in = conn.getInputStream();
            try {
                return new String(readBytes(in), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** "a=1&b=2" as a Bundle. */
    public static Bundle decodeUrl(String query)
    {
        Bundle bundle = new Bundle();
        try {
            for (String pair : query.split("&")) {
                // The limit of 2 keeps an "=" inside a value, e.g. "t=a=b" gives t -> "a=b". Pairs
                // with an empty key are dropped.
                String[] kv = pair.split("=", 2);
                if (kv[0].length() > 0) {
                    bundle.putString(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        } catch (Exception e) {
            // A decoding error, or a null query, returns the pairs read so far.
            logd("BeldelinUtil", "decodeUrl:" + e.getMessage());
        }
        return bundle;
    }

    public static byte[] readBytes(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A value kept on shared storage as the file beldelin/<key>; "" when there is none. */
    public static String readData(String key)
    {
        try {
            InputStream in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), "beldelin/" + key));
            try {
                // Trimmed, so a trailing newline in the file is not part of the value.
                return new String(readBytes(in), "UTF-8").trim();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /** "" when the key is absent. */
    public static String readPrefs(Context context, String file, String key)
    {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void savePrefs(Context context, String file, String key, String value)
    {
        // apply writes in the background; a read right after still sees the new value in memory.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** A meta-data value of the application as text; null when absent. */
    public static String getMetadata(Context context, String key)
    {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            // A number or boolean meta-data value comes back as its text.
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /** An Intent for the class, or null when the class is not in the app. */
    public static Intent getIntent(Context context, String className)
    {
        try {
            return new Intent(context, Class.forName(className));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static String getLocalMacAddress(Context context)
    {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // ENABLE_DID is checked here, so a missing wifi service still returns "".
            return ENABLE_DID ? nonNull(wifi.getConnectionInfo().getMacAddress()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI, "" when it may not or cannot be read. */
    public static String getLocalDeviceId(Context context)
    {
        try {
            return ENABLE_DID ? nonNull(telephony(context).getDeviceId()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalAndroidId(Context context)
    {
        return ENABLE_DID ? nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) : "";
    }

    /** A random id made once per install and kept in the prefs. */
    public static String getDeviceUuid(Context context)
    {
        String uuid = readPrefs(context, "beldelin_device", "uuid");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            // A new uuid is made whenever the prefs are cleared.
            savePrefs(context, "beldelin_device", "uuid", uuid);
        }
        return uuid;
    }

    /** The id guest accounts and device checks use: md5 of the Android id, or of the install uuid. */
    public static String getAutoId(Context context)
    {
        String id = getLocalAndroidId(context);
        // Always 32 hex characters, whichever source was used.
        return md5(id.equals("") ? getDeviceUuid(context) : id);
    }

    /** The advertising id when Google Play services is in the app, otherwise "". */
    public static String getGoogleAdvertisingId(Context context)
    {
        try {
            // Looked up by reflection so the app builds without Play services. On the main thread
            // the library call throws, and the result is "".
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            return nonNull((String) info.getClass().getMethod("getId").invoke(info));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetworkCountryIso(Context context)
    {
        try {
            return nonNull(telephony(context).getNetworkCountryIso());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalSimOperator(Context context)
    {
        try {
            return nonNull(telephony(context).getSimOperator());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalNetwordTypeName(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : nonNull(info.getTypeName());
    }

    public static String getLocalIpV6()
    {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                        // The first global address wins; a scope suffix such as "%wlan0" is cut
                        // off.
                        return address.getHostAddress().split("%")[0];
                    }
                }
            }
        } catch (Exception e) {
            logd("BeldelinUtil", "getLocalIpV6:" + e.getMessage());
        }
        return "";
    }

    public static String getApplicationName(Context context)
    {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    public static String getApplicationVersion(Context context)
    {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : nonNull(info.versionName);
    }

    public static int getApplicationVersionCode(Context context)
    {
        PackageInfo info = packageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static int dip2px(Context context, int dp)
    {
        // Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, which
        // is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shared storage is mounted and the app may write to it. */
    public static boolean isWrite(Context context)
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkNetwork(Activity activity)
    {
        NetworkInfo info = activeNetwork(activity);
        return info != null && info.isConnected();
    }

    /*
     * mark2 is the per-user flag string of the login reply: a JSON object from flag code to value,
     * e.g. {"1000":"2","1001":"0","1002":"1"}. Codes: 1000 = real-name type of a user who has not
     * verified yet ("1" must verify to play, "2", "6", "7" may skip); 1001 = "1" once the user's
     * real name is verified; 1002 / 1003 = "1" while the game asks the user to bind a phone / an
     * e-mail. The server sends a new mark2 after verifying or binding.
     */

    /** The value of a mark2 flag code of the logged-in user; "" when not set. */
    public static String getTypeFromMark2(int code)
    {
        try {
            return parseJson(Beldelin.getUserEntity().getMark2()).optString(String.valueOf(code));
        } catch (Exception e) {
            return "";
        }
    }

    /** The user has to pass (or may skip) real-name verification before the login completes. */
    public static boolean isNeedRealName()
    {
        String type = getTypeFromMark2(1000);
        // An absent flag or "0" means no verification is asked for.
        return !type.equals("") && !type.equals("0");
    }

    /** The user's real name is verified, so the entity's indulge value applies. */
    public static boolean isCertification()
    {
        return "1".equals(getTypeFromMark2(1001));
    }

    public static boolean isBindingPhoneForGame()
    {
        return "1".equals(getTypeFromMark2(1002));
    }

    public static boolean isBindingEmailForGame()
    {
        return "1".equals(getTypeFromMark2(1003));
    }

    /** A number, or a text of one, as an int; 0 otherwise. */
    public static int parseInt(Object value)
    {
        if (value instanceof Number) {
            // Fractions are cut, e.g. 2.9 gives 2. Text that is not an int, and null, give 0.
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nonNull(String s)
    {
        return s == null ? "" : s;
    }

    private static TelephonyManager telephony(Context context)
    {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static NetworkInfo activeNetwork(Context context)
    {
        try {
            // null when the service is missing or the call fails, which callers read as no
            // network.
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    private static PackageInfo packageInfo(Context context)
    {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}

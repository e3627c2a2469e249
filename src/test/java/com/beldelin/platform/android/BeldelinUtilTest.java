package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class BeldelinUtilTest
{
    // the stand-in server's private key, the pair of BeldelinUtil.RSA_PUBLICK_KEY
    private static final String PRIVATE_KEY = "MIICdAIBADANBgkqhkiG9w0BAQEFAASCAl4wggJaAgEAAoGBAKro5sPBIYpoTIqYYKGGBkMMRYFidkS09Oj7+Dp1c+0quKQl4oJIp9vIYltq6pZzxzABFDrQD4VAHHw8KDiRmkr/AHd7JjuZymYX/Bg0r41+27VqS6zhQOUbc1H5aKeT49T7a4R5CDZiQWEbw7gcPchROt5Q1si5cf3iD+jdulzBAgMBAAECfw+GTby8gH91QFP8/QXRNK01qtIW+jp0jyQ4lHTUjed8JbIQOqY/Qjvif1mD0yLIkpsZsTEADL4zN9qmddpx32yZVR7MLM4S1T76jkNf3nR2ZfS4ijx2p90s/wIDJ+dzMOH1GBgyXvHtaKQEmdAwvUQoy8MnVw6j0VW3Y+TtBhECQQC/iRJg8ZsDKApvoSWjjyjn/NlIi0w0WUP49V2yKlYBcTseCPnfEA8zFbUgZkP+48KK3+ldsCliUtQD2Junh3aRAkEA5G6ybeC/y6eZ3aMZIdA1o6IQE00qpe4R50EsYDqbFUb8mFTOIW/rBamdd8/I4x1POiJj0lPeQ8/D+5KDBgV7MQJAJImrfd7ZKVL8GqttGLR4oziy4ongMaRNuTJle1VkLsZA9svTjt/rZl1fvhyEIB2mwQNR61NtsZoHY+xwVRccYQJAMoQcZ1olcAcfarkvzJ97zTUAsxQEk29DfE2YX6t2Mk1hfNp8Pz69zaHF1gIYXclUhPmn85Jie8KNh6vN194McQJBAJrbPVCj7znRrpo1KasBo6tBmJI24oM7EsICZwFDANg+ofS/nGCp6XDPnTlBpnFg+/tx2sf1zzMGi0PxJRdIo/A=";

    @Test
    public void prefsReadEmptyWhenAbsentAndKeepWhatIsSaved()
    {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", BeldelinUtil.readPrefs(context, "beldelin_policy", "state"));
        BeldelinUtil.savePrefs(context, "beldelin_policy", "state", "true");
        assertEquals("true", BeldelinUtil.readPrefs(context, "beldelin_policy", "state"));
    }

    @Test
    public void listToJsonWrapsKeyValueFragments() throws Exception
    {
        String json = BeldelinUtil.listToJson(Arrays.asList("appid\":\"wx1", "v\":\"2.0"));
        assertEquals("{\"appid\":\"wx1\",\"v\":\"2.0\"}", json);
        assertEquals("wx1", new JSONObject(json).getString("appid"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", BeldelinUtil.md5("abc"));
    }

    @Test
    public void rsaMeetsTheServerPrivateKey() throws Exception
    {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        String sent = BeldelinUtil.encryptByPublic("device-1", BeldelinUtil.RSA_PUBLICK_KEY);
        assertEquals("device-1", new String(cipher.doFinal(Base64.getDecoder().decode(sent)), "UTF-8"));

        cipher.init(Cipher.ENCRYPT_MODE, key);
        String randpwd = Base64.getEncoder().encodeToString(cipher.doFinal("a1b2c3".getBytes("UTF-8")));
        assertEquals("a1b2c3", BeldelinUtil.decryptByPublic(randpwd, BeldelinUtil.RSA_PUBLICK_KEY));
    }

    @Test
    public void savedPasswordIsReadBackByGetPsw()
    {
        Context context = RuntimeEnvironment.getApplication();
        Beldelin.setBeldelinLocation("world-na");
        String stored = BeldelinUtil.encrypt("secret1", BeldelinUtil.getDeviceUuid(context));
        context.getSharedPreferences("BeldelinAppLogin.world-na", Context.MODE_PRIVATE).edit().putString("password", stored).commit();
        assertEquals("secret1", Beldelin.getPsw(context));
        assertEquals("", BeldelinUtil.decrypt(stored, "another key"));
    }

    @Test
    public void unZlibInflatesBase64Data() throws Exception
    {
        String list = "[{\"id\":1,\"server_name\":\"一服\"}]";
        Deflater deflater = new Deflater();
        deflater.setInput(list.getBytes("UTF-8"));
        deflater.finish();
        byte[] buf = new byte[1024];
        int n = deflater.deflate(buf);
        assertEquals(list, BeldelinUtil.unZlib(Base64.getEncoder().encodeToString(Arrays.copyOf(buf, n))));
    }

    @Test
    public void mark2FlagsDecideRealNameAndBinding()
    {
        Beldelin.setUser(new BeldelinEntity("{\"retcode\":0,\"retmsg\":\"\",\"data\":{\"uid\":\"7\",\"mark2\":\"{\\\"1000\\\":\\\"1\\\",\\\"1002\\\":\\\"1\\\"}\"}}"));
        assertEquals("1", BeldelinUtil.getTypeFromMark2(1000));
        assertTrue(BeldelinUtil.isNeedRealName());
        assertFalse(BeldelinUtil.isCertification());
        assertTrue(BeldelinUtil.isBindingPhoneForGame());
        assertFalse(BeldelinUtil.isBindingEmailForGame());
    }

    @Test
    public void openUrlSendsParamsAndRaisesErrorKinds() throws Exception
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange ex) throws java.io.IOException
            {
                String reply = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                        + new String(BeldelinUtil.readBytes(ex.getRequestBody()), "UTF-8");
                ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/") ? 200 : 404, reply.length());
                OutputStream os = ex.getResponseBody();
                os.write(reply.getBytes("UTF-8"));
                os.close();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Bundle params = new Bundle();
            params.putInt("Timeout", 5000);
            params.putString("u", "a b");
            assertEquals("GET act=x&u=a+b ", BeldelinUtil.openUrl(base + "/?act=x", "GET", params, ""));
            assertEquals("POST act=x u=a+b", BeldelinUtil.openUrl(base + "/?act=x", "POST", params, ""));
            try {
                BeldelinUtil.openUrl(base + "/missing", "GET", null, "");
                fail();
            } catch (FileNotFoundException e) {
                // 404
            }
        } finally {
            server.stop(0);
        }
        try {
            BeldelinUtil.openUrl("no-scheme/path", "GET", null, "");
            fail();
        } catch (MalformedURLException e) {
            // bad URL
        }
    }
}

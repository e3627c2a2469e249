/*
 * Checks BeldelinUtil's MD5 helper and its openUrl HTTP helper against a local HttpServer that
 * echoes each request back.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;

@RunWith(RobolectricTestRunner.class)
public class BeldelinUtilTest
{
    @Test
    public void md5IsLowercaseHex()
    {
        // The well-known MD5 digest of "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", BeldelinUtil.md5("abc"));
    }

    @Test
    public void openUrlSendsParamsAndRaisesErrorKinds() throws Exception
    {
        // Port 0 lets the system pick a free port, which is then read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange ex) throws java.io.IOException
            {
                // Echoes the method, the raw query and the body, separated by single spaces.
                String reply = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                        + new String(BeldelinUtil.readBytes(ex.getRequestBody()), "UTF-8");
                // Only the root path answers 200; any other path gets 404.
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
            // Timeout never appears in the echo, so openUrl treats it as a setting rather than as
            // a request parameter.
            params.putInt("Timeout", 5000);
            params.putString("u", "a b");
            // GET appends the parameters to the existing query with &, form-encodes the space as
            // +, and sends an empty body.
            assertEquals("GET act=x&u=a+b ", BeldelinUtil.openUrl(base + "/?act=x", "GET", params, ""));
            // POST keeps the query in the URL and sends the parameters as the body.
            assertEquals("POST act=x u=a+b", BeldelinUtil.openUrl(base + "/?act=x", "POST", params, ""));
            try {
                // A 404 surfaces as a FileNotFoundException rather than as a returned string.
                BeldelinUtil.openUrl(base + "/missing", "GET", null, "");
                fail();
            } catch (FileNotFoundException e) {
                // 404
            }
        } finally {
            server.stop(0);
        }
        try {
            // A URL without a scheme throws MalformedURLException.
            BeldelinUtil.openUrl("no-scheme/path", "GET", null, "");
            fail();
        } catch (MalformedURLException e) {
            // bad URL
        }
    }
}

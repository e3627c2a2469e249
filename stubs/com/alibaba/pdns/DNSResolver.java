// Stand-in for the Alibaba Cloud HttpDNS SDK (com.alibaba.pdns): resolves hosts with this machine's resolver (InetAddress).
package com.alibaba.pdns;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DNSResolver {

    private static DNSResolver instance;
    private static boolean enableCache = true;
    private final Map<String, String> cache = new ConcurrentHashMap<String, String>();
    private int maxCacheSize = 100;

    public static synchronized void Init(Context context, String accountId) {
        if (instance == null) {
            instance = new DNSResolver();
        }
    }

    public static DNSResolver getInstance() {
        return instance;
    }

    public static void setEnableCache(boolean enable) {
        enableCache = enable;
    }

    // Account and service options of the cloud resolver; they have no meaning for a local one.
    public static void setAccessKeySecret(String secret) {
    }

    public static void setAccessKeyId(String id) {
    }

    public static void setEnableShort(boolean enable) {
    }

    public static void setEnableIPv6(boolean enable) {
    }

    public static void setEnableSpeedTest(boolean enable) {
    }

    public static void setEnableSchedulePrefetch(boolean enable) {
    }

    public static void setMaxTtlCache(int seconds) {
    }

    public static void setSpeedPort(int port) {
    }

    public static void setMaxNegativeCache(int seconds) {
    }

    public static void setSchemaType(String schema) {
    }

    public void setMaxCacheSize(int size) {
        maxCacheSize = size;
    }

    /** Resolves the hosts in the background, so later lookups come from the cache. */
    public void preLoadDomains(final String[] hosts) {
        new Thread(new Runnable() {
            public void run() {
                for (String host : hosts) {
                    getIPV4ByHost(host);
                }
            }
        }).start();
    }

    /** The host's first IPv4 address, or null when it has none. */
    public String getIPV4ByHost(String host) {
        String ip = cache.get(host);
        if (ip != null) {
            return ip;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    ip = address.getHostAddress();
                    // Nothing is evicted and nothing expires. Beyond maxCacheSize hosts, each
                    // lookup resolves again. Unlike the cloud resolver, no TTL applies.
                    if (enableCache && cache.size() < maxCacheSize) {
                        cache.put(host, ip);
                    }
                    return ip;
                }
            }
        } catch (Exception e) {
            // unknown host: no address
        }
        return null;
    }
}

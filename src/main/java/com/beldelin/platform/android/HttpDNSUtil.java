/*
 * Resolves host names through the DNSResolver library and rewrites URLs to use the resolved IPv4
 * address. The constructor runs once, through getInstance(Context), and sets up the resolver with
 * account, keys, caching and prefetch settings. init then preloads the domains listed in the
 * comma-separated "httpDNS_urls" parameter, and getUrlNameToIp swaps a URL's host for the resolved
 * address. getInstance() without a context returns null until the context overload has run.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.pdns.DNSResolver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HttpDNSUtil {
	private String accountId = "YOUR_ACCOUNT_ID";
	private String accessKeyId = "YOUR_ACCESS_KEY_ID";
    private static HttpDNSUtil instance = null;

    /**
     * Reached only from getInstance(Context); the resolver is initialised with the context before
     * any setter is applied.
     */
    private HttpDNSUtil(Context context) {
		BeldelinUtil.logd("HttpDNSUtil", "HttpDNSUtil INIT SUCC.");
		DNSResolver.Init(context, accountId);
		//httpdns 的密钥，需要配置
		String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";   //please fill self
		DNSResolver.setAccessKeySecret(accessKeySecret);
		DNSResolver.setAccessKeyId(accessKeyId);
		DNSResolver.setEnableShort(false);      //  设置是否开启short缓存
		DNSResolver.setEnableIPv6(false);       //  是否支持ipv6
		DNSResolver.setEnableCache(true);       // 是否打开缓存机制
		DNSResolver.setEnableSpeedTest(false);  //  是否开启测速机制
		DNSResolver.setEnableSchedulePrefetch(true); // 设置定时预解析域名
		DNSResolver.setMaxTtlCache(3600);            // 设置缓存刷新时间，单位s
		DNSResolver.setSpeedPort(80);                // 仅仅作用于服务端测速使用
		DNSResolver.setMaxNegativeCache(30);         // 当httpdns没有ttl时候默认过期时间
		DNSResolver.setSchemaType("http");    // 默认是http,可以使用https
		DNSResolver.getInstance().setMaxCacheSize(100);   // 缓存的个数
    }
    
    public void init(){
    	List<String> urlList = new ArrayList<String>();
    	//url需要配置
    	String httpDNS_urls = BeldelinConf.getParam("httpDNS_urls");
		if (!TextUtils.isEmpty(httpDNS_urls)) {
			// Splitting "a,,b" gives "a", "" and "b"; the empty piece is skipped, so two domains
			// are preloaded. When the parameter is empty, an empty array is preloaded.
			String[] urlArray = httpDNS_urls.split(",");
			for (String string : urlArray) {
				if (!TextUtils.isEmpty(string)) {
					urlList.add(string);
					BeldelinUtil.logd("HttpDNSUtil", "httpDns::pre ip:" + string);
				}
			}
		}else {
			BeldelinUtil.logd("HttpDNSUtil", "httpdns:urls is null");
		}
		String[] urls = new String[urlList.size()];
    	for (int i = 0; i < urlList.size(); ++i) {
			urls[i] = urlList.get(i);
		}
    	DNSResolver.getInstance().preLoadDomains(urls);
    }

	public static HttpDNSUtil getInstance(Context context) {
		if (instance == null) {
			instance = new HttpDNSUtil(context);
		}
		return instance;
	}

	public static HttpDNSUtil getInstance() {
		return instance;
	}

	public String getUrlNameToIp(String urlString) {
		try {
			BeldelinUtil.logd("HttpDNSUtil", "httpDns change url to ip.");
			URL url = new URL(urlString);
			String  host = url.getHost();
			String ResultIPV4 = DNSResolver.getInstance().getIPV4ByHost(host);
			BeldelinUtil.logd("beldelin_httpDns",ResultIPV4);
			if (ResultIPV4 != null) {
				// replaceFirst swaps the first match of the host in the original string for the
				// address. A null result or a MalformedURLException leaves the input URL to be
				// returned unchanged.
				url = new URL(urlString.replaceFirst(host, ResultIPV4));
				return url.toString();
			}
		} catch (MalformedURLException e) {
			BeldelinUtil.logd("beldelin_httpDns", "err:" + e.getMessage());
		}
		return urlString;
	}
}

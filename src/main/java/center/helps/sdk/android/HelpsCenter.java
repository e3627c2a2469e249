/*
 * Builds a help-center page URL and shows it in a BeldeLinLoginDialog, forwarding the dialog's
 * result code and message to the caller's listener. The URL joins the configured base URL with the
 * app id and language held by the shared instance, the uid parameter and every entry of the game
 * info bundle. setAppId and setLang only take effect for later showHelp calls, and an empty
 * language falls back to Beldelin.getLang().
 */
package center.helps.sdk.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.beldelin.platform.android.BeldeLinLoginDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;

/**
 * The help center (FAQ and questions to support) of the game: a web page of the publisher's
 * server for this app id and language, told the role it is asked for.
 */
public class HelpsCenter {
    private static HelpsCenter instance;
    private String appId = "";
    private String lang = "";

    public static HelpsCenter getInstance() {
        // The instance is created on the first call and returned after that, so values set through
        // setAppId and setLang stay for every later showHelp.
        if (instance == null) {
            instance = new HelpsCenter();
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void showHelp(Activity activity, Bundle gameInfo, final DialogListener listener) {
        // Each value is passed through Uri.encode, so an app id of "a b" is sent as appid=a%20b.
        StringBuilder url = new StringBuilder(BeldelinConf.getConf().baseUrl()).append("?act=page.help&appid=")
                .append(Uri.encode(appId)).append("&lang=").append(Uri.encode(lang.isEmpty() ? Beldelin.getLang() : lang))
                .append("&uid=").append(Uri.encode(BeldelinConf.getParam("uid")));
        // Keys go into the URL as they are; each value is turned into text with String.valueOf, so
        // a null value is sent as "null".
        for (String key : gameInfo.keySet()) {
            url.append('&').append(key).append('=').append(Uri.encode(String.valueOf(gameInfo.get(key))));
        }
        new BeldeLinLoginDialog(activity, url.toString()).showWeb(new Beldelin.DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                // The code is passed on unchanged: -1 when the person closes the page with back,
                // otherwise the code in the page's result URL.
                listener.onComplete(retCode, retMsg);
            }
        });
    }
}

package com.beldelin.platform.android;

import java.util.Locale;

/**
 * Maps a language as a game or the system names it ("zh_CN", "zh-Hant", "en-US", "in") to the
 * SDK's lang code ("zh-cn", "zh-tw", "en", "id").
 */
public class BeldelinLangsMap
{
    private static final BeldelinLangsMap instance = new BeldelinLangsMap();

    public static BeldelinLangsMap getInstance()
    {
        return instance;
    }

    public String getBeldelinLangCode(String lang)
    {
        if (lang == null) {
            return "";
        }
        // E.g. " zh_HK " becomes "zh-hk" and maps to zh-tw. "en-US" gives "en", because only the
        // language part is kept for non-Chinese codes.
        String code = lang.trim().toLowerCase(Locale.ENGLISH).replace('_', '-');
        String language = code.split("-")[0];
        if ("zh".equals(language)) {
            return code.contains("tw") || code.contains("hk") || code.contains("mo") || code.contains("hant") ? "zh-tw" : "zh-cn";
        }
        // "in", "iw" and "ji" are the old codes that Java's Locale reports. They map to id, he and
        // yi.
        if ("in".equals(language)) {
            return "id";
        }
        if ("iw".equals(language)) {
            return "he";
        }
        return "ji".equals(language) ? "yi" : language;
    }
}

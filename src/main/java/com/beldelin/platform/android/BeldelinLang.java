/*
 * Serves the SDK's fixed interface texts in English or Chinese. getInstance reads the conf lang
 * again on every call and stores the choice on one shared instance. As a result, a reference held
 * from earlier returns texts in whatever language the latest getInstance call saw.
 */
package com.beldelin.platform.android;

/**
 * The SDK's own texts, in Chinese when the conf lang is a "zh" one, otherwise in English.
 * getInstance() follows the lang set last.
 */
public class BeldelinLang
{
    private static final BeldelinLang instance = new BeldelinLang();
    private boolean zh;

    public static BeldelinLang getInstance()
    {
        // getLang falls back to defaultLang, so with no lang set a "cn…" location gives Chinese.
        // "zh-tw" gives the same Chinese texts as "zh-cn".
        instance.zh = BeldelinConf.getConf().getLang().startsWith("zh");
        return instance;
    }

    private String text(String en, String zh)
    {
        // Chooses by the flag set at the latest getInstance call, not by the current conf.
        return this.zh ? zh : en;
    }

    public String netWorkErr()
    {
        return text("Network error. Please try again.", "网络错误，请重试。");
    }

    public String notSupport()
    {
        return text("Not supported on this device.", "当前设备不支持。");
    }

    public String requestError()
    {
        return text("Request failed. Please try again.", "请求失败，请重试。");
    }

    public String loading()
    {
        return text("Loading...", "加载中...");
    }

    public String getPolicyTitle()
    {
        return text("User Agreement and Privacy Policy", "用户协议与隐私政策");
    }

    public String getPolicyContent()
    {
        return text("Before you play, please read the User Agreement and the Privacy Policy. They tell what data "
                + "the game collects, how it is used, and how you can delete your account.",
                "开始游戏前，请阅读《用户协议》和《隐私政策》，其中说明了游戏收集哪些信息、如何使用这些信息以及如何注销账号。");
    }

    public String getPolicyTip()
    {
        return text("Tap a link below to read the full text.", "点击下方链接阅读全文。");
    }

    public String getUserAgreement()
    {
        return text("User Agreement", "《用户协议》");
    }

    public String getPrivacyPolicy()
    {
        return text("Privacy Policy", "《隐私政策》");
    }

    public String getAccountDeletion()
    {
        return text("Account Deletion", "《账号注销》");
    }

    public String getAgree()
    {
        return text("Agree", "同意");
    }

    public String getDisagree()
    {
        return text("Disagree", "不同意");
    }

    public String loginNotice()
    {
        // The notice names the buttons "Confirm" and "Cancel", which are the bindSubmit and cancel
        // texts, so those labels must stay in step with it.
        return text("This account has a pending status notice. Tap Confirm to log out, or Cancel to continue logging in.",
                "该账号当前有待处理的状态。点击“确定”退出登录，点击“取消”继续登录。");
    }

    public String cancel()
    {
        return text("Cancel", "取消");
    }

    public String bindSubmit()
    {
        return text("Confirm", "确定");
    }
}

package center.helps.sdk.android;

/**
 * Result of a help-center page: retcode 0 when the page closed normally.
 */
public interface DialogListener {
    /**
     * The help-center dialog reports -1 and "cancel" when closed with back; any other code comes
     * from the page's result URL.
     */
    void onComplete(int retcode, String retmsg);
}

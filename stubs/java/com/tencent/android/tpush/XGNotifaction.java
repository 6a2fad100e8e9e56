package com.tencent.android.tpush;

/**
 * Stand-in for the Tencent push SDK (a push service, not served by Maven Central): one pushed
 * message as it reaches the app.
 */
public class XGNotifaction {

    private final int notifyId;
    private final String title;
    private final String content;
    private final String customContent;

    public XGNotifaction(int notifyId, String title, String content, String customContent) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The message's custom key/value pairs as JSON text, or null. */
    public String getCustomContent() {
        return customContent;
    }
}

// Stand-in for the JPush SDK (cn.jpush.android), written for this project; no pushes arrive here.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The extras JSON the sender attached, or null. */
    public String notificationExtras;
}

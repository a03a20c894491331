/*
 * Callers fill the public fields and the template notification, then call build. build creates a
 * framework notification on channelId with the template's icon and the title, text and intent.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/** Collects a notice's parts and builds it on the framework's Notification.Builder. */
public final class NotificationBuilder {
    public static final int MAX_LENGTH = 5120;
    public final Context context;
    public final String channelId;
    /** Carries the small icon and the flags. */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(CharSequence text) {
        // For example, a text of 6,000 characters keeps its first 5,120, and shorter text comes
        // back unchanged.
        return text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    public final void setFlag(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    public final Notification build() {
        Notification built = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .build();
        // The OR only adds bits, so flags the framework builder set stay, and the template's flags
        // are added on top.
        built.flags |= notification.flags;
        return built;
    }
}

/*
 * Looks up the notification manager once, when the Notifier is built, and posts notices through
 * it; a notice with an id already shown replaces that notice.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class Notifier {
    public final NotificationManager notificationManager;

    public Notifier(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void notify(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }
}

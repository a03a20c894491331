/*
 * Supplies the channel id and a newly made channel at default importance; NotificationChannels
 * registers such a channel on a manager.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The notice channel "episode-baru" that the worker posts to. */
public final class ChannelCompat {
    /**
     * EpisodeCheckWorkerTest expects its notices on this id, so changing it breaks that test.
     */
    public static final String ID = "episode-baru";

    /** The framework channel needs nothing set up before it is made. */
    public static void prepareChannel() {
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel(ID, "Episode baru", NotificationManager.IMPORTANCE_DEFAULT);
    }
}

/*
 * Runs as a periodic background job that finds which anime and manga favorites have new releases,
 * posts a notice for each one and rewrites the record of counts already announced. doWork loads
 * watchlist.json, fetches the remote source list and loads notified.json. It then hands each
 * favorites list to checkItems, with a LatestCountFetcher built on the base URL that
 * resolveBaseUrl picks. checkItems reads the old record and fills a fresh JSONObject, and doWork
 * writes that object over notified.json, so only keys handled in this run survive. Failures
 * reading or parsing the three inputs are caught and replaced by defaults; a failure writing the
 * record is rethrown.
 */
package com.dalsanex.animeku_desktop;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result.Success;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChannelCompat;
import unnamed.CloseableUtils;
import unnamed.CompatHelper;
import unnamed.LatestCountFetcher;
import unnamed.NotificationBuilder;
import unnamed.NotificationChannels;
import unnamed.Notifier;
import unnamed.ResultFailure;
import unnamed.ResultUtils;
import unnamed.SingleArgFunction;
import unnamed.WebRequest;
import unnamed.WebResponse;

/**
 * Background worker to check for new episodes or chapters from favorites.
 * It fetches the latest numbers for watched items, posts a local notification when
 * new ones are out and records the seen counts, using base URLs resolved from sources.json.
 */
public final class EpisodeCheckWorker extends Worker {

    public EpisodeCheckWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    // Compares each favorite's latest count with the recorded one, notifies on new items and records the counts
    public final void checkItems(JSONArray items, String idKey, String countKey, String seenPrefix, String unit, String basePath, JSONObject notified, JSONObject seenJson, SingleArgFunction checker) throws JSONException {
        // A null array records nothing for this family, so its keys are left out of the rewritten
        // file.
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    // optString gives an empty string for a missing id, and such items are
                    // skipped.
                    String str = item.optString(idKey);
                    if (str.length() != 0) {
                        // The caller's prefix keeps the two families apart in one JSON object:
                        // anime keys are the bare id and manga keys start with "manga:".
                        String seenKey = seenPrefix.concat(str);
                        
                        // The count already announced in notified.json wins, and the favorite's
                        // own count field is the fallback. When neither exists, num stays null,
                        // and the first fetch is only recorded, with no notice.
                        Integer num = null;
                        if (notified.has(seenKey)) {
                            num = Integer.valueOf(notified.getInt(seenKey));
                        } else if (!item.isNull(countKey)) {
                            num = Integer.valueOf(item.optInt(countKey));
                        }
                        Object calculatedResult = null;
                        // Any exception from the checker, including a result that is not a Number,
                        // becomes a ResultFailure, so one failing item never stops the loop over
                        // the rest.
                        try {
                            calculatedResult = ((Number) checker.invoke(str)).intValue();
                        } catch (Throwable th) {
                            calculatedResult = new ResultFailure(th);
                        }
                        
                        Throwable excl = ResultUtils.exceptionOrNull(calculatedResult);
                        if (excl != null) {
                            Log.w("EpisodeCheck", new StringBuilder(seenKey).append(": gagal dimuat (").append(excl.getMessage()).append(')').toString());
                        }
                        
                        // A failed fetch collapses to a null count, which the branch below handles
                        // the same way as zero.
                        if (calculatedResult instanceof ResultFailure) {
                            calculatedResult = null;
                        }
                        
                        Integer currentCount = (Integer) calculatedResult;
                        Log.i("EpisodeCheck", new StringBuilder(seenKey).append(": ").append(currentCount).append(' ').append(unit).append(", tercatat ").append(num).toString());
                        
                        // A null or zero count is treated as no data: the old record, if there is
                        // one, is carried over unchanged by the else branch.
                        if (currentCount != null && currentCount.intValue() != 0) {
                            // A notice needs both an existing record and a strictly larger fetched
                            // count. For example, a record of 12 and a fetch of 14 give the
                            // message "2 episode baru sudah rilis".
                            if (num != null && currentCount.intValue() > num.intValue()) {
                                String title = item.optString("title", str);
                                
                                String message = (currentCount.intValue() - num.intValue()) + " " + unit + " baru sudah rilis";
                                // The id is URI-encoded and appended to the family's route, for
                                // example "/anime/" plus the id, and the result travels to the
                                // activity as the "path" extra.
                                String path = new StringBuilder(basePath).append(Uri.encode(str)).toString();
                                int sdkInt = Build.VERSION.SDK_INT;
                                Context c = getApplicationContext();
                                
                                // Below API 33 no runtime grant is needed. Without the grant the
                                // notice is skipped, but the new count is still recorded below, so
                                // this release is never announced later.
                                if (sdkInt < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(c, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                                    Notifier manager = new Notifier(c);
                                    
                                    // Notification channels exist only from API 26, so the channel
                                    // is created only there.
                                    if (sdkInt >= 26) {
                                        ChannelCompat.prepareChannel();
                                        NotificationChannel channel = ChannelCompat.createChannel();
                                        NotificationChannels.createNotificationChannel(manager.notificationManager, channel);
                                    }

                                    Intent launchIntent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
                                    if (launchIntent != null) {
                                        launchIntent = launchIntent.putExtra("path", path);
                                    }

                                    // A per-item request code keeps each item's PendingIntent and
                                    // its extra separate.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(c, seenKey.hashCode(), launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                    
                                    // Both anime and manga notices use the channel id
                                    // "episode-baru".
                                    NotificationBuilder builder = new NotificationBuilder(c, "episode-baru");
                                    builder.notification.icon = R.drawable.tauri;
                                    builder.contentTitle = NotificationBuilder.limitLength(title);
                                    builder.contentText = NotificationBuilder.limitLength(message);
                                    builder.contentIntent = pendingIntent;
                                    // A tap dismisses the notice.
                                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                                    
                                    // The notification id is the same hash as the PendingIntent
                                    // request code, so a later notice for the same item replaces
                                    // the earlier one.
                                    manager.notify(seenKey.hashCode(), builder.build());
                                }
                            }
                            
                            // The larger of the fetched and recorded counts is kept, so a lower
                            // fetch never rolls the record back. For example, a record of 12 and a
                            // fetch of 10 store 12.
                            int maxSeen = currentCount.intValue();
                            int oldSeen = num != null ? num.intValue() : 0;
                            seenJson.put(seenKey, Math.max(maxSeen, oldSeen));
                        } else if (num != null) {
                            seenJson.put(seenKey, num.intValue());
                        }
                    }
                }
            }
        }
    }

    @Override
    public final Success doWork() {
        try {
            File dataDir = getApplicationContext().getDataDir();
            
            Object result = null;
            try {
                String text = CompatHelper.readText(new File(dataDir, "watchlist.json"));
                result = new JSONObject(text);
            } catch (Throwable th) {
                result = new ResultFailure(th);
            }
            
            // A missing or unparsable watchlist ends the run as a success before notified.json is
            // read or written.
            JSONObject watchlist = (result instanceof ResultFailure) ? null : (JSONObject) result;
            if (watchlist == null) {
                return new Success(Data.EMPTY);
            }

            Object sources = null;
            try {
                // If the source list cannot be fetched or parsed, the failure is logged and
                // sources becomes null, so resolveBaseUrl falls back to the URLs stored in the
                // watchlist.
                WebRequest httpClient = WebRequest.connect("https://raw.githubusercontent.com/example-owner/animeku/main/sources.json");
                httpClient.request.ignoreContentType = true;
                httpClient.prepare();
                String rawSources = (httpClient.response = WebResponse.execute(httpClient.request, null)).body();
                sources = new JSONObject(rawSources);
            } catch (Throwable th) {
                sources = new ResultFailure(th);
            }

            Throwable excl = ResultUtils.exceptionOrNull(sources);
            if (excl != null) {
                Log.w("EpisodeCheck", "sources.json gagal dimuat (" + excl.getMessage() + ")");
            }
            
            if (sources instanceof ResultFailure) {
                sources = null;
            }
            
            JSONObject defaultSources = (JSONObject) sources;
            File seenFile = new File(dataDir, "notified.json");
            
            // A missing or corrupt notified.json becomes an empty record, so each favorite falls
            // back to the count field stored in its watchlist entry.
            Object seenData = null;
            try {
                String text = CompatHelper.readText(seenFile);
                seenData = new JSONObject(text);
            } catch (Throwable th) {
                seenData = new ResultFailure(th);
            }
            if (seenData instanceof ResultFailure) {
                seenData = null;
            }
            if (seenData == null) {
                seenData = new JSONObject();
            }
            JSONObject seenJson = (JSONObject) seenData;
            // Results go into a new object rather than into seenJson, so entries for favorites
            // that were removed drop out when the file is rewritten.
            JSONObject newSeenJson = new JSONObject();
            
            // Dispatch favorites
            String animeBase = resolveBaseUrl(defaultSources, "otakudesu", watchlist.optString("baseUrl"));
            if (animeBase != null) {
                // The old record is passed as the notified argument and the new object as the
                // output; the order of these two arguments matters.
                checkItems(watchlist.optJSONArray("favorites"), "animeId", "seenEpisodeCount", "", "episode", "/anime/", seenJson, newSeenJson, new LatestCountFetcher(this, animeBase, 0));
            }
            
            // Dispatch Komiku
            String komikuBase = resolveBaseUrl(defaultSources, "komiku", watchlist.optString("komikuBaseUrl"));
            if (komikuBase != null) {
                checkItems(watchlist.optJSONArray("mangaFavorites"), "mangaId", "seenChapterCount", "manga:", "chapter", "/manga/", seenJson, newSeenJson, new LatestCountFetcher(this, komikuBase, 1));
            }
            
            // On a write failure the stream is closed through closeFinally and the error is
            // rethrown; otherwise the stream is closed normally.
            String jsonOut = newSeenJson.toString();
            Charset utf8 = StandardCharsets.UTF_8;
            
            FileOutputStream fos = new FileOutputStream(seenFile);
            try {
                CompatHelper.writeText(fos, jsonOut, utf8);
            } catch (Throwable th) {
                CloseableUtils.closeFinally(fos, th);
                throw th;
            }
            fos.close();
            
            return new Success(Data.EMPTY);
        } catch (Throwable th) {
            // Any throwable, checked ones included, leaves doWork unwrapped, even though doWork
            // declares no checked exceptions.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns the https origin of the source entry under key, or the fallback when it is an https URL.
     */
    public static String resolveBaseUrl(JSONObject sources, String key, String defaultVal) {
        String url = null;
        if (sources != null) {
            // org.json's optString returns an empty string for a missing key. new URL rejects that
            // string, and the fallback is used instead.
            String entry = sources.optString(key);
            if (entry != null) {
                Object urlObj = null;
                try {
                    urlObj = new URL(entry);
                } catch (Throwable th) {
                    urlObj = new ResultFailure(th);
                }
                URL validURL = (urlObj instanceof ResultFailure) ? null : (URL) urlObj;
                if (validURL != null) {
                    // Only the https scheme with a non-empty host is accepted from the source
                    // list.
                    URL httpsURL = Objects.equals(validURL.getProtocol(), "https") ? validURL : null;
                    if (httpsURL != null && httpsURL.getHost().length() > 0) {
                        // The URL is cut down to its authority, so any path, query or fragment is
                        // dropped, while a port or user-info part is kept.
                        url = "https://" + httpsURL.getAuthority();
                    }
                }
            }
        }
        if (url == null) {
            if (defaultVal.startsWith("https://")) {
                return defaultVal;
            }
            return null;
        }
        return url;
    }

    /**
     * Because of type erasure the cast to T does nothing at runtime, so the throwable passes
     * through undeclared. The RuntimeException return type lets callers write "throw
     * sneakyThrow(th)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
    }
}

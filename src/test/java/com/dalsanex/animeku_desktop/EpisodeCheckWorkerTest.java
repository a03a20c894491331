/*
 * Runs EpisodeCheckWorker synchronously against an HTTPS mock server and checks its notices and
 * the notified.json record it writes. Each test writes watchlist.json and notified.json into the
 * app's data directory and runs doWork. It then reads the notices from the shadow notification
 * manager and the record from disk. The dispatcher serves fixed pages whose distinct episode or
 * chapter links set the counts the worker sees.
 */
package com.dalsanex.animeku_desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import androidx.work.ListenableWorker;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * Runs without Robolectric's Conscrypt security provider, leaving the JDK's TLS in use.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class EpisodeCheckWorkerTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        // sources.json's fixed address goes to a closed local port, so that fetch fails offline.
        System.setProperty("https.proxyHost", "127.0.0.1");
        // The mock server on localhost is still reached directly, since the JDK's default
        // non-proxy hosts exclude localhost.
        System.setProperty("https.proxyPort", "9");
        // A self-signed certificate for localhost, trusted by the same handshake set, lets HTTPS
        // to the mock server succeed.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        HandshakeCertificates certs = new HandshakeCertificates.Builder()
                .heldCertificate(cert).addTrustedCertificate(cert.certificate()).build();
        // Every HttpsURLConnection opened after this trusts that certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(certs.sslSocketFactory());
        // false: serve TLS directly, with no proxy tunnel.
        server.useHttps(certs.sslSocketFactory(), false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths arrive encoded, so an id with a space is matched as %20; unknown paths,
                // such as the one for gone, answer 404.
                switch (request.getPath()) {
                    case "/anime/one%20piece/":
                        // Five links but three distinct episode paths, because the repeat and the
                        // genre link drop out.
                        return page("/anime/x/episode/1/", "/anime/x/episode/2/", "/anime/x/episode/2/", "/anime/x/episode/3/", "/genre/x/");
                    case "/manga/solo/":
                        // Every path contains chapter, so the count is 5.
                        return page("/solo-chapter-1/", "/solo-chapter-2/", "/solo-chapter-3/", "/solo-chapter-4/", "/solo-chapter-5/");
                    case "/anime/lower/":
                        return page("/episode/1/", "/episode/2/");
                    case "/anime/empty/":
                        return page();
                    default:
                        return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        // The worker gets this base through the watchlist, so every item page hits the mock
        // server.
        base = "https://localhost:" + server.getPort();
        app = RuntimeEnvironment.getApplication();
        // The first test relies on this grant; the second revokes it and expects no notices.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a body with one anchor per link; no links gives a page whose count is zero.
     */
    private static MockResponse page(String... links) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (String link : links) {
            html.append("<a href=\"").append(link).append("\">x</a>");
        }
        return new MockResponse().setBody(html.append("</body></html>").toString());
    }

    /**
     * Files persist in the data directory between calls within one test, so a null argument leaves
     * the earlier file in place.
     */
    private ListenableWorker.Result run(String watchlist, String notified) throws Exception {
        File dir = app.getDataDir();
        if (watchlist != null) {
            Files.write(new File(dir, "watchlist.json").toPath(), watchlist.getBytes(StandardCharsets.UTF_8));
        }
        if (notified != null) {
            Files.write(new File(dir, "notified.json").toPath(), notified.getBytes(StandardCharsets.UTF_8));
        }
        // SynchronousExecutor runs the work on this thread, so the result is final when doWork
        // returns.
        return TestWorkerBuilder.from(app, EpisodeCheckWorker.class, new SynchronousExecutor()).build().doWork();
    }

    private JSONObject notified() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(app.getDataDir(), "notified.json").toPath()), StandardCharsets.UTF_8));
    }

    private List<Notification> notices() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void newEpisodesAndChaptersAreNotifiedAndRecorded() throws Exception {
        // Anime: 3 distinct episodes minus 1 seen gives 2 new; manga: 5 chapters minus 2 seen
        // gives 3 new.
        ListenableWorker.Result result = run("{\"baseUrl\":\"" + base + "\",\"komikuBaseUrl\":\"" + base + "\","
                + "\"favorites\":[{\"animeId\":\"one piece\",\"title\":\"One Piece\",\"seenEpisodeCount\":1}],"
                + "\"mangaFavorites\":[{\"mangaId\":\"solo\",\"title\":\"Solo\",\"seenChapterCount\":2}]}", null);
        assertEquals(ListenableWorker.Result.success(), result);
        List<Notification> notices = notices();
        assertEquals(2, notices.size());
        // The expected path extras carry the encoded id without the trailing slash that the fetch
        // URL has.
        String[][] expected = {{"One Piece", "2 episode baru sudah rilis", "/anime/one%20piece"}, {"Solo", "3 chapter baru sudah rilis", "/manga/solo"}};
        for (int i = 0; i < 2; i++) {
            Notification notice = notices.get(i);
            assertEquals("episode-baru", notice.getChannelId());
            assertEquals(expected[i][0], notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(expected[i][1], notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(expected[i][2], shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("path"));
        }
        // The latest totals are recorded, manga keys get the prefix manga:, and anime come first
        // in list order.
        assertEquals("{\"one piece\":3,\"manga:solo\":5}", notified().toString());
    }

    @Test
    public void baselinesAndRecordsFollowTheRules() throws Exception {
        File record = new File(app.getDataDir(), "notified.json");
        // No watchlist, or unparsable JSON, still gives success and writes no record.
        assertEquals(ListenableWorker.Result.success(), run(null, null));
        assertEquals(ListenableWorker.Result.success(), run("not json", null));
        assertFalse(record.exists());

        // gone: 404; empty: zero count; solo: no baseline; lower: below its record; one item without id.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Expected record: gone keeps its seen count of 7 after the 404; empty keeps 4 from the
        // old record because its count is zero; lower keeps 14 over its count of 2; the one piece
        // and solo ids take their counts 3 and 5; the item without an id and the old key vanish.
        run("{\"baseUrl\":\"" + base + "\",\"komikuBaseUrl\":\"" + base + "\","
                + "\"favorites\":[{\"animeId\":\"gone\",\"seenEpisodeCount\":7},{\"animeId\":\"empty\"},"
                + "{\"animeId\":\"lower\"},{\"title\":\"no id\"},{\"animeId\":\"one piece\",\"seenEpisodeCount\":1}],"
                + "\"mangaFavorites\":[{\"mangaId\":\"solo\"}]}", "{\"empty\":4,\"lower\":14,\"old\":9}");
        // With the permission denied nothing is posted, even though a count rose.
        assertEquals(0, notices().size());
        assertEquals("{\"gone\":7,\"empty\":4,\"lower\":14,\"one piece\":3,\"manga:solo\":5}", notified().toString());

        JSONObject sources = new JSONObject("{\"otakudesu\":\"https://a.example:8443/x\",\"komiku\":\"http://b.example\"}");
        // Keeps the scheme, host and port and drops the path.
        assertEquals("https://a.example:8443", EpisodeCheckWorker.resolveBaseUrl(sources, "otakudesu", "https://c.example"));
        // An http entry gives way to the fallback.
        assertEquals("https://c.example", EpisodeCheckWorker.resolveBaseUrl(sources, "komiku", "https://c.example"));
        // With no sources the result is null, here with an http fallback.
        assertNull(EpisodeCheckWorker.resolveBaseUrl(null, "komiku", "http://c.example"));
    }
}

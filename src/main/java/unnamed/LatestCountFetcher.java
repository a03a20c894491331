/*
 * Builds the item URL from baseUrl, kind and the id, then fetches it with jsoup through WebRequest
 * and WebResponse. It parses the body with that URL as base, so relative links resolve before
 * their paths are read. Paths go into a set, so repeated links, and links that differ only in
 * query or fragment, count once. The result comes back as a boxed Integer.
 */
package unnamed;

import android.net.Uri;

import androidx.work.Worker;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Counts the episodes (kind 0) or chapters (kind 1) that an item's page lists: its distinct links
 * whose path holds "/episode/" or "chapter". 0 when it lists none; an HTTP error throws.
 */
public final class LatestCountFetcher implements SingleArgFunction {
    public final Worker worker;
    public final String baseUrl;
    public final int kind;

    public LatestCountFetcher(Worker worker, String baseUrl, int kind) {
        this.worker = worker;
        this.baseUrl = baseUrl;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object id) {
        String url = baseUrl + (kind == 0 ? "/anime/" : "/manga/") + Uri.encode((String) id) + "/";
        WebRequest request = WebRequest.connect(url);
        request.prepare();
        String body;
        try {
            // The checked IOException becomes unchecked because invoke cannot declare it.
            body = (request.response = WebResponse.execute(request.request, null)).body();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String marker = kind == 0 ? "/episode/" : "chapter";
        Set<String> paths = new HashSet<>();
        for (Element link : Jsoup.parse(body, url).select("a[href]")) {
            String path = Uri.parse(link.absUrl("href")).getPath();
            if (path != null && path.contains(marker)) {
                paths.add(path);
            }
        }
        return paths.size();
    }
}

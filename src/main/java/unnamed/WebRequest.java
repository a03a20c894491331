/*
 * Wraps a jsoup connection with a flag that prepare copies onto it. LatestCountFetcher calls
 * connect, then prepare, then WebResponse.execute, and stores the result in response.
 */
package unnamed;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/** A GET on jsoup's connection; its settings are taken over by prepare(). */
public final class WebRequest {
    public final Request request;
    public WebResponse response;

    public WebRequest(Request request) {
        this.request = request;
    }

    public static WebRequest connect(String url) {
        return new WebRequest(new Request(Jsoup.connect(url)));
    }

    public final void prepare() {
        // With the default false, jsoup rejects responses whose content type is not HTML or XML.
        request.connection.ignoreContentType(request.ignoreContentType);
    }

    public static final class Request {
        public final Connection connection;
        public boolean ignoreContentType;

        public Request(Connection connection) {
            this.connection = connection;
        }
    }
}

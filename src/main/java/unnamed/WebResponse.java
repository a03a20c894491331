/*
 * Runs a prepared jsoup request and keeps the response; body returns the whole response text as
 * jsoup decoded it. Failures come out of execute as IOException.
 */
package unnamed;

import java.io.IOException;

import org.jsoup.Connection;

public final class WebResponse {
    public final Connection.Response response;

    public WebResponse(Connection.Response response) {
        this.response = response;
    }

    /** Runs the request; jsoup follows redirects itself, so previous is not needed. */
    public static WebResponse execute(WebRequest.Request request, WebResponse previous) throws IOException {
        return new WebResponse(request.connection.execute());
    }

    public final String body() {
        return response.body();
    }
}

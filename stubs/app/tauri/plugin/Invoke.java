package app.tauri.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Stand-in for the Tauri framework's command call (not served by any registry): c is the
 * command's argument JSON, d reads it into an argument class, and the answer is kept here.
 */
public class Invoke {
    public final String c;
    public final Parser d = new Parser();
    public JSObject resolved;
    public String rejected;

    public Invoke(String args) {
        this.c = args;
    }

    /**
     * resolve and reject only store their argument; Tauri's Invoke answers the calling page.
     */
    public void resolve(JSObject data) {
        resolved = data;
    }

    public void reject(String message) {
        rejected = message;
    }

    public static final class Parser {
        private final ObjectMapper mapper = new ObjectMapper();

        public Object j(Class<?> type, String json) throws IOException {
            return mapper.readValue(json, type);
        }
    }
}

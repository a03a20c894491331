package app.tauri.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the Tauri framework's annotation (not served by any registry). */
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
}

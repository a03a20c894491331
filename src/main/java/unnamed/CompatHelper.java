/*
 * Base of the chain from CompatHelperBase to CompatHelperApi30. Each level overrides
 * applyBarStyles or applyWindowSettings, and for bar styles it calls super first, so later levels
 * add to what earlier levels set. The static helpers read a whole file as UTF-8 and write a string
 * in the charset the caller gives.
 */
package unnamed;

import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Edge-to-edge window styling, one subclass per API level; also the worker's file helpers. */
public abstract class CompatHelper {
    public abstract void applyBarStyles(BarStyle statusStyle, BarStyle navigationStyle, Window window, View view, boolean statusIsDark, boolean navigationIsDark);

    public abstract void applyWindowSettings(Window window);

    public static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public static void writeText(OutputStream stream, String text, Charset charset) throws IOException {
        stream.write(text.getBytes(charset));
    }
}

/*
 * Checks FsPlugin.getFileDescriptor on asset URIs, content URIs and bad arguments. Each test
 * builds an Invoke from a JSON argument string, calls the command, and reads what the command left
 * in resolved or rejected. A resolved answer carries an fd, which is read through /proc/self/fd to
 * see which file it opens. The shadow registered by @Config replaces detachFd so that a descriptor
 * can be handed out at all.
 */
package com.plugin.fs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.tauri.plugin.Invoke;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FsPluginTest.DetachableDescriptor.class)
public class FsPluginTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and plugin.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FsPlugin plugin = new FsPlugin(activity);

    /**
     * Runs the command synchronously and returns the same Invoke for inspection; any exception the
     * command throws reaches the test.
     */
    private Invoke call(String args) throws Exception {
        Invoke invoke = new Invoke(args);
        plugin.getFileDescriptor(invoke);
        return invoke;
    }

    /** Reads the file that an open descriptor of this process refers to (Linux). */
    private static String read(int fd) throws Exception {
        // This works only on Linux, where /proc/self/fd/N links to the file behind descriptor N;
        // it reads the whole file from its start, whatever the descriptor's offset.
        return new String(Files.readAllBytes(Paths.get("/proc/self/fd/" + fd)), StandardCharsets.UTF_8);
    }

    /** Robolectric's descriptors can't be detached on SDK 35; this answers the open descriptor. */
    @Implements(ParcelFileDescriptor.class)
    public static class DetachableDescriptor extends ShadowParcelFileDescriptor {
        @Implementation
        protected int detachFd() {
            // Returns the number and leaves the descriptor open, so the fd stays readable
            // afterwards.
            return getFd();
        }
    }

    @Test
    public void anAssetIsCopiedToTheCacheAndOpened() throws Exception {
        // Puts a stale copy at cacheDir/_assets/<asset path>, where the plugin copies the asset.
        File copy = new File(activity.getCacheDir(), "_assets/data/a.txt");
        copy.getParentFile().mkdirs();
        // The stale text is longer than the asset's, so the second assertion shows the copy is
        // overwritten and truncated, not reused or appended to.
        Files.write(copy.toPath(), "an older, longer copy".getBytes(StandardCharsets.UTF_8));
        Invoke invoke = call("{\"uri\":\"asset://localhost/data/a.txt\",\"mode\":\"r\"}");
        assertEquals("episode list\n", read(invoke.resolved.getInt("fd")));
        assertEquals("episode list\n", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aContentUriAnswersItsProvidersDescriptor() throws Exception {
        Robolectric.setupContentProvider(FileProvider.class, "test.files");
        Invoke invoke = call("{\"uri\":\"content://test.files/a\",\"mode\":\"r\"}");
        assertEquals("from provider", read(invoke.resolved.getInt("fd")));
    }

    @Test
    public void badArgumentsAreRefused() throws Exception {
        // A .. segment is refused: the command rejects with the path in its message and resolves
        // nothing.
        Invoke invoke = call("{\"uri\":\"asset://localhost/../x\",\"mode\":\"r\"}");
        assertEquals("invalid asset path: ../x", invoke.rejected);
        assertNull(invoke.resolved);
        // Shows nothing escaped the _assets folder, because cacheDir/_assets/../x would be
        // cacheDir/x.
        assertFalse(new File(activity.getCacheDir(), "x").exists());
        // A missing mode makes the command throw IllegalStateException instead of rejecting.
        assertThrows(IllegalStateException.class, () -> call("{\"uri\":\"asset://localhost/data/a.txt\"}"));
    }

    /**
     * Only openFile does any work here; onCreate returns true so the provider can be set up, and
     * the other methods answer nothing.
     */
    public static class FileProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Each open writes a new temp file, so every call gets its own descriptor.
                File file = File.createTempFile("provided", ".txt");
                Files.write(file.toPath(), "from provider".getBytes(StandardCharsets.UTF_8));
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
            } catch (java.io.IOException e) {
                // openFile may throw only FileNotFoundException, so an I/O failure is rewrapped
                // with its message.
                throw new FileNotFoundException(e.getMessage());
            }
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}

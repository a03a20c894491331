package com.plugin.fs;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.tauri.annotation.Command;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.CloseableUtils;

@TauriPlugin
public final class FsPlugin extends Plugin {

    public final Activity activity;

    public FsPlugin(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Command
    public final void getFileDescriptor(Invoke invoke) throws IOException {
        // The invoke payload is turned into a GetFileDescriptorArgs, whose getters throw when uri
        // or mode is missing.
        GetFileDescriptorArgs args = (GetFileDescriptorArgs) invoke.d.j(GetFileDescriptorArgs.class, invoke.c);
        JSObject ret = new JSObject();
        
        if (args.getUri().startsWith("asset://localhost/")) {
            String assetName = args.getUri().substring("asset://localhost/".length());
            File cacheDir = new File(activity.getCacheDir(), "_assets");
            File assetFile = new File(cacheDir, assetName);

            String canonicalPath = assetFile.getCanonicalPath();
            // Canonical paths resolve "..", so a name such as "../x" that points outside the
            // _assets folder is rejected.
            if (!canonicalPath.startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                invoke.reject("invalid asset path: " + assetName);
                return;
            }

            File parentDir = assetFile.getParentFile();
            if (parentDir != null) {
                parentDir.mkdirs();
            }

            // Copy the asset into the cache so it can be opened as a real file.
            InputStream is = activity.getAssets().open(assetName, AssetManager.ACCESS_BUFFER);
            try {
                // Opening with append false overwrites an earlier copy on each call, so the cache
                // copy always matches the asset.
                FileOutputStream os = new FileOutputStream(assetFile, false);
                try {
                    // The data is copied in 1 KB chunks; read returns -1 at end of stream, which
                    // ends the loop.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int length = is.read(buffer);
                        if (length <= 0) {
                            break;
                        }
                        os.write(buffer, 0, length);
                    }
                } catch (Throwable th) {
                    CloseableUtils.closeFinally(os, th);
                    throw th;
                }
                os.close();
            } catch (Throwable th) {
                CloseableUtils.closeFinally(is, th);
                throw th;
            }
            is.close();
            // The mode string is parsed by ParcelFileDescriptor.parseMode ("r", "w", "rw" and so
            // on). After detachFd, the caller owns the raw descriptor and must close it.
            ret.put("fd", ParcelFileDescriptor.open(assetFile, ParcelFileDescriptor.parseMode(args.getMode())).detachFd());
            invoke.resolve(ret);
        } else {

            ContentResolver resolver = activity.getContentResolver();
            AssetFileDescriptor afd = resolver.openAssetFileDescriptor(Uri.parse(args.getUri()), args.getMode());

            // When the resolver or its descriptor gives null, "fd" is sent as null rather than the
            // call being rejected.
            Integer detachFd = null;
            if (afd != null) {
                ParcelFileDescriptor pfd = afd.getParcelFileDescriptor();
                if (pfd != null) {
                    detachFd = pfd.detachFd();
                }
            }
            ret.put("fd", detachFd);

            invoke.resolve(ret);
        }

    }
}

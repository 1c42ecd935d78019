package com.evvovik.environment.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked document's Uri into a local file path (the OSS upload takes a path).
 */
public class GetFilePath {
    /**
     * Copies the Uri's content into the cache dir under its display name and returns that
     * file's path; null when the Uri is null or cannot be read.
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already names a local path, so nothing is copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A cached file with the same display name is overwritten.
        File file = new File(context.getCacheDir(), getFileName(context, uri));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            LogUtils.i("GetFilePath: " + e);
            return null;
        }
    }

    /**
     * The name comes from the provider's display name, else the Uri's last segment, else a
     * timestamp.
     */
    private static String getFileName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no name from the provider: use the Uri's last segment
        }
        if (StringUtil.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (StringUtil.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        // getName keeps only the last part, so "../x.pdf" becomes "x.pdf" and the copy stays in
        // the cache dir.
        return new File(name).getName();
    }
}

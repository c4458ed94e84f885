/*
 * Provides a per-installation identifier. On first use, a random UUID is written to a file named
 * INSTALLATION in the app's files directory, and from then on the file's text is cached in a
 * static field. The method is synchronized so that concurrent first calls cannot race to create
 * the file.
 */
package com.valrobex.dodo.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationId {
    private static String installationId;

    public static synchronized String getInstallationId(Context context) {
        // On any I/O or runtime failure this fallback text is returned and nothing is cached, so
        // the next call tries the file again.
        String fallback = "Couldn't retrieve InstallationId";
        if (installationId == null) {
            File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                // An existing file is reused, so the identifier stays the same across app restarts
                // for as long as the files directory keeps it.
                if (!file.exists()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        // The UUID text is ASCII only, so writing it with the default charset and
                        // reading it back with the default charset gives the same string.
                        fileOutputStream.write(UUID.randomUUID().toString().getBytes());
                    } finally {
                        fileOutputStream.close();
                    }
                }
                installationId = InstallationId.readFileText(file);
            } catch (IOException | RuntimeException exception) {
                return fallback;
            }
        }
        return installationId;
    }

    private static String readFileText(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        // Sizes the buffer to the whole file, and readFully then fills it or throws.
        byte[] bytes = new byte[(int) randomAccessFile.length()];
        try {
            randomAccessFile.readFully(bytes);
        } finally {
            randomAccessFile.close();
        }
        return new String(bytes);
    }
}

package com.valrobex.dodo.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传前读取本地文件: load 定位要上传的文件, toUploadData 读出交给七牛 UploadManager 的数据
 */
public final class UploadKeyUtil {

    public static File load(String path) {
        return new File(path);
    }

    public static byte[] toUploadData(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

/*
 * Computes the MD5 of a file's contents as a lowercase hex string. It returns null for a null or
 * non-regular file and for any read or digest error.
 */
package com.galririo.credit.downloads.checksum;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Checksum {
    public static String computeMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads 1024-byte chunks so the whole file is never held in memory; read returns -1 at
            // end of file.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // in is still null if the failure came before the stream opened, for example when MD5
            // is unavailable.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        byte[] resultByte = digest.digest();
        StringBuffer md5str = new StringBuffer();
        for (int i = 0; i < resultByte.length; i++) {
            int v = resultByte[i] & 0xFF;
            // Pads bytes below 16: 0x0a gives "0a" rather than "a", so every digest yields 32
            // characters.
            if (v < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(v));
        }

        return md5str.toString();
    }
}

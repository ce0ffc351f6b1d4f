package com.nornevel.tubatv.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    /**
     * Reads the whole stream as UTF-8 text and closes it; null when it cannot be read.
     */
    public static String inputStreamToString(InputStream inputStream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            inputStream.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}

// Stand-in for the host platform's Base64 helpers (UTF-8 text, image files).
package com.zk.common.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class B64 {

    public static String getFromBase64(String base64) {
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    /** Decodes the image and writes it to the file; false when the text or the file is unusable. */
    public static boolean GenerateImage(String base64, String filePath) {
        if (base64 == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(filePath)) {
            out.write(Base64.getMimeDecoder().decode(base64));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}

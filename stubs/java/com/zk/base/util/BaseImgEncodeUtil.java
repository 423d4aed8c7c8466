// Stand-in for the host platform's image encoder: the file's bytes in Base64.
package com.zk.base.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

public class BaseImgEncodeUtil {

    /** Base64 of the file, or null when it cannot be read. */
    public static String encodeBase64(String filePath) {
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(filePath)));
        } catch (IOException e) {
            return null;
        }
    }
}

// Stand-in for the host platform's folder helper.
package com.zk.base.util;

import java.io.File;

public class BaseFileUtil {

    public static void createDir(String dir) {
        new File(dir).mkdirs();
    }
}

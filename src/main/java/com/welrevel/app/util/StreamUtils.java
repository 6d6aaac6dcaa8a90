/*
 * Reads a stream to its end in 4 KiB chunks and decodes all the bytes once as UTF-8, so multi-byte
 * characters split across chunks still decode correctly. An empty stream gives an empty string.
 */
package com.welrevel.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流的读取；流由调用方关闭
 */
public class StreamUtils {

    /** 读完整个流，按 UTF-8 转成字符串 */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}

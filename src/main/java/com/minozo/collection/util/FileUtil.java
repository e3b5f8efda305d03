/*
 * Static helper that reads all lines of a file in a named charset.
 */
package com.minozo.collection.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 按指定编码读取文件的全部行
     */
    public static List<String> getFileLines(File file, String charset) throws IOException {
        // An unknown charset name fails here, before any reading.
        return Files.readAllLines(file.toPath(), Charset.forName(charset));
    }
}

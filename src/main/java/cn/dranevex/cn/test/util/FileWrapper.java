package cn.dranevex.cn.test.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileWrapper {

    private String path = "";

    public FileWrapper(String path) {
        this.path = path;
    }

    /**
     * Reads the file as UTF-8 and joins its lines with line breaks, so text content is kept.
     */
    public String readAllLinesToStr() throws IOException {
        return String.join("\n", Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8));
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }
}

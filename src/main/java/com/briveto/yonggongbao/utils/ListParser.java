package com.briveto.yonggongbao.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ListParser {
    public static String[] splitComma(String string) {
        String[] split = string.split(",");
        return split;
    }

    public static String parseValue(String string) {
        String[] split = string.split(":");
        // This keeps the text after the last colon and removes backslashes and double quotes, then
        // drops a trailing closing brace. For example, "name":"abc"} gives "abc".
        String replaceAll = split[split.length - 1].replaceAll("\\\\", "");
        String replaceAll1 = replaceAll.replaceAll("\"", "");
        TimeTrace.logDebugMessage("examine", replaceAll1.length() + "  :length");
        // Input with nothing left after stripping gives an empty string.
        String substring = replaceAll1.endsWith("}")
                ? replaceAll1.substring(0, replaceAll1.length() - 1) : replaceAll1;
        return substring;
    }

    public static List<String> parseList(String string) {
        List<String> result = new ArrayList<>();
        // Values that contain a comma or a colon are split apart, because both characters are
        // treated as separators.
        String[] strings = splitComma(string);
        for (int index = 0; index < strings.length; index++) {
            // 这里得注意一下 引号 双引号之类的问题
            result.add(parseValue(strings[index]));
        }
        return result;
    }

    /**
     * 从文件路径中加载图片
     *
     * @param path
     * @return
     */
    public static Bitmap loadBitmapFromPath(String path) {
        return PhotoUtils.loadBitmapFromFile(path);
    }
}

/*
 * Checks a name against a set of characters not allowed in file names.
 */
package com.prisario.photoeditor.gallery.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileNameUtils {

    public static String findIllegalChar(String name) {
        // Matches backslash, slash, colon, asterisk, question mark, double quote, dot, angle
        // brackets or pipe; on any match the method returns this pattern string itself, otherwise
        // null.
        String regEx = "[\\\\/:*?\"\\.<>|]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(name);
        if (matcher.find()) {
            return regEx;
        }
        return null;
    }

}

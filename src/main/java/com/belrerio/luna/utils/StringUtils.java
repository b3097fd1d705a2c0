package com.belrerio.luna.utils;

public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Escapes the signs that would cut or split a query value (% & + #); other text stays as it is.
     */
    public static String escapeQueryValue(String text) {
        return text.replace("%", "%25").replace("&", "%26").replace("+", "%2B").replace("#", "%23");
    }
}

package com.belrerio.luna.utils;

import java.util.regex.Pattern;

public class HtmlParserUtils {

    // An http or https address with a host and no whitespace.
    private static final Pattern URL_PTN = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * Tells an address from a search keyword. "www.x.com" is not one until a scheme is added.
     */
    public static boolean isUrl(String text) {
        return text != null && URL_PTN.matcher(text.trim()).matches();
    }
}

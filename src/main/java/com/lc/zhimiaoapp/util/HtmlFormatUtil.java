package com.lc.zhimiaoapp.util;

/**
 * Wraps server HTML for a WebView so that images and text fit the screen width.
 */
public class HtmlFormatUtil {

    public static String getNewContent(String html) {
        String body = html == null ? "" : html;
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100% !important;width:100% !important;height:auto !important;}"
                + "body{margin:0;padding:0;word-wrap:break-word;}</style>"
                + "</head><body>" + body + "</body></html>";
    }
}

package com.lc.zhimiaoapp.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input checks and the small text helpers the screens share.
 */
public class Validator {

    private static final String API_SALT = "zhimiaoapp";
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * The key sent with every request: md5 of the app name and the start of the current day
     * (seconds, China time), in lower-case hex.
     */
    public static String getApiKey() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
        Date today = format.parse(format.format(new Date()));
        return md5(API_SALT + today.getTime() / 1000);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 12;
    }

    /** Joins the items with commas, keeping their order. */
    public static String listToString(List<String> list) {
        StringBuilder builder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append(",");
                }
                builder.append(list.get(i));
            }
        }
        return builder.toString();
    }

    /** 13800000000 becomes 138****0000; short or empty numbers come back unchanged. */
    public static String getAsteriskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** True when every item equals the first one. */
    public static boolean isEqual(List<String> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        String first = list.get(0);
        for (String item : list) {
            if (first == null ? item != null : !first.equals(item)) {
                return false;
            }
        }
        return true;
    }
}

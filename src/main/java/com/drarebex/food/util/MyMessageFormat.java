/*
 * Extends MessageFormat with its two constructors unchanged and adds a static format that fixes
 * the locale.
 */
package com.drarebex.food.util;

import android.support.annotation.NonNull;

import java.text.MessageFormat;
import java.util.Locale;

public class MyMessageFormat extends MessageFormat {
    public MyMessageFormat(@NonNull String pattern) {
        super(pattern);
    }

    public MyMessageFormat(@NonNull String pattern, Locale locale) {
        super(pattern, locale);
    }

    /**
     * Locale.ENGLISH makes numeric arguments use English digits and separators whatever the device
     * locale.
     */
    public static String format(String pattern, Object... arguments) {
        return new MessageFormat(pattern, Locale.ENGLISH).format(arguments);
    }
}

/*
 * Keeps one SimpleDateFormat per pattern string in a static HashMap, creating it on first request
 * and returning that same instance afterward.
 */
package com.garmetor.elvshi.client.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class DateFormatCache {
    
    public static final Map<String, DateFormat> formatCache = new HashMap<String, DateFormat>();
    
    /**
     * Get shared DateFormat, created on first use and cached by pattern.
     */
    public static final DateFormat getDateFormat(String format) {
        DateFormat df = formatCache.get(format);
        // Entries are never removed, so each distinct pattern stays cached for the life of the
        // process.
        if (df == null) {
            df = new SimpleDateFormat(format);
            formatCache.put(format, df);
        }
        return df;
    }
}

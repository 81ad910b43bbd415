package com.bradaza.hydraclient.utils;

import java.util.Locale;

/**
 * Formats a byte count as text in decimal (1000) or binary (1024) units, with one decimal place.
 */
public class FileSizeFormatter {
    public static String formatBytes(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // exp selects the unit. For example, 1536 bytes in binary mode gives exp 1, prefix "Ki"
        // and "1.5 KiB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
}

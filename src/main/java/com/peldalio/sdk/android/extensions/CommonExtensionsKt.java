/*
 * Reformats a timestamp string of year, month, day and time into day, abbreviated month name and
 * year. The default locale is used for both parsing and output, and parse errors propagate
 * unchecked.
 */
package com.peldalio.sdk.android.extensions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class CommonExtensionsKt {
    @NotNull
    public static final String toDateFormat(@NotNull String str) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat requiredFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
            // Parsing uses the default time zone and reads from the start of the string. Extra
            // text after the seconds is ignored, and text that does not match throws
            // ParseException.
            Date date = inputFormat.parse(str);
            if (date == null) {
                date = new Date();
            }
            String format = requiredFormat.format(date);
            return format;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; writing throw lets the method end without a return value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as a parse failure) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

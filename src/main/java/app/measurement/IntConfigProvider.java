/*
 * Flag source returning the limit flag narrowed to a boxed int.
 */
package app.measurement;

import internal.LimitFlags;

public final class IntConfigProvider implements FlagSource {
    public static final IntConfigProvider INSTANCE = new IntConfigProvider();

    @Override
    public final Object get() {
        long raw = LimitFlags.INSTANCE.flags().limitValue();
        // The narrowing cast keeps the low 32 bits: 4294967297L becomes 1.
        return (int) raw;
    }
}

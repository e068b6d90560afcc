package app.measurement;

/** The registry the flag definitions belong to (Flags.registry); the flag sources only touch it. */
public final class FlagRegistry {
}

package app.measurement;

/** Supplies a flag's current value; read afresh on every call. */
public interface FlagSource {
    Object get();
}

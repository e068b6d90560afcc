package internal;

/** The values that CollectionFlags' supplier hands out. */
public interface CollectionFlagValues {
    Object collectionValue();
}

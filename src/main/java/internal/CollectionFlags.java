package internal;

/** Holder of the current value of one measurement flag; its supplier hands out the values as they are now. */
public final class CollectionFlags implements CollectionFlagValues {
    public static final CollectionFlags INSTANCE = new CollectionFlags();
    public final CollectionFlags supplier = this;
    public volatile Object collectionValue = false;

    public Object flags() {
        return this;
    }

    @Override
    public Object collectionValue() {
        return collectionValue;
    }
}

package encoders;

/** Encodes a type as a single value. */
public interface ValueEncoder<T> {}

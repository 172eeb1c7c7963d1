/*
 * Implementations may pass on any IOException raised by the context's write.
 */
package encoders;

import java.io.IOException;

/** Encodes one object of type {@code T}, writing it through the given context. */
public interface Encoder<T> {
  void encode(T obj, EncoderContext ctx) throws IOException;
}

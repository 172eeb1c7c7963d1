/*
 * write returns a context so calls chain; ObjectWriter returns itself.
 */
package encoders;

import java.io.IOException;

/** What an {@link Encoder} writes its encoded bytes to. */
public interface EncoderContext {
  EncoderContext write(byte[] bytes) throws IOException;
}

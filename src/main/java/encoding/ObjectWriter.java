/*
 * Chooses an encoder by the object's exact runtime class, so a subclass of a registered type goes
 * to the fallback. The chosen encoder gets this writer as its context, and its write calls go
 * straight to the stream.
 */
package encoding;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import encoders.Encoder;
import encoders.EncoderContext;
import encoders.ValueEncoder;

/**
 * Writes one object to the output with the encoder registered for its class, else with the
 * fallback encoder. It is the context the encoder writes through.
 */
final class ObjectWriter implements EncoderContext {

  private final OutputStream output;
  private final Map<Class<?>, Encoder<?>> objectEncoders;
  private final Encoder<Object> fallbackEncoder;

  ObjectWriter(
      OutputStream output,
      Map<Class<?>, Encoder<?>> objectEncoders,
      Map<Class<?>, ValueEncoder<?>> valueEncoders,
      Encoder<Object> fallbackEncoder) {
    this.output = output;
    this.objectEncoders = objectEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  @SuppressWarnings("unchecked")
  void writeObject(Object o) throws IOException {
    // o must be non-null, since getClass is called on it.
    Encoder<Object> encoder = (Encoder<Object>) objectEncoders.get(o.getClass());
    (encoder != null ? encoder : fallbackEncoder).encode(o, this);
  }

  @Override
  public EncoderContext write(byte[] bytes) throws IOException {
    // No buffering or flushing here; the bytes go to the stream unchanged.
    output.write(bytes);
    return this;
  }
}

package encoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import encoders.Encoder;
import encoders.EncoderContext;
import encoders.EncodingException;
import encoders.ValueEncoder;
import encoderconfig.ConfigBuilder;
import encoderconfig.Configurator;

/**
 * `ObjectEncoder` encodes objects with the encoders registered through its {@link Builder}.
 *
 * @see Builder
 */
public class ObjectEncoder {

  private final Map<Class<?>, Encoder<?>> objectEncoders;
  private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
  private final Encoder<Object> fallbackEncoder;

  ObjectEncoder(
      Map<Class<?>, Encoder<?>> objectEncoders,
      Map<Class<?>, ValueEncoder<?>> valueEncoders,
      Encoder<Object> fallbackEncoder) {
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Encode the provided object to {@link OutputStream output} using the data format implemented
   * by this encoder.
   *
   * @param o      the object to encode
   * @param output the output stream to write encoded data to; caller is responsible for flushing
   *               and closing this stream
   * @throws IOException if thrown by {@code output} while writing to it
   */
  public void encode(final Object o, final OutputStream output) throws IOException {
    // A fresh writer is made on every call, so no writing state carries over between encodes.
    ObjectWriter writer = new ObjectWriter(
        output,
        objectEncoders,
        valueEncoders,
        fallbackEncoder);
    writer.writeObject(o);
  }

  /**
   * Encode the provided object to a {@code byte[]} using the data format implemented by this
   * encoder.
   */
  public byte[] encodeToBytes(final Object o) {
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    try {
      this.encode(o, output);
    } catch (final IOException e) {
      // ByteArrayOutputStream shouldn't throw
    }
    return output.toByteArray();
  }

  /**
   * `Builder` is used to define which `Encoder` should be used for which class.
   */
  public static final class Builder implements ConfigBuilder<Builder> {

    /**
     * This is the default fallback. Any type without a registered encoder makes encoding fail with
     * an EncodingException naming its class.
     */
    private static final Encoder<Object> throwingEncoder = (obj, ctx) -> throwNoEncoder(obj, ctx);
    private final Map<Class<?>, Encoder<?>> objectEncoders = new HashMap<>();
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    private Encoder<Object> fallbackEncoder = throwingEncoder;

    private static void throwNoEncoder(Object obj, EncoderContext ctx) {
      throw new EncodingException("Couldn't find encoder for type "
          + obj.getClass().getCanonicalName());
    }

    public ObjectEncoder build() {
      // The maps are copied, so registrations made on this builder after build() do not reach an
      // ObjectEncoder that was already built.
      return new ObjectEncoder(
          new HashMap<>(objectEncoders),
          new HashMap<>(valueEncoders),
          fallbackEncoder
      );
    }

    /**
     * Lets a Configurator register its encoders on this builder. Returns the builder for chaining.
     */
    public Builder configure(Configurator cfgr) {
      cfgr.configure(this);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> Builder registerEncoder(Class<U> clazz, Encoder<? super U> enc) {
      // Registering the same class again replaces the earlier encoder.
      objectEncoders.put(clazz, enc);
      // A class keeps either an object encoder or a value encoder, never both. An object
      // registration drops any value encoder for that class.
      valueEncoders.remove(clazz);
      return this;
    }
  }
}

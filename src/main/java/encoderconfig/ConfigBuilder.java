package encoderconfig;

import encoders.Encoder;

/** Registers encoders by class; returns itself for chaining. */
public interface ConfigBuilder<T extends ConfigBuilder<T>> {
  <U> T registerEncoder(Class<U> clazz, Encoder<? super U> enc);
}

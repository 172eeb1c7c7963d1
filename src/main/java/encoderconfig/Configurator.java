/*
 * Implementations call registerEncoder on the builder once for each type they handle.
 */
package encoderconfig;

/** Registers a set of encoders on a {@link ConfigBuilder}. */
public interface Configurator {
  void configure(ConfigBuilder<?> cfg);
}

package app.provider;

import javax.inject.Provider;

/**
 * Denotes a {@code Provider<T>} that is also a member of a scope.
 */
public interface ScopedProvider<T> extends Provider<T> {}

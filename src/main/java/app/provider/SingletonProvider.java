package app.provider;

import javax.inject.Provider;
import dagger.Lazy;
import dagger.internal.Preconditions;

/** A {@link Provider} implementation that memoizes the value returned from a delegate. */
public final class SingletonProvider<T> implements Provider<T>, Lazy<T> {
  /**
   * Sentinel that no delegate result can equal, so a null result is cached too and the delegate is
   * never called twice.
   */
  private static final Object UNINITIALIZED = new Object();

  /* Retain a strong reference to the singleton instance forever after first the provider has
   * been initialized. */
  private volatile Object instance = UNINITIALIZED;

  /* Retain a strong reference to the delegate factory until after it has been called once. Allow it
   * to be GC'ed thereafter.
   */
  private volatile Provider<T> delegate;

  private SingletonProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns a {@link Lazy} that caches the value from the given provider. A provider that already
   * is a {@link Lazy} is returned as it is.
   */
  public static <P extends Provider<T>, T> Lazy<T> asLazy(P provider) {
    // A null provider fails instanceof and reaches the null check below.
    if (provider instanceof Lazy) {
      @SuppressWarnings("unchecked")
      Lazy<T> lazy = (Lazy<T>) provider;
      return lazy;
    }
    return new SingletonProvider<>(Preconditions.checkNotNull(provider));
  }

  /**
   * Returns a {@code Provider<T>} that caches the value from the given delegate
   * provider.
   */
  public static <P extends Provider<T>, T> Provider<T> asProvider(P provider) {
    Preconditions.checkNotNull(provider);
    // An already-memoizing provider is not wrapped a second time
    if (provider instanceof SingletonProvider) {
      return provider;
    }
    return new SingletonProvider<T>(provider);
  }

  /**
   * Check for reentrant initialization which can happen with scoped providers
   * that have side effects or that otherwise invoke the injector reentrantly.
   */
  public static Object checkRecursiveResult(Object currentlyInitialized, Object newlyComputed) {
    boolean alreadyInitialized = currentlyInitialized != UNINITIALIZED;
    if (alreadyInitialized && currentlyInitialized != newlyComputed) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + currentlyInitialized
              + " & "
              + newlyComputed
              + ". This is likely due to a circular dependency.");
    }
    return newlyComputed;
  }

  @SuppressWarnings("unchecked") // cast only happens when result comes from the factory
  @Override
  public T get() {
    Object result = instance;
    // Double-checked locking: once set, the volatile read skips the lock; the re-read under the
    // lock stops two threads from both calling the delegate.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // If this throws, instance stays unset and the delegate is kept, so a later get()
          // retries.
          result = delegate.get();
          // The delegate may re-enter get() on this thread, since the lock is reentrant, and store
          // a value first; the outer result must then be that same object.
          instance = checkRecursiveResult(instance, result);

          /* Null out the reference to the provider. We are never going to need it again, so we
           * can make it eligible for GC. */
          delegate = null;
        }
      }
    }
    return (T) result;
  }
}

/*
 * Checks SingletonProvider's memoising wrappers. The delegate runs at most once even when it
 * returns null, an already wrapped provider is returned unchanged, and a reentrant call that
 * yields a different object is rejected.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import dagger.Lazy;
import javax.inject.Provider;
import org.junit.Test;

public class SingletonProviderTest {

  @Test
  public void runsTheDelegateOnceAndKeepsANullResult() {
    int[] calls = {0};
    Provider<Object> provider = SingletonProvider.asProvider(() -> { calls[0]++; return null; });
    assertNull(provider.get());
    assertNull(provider.get());
    assertEquals(1, calls[0]);

    Lazy<String> lazy = SingletonProvider.asLazy(() -> "v" + calls[0]++);
    // calls[0] is already 1 from the first provider, so the post-increment yields v1, and the
    // cached value comes back on the second get.
    assertEquals("v1", lazy.get());
    assertEquals("v1", lazy.get());
  }

  @Test
  public void passesAnExistingSingletonThrough() {
    Provider<String> provider = SingletonProvider.asProvider(() -> "v");
    assertSame(provider, SingletonProvider.asProvider(provider));
    assertSame(provider, SingletonProvider.asLazy(provider));
    assertThrows(NullPointerException.class, () -> SingletonProvider.asLazy(null));
  }

  @Test
  public void failsWhenARecursiveCallGivesADifferentResult() {
    // The array cell lets the delegate reach the provider that is still being built.
    @SuppressWarnings("unchecked") Provider<Object>[] self = new Provider[1];
    int[] depth = {0};
    self[0] = SingletonProvider.asProvider(() -> {
      // On the first call the delegate re-enters the same provider, and the inner call returns one
      // new object while the outer returns another. That mismatch makes get throw.
      if (depth[0]++ == 0) {
        self[0].get();
      }
      return new Object();
    });
    assertThrows(IllegalStateException.class, () -> self[0].get());
  }
}

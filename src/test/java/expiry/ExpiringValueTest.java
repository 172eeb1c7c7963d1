/*
 * Checks that ExpiringValue treats its deadline itself as still live: it expires only strictly
 * after 100.
 */
package expiry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpiringValueTest {

  @Test
  public void isLiveAtTheDeadlineAndExpiredAfterIt() {
    ExpiringValue value = new ExpiringValue(100L, new Payload(), new Header(), new Metadata(), 0, 0);
    assertFalse(value.isExpired(99L));
    assertFalse(value.isExpired(100L));
    assertTrue(value.isExpired(101L));
  }
}

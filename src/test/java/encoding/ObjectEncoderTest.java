/*
 * Tests three things: how ObjectEncoder's builder resolves registrations, how an unregistered type
 * fails, and how CountingOutputStream counts bytes and checks bounds. prefixing builds a String
 * encoder that writes its prefix and the string as UTF-8 through the encoding context, so the
 * output shows which registration was used.
 */
package encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import encoders.Encoder;
import encoders.EncodingException;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class ObjectEncoderTest {

  private static Encoder<String> prefixing(String prefix) {
    return (s, ctx) -> ctx.write((prefix + s).getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void encodesWithTheEncoderLastRegisteredBeforeTheBuild() throws Exception {
    ObjectEncoder.Builder builder = ObjectEncoder.builder()
        .configure(cfg -> cfg.registerEncoder(String.class, prefixing("a:")))
        .registerEncoder(String.class, prefixing("b:"));
    // The direct registerEncoder after configure must win. The c: encoder added after build must
    // not reach the encoder already built, only a later build.
    ObjectEncoder encoder = builder.build();
    builder.registerEncoder(String.class, prefixing("c:"));

    assertEquals("b:x", new String(encoder.encodeToBytes("x"), StandardCharsets.UTF_8));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    builder.build().encode("y", out);
    assertEquals("c:y", out.toString("UTF-8"));
  }

  @Test
  public void anObjectWithoutEncoderFailsNamingItsClass() {
    ObjectEncoder encoder = ObjectEncoder.builder().registerEncoder(String.class, prefixing("")).build();
    EncodingException e = assertThrows(EncodingException.class, () -> encoder.encodeToBytes(42));
    // The failure message must name the class of the object that has no encoder, here Integer,
    // since only String is registered.
    assertTrue(e.getMessage().contains("java.lang.Integer"));
  }

  @Test
  public void countingStreamCountsAndRejectsBadOffsets() {
    CountingOutputStream out = new CountingOutputStream();
    out.write(1);
    out.write(new byte[3]);
    out.write(new byte[10], 2, 5);
    // 1 + 3 + 5: write(int) counts one byte, and the offset form counts only len, not the array
    // length.
    assertEquals(9L, out.getCount());
    byte[] bytes = new byte[4];
    assertThrows(IndexOutOfBoundsException.class, () -> out.write(bytes, -1, 1));
    // Offset 3 plus length 2 runs past the end of the 4-byte array.
    assertThrows(IndexOutOfBoundsException.class, () -> out.write(bytes, 3, 2));
    // A huge len makes off + len overflow, which must be rejected too. The count stays at 9
    // because rejected writes add nothing.
    assertThrows(IndexOutOfBoundsException.class, () -> out.write(bytes, 1, Integer.MAX_VALUE));
    assertEquals(9L, out.getCount());
  }
}

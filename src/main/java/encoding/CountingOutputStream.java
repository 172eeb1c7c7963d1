/*
 * An OutputStream that discards bytes while summing how many were written, readable through
 * getCount. The ranged write checks its bounds first, so bad offsets throw without changing the
 * count.
 */
package encoding;

import java.io.OutputStream;

/**
 * Counts the bytes written to it without storing them.
 */
final class CountingOutputStream extends OutputStream {

  private long count = 0L;

  long getCount() {
    return count;
  }

  @Override
  public void write(int b) {
    count += 1L;
  }

  @Override
  public void write(byte[] bytes) {
    count += bytes.length;
  }

  @Override
  public void write(byte[] bytes, int off, int len) {
    if ((off < 0) || (off > bytes.length) || (len < 0) || ((off + len) > bytes.length) || ((off + len) < 0)) {
      throw new IndexOutOfBoundsException();
    }

    count += len;
  }
}

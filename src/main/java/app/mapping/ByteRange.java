/*
 * Immutable pair of non-negative long offsets, start and end, compared by value; UNSPECIFIED is
 * the shared (0, 0) instance.
 */
package app.mapping;

import com.google.android.exoplayer2.util.Assertions;

public final class ByteRange {

  public static final ByteRange UNSPECIFIED;

  static {
    final ByteRange unspecified = new ByteRange(0L, 0L);
    // These instances are built but not kept.
    new ByteRange(Long.MAX_VALUE, Long.MAX_VALUE);
    new ByteRange(Long.MAX_VALUE, 0L);
    new ByteRange(0L, Long.MAX_VALUE);
    UNSPECIFIED = unspecified;
  }

  public final long start;
  public final long end;

  public ByteRange(final long start, final long end) {
    // Both values must be zero or more; a negative one makes Assertions.checkArgument throw
    // IllegalArgumentException.
    Assertions.checkArgument(start >= 0);
    Assertions.checkArgument(end >= 0);

    this.start = start;
    this.end = end;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    // An exact class match is required, so only another ByteRange with equal start and end
    // compares equal.
    if (obj == null || obj.getClass() != ByteRange.class) {
      return false;
    }
    final ByteRange other = (ByteRange) obj;
    return start == other.start && end == other.end;
  }

  @Override
  public int hashCode() {
    return (int) start * 31 + (int) end;
  }
}

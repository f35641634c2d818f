/*
 * Decodes a Source by first requiring its buffer to be non-null, at position zero and backed by an
 * array with zero offset, then returning null for empty sources or passing the buffer to
 * decodeBuffer. subscribe runs subscribeActual and turns any failure other than a
 * NullPointerException into one after reporting it. Most remaining members are abstract and left
 * to subclasses.
 */
package app.rx3;

import support.AnimatedDrawables;

import android.graphics.Path;
import android.graphics.Typeface;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Objects;

import checks.Assertions;
import runtime.Intrinsics;
import descriptors.File2;
import base.Preconditions;
import scheduling.Scheduler;
import decoding.Decoder;
import decoding.DecodeResult;
import decoding.Source;

/**
 * Abstract base that checks a source's buffer before decoding it and wraps subscription failures.
 */
public abstract class BaseSyncComponent implements Decoder {

  public BaseSyncComponent() {}

  public BaseSyncComponent(Object o) {}

  @Override
  public DecodeResult decode(Source source) {
    ByteBuffer buffer = source.buffer;
    Objects.requireNonNull(buffer);
    // The check requires the backing array to begin exactly at the buffer's data, so
    // buffer.array() index 0 is the first byte; a sliced or already-read buffer fails here.
    Assertions.checkArgument(buffer.position()
            == 0 && buffer.hasArray() && buffer.arrayOffset()
            == 0);
    // Empty sources return null before decodeBuffer is reached, so through decode a subclass never
    // receives an empty source.
    return source.isEmpty() ? null
            : this.decodeBuffer(source, buffer);
  }

  /** Decodes the given {@code source}. */
  public abstract DecodeResult decodeBuffer(Source source, ByteBuffer buffer);

  /**
   * Returns the first type argument of this class's generic superclass.
   */
  public Type getTypeArgument() {
    Type genericSuperclass = getClass().getGenericSuperclass();
    // Passes only when the runtime class's direct superclass is written with type arguments; for a
    // superclass Foo<String, Integer>, index 0 gives String.
    Preconditions.checkArgument(genericSuperclass instanceof ParameterizedType, "%s isn't parameterized", genericSuperclass);
    return ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
  }

  public void bindOverridden(File2 member, Collection overridden) {
    Intrinsics.checkNotNullParameter(member, "member");
    Intrinsics.checkNotNullParameter(overridden, "overridden");
    member.setOverridden(overridden);
  }

  public abstract void subscribeActual(SingleObserver observer);

  public void subscribe(SingleObserver observer) {
    // Any failure other than a NullPointerException is rethrown wrapped in one.
    try {
      subscribeActual(observer);
    } catch (final NullPointerException ex) {
      // Rethrown as-is, so its original message and stack trace reach the caller.
      throw ex;
    } catch (final Throwable ex) {
      AnimatedDrawables.report(ex);
      final NullPointerException npe =
            new NullPointerException("subscribeActual failed");
      // initCause keeps the original failure reachable through getCause() on the thrown exception.
      npe.initCause(ex);
      throw npe;
    }
  }

  public abstract void addMember(File2 addMember);

  public abstract void replaceMember(File2 toReplace, File2 newMember);

  public abstract void setTypeface(Typeface normal14, boolean b);

  public abstract float measureWidth(Object text);

  public abstract Scheduler getScheduler();

  public abstract Path buildPath(float start, float animationPercentCamera, float animationPercentWorld, float maxPathDeviation);

  public abstract boolean isReady();

  public abstract void setMaxSize(int m0);

  public abstract long getDuration();

  public abstract void applyScale(Object element, float scale);
}

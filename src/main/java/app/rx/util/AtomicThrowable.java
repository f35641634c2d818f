/*
 * Collects throwables from several threads, retrying each compare-and-set until it wins. Once
 * terminate swaps in the sentinel, further additions are refused and terminate returns what was
 * gathered.
 */
package app.rx.util;

import java.util.concurrent.atomic.AtomicReference;

import wk.a_2;

/**
 * AtomicThrowable - hold exactly one Throwable instance and provides thread-safe
 * access.
 */
@SuppressWarnings("serial")
public final class AtomicThrowable extends AtomicReference<Throwable> {

  public boolean addThrowable(Throwable t) {
    for (;;) {
      Throwable current = get();
      if (current == Util.TERMINALSENTINEL) {
        return false;
      }

      Throwable next;
      if (current == null) {
        next = t;
      } else {
        // A later error is paired with the held one in a new a_2 rather than replacing it.
        next = new a_2(current, t);
      }

      if (compareAndSet(current, next)) {
        return true;
      }
    }
  }

  public Throwable terminate() {
    Throwable throwable = get();
    Throwable terminal = Util.TERMINALSENTINEL;
    // Skipping getAndSet when already terminated means every later call returns the sentinel.
    if (throwable != terminal) {
      throwable = getAndSet(terminal);
    }
    return throwable;
  }
}

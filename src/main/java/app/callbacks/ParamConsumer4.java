/*
 * Holds a presenter key, an int slot, and a long start and end, and on each accept casts its input
 * to Presenter and calls setRange with those four values in that order.
 */
package app.callbacks;

import events.Functions;

public final class ParamConsumer4 implements Functions.Consumer {
   public final Presenter.Key key;
   public final int slot;
   public final long start;
   public final long end;

   public ParamConsumer4(Presenter.Key key, int slot, long start, long end) {
      this.key = key;
      this.slot = slot;
      this.start = start;
      this.end = end;
   }

   @Override
   public final void accept(Object input) {
      Presenter presenter = (Presenter)input;
      Presenter.Key key = this.key;
      int slot = this.slot;
      long start = this.start;
      long end = this.end;
      presenter.setRange(key, slot, start, end);
   }
}

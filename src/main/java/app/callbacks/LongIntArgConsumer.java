/*
 * Holds a presenter key, a long offset and an int count, and on each accept casts the input to
 * Presenter and calls setOffsetCount with all three stored values.
 */
package app.callbacks;

import events.Functions;

public final class LongIntArgConsumer implements Functions.Consumer {
   public final Presenter.Key key;
   public final long offset;
   public final int count;

   public LongIntArgConsumer(Presenter.Key key, long offset, int count) {
      this.key = key;
      this.offset = offset;
      this.count = count;
   }

   @Override
   public final void accept(Object input) {
      Presenter presenter = (Presenter)input;
      Presenter.Key key = this.key;
      long offset = this.offset;
      int count = this.count;
      presenter.setOffsetCount(key, offset, count);
   }
}

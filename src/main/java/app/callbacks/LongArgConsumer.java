/*
 * When given a Presenter, calls its setOffset with the key and long offset stored at construction;
 * the same pair is applied on every call.
 */
package app.callbacks;

import events.Functions;

public final class LongArgConsumer implements Functions.Consumer {
   public final Presenter.Key key;
   public final long offset;

   public LongArgConsumer(Presenter.Key key, long offset) {
      this.key = key;
      this.offset = offset;
   }

   @Override
   public final void accept(Object input) {
      Presenter presenter = (Presenter)input;
      Presenter.Key key = this.key;
      long offset = this.offset;
      presenter.setOffset(key, offset);
   }
}

/*
 * Holds a presenter key, an arbitrary value and a long position, and on each accept casts its
 * input to Presenter and passes all three to setValueAt.
 */
package app.callbacks;

import events.Functions;

public final class ObjectLongArgConsumer implements Functions.Consumer {
   public final Presenter.Key key;
   public final Object value;
   public final long position;

   public ObjectLongArgConsumer(Presenter.Key key, Object value, long position) {
      this.key = key;
      this.value = value;
      this.position = position;
   }

   @Override
   public final void accept(Object input) {
      Presenter presenter = (Presenter)input;
      Presenter.Key key = this.key;
      Object value = this.value;
      long position = this.position;
      presenter.setValueAt(key, value, position);
   }
}

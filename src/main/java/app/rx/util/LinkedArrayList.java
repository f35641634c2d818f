/*
 * Appends values into a chain of fixed arrays. Each chunk keeps items in slots 0 to 3 and a link
 * to the next chunk in slot 4. forEachWhile walks the chain until it reaches a null slot or the
 * predicate asks it to stop.
 */
package app.rx.util;

import yk.f_2;

/**
 * Append-only list made of linked arrays that hold four items each.
 */
public class LinkedArrayList<T> {

    public final Object[] head;

    public Object[] tail;
    /**
     * Counts items in the tail chunk only, not in the whole list, and restarts from 0 when a new
     * chunk is linked.
     */
    public int size;

    public LinkedArrayList(int capacity) {
        head = new Object[capacity + 1];
        tail = head;
    }

    public void add(T value) {
        int s = size;
        Object[] a = tail;
        if (s == 4) {
            Object[] b = new Object[5];
            a[4] = b;
            tail = b;
            s = 0;
            a = b;
        }
        a[s] = value;
        size = s + 1;
    }

    public void forEachWhile(StopPredicate<? super T> consumer) {
        Object[] a = head;
        while (a != null) {
            for (int i = 0; i < 4; i++) {
                Object e = a[i];
                if (e != null) {
                    //noinspection unchecked
                    if (consumer.c((T) e)) {
                        return;
                    }
                } else {
                    break;
                }
            }

            a = (Object[]) a[4];
        }
    }

    public interface StopPredicate<T> extends f_2<T> {

        @Override
        boolean c(T t);
    }
}

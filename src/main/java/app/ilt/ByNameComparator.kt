/*
 * Orders Detail values by ascending score using compareValues.
 */
package app.ilt

import app.model3.Detail

class ByNameComparator<T> : java.util.Comparator<Detail> {
   override fun compare(o1: Detail, o2: Detail) =
      compareValues(o1.score, o2.score)
}

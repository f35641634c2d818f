/*
 * Orders IltSessionItem values by ascending startTimestamp, so the earliest session comes first.
 */
package app.ilt

class BySortKeyComparator<T> : java.util.Comparator<IltSessionItem> {
   override fun compare(o1: IltSessionItem, o2: IltSessionItem) =
         compareValues(o1.startTimestamp, o2.startTimestamp)
}

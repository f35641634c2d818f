package app.unit.answers2

import kotlin.jvm.internal.Lambda

/**
 * Predicate on a list that always evaluates to false.
 */
object FalseListPredicate : Lambda<Boolean>(1), (List<@JvmSuppressWildcards Any>) -> Boolean {
  /**
   * Any list, including an empty one, is rejected.
   */
  override fun invoke(list: List<@JvmSuppressWildcards Any>): Boolean = false
}

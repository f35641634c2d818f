/*
 * Pairs an access state with a deferred action that performs the navigation.
 */
package app.course.list

import app.model3.AccessState

data class UnitNavigationResult(
  val accessStatus: AccessState,
  val navigate: () -> Unit
)

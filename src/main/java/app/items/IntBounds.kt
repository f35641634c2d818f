/*
 * Mutable integer lower and upper limits, both null unless given.
 */
package app.items

import course.model.Bounds

class IntBounds(override var lower: Int? = null, override var upper: Int? = null) : Bounds

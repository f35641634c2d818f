/*
 * Holds three nullable bounds that are set through setters and read as a Limit; getDefault returns
 * the current field.
 */
package app.data.realm

import io.realm.RealmObject
import app.model3.Limit

open class Tally : RealmObject(), Limit {
    private var current: Int? = null
    /**
     * No check keeps min at or below max, or current between them.
     */
    private var min: Int? = null
    private var max: Int? = null

    fun setCurrent(current: Int?) {
        this.current = current
    }

    fun setMin(min: Int?) {
        this.min = min
    }

    fun setMax(max: Int?) {
        this.max = max
    }

    override fun getDefault(): Int? {
        return current
    }

    override fun getMin(): Int? {
        return min
    }

    override fun getMax(): Int? {
        return max
    }
}

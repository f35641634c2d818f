/*
 * Rating switch with an optional logo; the empty constructor disables it.
 */
package download

data class AppRatingFeature(
    val isEnabled: Boolean,
    val appLogoResId: Int? = null
) {
    constructor() : this(isEnabled = false)
}

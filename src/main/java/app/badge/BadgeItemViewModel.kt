/*
 * Wraps an ItemInfo as the view model for one badge row, copying four of its fields into mutable
 * strings so that nulls become empty strings.
 */
package app.badge

import app.summary.model.ItemInfo

class BadgeItemViewModel(
    badge: ItemInfo
) {
    /**
     * Each field takes a differently named ItemInfo property: type, label, name and description,
     * in that order.
     */
    var title: String = badge.type.orEmpty()
    var description: String = badge.label.orEmpty()
    var image: String = badge.name.orEmpty()
    var issuedOnTimeStamp: String = badge.description.orEmpty()

    // Equality considers only the title and the issue timestamp
    override fun equals(other: Any?): Boolean {
        return other is BadgeItemViewModel && title == other.title && issuedOnTimeStamp == other.issuedOnTimeStamp
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = result * 31 + description.hashCode()
        result = result * 31 + image.hashCode()
        return result * 31 + issuedOnTimeStamp.hashCode()
    }

    override fun toString(): String {
        return "BadgeItemViewModel(title=$title, description=$description, image=$image, issuedOnTimeStamp=$issuedOnTimeStamp)"
    }
}

/*
 * Pairs a string key with a mutable, nullable DatePrettyPrinter value.
 */
package picker

class PickerEntry(
    val key: String,
    var value: DatePrettyPrinter?,
)

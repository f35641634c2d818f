package unit

/**
 * Single-constant enum whose values fill UnitContent.extraInfo to flag a unit.
 */
enum class UnitType {
    DOCUMENT_UNIT_THAT_CANNOT_BE_VIEWED_ON_ANDROID
}

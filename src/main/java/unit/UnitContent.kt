package unit

/**
 * Represents the content of a unit
 * @param url the optional url of the resource
 * @param extraInfo extra information about the unit
 */
data class UnitContent(
    val url: String?,
    val extraInfo: List<UnitType> = emptyList(),
    var metadata: Map<String, Any>? = null
)

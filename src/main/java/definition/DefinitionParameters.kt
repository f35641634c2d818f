package definition

/**
 * Holds a list of values and prints them after its class name.
 */
class DefinitionParameters(val _values:List<Any?> = ArrayList()) {
    override fun toString(): String {
        return "DefinitionParameters"+_values.toList()
    }
}

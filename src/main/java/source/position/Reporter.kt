/*
 * Defines a sink that receives a file path, a position, an optional method name and the enclosing
 * scope, and it has an enabled check.
 */
package source.position

interface Reporter {
    fun isEnabled(): Boolean
    fun report(
        filePath: String,
        position: Position,
        methodName: String?,
        scopeKind: ScopeKind,
        scopeFqName: String?
    )

    /**
     * This reporter is always disabled and ignores every report, and one shared instance is kept
     * in its companion.
     */
    class NoOpReporter: Reporter {
        override fun isEnabled(): Boolean {
            return false
        }

       override fun report(
            filePath: String,
            position: Position,
            methodName: String?,
            scopeKind: ScopeKind,
            scopeFqName: String?
        ) = Unit
        companion object{
            val instance = NoOpReporter()
        }
    }
}

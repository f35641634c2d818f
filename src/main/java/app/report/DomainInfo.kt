package app.report

interface DomainInfo {
    val items: List<Branch>

    /**
     * title and settings may be null; items is never null.
     */
    val title: String?

    val settings: SsoConfig?
}

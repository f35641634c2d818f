package app.report

interface DomainInfo {
    val items: List<Branch>

    /**
     * title may be null; items and settings are never null.
     */
    val title: String?

    val settings: SsoConfig
}

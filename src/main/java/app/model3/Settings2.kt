/*
 * Settings with four setters, for title, description, url and config. The setters for title,
 * description and url take non-null strings, while the matching getters may return null.
 */
package app.model3

interface Settings2 {
    val title: String?
    fun setTitle(title: String)
    fun getLanguage(): String?
    fun getColor(): String?
    fun getIcon(): String?
    fun getPath(): String?
    fun isEnabled(): Boolean?
    fun getDescription(): String?
    fun setDescription(description: String)
    /**
     * Takes null, which getConfig then returns.
     */
    fun setConfig(config: Config?)
    fun getConfig(): Config?
    val url: String?
    fun setUrl(url: String)
    val order: Int?

}

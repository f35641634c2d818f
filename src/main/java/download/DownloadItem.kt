package download

/**
 * The app configuration: where the platform is reached, paging and sorting, and the flags of this
 * build. config/ implements it.
 */
interface DownloadItem {
    val name: String
    val size: Long

    val secure: Boolean
    val insecure: Boolean

    /**
     * Put before the domain, e.g. "https://". Runs and tests against this machine set "http://".
     */
    var scheme: String

    /**
     * The base domain that a domain the user enters without a dot is completed with.
     */
    var domain: String

    /**
     * The path of the REST API under the domain; ends with "/".
     */
    var apiPath: String
    var siteUrl: String
    val port: Int

    val sortPolicy: DownloadOptions
    val pageSize: Int
    val defaultSortForCourseList: Int

    val offlineEnabled: Boolean
    val loggingEnabled: Boolean

    /**
     * Whether a branch is put before the domain with a dot rather than a dash.
     */
    fun usesDotSeparator(): Boolean

    fun isSecondaryBrand(): Boolean

    /**
     * Whether the build keeps the former suffix for the session's username hash.
     */
    fun isLegacy(): Boolean

    fun isErrorPropagationEnabled(): Boolean

    /**
     * The domain a build for one organisation signs in to; empty where the user enters the domain.
     */
    val fixedDomain: String get() = ""

    /**
     * Whether this build signs in to one organisation (a fixed domain), so the profile leaves out
     * the portal's name.
     */
    fun isAvailable(): Boolean = fixedDomain.isNotEmpty()

    /**
     * Whether signing in goes through the organisation's SSO only, without a password form.
     */
    fun isSsoOnly(): Boolean = false

    val ssoEnabled: Boolean get() = true
    val branchesEnabled: Boolean get() = true
    val passwordResetEnabled: Boolean get() = true

    /**
     * Whether the SSO session id is never read from the web view's cookies.
     */
    fun isSessionCookieDisabled(): Boolean = false

    /**
     * Whether this is the lite build, which plays fewer content types (no assignments, SCORM
     * without its checks) and checks the question types of tests and surveys.
     */
    fun isLiteMode(): Boolean = false

    /**
     * Whether course descriptions are shown as the server writes them rather than stripped of
     * their markup.
     */
    fun isEnabled(): Boolean = true

    /**
     * Whether a test's questions are read as the server sends them in plain text (the unit's items)
     * rather than from the unit's own list.
     */
    fun hasRequiredFields(): Boolean = true

    /**
     * The API base of the configured domain, used when the stored one is not a valid URL.
     */
    fun getServerUrl(): String = scheme + domain + apiPath

    /**
     * Whether the resources of a downloaded page are resolved against the stored base, with "/"
     * after it, rather than against the page's own address.
     */
    fun requiresBaseUrl(): Boolean = false

    /**
     * Whether the unified search leaves out the files tab.
     */
    fun isFilesSearchDisabled(): Boolean = false

    val settings: AppSettings get() = AppSettings()
}

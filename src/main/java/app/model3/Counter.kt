/*
 * A count out of a total with a status string, all optional, as Requirements.getCounter returns
 * it.
 */
package app.model3

interface Counter {
    val count: Int?
    val total: Int?
    val status: String?
}

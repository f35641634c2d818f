/*
 * Configuration fields, each optional; getBranches returns Module values, not Branch values.
 */
package app.model3

interface Config {
    fun getTitle(): String?
    fun getLimit(): Int?
    fun getFiles(): List<FileRef>?
    fun getBranches(): List<Module>?
    fun getDescription(): String?
    fun getKey(): String?
    val url: String?

}

/*
 * Single-method contract that maps one string to another.
 */
package app.util2

interface TextTransformer {

    fun transform(text: String): String
}

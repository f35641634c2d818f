/*
 * Empty abstract generic base with no members or behaviour of its own.
 */
package app.util3;

public abstract class GenericBase<T> {
}

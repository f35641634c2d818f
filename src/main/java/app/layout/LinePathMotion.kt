/*
 * Adds one straight segment to the path, ending at length on the x axis and 0 on the y axis.
 */
package app.layout

/**
 * Split out of SessionBatchMapper, where the decompiler had merged it. Out of the build: its
 * PathBuilder is not in the tree.
 */
object LinePathMotion {

    fun applyConstraint(length: Float, center: Float, interpolation: Float, path: PathBuilder) {

        path.lineTo(length, 0f)

    }
}

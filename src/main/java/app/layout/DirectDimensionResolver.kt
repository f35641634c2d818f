/*
 * Turns a widget's margins into fixed solver equalities on each axis whose behavior values allow
 * it, and writes the resulting position and size onto the widget.
 */
package app.layout

import solver.EquationSystem
import widgets.Widget
import widgets.WidgetContainer

/**
 * Split out of SessionBatchMapper, where the decompiler had merged it: a layout solver's direct
 * resolution of fixed edges. Out of the build: its solver and widget classes are not in the tree.
 */
object DirectDimensionResolver {

        /**
         * Index 0 is the horizontal axis and index 1 the vertical one. An axis is fixed here only
         * when the widget's behavior is 4 and the container's is not 2. Both resolutions start at
         * -1 so an unresolved axis is visible to callers.
         */
        fun resolveHorizontalDimension(constraints: WidgetContainer, dimensionType: EquationSystem, widget: Widget) {

            // Both values are reset on every call, so an axis skipped below reads -1 even if an
            // earlier call resolved it.
            widget.horizontalResolution = -1
            widget.verticalResolution = -1

            // The edges become fixed solver equalities. For example, container width 100 with
            // margins 10 and 20 gives x = 10 and width 70, raised to minWidth if smaller.
            if (constraints.dimensionBehaviors[0] != 2 && widget.dimensionBehaviors[0] == 4) {

                // The left edge is the margin alone, measured from the container's origin.
                val left = widget.left.margin

                val right = constraints.getWidth() - widget.right.margin

                // New variables are created for both edges on each call before their equalities
                // are added.
                widget.left.solverVariable = dimensionType.createVariable(widget.left)

                widget.right.solverVariable = dimensionType.createVariable(widget.right)

                dimensionType.addEquality(widget.left.solverVariable, left)

                dimensionType.addEquality(widget.right.solverVariable, right)

                // Set to 2 only once both edges are fixed.
                widget.horizontalResolution = 2

                widget.x = left

                widget.width = right - left

                // Only the width is raised; x keeps the left margin.
                if (widget.width < widget.minWidth) {
                    widget.width = widget.minWidth
                }
            }


            if (constraints.dimensionBehaviors[1] != 2 && widget.dimensionBehaviors[1] == 4) {

                // For example, a container height of 200 with margins of 5 and 15 gives y = 5 and
                // height = 180.
                var top = widget.top.margin

                var bottom = constraints.getHeight() - widget.bottom.margin

                widget.top.solverVariable = dimensionType.createVariable(widget.top)

                widget.bottom.solverVariable = dimensionType.createVariable(widget.bottom)

                dimensionType.addEquality(widget.top.solverVariable, top)

                dimensionType.addEquality(widget.bottom.solverVariable, bottom)

                // Pins the baseline at top + baselineDistance. This happens only when a baseline
                // distance exists or visibility is 8.
                if (widget.baselineDistance > 0 || widget.visibility == 8) {
                    widget.baseline.solverVariable = dimensionType.createVariable(widget.baseline)

                    // With a baseline distance of 12 and a top of 5, the baseline is fixed at 17.
                    dimensionType.addEquality(widget.baseline.solverVariable, top + widget.baselineDistance)
                }

                widget.verticalResolution = 2

                widget.y = top

                widget.height = bottom - top

                if (widget.height < widget.minHeight) {
                    // As with the width, only the height is raised to the minimum; y keeps the top
                    // margin.
                    widget.height = widget.minHeight
                }
            }
        }
}

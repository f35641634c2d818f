/*
 * Holds the PDF page's mutable state in one State instance: which file to show, whether it is
 * still rendering, the current page, the scroll offset and the last render error.
 */
package app.unit.pdf

import unit.ui.UnitState

class UnitPdfViewModel : UnitState() {

    val state = State()

    data class State(
        var unitInfo: UnitInfo? = null,
        var isRendering: Boolean = true,
        var page: Int = 0,
        var positionOffset: Float = 0.0f,
        var error: Throwable? = null
    )

    data class UnitInfo(
        var pdfPath: String
    )
}

package app.media

import app.model3.Report

/**
 * A sheet event counts toward the rating score only when it carries a report.
 */
internal val Report?.isActive: Boolean
    get() = this != null

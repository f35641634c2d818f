package app.report

interface Stat {
    val count: Int

    val unit: MetricUnit?

    /**
     * threshold, value, unit and name may be null; count never is.
     */
    val threshold: Double?

    val name: ColorState?

    val value: Double?
}

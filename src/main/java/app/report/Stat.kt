package app.report

interface Stat {
    val count: Int

    val unit: MetricUnit

    /**
     * threshold and value may be null; count and unit never are.
     */
    val threshold: Double?

    val name: ColorState

    val value: Double?
}

package sharing

/**
 * The sharing strategy of the view streams, by the name the player-recorder uses: the app's one
 * strategy (one shared upstream, the last value replayed).
 */
typealias DriverSharingStrategy = koin.android.AndroidInstanceResolver

package app.rx

/**
 * One subscription to the source, shared by every subscriber of the returned stream.
 */
fun <Strategy : ShareTransformer, Element : Any> ObservableStream<Strategy, Element>.share(): ObservableStream<Strategy, Element> =
    ObservableStream(source.share(), strategy)

/*
 * A progress value and a done flag that can be set; both accept and return null.
 */
package app.model3

interface Progress {
    fun setProgress(progress: Int?)
    fun isDone(): Boolean?
    fun getProgress(): Int?
    fun setDone(done: Boolean?)
}

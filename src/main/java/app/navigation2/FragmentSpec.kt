/*
 * Fragment entry that also carries its container id and retain-instance flag.
 */
package app.navigation2

interface FragmentSpec : FragmentEntry {
    val containerId: Int
    val isRetainInstance: Boolean
}

/*
 * Supplies a new BriteTiaFragment on every invoke.
 */
package app.factory

import app.britetia.BriteTiaFragment

object ChatFactory : () -> BriteTiaFragment {
    override fun invoke() =
        BriteTiaFragment()
}

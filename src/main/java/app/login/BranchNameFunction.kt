package app.login

import app.report.Branch

/**
 * Labels a branch by its name, then its description, then "-"; the index argument is unused.
 */
object BranchNameFunction : Function2<Branch, Int, String> {
    override fun invoke(branch: Branch, p2: Int): String =
        branch.name ?: branch.description ?: "-"
}

package course.rules

import com.ixnolor.android.application.R

import midadex.SectionItem
import app.course.screen.CourseViewModel

import extensions.prerequisiteGroups

import java.util.UUID

import app.model3.UnitRule as CompletionRule
import app.model3.TestAssignmentMode as EvaluationMode

class RulesListBuilder(
    val fragment: CourseCompletionRulesFragment
) : (CourseViewModel.CourseAndUnits) -> List<SectionItem> {
    override fun invoke(it: CourseViewModel.CourseAndUnits): List<SectionItem> {
        // A detached fragment has no context for string lookups, so an empty list is returned.
        val context = fragment.context ?: return emptyList<SectionItem>()

        val (course, units) = it
        /*
            Rules items will be:
                - an "ordering" item
                - a "units" header plus unit rules items
                - a "score" header plus score rules items
                - a "prerequisites" header plus course items
         */
        val rules = course.enrollment ?: return emptyList<SectionItem>()
        val assessmentItem = mutableListOf<SectionItem>()

        // Unit-ordering rules, either sequential or any order.
        val orderString = if (rules.isEnabled() == true) {
            context.getString(R.string.rules_units_in_sequential_order)
        } else {
            context.getString(R.string.rules_units_in_any_order)
        }

        // Ordering item
        assessmentItem += listOf(
            SectionItem(1, orderString)
        )

        // Unit rules, either: all units, a certain percentage, specific
        // units, or a passed test.
        val unitsRules = mutableListOf<SectionItem>()
        // A missing completion rule is treated as requiring all units.
        val unitsHeader = when (rules.getScoring() ?: CompletionRule.unknown) {
            CompletionRule.unknown,
            CompletionRule.all_units -> context.getString(R.string.rules_units_all)
            CompletionRule.unit_percentage -> {
                // With no percentage set, the header shows 0.
                val argument = rules.getLimit() ?: 0
                context.getString(R.string.rules_units_percent)
                    .format(argument)
            }
            CompletionRule.certain_units -> {
                // Only units in both the required list and the course's units become rows under
                // the header.
                unitsRules += SectionItem.matchUnits(3, rules.getErrors().orEmpty(), units)
                context.getString(R.string.rules_required_units)
            }
            CompletionRule.test_passed -> {
                unitsRules += SectionItem.matchUnits(3, rules.getErrors().orEmpty(), units)
                context.getString(R.string.rules_required_test)
            }
        }
        assessmentItem += SectionItem(2, unitsHeader)
        assessmentItem += unitsRules

        // Score rules, either: all tests/assignments, tests only, or
        // specific tests/assignments.
        val evaluationMode = rules.getMode() ?: EvaluationMode.unknown
        val courseRules = mutableListOf<SectionItem>()
        val courseTitle = when (evaluationMode) {
            EvaluationMode.specific_tests_assignments -> {
                courseRules += SectionItem.matchUnits(5, rules.getWarnings().orEmpty(), units)
                context.getString(R.string.rules_score_required)
            }
            EvaluationMode.tests_only -> {
                context.getString(R.string.rules_score_by_tests_only)
            }
            EvaluationMode.unknown,
            EvaluationMode.all_tests_assignments -> {
                context.getString(R.string.rules_score_by_tests_assignments)
            }
        }
        // The default score rule is only shown when all rules are requested.
        if (evaluationMode != EvaluationMode.unknown && evaluationMode != EvaluationMode.all_tests_assignments || course.hasTestOrAssignment) {
            assessmentItem += SectionItem(4, courseTitle)
            assessmentItem += courseRules
        }

        // Course prerequisites, in groups separated by an 'or' line.
        val coursePrereq = prerequisiteGroups(rules).orEmpty()
        if (coursePrereq.isNotEmpty()) {
            val prereqTitle = context.getString(R.string.rules_prerequisites)
            assessmentItem += SectionItem(6, prereqTitle)

            // Despite its name, this flag is false only while the first group is handled, so the
            // 'or' line goes before each later group.
            var isFirstSection = false
            for (prereqs in coursePrereq) {
                // One id is shared by a group's rows and its 'or' line, keeping them together as a
                // single group.
                val parent = UUID.randomUUID()

                // Add the 'or' line to each list, except the first one
                if (isFirstSection) {
                    val orTitle = """<b>${context.getString(R.string.or)}</b>"""
                    assessmentItem += SectionItem(7, orTitle, parent)
                }

                val courses = prereqs.map { SectionItem(6, it, parent) }
                assessmentItem += courses
                isFirstSection = true
            }
        }
        return assessmentItem
    }
}

/*
 * Tests JsonConverter on the unit rules payload: reading it into UnitRulesJson, mapping unknown
 * enum strings to unknown, and logging then returning null when a list fails to parse. Each test
 * starts Koin with a single EventLogger that records only errors into the shared errors list, and
 * stops Koin afterwards. The list is cleared before each test, so the count checked in the failure
 * test covers that test alone.
 */
package json

import app.model3.TestAssignmentMode
import app.model3.UnitRule
import app.util2.EventLogger
import com.ixnolor.android.core.platform.data.entities.generated.unit.PrerequisiteJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.UnitRulesJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class JsonConverterTest {

    companion object {
        // JsonConverter keeps the logger it first resolves, so every test shares this one.
        val errors = mutableListOf<Throwable>()

        val eventLogger = object : EventLogger {
            override fun info(message: String, tag: String?) {}
            override fun warn(message: String, tag: String?) {}
            override fun debug(message: String, tag: String?) {}
            override fun error(err: Throwable, message: String?, tag: String?) { errors.add(err) }
            override fun verbose(message: String, tag: String?) {}
            override fun wtf(err: Throwable, message: String?, tag: String?) {}
        }
    }

    @Before
    fun startLogger() {
        errors.clear()
        startKoin { modules(module { single<EventLogger> { eventLogger } }) }
    }

    @After
    fun stopLogger() {
        stopKoin()
    }

    @Test
    fun courseRulesPayloadRoundTripsThroughTheAdapters() {
        // Key order and spacing must match what toJson writes, because the last assertion compares
        // the two strings exactly.
        val payload = """{"complete_units":[{"id":3,"name":"Intro"}],""" +
            """"prerequisite_rule_sets":[{"count":2,"limit":1,"status":"passed"}],"score_units":[],""" +
            """"complete_unit_percentage":80,"completion_rules":"certain_units",""" +
            """"score_calculation":"tests_only","sequential":true}"""
        val converter = JsonConverter()

        val rules = converter.fromJson(payload, UnitRulesJson::class.java)!!

        // The asserted values trace the payload: completion_rules to getScoring and
        // score_calculation to getMode. The complete_units entry's name comes back through
        // getErrors. The 2 from getAfter's max is the rule set's count, not its limit of 1.
        assertEquals(UnitRule.certain_units, rules.getScoring())
        assertEquals(TestAssignmentMode.tests_only, rules.getMode())
        assertEquals("Intro", rules.getErrors()!!.single().getName())
        assertEquals(2, rules.getAfter().single().getMax())
        assertEquals(payload, converter.toJson(rules))
    }

    @Test
    fun anEnumValueTheAppDoesNotKnowReadsAsUnknown() {
        // all_sessions is not a UnitRule value, yet parsing still succeeds and the field reads as
        // unknown instead of failing.
        val rules = JsonConverter().fromJson("""{"completion_rules":"all_sessions"}""", UnitRulesJson::class.java)!!

        assertEquals(UnitRule.unknown, rules.getScoring())
    }

    @Test
    fun aBrokenListIsLoggedAndGivesNull() {
        // limit holds a string where a number is expected, so the whole list fails to parse. The
        // converter returns null and logs exactly one error rather than throwing.
        val list = JsonConverter().fromJsonList("""[{"limit":"many"}]""", PrerequisiteJson::class.java)

        assertNull(list)
        assertEquals(1, errors.size)
    }
}

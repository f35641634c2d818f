package app.course

import androidx.fragment.app.RealmHelpers
import app.data.realm.QuizSheet
import app.entity.CourseUnitEntity
import io.realm.Case
import io.realm.Realm
import io.realm.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A course stored with its units, read back with the field names CourseRepository and
 * CourseUnitSearch query (those classes are not in the build yet).
 */
@RunWith(RobolectricTestRunner::class)
class CourseQueriesTest {

    private fun unit(id: Int, name: String) = QuizSheet().apply {
        sheetId = id
        sheetName = name
    }

    @Before
    fun openDefault() {
        Realm.init(RuntimeEnvironment.getApplication())
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().build())
    }

    @After
    fun deleteFile() {
        Realm.deleteRealm(RealmConfiguration.Builder().build())
    }

    @Test
    fun aCourseAndItsUnitsAreFoundByTheQueriedFields() {
        val course = CourseUnitEntity(unitId = 5, name = "Safety")
        course.setChildUnitsList(listOf(unit(51, "Fire drills"), unit(52, "First aid")))
        RealmHelpers.withRealm(RealmTransactionRunner { it.copyToRealm(course) })

        RealmHelpers.withRealm { realm ->
            val stored = realm.where(CourseUnitEntity::class.java).equalTo("unitId", 5).findFirst()
            assertEquals(listOf(51, 52), stored?.children?.map { it.getId() })
            val matching = realm.where(CourseUnitEntity::class.java)
                .contains("childUnits.sheetName", "AID", Case.INSENSITIVE).findAll()
            assertEquals(listOf(5), matching.map { it.id })
            val units = realm.where(QuizSheet::class.java).`in`("sheetId", listOf(52).toTypedArray()).findAll()
            assertEquals(listOf("First aid"), units.map { it.getName() })
        }
    }
}

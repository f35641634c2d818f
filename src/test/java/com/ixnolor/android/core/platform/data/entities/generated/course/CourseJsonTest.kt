/*
 * Reads a full course payload into CourseJson through JsonConverter, checks where each nested
 * value lands in the model, and writes it back, expecting the identical string. The payload holds
 * a unit of every kind the model tells apart, so the reading and the writing adapters of each are
 * exercised. Koin holds a silent EventLogger for the length of each test, so the conversion can
 * resolve a logger.
 */
package com.ixnolor.android.core.platform.data.entities.generated.course

import app.model3.CompletionState
import app.model3.Format
import app.model3.ItemAction
import app.model3.LegacyType
import app.model3.QuestionType
import app.progress.CompletionStatus
import app.util2.EventLogger
import json.JsonConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class CourseJsonTest {

    private val eventLogger: EventLogger = object : EventLogger {
        override fun info(message: String, tag: String?) {}
        override fun warn(message: String, tag: String?) {}
        override fun debug(message: String, tag: String?) {}
        override fun error(err: Throwable, message: String?, tag: String?) {}
        override fun verbose(message: String, tag: String?) {}
        override fun wtf(err: Throwable, message: String?, tag: String?) {}
    }

    @Before
    fun startLogger() {
        startKoin { modules(module { single<EventLogger> { eventLogger } }) }
    }

    @After
    fun stopLogger() {
        stopKoin()
    }

    // A course with a web page, a test, a video with captions, an instructor-led session and an
    // assignment, in the key order the adapters write.
    private val payload = """{"units":[""" +
        """{"completion":"browse","completion_status":"completed","data":"PHA+SGk8L3A+","id":11,""" +
        """"name":"Welcome","type":"Webpage"},""" +
        """{"options":{"attempts":3,"retryPolicy":"failed"},""" +
        """"questions_plaintext":[{"answers":{"a":"Paris","b":"Rome"},"correct_answers":{"a":"Paris"},""" +
        """"id":7,"type":"MultipleOne","text":"Q2FwaXRhbD8=","weight":1}],""" +
        """"attempts_so_far":1,"completion_score":80.5,"id":12,"name":"Quiz","type":"Test"},""" +
        """{"options":{"captions":{"defaultCaption":"en","enabled":true,"entries":[""" +
        """{"id":1,"label":"English","language":"en","url":"https://cdn.example/en.vtt"}]}},""" +
        """"file":"movie.mp4","id":13,"name":"Film","type":"Video"},""" +
        """{"ilt":{"instructor_reply":{"comments":"Well done","grade":9},"multisessions":[""" +
        """{"instructor":{"id":5,"name":"Ada","surname":"Lovelace"},"registration":{"registered":true},""" +
        """"sessions":[{"capacity":20,"id":31,"name":"Day 1","session_type":"classroom",""" +
        """"start_timestamp":1700000000}],"id":30,"name":"Workshop","session_type":"webinar"}]},""" +
        """"id":14,"name":"Workshop","type":"Ilt"},""" +
        """{"assignment":{"answer":{"name":"essay.txt","text":"My essay","type":"textbox"},""" +
        """"title":"Essay","total":10},"id":15,"name":"Essay","type":"Assignment"}],""" +
        """"code":"C-1","completion_status":"completed","description":"All about it","id":3,""" +
        """"name":"Geography","status":"active"}"""

    @Test
    fun aFullCoursePayloadReadsIntoTheModelAndWritesBackTheSame() {
        val converter = JsonConverter()

        val course = converter.fromJson(payload, CourseJson::class.java)!!

        // The top-level code key is read into type and the status key into code, as the model maps
        // them.
        assertEquals("C-1", course.type)
        assertEquals("active", course.code)
        assertEquals(CompletionStatus.completed, course.status)
        val units = course.children!!
        // Each unit's type key decides getAccess, in payload order.
        assertEquals(listOf(LegacyType.Webpage, LegacyType.Test, LegacyType.Video, LegacyType.Ilt,
            LegacyType.Assignment), units.map { it.getAccess() })
        assertEquals("PHA+SGk8L3A+", units[0].getCode())
        // The completion key browse becomes the input type, and completion_status becomes the
        // completion state.
        assertEquals(ItemAction.browse, units[0].getInputType())
        assertEquals(CompletionState.completed, units[0].getCompletion())
        val question = units[1].getItems()!!.single()
        assertEquals(QuestionType.MultipleOne, question.getKind())
        // Answers keep the order of their keys, a then b.
        assertEquals(listOf("Paris", "Rome"), question.block!!.getAnswers().map { it.value })
        assertEquals(3, units[1].getSettings()!!.getAttempts())
        // Caption entries are read as grading criteria, each label becoming a key.
        assertEquals("English", units[2].getSettings()!!.gradingRules!!.getCriteria().single().getKey())
        assertEquals("movie.mp4", units[2].getBody())
        val workshop = units[3].getRequirements()!!.getPrerequisites()!!.single()!!
        // The session's own session_type, classroom, is read, not the webinar of its multisession.
        assertEquals(Format.classroom, workshop.getItems().single().getSchedule())
        // registration.registered becomes the access state's done flag.
        assertEquals(true, workshop.getAccess()!!.isDone())
        assertEquals("Lovelace", workshop.getMedia()!!.title)
        // The instructor reply's grade of 9 becomes the counter's total.
        assertEquals(9, units[3].getRequirements()!!.getCounter()!!.total)
        assertEquals("essay.txt", units[4].getLayout()!!.getDetails()!!.getLabel())
        // Writing must give back the payload to the character, so key order, number formats such
        // as 80.5 and the absence of added or dropped keys all round-trip.
        assertEquals(payload, converter.toJson(course))
    }
}

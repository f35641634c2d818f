package app.session2

import app.audience.TargetSelection
import app.domain.message.Answer
import app.domain.message.Message2
import app.domain.message.MessageFolder
import bn.g_2
import util.nullable.OptionalResult
import sl.j_2

interface TestService {

     fun isCompleted(p: Int): j_2<Boolean>

    fun fetchSchool(term: String): j_2<TargetSelection>

    /**
     * The result pairs a Boolean with an Int from a single submission.
     */
    fun submitAnswer(p1: Answer): j_2<g_2<Boolean, Int>>

     fun getCount(): j_2<Int>

    /**
     * The OptionalResult may hold no Message2.
     */
    fun loadQuestions(p1: Int, p2: Boolean): j_2<OptionalResult<Message2>>

    /**
     * Sections are loaded per folder; the Boolean is passed through to the implementation.
     */
    fun loadSections( p1: MessageFolder, p2: Boolean): j_2<List<Message2>>

    fun markViewed(p1: Int): j_2<Boolean>
}

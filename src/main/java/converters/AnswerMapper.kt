/*
 * Turns the stored answer tree and SCORM state into the JSON objects of a unit update. mapBranch
 * walks the Branch tree recursively and converts each node's Question through mapAnswers.
 * mapScormExtra copies the Config's fields, maps its modules to objectives, each scored through
 * mapScore, and maps its files to interactions. Each call builds new JSON objects, except for
 * answers that are already in JSON form.
 */
package converters

import app.model3.Branch
import app.model3.Config
import app.model3.FileRef
import app.model3.Limit
import app.model3.Module
import app.model3.Question
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.InteractionsJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ObjectivesJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.QuestionUpdateJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ScoreJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.ScormExtraJson

/**
 * Builds the JSON parts of a unit update (IxnoLorApiClient.updateUnits) from the stored results:
 * each field goes where the JSON class's own getter reads it back.
 */
object AnswerMapper {

    /**
     * One answered question, with its child questions mapped the same way.
     */
    fun mapBranch(item: Branch): QuestionUpdateJson {
        return QuestionUpdateJson().apply {
            id = item.getId()
            // Null answers and a null child list stay null; an empty child list maps to an empty
            // list, and there the recursion stops.
            answers = item.getAnswers()?.let { mapAnswers(it) }
            childAnswers = item.getChildren()?.map { mapBranch(it) }
        }
    }

    /**
     * The SCORM state of a unit: the title is the suspend data, the url the lesson location, the
     * description the lesson status, the key the session time and the limit the total time.
     */
    fun mapScormExtra(config: Config): ScormExtraJson {
        return ScormExtraJson().apply {
            suspendData = config.getTitle()
            lessonLocation = config.url
            lessonStatus = config.getDescription()
            sessionTime = config.getKey()
            totalTime = config.getLimit()
            // Null module or file lists stay null in the JSON instead of becoming empty.
            objectives = config.getBranches()?.map { mapObjective(it) }
            interactions = config.getFiles()?.map { mapInteraction(it) }
        }
    }

    // Answers already in JSON form are sent as they are.
    private fun mapAnswers(question: Question): AnswersJson {
        // The cast hands back the same object, not a copy.
        return question as? AnswersJson ?: AnswersJson().apply {
            setItems(question.getAnswers())
            setOrder(question.getOrder())
        }
    }

    private fun mapObjective(module: Module): ObjectivesJson {
        return ObjectivesJson().apply {
            objectiveId = module.getId()
            status = module.getSummary()
            score = module.getLessons()?.let { mapScore(it) }
        }
    }

    /**
     * Each field is set from the Limit getter that ScoreJson's own getter returns, so the values
     * read back unchanged: min 40, max 100 and default 0 give score 40, maxScore 100 and minScore
     * 0, and getMin then returns 40.
     */
    private fun mapScore(limit: Limit): ScoreJson {
        return ScoreJson().apply {
            maxScore = limit.getMax()
            score = limit.getMin()
            minScore = limit.getDefault()
        }
    }

    private fun mapInteraction(file: FileRef): InteractionsJson {
        return InteractionsJson().apply {
            interactionId = file.id
            description = file.url
            labelText = file.getMimeType()
            summary = file.href
            urlText = file.label
            note = file.getDetails()
            detail = file.path
        }
    }
}

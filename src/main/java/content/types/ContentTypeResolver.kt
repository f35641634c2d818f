/*
 * Decides what kind of content a course holds and answers yes-or-no questions about it: whether it
 * is playable, scorable, downloadable, blank or restricted. It also copies and prepares the
 * course's question items. getType returns the stored type unless that is null or unknown;
 * otherwise resolveType maps the legacy access type, and for embeddable kinds it falls back to
 * detectEmbedType, which regex-scans the decoded content. The predicates compare getType against
 * the type lists below, and several pick a different list when the shared config is in lite mode.
 * Item reads go through getItems and writes through setItems, which replaces the children list in
 * place.
 */
@file:JvmName("ContentTypeResolver")

package content.types

import androidx.fragment.app.RealmHelpers.withRealm
import app.data.realm.Unit2
import download.DownloadItem
import app.data.realm.QuizSheet as EmbeddedCourse
import io.realm.RealmObject
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.platform.ConfigHolder
import app.model3.CourseItem
import app.platform.Platform
import app.util.MiscUtils
import app.util2.decodeBase64
import app.util2.findGroup
import app.model3.CompletionState
import app.model3.ContentType
import app.model3.ContentType.*
import app.model3.Course
import app.model3.LegacyType
import app.model3.Question
import app.model3.QuestionType
import app.model3.RetryPolicy

/**
 * The lite-mode counterpart of this list is displayableTypes, which has the same entries except
 * assignment and instructor; isScorable picks between the two.
 */
val allTypes: List<ContentType> = listOf(
  webpage,
  iframe,
  iframe_online_only,
  image,
  video,
  audio,
  audio_legacy,
  test,
  survey,
  document,
  unit,
  vimeo,
  youtube,
  wistia,
  h5p,
  slideshare,
  prezi,
  scorm,
  google_doc,
  assignment,
  instructor
)

val displayableTypes: List<ContentType> = listOf(
  webpage,
  iframe,
  iframe_online_only,
  image,
  video,
  audio,
  audio_legacy,
  test,
  survey,
  document,
  unit,
  vimeo,
  youtube,
  wistia,
  h5p,
  slideshare,
  prezi,
  scorm,
  google_doc
)

val legacyDownloadableTypes: List<ContentType> = listOf(video, audio, audio_legacy, document, scorm)

val downloadableTypes: List<ContentType> = listOf(video, audio, audio_legacy, document, scorm)

val assessableTypes: List<ContentType> = listOf(webpage, image, video, audio, audio_legacy, test, survey, document, unit, scorm, assignment)

/**
 * Same as assessableTypes without assignment; isPlayable uses it in lite mode.
 */
val nonAssignmentTypes: List<ContentType> = assessableTypes.minus(assignment)

val instructorGradedTypes: List<ContentType> = listOf(assignment, instructor)

val scormOnlyTypes: List<ContentType> = listOf(scorm)

val scormSingletonTypes: List<ContentType> = scormOnlyTypes.toList()

val pageLikeTypes: List<ContentType> = listOf(webpage, unit, image)

val videoHostTypes: List<ContentType> = listOf(youtube, vimeo)

val vimeoOnlyTypes: List<ContentType> = listOf(vimeo)

val gradedPackageTypes: List<ContentType> = listOf(scorm, assignment, instructor)

val trackingTypes: List<ContentType> = listOf(video, audio, audio_legacy, test, survey, unit, vimeo, youtube, assignment, ContentType.image)

/**
 * Access types that isSupportedSource rejects when the course has no content; a null access type
 * is checked as Unknown.
 */
val plainSourceTypes: List<LegacyType> = listOf(LegacyType.Unknown, LegacyType.IFrame, LegacyType.Document, LegacyType.Unit, LegacyType.Webpage, LegacyType.Scorm)

/**
 * The checks run in a fixed order and the first match wins, so an iframe whose src starts with
 * file/audio/ is audio_legacy even if the markup also mentions another host. The legacy type is
 * only consulted once no host pattern matches.
 */
fun detectEmbedType(course: Course, legacyType: LegacyType?): ContentType {
  val cd = getContent(course)
  val slen = cd.length
  var re: Regex? = null

  // With no content only the settings name can identify the type: a name containing
  // docs.google.com or drive.google.com gives google_doc, and anything else gives unknown
  // regardless of legacyType.
  if (slen == 0) {
    val nm = course.getSettings()?.getName()
    if (nm != null && nm.isNotEmpty()) {
      re = ".*(docs|drive).google.com/.*?".toRegex()
      if (nm.contains(re)) {
        return google_doc
      }
    }

    return unknown
  }

  re = ("(?s)<iframe.+?src=\\s*?[\"']file/audio/").toRegex()
  if (cd.contains(re)) {
    return audio_legacy
  }

  re = ("(?s)<iframe.+?src=\\s*?[\"'].*slideshare.net/.*?[\"'].*?>").toRegex()
  if (cd.contains(re)) {
    return slideshare
  }

  re = ("(?s)<iframe.+?src=\\s*?[\"'].*prezi\\.com/(embed|view)/.*?[\"'].*?>").toRegex()
  if (cd.contains(re)) {
    return prezi
  }

  re = ("(?s)<iframe.+?src=\\s*?[\"'].*(docs|drive).google.com/.*?[\"'].*?>").toRegex()
  if (cd.contains(re)) {
    return google_doc
  }

  re = ("(?s)<a.+?data-url=\\s*?[\"'].*(docs|drive).google.com/.*?[\"'].*?>").toRegex()
  if (cd.contains(re)) {
    return google_doc
  }

  // vimeo is returned when findGroup yields a non-null value for group index 3 of this pattern.
  if (cd.findGroup("\"(https?:)?//(?:www\\.|player\\.)?vimeo.com/(?:channels/(?:\\w+/)?|groups/([^/]*)/videos/|album/(\\d+)/video/|video/|)(\\d+)(?:\$|/|\\?)*", 3) != null) {
    return vimeo
  }

  re = ("(?s)<iframe.+?src=\\s*[\"'](http:|https)?//(.+)?(wistia\\.com|wi\\.st)/(medias|embed)/.*[\"'].*?>").toRegex()
  if (cd.contains(re)) {
    return wistia
  }

  re = ("(?s)<iframe.+?src=\\s*?[\"'].*?//h5p\\.org/h5p/embed/.*?[\"'].*?>").toRegex()
  if (cd.contains(re)) {
    return h5p
  }

  if (legacyType === LegacyType.Unit) {
    return unit
  }

  if (legacyType === LegacyType.Document) {
    return document
  }

  return if (legacyType === LegacyType.Webpage) { webpage } else { iframe }
}

/**
 * Courses that are not a test or survey are always available. A test or survey starts as
 * unavailable and is only reconsidered when computeScore's first value is not true or its second
 * is above zero.
 */
fun isAvailable(course: Course, newUser: Boolean): Boolean {
  var playable = true
  if (getType(course) == test || getType(course) == survey) {
    playable = false
    val someScores = MiscUtils.computeScore(course)

    if (someScores.first != true || someScores.second > 0) {
      playable = when (course.getSettings()?.getRetryPolicy()) {
        RetryPolicy.never -> course.getCompletion() != CompletionState.completed && course.getCompletion() != CompletionState.failed

        RetryPolicy.failed -> course.getCompletion() != CompletionState.completed

        RetryPolicy.always -> true

        else -> {
          // Without a known retry policy, visibility decides; existing users additionally must not
          // have completed it.
          if (newUser) { course.getSettings()?.isVisible == true } else { course.getSettings()?.isVisible == true && course.getCompletion() != CompletionState.completed }
        }
      }
    }
  }

  return playable
}

fun isRandomized(course: Course): Boolean {
  // Stops at the first Random question; a null or empty item list gives false.
  val hasRand = run rand@{
    for (q in getItems(course).orEmpty()) {
      if (q.getKind() == QuestionType.Random) {
        return@rand true
      }
    }

    false
  }
  return hasRand
}

/**
 * The course must be an EmbeddedCourse and every child a Unit2, or the casts throw. The course and
 * each child are copied out of Realm separately, and the copied children then replace the copy's
 * children list.
 */
fun copyItem(course: Course): Course {
  val sheet = withRealm { it.copyFromRealm(course as EmbeddedCourse) }
  setItems(sheet, (course as EmbeddedCourse).getChildren().map { child -> withRealm { it.copyFromRealm(child as Unit2) } })
  return sheet
}

/**
 * A Video with non-empty code is treated as hosted video: it becomes YouTube when there are no
 * settings or the prompt is null, empty or "youtube", and Vimeo when the prompt is "vimeo". For
 * example, access Video, code present and prompt "vimeo" resolves to vimeo, while any other prompt
 * keeps Video and resolves to video.
 */
fun resolveType(course: Course): ContentType {
  var legacyType = course.getAccess()
  if (legacyType == LegacyType.Video && !course.getCode().isNullOrEmpty()) {
    if (course.getSettings() == null) {
      legacyType = LegacyType.YouTube
    } else {
      val prompt = course.getSettings()?.getPrompt()
      legacyType = when (prompt) {
        null, "", "youtube" -> LegacyType.YouTube
        "vimeo" -> LegacyType.Vimeo
        else -> course.getAccess()
      }
    }
  }
  val type = when (legacyType) {
    null -> unknown
    LegacyType.Audio -> audio
    LegacyType.Document, LegacyType.Unit -> {
      val uc = ConfigHolder.instance.config
      // In lite mode a Unit with a non-empty hint is treated as scorm before any content scanning.
      if (uc.isLiteMode() && legacyType == LegacyType.Unit && course.getSettings()?.getHint()?.isNotEmpty()==true) {
        scorm
      } else {
        val prompt = course.getSettings()?.getPrompt()
        if ((legacyType == LegacyType.Document) && (prompt == "file") && course.getBody()?.isNotEmpty() == true) {
          document
        } else {
          detectEmbedType(course, legacyType)
        }
      }
    }

    LegacyType.Ilt -> instructor
    LegacyType.IFrame -> {
      // An iframe with no content but a settings name resolves to iframe_online_only.
      if (getContent(course).isEmpty() && course.getSettings()?.getName()?.isNotEmpty()==true) {
        iframe_online_only
      } else {
        val recs = detectEmbedType(course, legacyType)
        if (recs == document) {
          iframe
        } else {
          recs
        }
      }
    }

    LegacyType.YouTube -> youtube
    LegacyType.Image -> ContentType.image
    LegacyType.Webpage -> {
      val recs = detectEmbedType(course, legacyType)

      // Content detection reports document only from the legacy type, so a Webpage course falls
      // back to webpage here.
      if (recs == document) webpage else recs
    }

    LegacyType.Survey -> survey
    LegacyType.Test -> test
    LegacyType.Scorm -> {
      val prompt = course.getSettings()?.getPrompt() ?: ""
      val ctx = prompt.lowercase()

      // The prompt comparison ignores case, so "TinCan" also selects tincan; a missing prompt
      // selects scorm.
      if (ctx == "tincan") {
        tincan
      } else {
        scorm
      }
    }

    LegacyType.Video -> video
    LegacyType.Vimeo -> vimeo
    LegacyType.Assignment -> assignment
    LegacyType.Unknown -> unknown
  }

  return type
}


/**
 * Returns the base64-decoded code, or the raw code when decoding yields an empty string, or ""
 * when there is no code.
 */
fun getContent(course: Course): String {
  val code = course.getCode() ?: return ""
  val body = code.decodeBase64()

  return body.ifEmpty { code }
}

/**
 * Builds a throwaway KoinComponent on each call to get DownloadItem from the platform's Koin
 * instance. When hasRequiredFields is true the course's items are returned; otherwise its children
 * are.
 */
fun getItems(course: Course): List<CourseItem>? {
  return object : KoinComponent {
    val downloadItem: Lazy<DownloadItem> = inject()

    // Resolves dependencies from the application's own Koin instance
    override fun getKoin(): Koin = Platform.koinInstance.koin
  }.downloadItem.value.let {
    if (it.hasRequiredFields()) {
      course.getItems()
    } else {
      course.getChildren()
    }
  }
}

fun getType(course: Course): ContentType {
  val type = course.getType()

  return if (type != null && type != unknown) {
    type
  } else {
    resolveType(course)
  }
}

/**
 * Returns false only for a course with no content whose access type is in plainSourceTypes.
 */
fun isSupportedSource(course: Course): Boolean {
  var playable = true

  if (hasNoContent(course) && plainSourceTypes.contains(course.getAccess() ?: LegacyType.Unknown)) {
    playable = false
  }

  return playable
}

/**
 * An iframe with no decoded content is never playable. Otherwise the type must be in the
 * assessable list, and assignments are excluded in lite mode.
 */
fun isPlayable(course: Course): Boolean {
  val types = if (ConfigHolder.instance.config.isLiteMode()) nonAssignmentTypes else assessableTypes
  if ((getType(course) == iframe) && getContent(course).isEmpty()) {
    return false
  }
  return types.contains(getType(course))
}

fun isScorable(course: Course): Boolean {
  if (!((if (ConfigHolder.instance.config.isLiteMode()) displayableTypes else allTypes).contains(getType(course)))) { return false }

  if ((getType(course) != test) && (getType(course) != survey)) { return true }

  // Outside lite mode a test or survey is scorable without checking its questions.
  if (!ConfigHolder.instance.config.isLiteMode()) { return true }

  if ((getType(course) == test) || (getType(course) == survey)) {
    val allowedQuestionTypes: List<QuestionType> = if (getType(course) == survey) { MorphStyle.surveyQuestionTypes }
      else { MorphStyle.testQuestionTypes }

    // In lite mode every question needs a non-null kind allowed for its test or survey; an empty
    // item list passes.
    for (question in getItems(course).orEmpty()) {
      if (question.getKind() == null) { return false }
      if (!(allowedQuestionTypes.contains(question.getKind()))) { return false }
    }
  }

  return true
}

fun Course.isPageOrPackage(): Boolean {
  return (scormOnlyTypes.contains(getType(this)) || pageLikeTypes.contains(getType(this)))
}

/**
 * A unit with no content counts as downloadable even though unit is in neither download list.
 */
fun isDownloadable(course: Course): Boolean {
  return if ((getType(course) == unit) && hasNoContent(course)) {
      true
  } else {
        (if (ConfigHolder.instance.config.isLiteMode()) downloadableTypes else legacyDownloadableTypes).contains(getType(course))
  }
}

fun isVideoHosted(course: Course): Boolean {
  return videoHostTypes.contains(getType(course))
}

/**
 * Tests and surveys are empty when they have no items. The exceptions below mark types that carry
 * their content in a name, body, hint or max score, so they are not empty even with no code.
 * Everything else is judged by the raw code, not the decoded content.
 */
fun hasNoContent(course: Course): Boolean {
  if ((getType(course) == test) || (getType(course) == survey)) {
    return getItems(course).orEmpty().isEmpty()
  }

  val cfg = ConfigHolder.instance.config
  if (cfg.isLiteMode() && getType(course) == scorm) {
    return false
  }
  if ((getType(course) == instructor) && course.maxScore != null) {
    return false
  }

  if ((getType(course) == google_doc) && course.getSettings()?.getName()?.isNotEmpty() == true) {
    return false
  }

  if ((getType(course) == document) && (course.getSettings()?.getPrompt() == "file") && course.getBody()?.isNotEmpty() == true) {
    return false
  }

  if ((getType(course) == iframe_online_only) && course.getSettings()?.getName()?.isNotEmpty() == true) {
    return false
  }

  return (course.getCode()?: "").isEmpty()
}

fun isBlankAssessment(course: Course): Boolean {
  val embedded = course as? EmbeddedCourse
  // Non-embedded courses, or embedded ones passing RealmObject.isValid, are blank only when they are a test or
  // survey with no subtitle; in lite mode they also need an empty item list. Everything else is
  // blank.
  if ((embedded == null || RealmObject.isValid(embedded)) && course.getAccess() != null) {
    val continueDueToBlankTest =
          ((course.getAccess() == LegacyType.Survey) || (course.getAccess() == LegacyType.Test))
          && (course.getSubtitle() == null) && (!ConfigHolder.instance.config.isLiteMode() || course.getItems().isNullOrEmpty())

    return continueDueToBlankTest
  }

  return true
}

/**
 * True only when the course has no content and its delivery requirement is explicitly false; a
 * missing delivery or flag gives false.
 */
fun isRestricted(course: Course): Boolean {
  val prereqs = course.getDelivery()?.isRequired()
  return hasNoContent(course) && (prereqs != null) && !prereqs
}

/**
 * Needs getChildren to return a mutable list, or the cast or add fails. A null list leaves the
 * children empty. Callers must pass a list that is separate from the children, because the
 * children are cleared before the new items are added.
 */
fun setItems(course: Course, items: List<CourseItem>?) {
  (course.getChildren() as MutableList<CourseItem>).clear()

  for (item in items.orEmpty()) {
    (course.getChildren() as MutableList<CourseItem>).add(item)
  }
}

/**
 * shuffled() and the flat list build new lists before setItems clears the children, so the source
 * items survive the clear. Order answers are always shuffled, while MultipleOne answers are
 * shuffled only for tests whose settings enable shuffling. Questions with a null kind are kept
 * unchanged, and the course is made visible at the end.
 */
fun prepareItems(course: Course) {
  if (course.getSettings()?.isEditable == true) {
    // Editable courses get their whole question order shuffled before the per-question pass.
    setItems(course, getItems(course)?.shuffled().orEmpty())
  }
  val atomizeDosen = (getType(course) == test) && (course.getSettings()?.isShuffled() == true)
  val flat: MutableList<CourseItem> = mutableListOf()

  for (question in getItems(course).orEmpty()) {
    val questionType: QuestionType? = question.getKind()
    if (questionType == null) {
      flat.add(question)
      continue
    }

    when (questionType) {
      QuestionType.Order -> question.block?.let { it.setItems(question.block?.getAnswers()?.shuffled().orEmpty()) }

      QuestionType.MultipleOne -> if (atomizeDosen) {
        question.block?.let { it.setItems(question.block?.getAnswers()?.shuffled().orEmpty()) }
      }

      else -> {}
    }

    flat.add(question)
  }

  setItems(course, flat)
  course.setVisible(true)
}

/**
 * Items with null properties are dropped.
 */
fun getGroups(course: Course): List<Question> {
  return getItems(course).orEmpty().mapNotNull { it.properties }
}

/*
 * Builds the fragment that shows a course unit, or a message fragment when the unit cannot be
 * shown. Most SheetFactory overrides wrap one localized error string in UnitInfoMessageFragment.
 * createActionItem and createInfoItem go through createSearchItem, which turns an access state
 * into a message. createDetailItem first rejects missing data, then separates units opened from a
 * valid online address from stored ones, and picks a fragment by content type. Where a needed path
 * or URL is missing, it falls back to createMediaUrlErrorSheetItem. Vimeo captions come from the
 * private toVimeoSubtitle extension.
 */
package app.unit.render

import errors.ActionConfig
import android.content.Context
import android.net.Uri
import app.assignment.AssignmentContentModel
import app.assignment.AssignmentFragment
import com.ixnolor.android.application.R
import com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsEntryJson
import com.ixnolor.android.core.platform.data.entities.generated.unit.CaptionsJson
import courses.Course
import app.util.MiscUtils
import app.ilt.UnitIltFragment
import app.ilt.UnitPresenter
import serialization.JsonSerialization
import app.model3.AccessState
import app.model3.CompletionState
import app.model3.ContentType
import app.model3.Course as CourseUnit
import app.model3.Download
import app.model3.ItemAction
import app.unit.pdf.UnitPdfFragment
import app.unit.pdf.UnitPdfViewModel
import app.player.controls.AudioPlaybackController
import app.player.controls.VideoAndAudioFragment
import app.scorm.ScormPresenter
import app.scorm.IxtaDorFragment as ScormUnitFragment
import server.WebServer
import app.content.isTrackable
import app.contract.UnitAccessStatusHelper
import app.ixtador.HtmlUnitLoader
import app.ixtador.IxtaDorFragment
import app.ui.factory.SheetFactory
import app.unitinfo.UnitInfoMessageFragment
import unit.ui.BaseUnitFragment
import unit.ui.BaseUnitPageFragment
import content.types.getContent
import content.types.getType
import content.types.hasNoContent
import content.types.isRestricted
import app.test.UnitTestBeginEndFragment
import app.text.MatchMode
import app.util2.FileStore
import app.util2.findGroup
import web.WebViewFragment
import app.unit.youtube.YoutubeUnitFragment
import app.unit.youtube.YoutubeUnitViewModel
import java.net.URLEncoder
import java.util.Locale

/**
 * The context supplies localized strings and the JSON serializer parses caption data. fileUtil
 * resolves downloaded files and URIs, webServer gives each stored unit its local URL, and the
 * helper turns access states into messages.
 */
class UnitViewFactory(
    val context: Context, val jsonSerialization: JsonSerialization, val fileUtil: FileStore,
    val webServer: WebServer, val unitAccessStatusHelper: UnitAccessStatusHelper
) : SheetFactory {

    /**
     * Each known action is mapped to an access state and rendered by createSearchItem. Any other
     * action, including null, falls through to the network error message from createEmptyItem.
     */
    override fun createActionItem(action: ActionConfig?): BaseUnitPageFragment = when (action) {
        ActionConfig.course_access_denied -> createSearchItem(AccessState.Ready)
        ActionConfig.course_access_cancelled -> createSearchItem(AccessState.Completed)
        ActionConfig.course_not_active -> createSearchItem(AccessState.Failed)
        ActionConfig.course_access_pending_start -> createSearchItem(AccessState.CourseAccessPendingStart(null))
        ActionConfig.course_access_expired -> createSearchItem(AccessState.CourseAccessExpired(null))
        ActionConfig.course_access_missing_prerequisites -> createSearchItem(AccessState.Archived)
        else -> createEmptyItem()
    }

    override fun createTitleItem(): BaseUnitPageFragment = UnitInfoMessageFragment.newInstance(
        context.getString(R.string.unit_error_not_found_on_server)
    )

    override fun createDividerItem(): BaseUnitPageFragment = UnitInfoMessageFragment.newInstance(
        context.getString(R.string.unit_error_internal)
    )

    /**
     * The base message comes from the helper for every state. Only the prerequisites rule gets
     * more text appended.
     */
    override fun createSearchItem(status: AccessState): BaseUnitPageFragment {
        val restrictionStringId = unitAccessStatusHelper.getMessage(status)

        val restrictionString = when (status) {
            is AccessState.AccessDeniedPrerequisitesRule -> {
                // The formatted learning paths go on a new line in bold, so a message "Locked"
                // with paths "Intro" becomes "Locked<br><b>Intro</b>". The message is then passed
                // on as markup.
                val restrictionStringRule = unitAccessStatusHelper.formatLearningPaths(status.prerequisites)
                "$restrictionStringId<br><b>$restrictionStringRule</b>"
            }
            else -> restrictionStringId
        }

        return UnitInfoMessageFragment.newInstance(restrictionString)
    }

    override fun createHeaderItem(): BaseUnitPageFragment = UnitInfoMessageFragment.newInstance(
        context.getString(R.string.unit_error_vimeo_private)
    )

    override fun createSpacerItem(): BaseUnitPageFragment = UnitInfoMessageFragment.newInstance(
        context.getString(R.string.unit_error_decompressing)
    )

    override fun createCloseItem(): BaseUnitPageFragment = UnitInfoMessageFragment.newInstance(
        context.getString(R.string.unit_error_html_content)
    )

    override fun createFooterItem(): BaseUnitPageFragment = UnitInfoMessageFragment.newInstance(
        context.getString(R.string.unit_error_could_not_download)
    )

    override fun createEmptyItem(): BaseUnitPageFragment = UnitInfoMessageFragment.newInstance(
        context.getString(R.string.unit_error_network)
    )

    /**
     * Uses the same path as a unit whose type has content but no matching branch, so both show the
     * Unavailable message.
     */
    override fun createInfoItem(): BaseUnitPageFragment = createSearchItem(
        AccessState.Unavailable
    )

    /**
     * The branches are tested in order, so a unit with a valid online address is never treated as
     * a stored download, even if one exists. Several branches use a non-local return, which ends
     * the whole method early with an error fragment.
     */
    override fun createDetailItem(
        course: Course,
        unit: CourseUnit?,
        download: Download?
    ): BaseUnitFragment { return when {
        // Both the unit and its download record are required, so a null in either one shows the
        // could-not-download message.
        unit == null || download == null -> createFooterItem()
        // Units that are opened straight from their online address
        MiscUtils.isValidUrl(unit) -> when (getType(unit)) {
            // The online address is read from unit.state's name. If it does not parse as a URL,
            // the method returns the compatibility-mode message rather than a SCORM fragment.
            // Units opened online are marked complete on finish, while stored SCORM units below
            // are not.
            ContentType.scorm -> ScormUnitFragment.newInstance(
                ScormPresenter.UnitInfo(
                    scormFile = null,
                    contentUrl = unit.state?.name.orEmpty().let(MiscUtils::toUrlOrNull)
                        ?: return UnitInfoMessageFragment.newInstance(
                            context.getString(R.string.unit_error_compatibility_mode_url)
                        ),
                    courseId = course.id,
                    settings = unit.scheme?.settings,
                    markCompleteOnFinish =
                    true
                )
            )
            else -> HtmlUnitLoader.UnitInfo(
                contentUrl = unit.state?.name.orEmpty().let(MiscUtils::toUrlOrNull),
                shouldTrackResults = isTrackable(unit)
            ).let(IxtaDorFragment.Companion::newInstance)
        }
        else -> when (getType(unit)) {
            // The download name is turned into a URI by fileUtil. A null name or a null URI leads
            // to the media URL error. isAudio is true for both audio types, and is false only for
            // video.
            ContentType.video, ContentType.audio, ContentType.audio_legacy -> download.name
                ?.let(fileUtil::toUri)
                ?.let { AudioPlaybackController.UnitInfo(
                    playableUri = it,
                    unitName = unit.name.orEmpty(),
                    isRequired = unit.settings?.isRequired ?: false,
                    isAudio = getType(unit) != ContentType.video,
                    vimeoSubtitlePlaybackInfo = unit.settings?.gradingRules,
                    isCompleted = unit.completion == CompletionState.completed,
                    shouldResumeVideoStartTime = MiscUtils.isVideoTimeOn(unit),
                    isAnonymous = unit.settings?.isAnonymous == true,
                    courseImage = course.imageUrl
                )}
                ?.let(VideoAndAudioFragment.Companion::newInstance)
                ?: createMediaUrlErrorSheetItem()
            // Vimeo units play straight from download.path, and an empty path counts as missing.
            // Completion, resume and anonymity are fixed, so unit settings only set the name and
            // the required flag.
            ContentType.vimeo -> download.path.orEmpty()
                .takeUnless(String::isEmpty)
                ?.let { url ->
                    AudioPlaybackController.UnitInfo(
                        playableUri = Uri.parse(url),
                        unitName = unit.name.orEmpty(),
                        isRequired = unit.settings?.isRequired ?: false,
                        vimeoSubtitlePlaybackInfo = download.toVimeoSubtitle(context, jsonSerialization),
                        isAudio = false,
                        isCompleted = null,
                        shouldResumeVideoStartTime = false,
                        isAnonymous = false,
                        courseImage = course.imageUrl
                    )
                }
                ?.let(VideoAndAudioFragment.Companion::newInstance)
                ?: createMediaUrlErrorSheetItem()
            ContentType.document -> {
                // The extension is the text after the last dot, lowercased with the root locale,
                // so "Guide.PDF" gives "pdf". A name with no dot yields the whole name, which goes
                // to the web viewer branch.
                val extension = download.name?.split(".")?.lastOrNull()?.lowercase(Locale.ROOT)
                when (extension) {
                    "pdf" -> UnitPdfViewModel.UnitInfo(
                        pdfPath = download.name.orEmpty()
                    ).let(UnitPdfFragment.Companion::newInstance)
                    else -> {
                        // The settings name comes first. Only when it is empty is the unit content
                        // searched for a src attribute in single or double quotes, which may be
                        // backslash-escaped, and the captured value is used.
                        val contentPath = unit.settings?.name.orEmpty()
                            .ifEmpty {
                                // Options are case-insensitive and let the match span line breaks.
                                // MatchMode.LAST is passed as the match mode.
                                getContent(unit).findGroup(
                                    "src\\s*=\\s*\\\\?[\"'](.+?)\\\\?[\"']",
                                    1,
                                    setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
                                    MatchMode.LAST,
                                    0
                                ).orEmpty()
                            }
                            .ifEmpty { return createMediaUrlErrorSheetItem() }
                        // Other documents are shown through Google's online document viewer
                        val remappedPath = contentPath
                            .run { URLEncoder.encode(this, "utf-8") }
                            .run { "https://docs.google.com/gview?embedded=true&url=$this" }
                            .let(MiscUtils::toUrlOrNull)
                            ?: return createMediaUrlErrorSheetItem()
                        remappedPath.let(WebViewFragment.Companion::newInstance)
                    }
                }
            }
            // Like vimeo, YouTube units need a non-empty download.path. Only that URL and the
            // required flag reach the view model.
            ContentType.youtube -> download.path.orEmpty()
                .takeUnless(String::isEmpty)
                ?.let { url ->
                    YoutubeUnitViewModel.UnitInfo(url, unit.settings?.isRequired ?: false)
                }
                ?.let(YoutubeUnitFragment.Companion::newInstance)
                ?: createMediaUrlErrorSheetItem()
            // The file is resolved from the download name before anything else is built, so a null
            // name returns the media URL error. The local web server URL serves the unpacked
            // package.
            ContentType.scorm -> ScormUnitFragment.newInstance(
                ScormPresenter.UnitInfo(
                    scormFile = fileUtil.getFile(download.name ?: return createMediaUrlErrorSheetItem()),
                    contentUrl = webServer.getUnitUrl(courseId = course.id, unitId = unit.id),
                    courseId = course.id,
                    settings = unit.scheme?.settings,
                    markCompleteOnFinish = false
                )
            )
            ContentType.iframe_online_only, ContentType.iframe, ContentType.slideshare, ContentType.prezi,
            ContentType.google_doc, ContentType.wistia, ContentType.h5p -> run {
                // The sources are tried in priority order: inline content with its downloaded file
                // and local URL pattern, then the settings name as a URL, then unit.state's name.
                // A source that does not parse still reaches the loader as a null URL.
                val content = getContent(unit)
                when {
                    content.isNotEmpty() -> HtmlUnitLoader.UnitInfo(
                        content = content,
                        downloadedFile = fileUtil.getFile(download.name.orEmpty()),
                        urlPattern = webServer.getUnitUrl(courseId = course.id, unitId = unit.id),
                        shouldTrackResults = isTrackable(unit)
                    )
                    unit.settings?.name?.isNotEmpty() == true -> unit.settings?.name
                        .orEmpty()
                        .let(MiscUtils::toUrlOrNull)
                        .let { url ->
                            HtmlUnitLoader.UnitInfo(
                                contentUrl = url,
                                shouldTrackResults = isTrackable(unit)
                            )
                        }
                    else -> unit.state?.name
                        .orEmpty()
                        .let(MiscUtils::toUrlOrNull)
                        .let { url ->
                            HtmlUnitLoader.UnitInfo(
                                content = "",
                                contentUrl = url,
                                shouldTrackResults = isTrackable(unit)
                            )
                        }
                }
            }.let(IxtaDorFragment.Companion::newInstance)
            // The download name is treated as a folder whose entry page is index.html, so "abc" is
            // loaded from "abc/index.html". The local unit URL is given as the URL pattern.
            ContentType.image, ContentType.unit, ContentType.webpage -> (download.name ?: return createMediaUrlErrorSheetItem())
                .let { fileUtil.getFile("$it/index.html") }
                .let { file -> HtmlUnitLoader.UnitInfo(
                    contentFile = file,
                    shouldTrackResults = isTrackable(unit),
                    urlPattern = webServer.getUnitUrl(courseId = course.id, unitId = unit.id)
                )}
                .let(IxtaDorFragment.Companion::newInstance)
            ContentType.test, ContentType.survey -> UnitTestBeginEndFragment.newInstance(unit)
            // Instructor-led units are built from the unit requirements, the course id and the
            // current completion.
            ContentType.instructor -> UnitPresenter.UnitInfo
                .from(unit.requirements, course.id, unit.completion)
                .let(UnitIltFragment.Companion::newInstance)
            // The unit layout is the assignment body and the unit content is shown as feedback. A
            // missing input type or completion is replaced by the unknown value.
            ContentType.assignment -> AssignmentContentModel.UnitInfo(
                content = unit.layout,
                feedback = getContent(unit),
                inputType = unit.inputType ?: ItemAction.unknown,
                completion = unit.completion ?: CompletionState.unknown,
                grading = unit.score
            ).let(AssignmentFragment.Companion::newInstance)
            else -> (if (isRestricted(unit)) unit.getDelivery() else null)
                ?.let { createSearchItem(AccessState.AccessDeniedDelayedAvailability(it)) }
                ?: when {
                    // A restricted unit with a delivery value shows the delayed-availability
                    // message. Otherwise, a unit with no content is shown as Locked and any other
                    // unit as Unavailable.
                    hasNoContent(unit) -> createSearchItem(AccessState.Locked)
                    else -> createSearchItem(AccessState.Unavailable)
                }
        }
    }
    }

    /**
     * This is the shared fallback for every media and document branch whose file, path or URL is
     * missing or unparseable.
     */
    fun createMediaUrlErrorSheetItem(): BaseUnitPageFragment = UnitInfoMessageFragment.newInstance(
        context.getString(R.string.unit_error_media_url)
    )

    // Builds the caption list from the "subtitles" entries of the stored JSON; entries without a url are skipped
    private fun Download.toVimeoSubtitle(context: Context, jsonSerialization: JsonSerialization): CaptionsJson? {
        // The title holds the caption JSON text. A missing title, failed parse or missing
        // "subtitles" list each give null, meaning no captions.
        val subtitles = getTitle() ?: return null
        val map = jsonSerialization.fromJson(subtitles, Map::class.java) ?: return null
        val list = map["subtitles"] as? List<*> ?: return null
        val captions = CaptionsJson()
        val entries = ArrayList<CaptionsEntryJson>()
        var index = 1
        for (item in list) {
            // Each element must be a map, and any other element makes this cast throw.
            item as Map<*, *>
            val url = item["url"] as? String ?: continue
            // Captions are enabled only once an entry with a url is found. If no entry has one,
            // the result has an empty entry list and enabled is left unchanged.
            captions.enabled = true
            val entry = CaptionsEntryJson()
            entry.url = url
            entry.language = item["lang"] as? String
            // The fallback number counts only kept entries. If the first item has no url and the
            // second has no label, the second gets the generic name with 1.
            entry.label = item["label"] as? String
                ?: context.getString(R.string.language_generic_name, index)
            entries.add(entry)
            // The counter advances only after an entry is added, so skipped items leave no gaps in
            // the generic numbering.
            index++
        }
        captions.setEntries(entries)
        return captions
    }
}

/*
 * Emits the URL to display for a unit, chosen by its content type. Most types read a direct URL or
 * extract a src attribute from the unit's HTML data, emit one UnitContent and complete at the end
 * of the switch. Audio without a URL and Vimeo units return early and forward next, error and
 * completion from an inner source, so the final completion is not reached for them.
 */
package app.sync;

import app.media.VimeoEmbedSource;

import app.text.MatchMode;

import app.model3.ContentType;

import app.rx.EmitterNextConsumer;

import app.util2.TextCodecKt;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.core.ObservableEmitter;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import kotlin.collections.CollectionsKt;

import kotlin.collections.SetsKt;

import kotlin.text.RegexOption;

import unit.UnitContent;

import unit.UnitType;

/**
 * Resolves the URL to show for a unit according to its content type and emits it as
 * {@link UnitContent}.
 */
public final class UnitContentResolver implements ObservableOnSubscribe<UnitContent> {
    public final ContentType unitType;
    public final String url;
    public final String unitData;
    public final VimeoVideoFetcher host;
    public final String youtubeUrl;
    public final String scormUrl;

    public UnitContentResolver(ContentType unitType, String url, String unitData, VimeoVideoFetcher host, String youtubeUrl, String scormUrl) {
        this.unitType = unitType;
        this.url = url;
        this.unitData = unitData;
        this.host = host;
        this.youtubeUrl = youtubeUrl;
        this.scormUrl = scormUrl;
    }

    @Override
    public final void subscribe(ObservableEmitter<UnitContent> emitter) {

        ContentType type = this.unitType;
        String videoUrl = this.url;
        String data = this.unitData;
        VimeoVideoFetcher fetcher = this.host;
        String embedUrl = this.youtubeUrl;
        String packageUrl = this.scormUrl;

        switch (type) {

            case video: {
                if (videoUrl != null) {
                    emitter.onNext(new UnitContent(videoUrl, CollectionsKt.emptyList(), null));
                } else {
                    // The optional backslash before each quote lets escaped attributes such as
                    // src=\"...\" match as well as plain ones; the result may be null.
                    String resolvedVideoUrl = TextCodecKt.findGroup(data, "src\\s*=\\s*\\\\?[\"'](.+?)\\\\?[\"']", 1, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
                    emitter.onNext(new UnitContent(resolvedVideoUrl, CollectionsKt.emptyList(), null));
                }
                break;
            }

            case document: {
                // For documents the src from the data wins, and the direct url is only the
                // fallback.
                String documentUrl = TextCodecKt.findGroup(data, "src\\s*=\\s*\\\\?[\"'](.+?)\\\\?[\"']", 1, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
                if (documentUrl == null) {
                    documentUrl = videoUrl;
                }
                // Captures the letters and digits after the last dot: "files/report.pdf" gives
                // "pdf" and "a.b/doc.PDF?x=1" gives "PDF"; a null URL is searched as an empty
                // string.
                String ext = TextCodecKt.findGroup(documentUrl == null ? "" : documentUrl, "\\.(?=[^.]*$)([A-Za-z0-9]+)", 1, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
                if ((documentUrl != null) && (ext != null) && VimeoVideoFetcher.allowedExtensions.contains(ext)) {
                    emitter.onNext(new UnitContent(documentUrl, CollectionsKt.emptyList(), null));
                } else {
                    // A missing URL or an extension not in allowedExtensions emits no URL and the
                    // DOCUMENT_UNIT_THAT_CANNOT_BE_VIEWED_ON_ANDROID type.
                    emitter.onNext(new UnitContent(null, CollectionsKt.listOf(UnitType.DOCUMENT_UNIT_THAT_CANNOT_BE_VIEWED_ON_ANDROID), null));
                }
                break;
            }

            case youtube: {
                String youtubeVideoId;
                // A given youtubeUrl is used as is; only without it is the src extracted from the
                // data.
                embedUrl = embedUrl != null ? embedUrl : TextCodecKt.findGroup(data, "src\\s*=\\s*\\\\?[\"'](.+?)\\\\?[\"']", 1, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
                if (embedUrl == null) {
                    youtubeVideoId = null;
                } else {
                    // Tries the known YouTube URL forms one after another.
                    String id = TextCodecKt.findGroup(embedUrl, "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*", 0, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
                    if (id == null) {
                        id = TextCodecKt.findGroup(embedUrl, "youtu\\.be\\/([^\\&\\?\\/]+)", 1, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
                        if (id == null) {
                            id = TextCodecKt.findGroup(embedUrl, "/youtube\\.com\\/verify_age\\?next_url=\\/watch%3Fv%3D([^\\&\\?\\/]+)/", 0, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
                            if (id == null) {
                                id = TextCodecKt.findGroup(embedUrl, "\\Wvideoid=([-_\\w]*)", 0, SetsKt.setOf(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), MatchMode.LAST, 0);
                            }
                        }
                    }
                    // Null when no pattern matched; the emitted UnitContent then carries a null
                    // id.
                    youtubeVideoId = id;
                }
                emitter.onNext(new UnitContent(youtubeVideoId, CollectionsKt.emptyList(), null));
                break;
            }

            case audio:
            case audio_legacy: {
                // A null url counts as empty, so only a non-empty url is emitted directly.
                if ((videoUrl != null ? videoUrl : "").length() > 0) {
                    emitter.onNext(new UnitContent(videoUrl, CollectionsKt.emptyList(), null));
                    emitter.onComplete();
                    return;
                }
                // Completion here comes from the stream util's own onComplete, which is why the
                // method returns instead of reaching the final onComplete.
                fetcher.getAudioUnitStreamUtil().resolveUrl(data).subscribe(new EmitterNextConsumer(emitter), emitter::onError, emitter::onComplete);
                return;
            }

            case vimeo: {
                VimeoEmbedSource source = new VimeoEmbedSource(data, fetcher, embedUrl);
                // Same forwarding as for audio: VimeoEmbedSource receives the data, this
                // resolver's host and the youtubeUrl field, and its events pass straight to the
                // outer emitter.
                Observable.create(source).subscribe(emitter::onNext, emitter::onError, emitter::onComplete);
                return;
            }

            case scorm: {
                // The scorm URL is emitted unchanged, null included.
                emitter.onNext(new UnitContent(packageUrl, CollectionsKt.emptyList(), null));
                break;
            }

            default: {
                emitter.onNext(new UnitContent(null, CollectionsKt.emptyList(), null));
                break;
            }
        }
        emitter.onComplete();
    }
}

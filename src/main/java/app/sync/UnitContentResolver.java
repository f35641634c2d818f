package app.sync;

import app.media.AmplitudaErrorAdapter;

import app.media.MediaCallbacks;

import app.model3.ContentType;

import app.rx.EmitterNextConsumer;

import app.util2.TextCodecKt;

import kotlin.text.RegexOption;

import unit.UnitContent;

import unit.UnitType;

/**
 * Resolves the URL to show for a unit according to its content type and emits it as
 * {@link UnitContent}.
 */
public final class UnitContentResolver implements sl.l_2 {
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
    public final void f(sl.k_2 emitter) {

        ContentType type = this.unitType;
        String videoUrl = this.url;
        String data = this.unitData;
        VimeoVideoFetcher fetcher = this.host;
        String embedUrl = this.youtubeUrl;
        String packageUrl = this.scormUrl;

        switch (type) {

            case video: {
                // A direct URL is used as given; otherwise the first quoted src value is taken
                // from the unit data.
                if (videoUrl != null) {
                    ((dm.d_2.a_2) emitter).b(new UnitContent(videoUrl, null, null, 6));
                } else {
                    String resolvedVideoUrl = TextCodecKt.findGroup(data, "src\\s*=\\s*\\\\?[\"'](.+?)\\\\?[\"']", 1, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 1, 0, 16);
                    ((dm.d_2.a_2) emitter).b(new UnitContent(resolvedVideoUrl, null, null, 6));
                }
                break;
            }

            case document: {
                String documentUrl = TextCodecKt.findGroup(data, "src\\s*=\\s*\\\\?[\"'](.+?)\\\\?[\"']", 1, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 1, 0, 16);
                // A src found in the data wins over the direct URL.
                if (documentUrl == null) {
                    documentUrl = videoUrl;
                }
                // The extension is the alphanumeric run after the last dot; for "a/b.pdf" it is
                // "pdf". A null URL is matched as an empty string, which yields no extension.
                String ext = TextCodecKt.findGroup(documentUrl == null ? "" : documentUrl, "\\.(?=[^.]*$)([A-Za-z0-9]+)", 1, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 0, 0, 24);
                // Only URLs with an allowed extension are emitted; any other case emits a marker
                // that the document cannot be viewed on Android.
                if ((documentUrl != null) && (ext != null) && VimeoVideoFetcher.allowedExtensions.contains(ext)) {
                    ((dm.d_2.a_2) emitter).b(new UnitContent(documentUrl, null, null, 6));
                } else {
                    ((dm.d_2.a_2) emitter).b(new UnitContent(null, x4.b1_2.a0(UnitType.DOCUMENT_UNIT_THAT_CANNOT_BE_VIEWED_ON_ANDROID), null, 4));
                }
                break;
            }

            case youtube: {
                String youtubeVideoId;
                // A given embed URL wins over a src found in the unit data.
                embedUrl = embedUrl != null ? embedUrl : TextCodecKt.findGroup(data, "src\\s*=\\s*\\\\?[\"'](.+?)\\\\?[\"']", 1, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 1, 0, 16);
                if (embedUrl == null) {
                    youtubeVideoId = null;
                } else {
                    // Tries the known YouTube URL forms one after another.
                    String id = TextCodecKt.findGroup(embedUrl, "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*", 0, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 0, 0, 24);
                    if (id == null) {
                        id = TextCodecKt.findGroup(embedUrl, "youtu\\.be\\/([^\\&\\?\\/]+)", 1, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 0, 0, 24);
                        if (id == null) {
                            id = TextCodecKt.findGroup(embedUrl, "/youtube\\.com\\/verify_age\\?next_url=\\/watch%3Fv%3D([^\\&\\?\\/]+)/", 0, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 0, 0, 24);
                            if (id == null) {
                                id = TextCodecKt.findGroup(embedUrl, "\\Wvideoid=([-_\\w]*)", 0, a9.b_2.y0(new RegexOption[] {RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL}), 0, 0, 24);
                            }
                        }
                    }
                    youtubeVideoId = id;
                }
                ((dm.d_2.a_2) emitter).b(new UnitContent(youtubeVideoId, null, null, 6));
                break;
            }

            case audio:
            case audio_legacy: {
                // A non-empty direct URL is emitted at once; otherwise the stream URL is fetched
                // and the fetch's own callbacks finish the emitter.
                if ((videoUrl != null ? videoUrl : "").length() > 0) {
                    ((dm.d_2.a_2) emitter).b(new UnitContent(videoUrl, null, null, 6));
                    // Returns early so onComplete is not called twice.
                    return;
                }
                fetcher.audioUnitStreamUtil.fetchStreamUrl(data).y(new EmitterNextConsumer(emitter), new x1.u0_2(emitter, 10), new x1.c0_2(emitter, 15));
                return;
            }

            case vimeo: {
                // Vimeo resolution is asynchronous and completes the emitter through its own
                // callbacks.
                MediaCallbacks source = new MediaCallbacks(data, fetcher, embedUrl);
                new dm.d_2<>(source).y(new x1.a0_2(emitter, 12), new AmplitudaErrorAdapter(emitter), new x1.z_2(emitter, 13));
                return;
            }

            case scorm: {
                ((dm.d_2.a_2) emitter).b(new UnitContent(packageUrl, null, null, 6));
                break;
            }

            default: {
                ((dm.d_2.a_2) emitter).b(new UnitContent(null, null, null, 6));
                break;
            }
        }
        ((dm.d_2.a_2) emitter).onComplete();
    }
}

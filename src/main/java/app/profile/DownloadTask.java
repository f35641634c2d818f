/*
 * Bundles several small steps chosen by kind. As a Mapper, kind 0 combines the profile use case's
 * result with an activity counter, kind 3 refreshes the given unit ids, and any other kind loads
 * course metadata for a unit list. As an Action, kind 1 completes a unit download. Any other kind
 * resolves an HTML index file, scans it and starts downloading what it matched, reporting through
 * a shared emitter. The owner and emitter fields are cast per branch, so the kind must match the
 * objects passed in.
 */
package app.profile;

import app.course.download.HtmlResourceDownloader;
import app.course.download.UnitDownloader;
import app.helpers.AnimatedDrawables;
import app.mapping.StateConverter;
import app.repository.CourseRepository;
import app.rx.CounterState;
import app.rx3.ValueEmitter;
import app.rx3.functions.Action;
import app.rx3.functions.Mapper;
import app.rx3.operators.CombinedObservable;
import app.units.UnitsRepository;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class DownloadTask implements Mapper, Action {
    public final int kind;
    public final Object owner;
    /**
     * Holds the CounterState, a unit list or a ValueEmitter, depending on kind.
     */
    public final Object emitter;

    public DownloadTask(Object owner, Object emitter, int kind) {
        this.kind    = kind;
        this.owner   = owner;
        this.emitter = emitter;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                ProfileViewModel profileViewModel = (ProfileViewModel) this.owner;
                CounterState counterState = (CounterState) this.emitter;
                Unit unit = (Unit) obj;
                Intrinsics.checkNotNullParameter(profileViewModel, "this$0");
                Intrinsics.checkNotNullParameter(counterState, "$activityIndicator");
                // The incoming Unit is ignored; each trigger starts a fresh execute(true) run
                // combined with the activity counter.
                return AnimatedDrawables.combineWith(profileViewModel.useCase.execute(true), counterState);
            default:
                CourseRepository courseRepository = (CourseRepository) this.owner;
                List list = (List) this.emitter;
                Map map = (Map) obj;
                Intrinsics.checkNotNullParameter(courseRepository, "this$0");
                Intrinsics.checkNotNullParameter(list, "$units");
                // The incoming map is not used: only the stored unit list drives the remote load,
                // whose result is converted with StateConverter.IDENTITY.
                return new CombinedObservable(courseRepository.remote.loadMetadata(list), StateConverter.IDENTITY);
            case 3:
                UnitsRepository unitsRepository = (UnitsRepository) this.owner;
                List list2 = (List) this.emitter;
                Unit unit2 = (Unit) obj;
                Intrinsics.checkNotNullParameter(unitsRepository, "this$0");
                Intrinsics.checkNotNullParameter(list2, "$updatedUnitIds");
                return unitsRepository.refreshUnits(list2);
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                UnitDownloader unitDownloader = (UnitDownloader) this.owner;
                ValueEmitter valueEmitter = (ValueEmitter) this.emitter;
                Intrinsics.checkNotNullParameter(unitDownloader, "this$0");
                Intrinsics.checkNotNullParameter(valueEmitter, "$emitter");
                unitDownloader.completeDownload(valueEmitter);
                return;
            default:
                HtmlResourceDownloader htmlResourceDownloader = (HtmlResourceDownloader) this.owner;
                ValueEmitter valueEmitter2 = (ValueEmitter) this.emitter;
                Intrinsics.checkNotNullParameter(htmlResourceDownloader, "this$0");
                Intrinsics.checkNotNullParameter(valueEmitter2, "$emitter");
                String indexPath = htmlResourceDownloader.getIndexPath();
                String str;
                try {
                    File findFile = htmlResourceDownloader.fileUtil.findFile(indexPath);
                    // A missing file yields null, which checkNotNull turns into an exception that
                    // the catch below handles.
                    str = findFile == null ? null : findFile.getAbsolutePath();
                    Intrinsics.checkNotNull(str);
                    htmlResourceDownloader.currentUrl = str;
                } catch (Throwable th) {
                    // Any failure while locating the index is reported through the emitter and
                    // ends the run before scanning.
                    htmlResourceDownloader.handleError(valueEmitter2, th);
                    return;
                }
                // Scans the index file for match ranges first; downloading from currentUrl starts
                // only if stopped is still false after the scan.
                htmlResourceDownloader.collectMatchRanges(valueEmitter2, str, false);
                if (!htmlResourceDownloader.stopped) {
                    htmlResourceDownloader.downloadNextMatch(valueEmitter2, htmlResourceDownloader.currentUrl);
                }
                return;
        }
    }
}

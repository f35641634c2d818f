/*
 * Carries three untyped captured values and serves three unrelated callback roles, each picked by
 * which interface method the caller invokes: apply turns a unit's access status into a stream of
 * access states, dispatch forwards a track-group change to a Notice listener, and subscribe starts
 * a folder item listing that reports to an emitter. Each method casts first, second and third to
 * its own types, so the constructor arguments must be given in the order that method expects.
 */
package app.callbacks;

import androidx.fragment.app.FragmentUtils;

import java.util.List;

import app.callbacks.Notice.EventTime;
import app.course.FolderItemRepository;
import app.course.ListItemsAction;
import app.domain.message.MessageFolder;
import app.events.Counts;
import app.media.source.TrackGroupArray;
import app.model3.AccessState;
import app.model3.Assessment;
import app.model3.CourseUnit;
import app.model3.Range;
import app.progress.Course;
import app.rx3.Emitter;
import app.rx3.Flow2;
import app.rx3.OnSubscribe;
import app.rx3.functions.Mapper;
import app.rx3.observable.ConstantObservable;
import app.sync.UnitContentLoader;
import app.util.Holder;
import app.util.MiscUtils;
import content.types.ContentTypeResolver;
import kotlin.jvm.internal.Intrinsics;
import mapping.TrackSelectionArray;

public final class CourseStatusHandler implements Counts.Consumer, Mapper, OnSubscribe {
    /**
     * The meaning depends on the method used; a mismatched type shows up only as a
     * ClassCastException when that method runs.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public CourseStatusHandler(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object apply(Object obj) {
        Holder holder = (Holder) this.first;
        UnitContentLoader this$0 = (UnitContentLoader) this.second;
        Holder course = (Holder) this.third;
        AccessState status = (AccessState) obj;
        Intrinsics.checkNotNullParameter(holder, "$unit");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(course, "$course");
        Intrinsics.checkNotNullExpressionValue(status, "status");
        Flow2 flow;
        // A status that is not available is passed through unchanged as a one-value stream.
        if (!FragmentUtils.isAvailable(status)) {
            flow = new ConstantObservable(status);
        } else {
            Object unit = holder.value;
            Intrinsics.checkNotNull(unit);
            // Scorable units skip the URL check; only a unit failing both checks is reported
            // Unavailable. The holder's value must be set, or checkNotNull throws.
            if (!ContentTypeResolver.isScorable((CourseUnit) unit)) {
                Object unit2 = holder.value;
                Intrinsics.checkNotNull(unit2);
                if (!MiscUtils.isValidUrl((CourseUnit) unit2)) {
                    return new ConstantObservable(AccessState.Unavailable.INSTANCE);
                }
            }
            Object courseValue = course.value;
            Intrinsics.checkNotNull(courseValue);
            Course course2 = (Course) courseValue;
            Assessment content = course2.getContent();
            List<Range> before;
            // Null content, a null before list and an empty list all mean the course is Available
            // at once.
            boolean hasBefore = content != null && (before = content.getBefore()) != null && !before.isEmpty();
            if (!hasBefore) {
                flow = new ConstantObservable(AccessState.Available.INSTANCE);
            } else {
                // Only courses with before ranges depend on live repository data; each emission is
                // mapped by FlowFunction with the loader, the course and mode 4.
                flow = this$0.coursesRepository.observe(false).map(new FlowFunction(this$0, course2, 4));
            }
        }
        return flow;
    }

    @Override
    public final void dispatch(Object obj) {
        EventTime eventTime = (EventTime) this.first;
        TrackGroupArray trackGroupArray = (TrackGroupArray) this.second;
        TrackSelectionArray trackSelectionArray = (TrackSelectionArray) this.third;
        ((Notice) obj).onTrackGroupsChanged(eventTime, trackGroupArray, trackSelectionArray);
    }

    @Override
    public final void subscribe(Emitter emitter) {
        FolderItemRepository folderItemRepository = (FolderItemRepository) this.first;
        Integer num = (Integer) this.second;
        MessageFolder folder = (MessageFolder) this.third;
        Intrinsics.checkNotNullParameter(folderItemRepository, "this$0");
        Intrinsics.checkNotNullParameter(folder, "$folder");
        // The emitter is handed to ListItemsAction, so results reach it through that action; num
        // is not null-checked and may be null.
        FragmentUtils.withApiCall(new ListItemsAction(folderItemRepository, num, folder, emitter));
    }
}

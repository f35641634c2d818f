/*
 * Stands in for several small callbacks: each instance holds an index, and every interface method
 * either switches on it or ignores it. apply converts stream values by unwrapping optionals,
 * mapping lists of topics, messages and download events, and turning booleans into access states.
 * fromBundle restores a FlagBundle, a PositionState or a StreamInfo from a Bundle, invoke notifies
 * playback listeners of a mode, and shouldCompact decides whether Realm compacts on launch. The
 * constants FACTORY_0 to FACTORY_14 hold one instance for each index from 0 to 14.
 */
package app.mapping;

import android.net.Uri;
import android.os.Bundle;

import app.course.screen.CourseUnitListFragment;
import app.discussion.DiscussionSummary;
import app.discussion2.DiscussionSingleFragment;
import app.discussion2.DiscussionViewModel;
import app.domain.message.Message2;
import app.model3.AccessState;
import app.platform.Platform;
import com.ixnolor.android.core.domain.entities.user.responses.UserEvent;
import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson;
import container.ContainerExtractor;
import course.model.Topic;
import download.DownloadEvent;
import extractor.Extractor;
import extractor.ExtractorFactory;
import functions.Filter;
import functions.Mapper;
import io.realm.CompactOnLaunchCallback;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import media.StreamInfo;
import mediautil.Assertions;
import mediautil.BundleHelper;
import mediautil.ListenerGroup;
import messages.MessageItem;
import userevents.UserEventsResult;
import util.nullable.OptionalResult;

public final class ValueConverter implements QuestionFragment.Restorable, ExtractorFactory, Mapper, Filter, CompactOnLaunchCallback, ListenerGroup.Event {
    public static final ValueConverter FACTORY_0 = new ValueConverter(0);
    public static final ValueConverter FACTORY_1 = new ValueConverter(1);
    public static final ValueConverter FACTORY_2 = new ValueConverter(2);
    public static final ValueConverter FACTORY_3 = new ValueConverter(3);
    public static final ValueConverter FACTORY_4 = new ValueConverter(4);
    public static final ValueConverter FACTORY_5 = new ValueConverter(5);
    public static final ValueConverter FACTORY_6 = new ValueConverter(6);
    public static final ValueConverter FACTORY_7 = new ValueConverter(7);
    public static final ValueConverter FACTORY_8 = new ValueConverter(8);
    public static final ValueConverter FACTORY_9 = new ValueConverter(9);
    public static final ValueConverter FACTORY_10 = new ValueConverter(10);
    public static final ValueConverter FACTORY_11 = new ValueConverter(11);
    public static final ValueConverter FACTORY_12 = new ValueConverter(12);
    public static final ValueConverter FACTORY_13 = new ValueConverter(13);
    public static final ValueConverter FACTORY_14 = new ValueConverter(14);
    /**
     * Chooses the branch in apply and fromBundle and is the mode passed in invoke; indexes without
     * a case of their own in apply fall to its default branch.
     */
    public final int index;

    public ValueConverter(int i) {
        this.index = i;
    }

    /**
     * Returns a new one-element array on each call, so callers never share extractor instances.
     */
    public Extractor[] createExtractors() {
        return new Extractor[]{new ContainerExtractor()};
    }

    @Override // Mapper
    public Object apply(Object obj) {
        switch (this.index) {
            case 4:
                OptionalResult optionalResult = (OptionalResult) obj;
                KProperty<Object>[] properties = CourseUnitListFragment.bindingProperties;
                Object obj2 = optionalResult.value;
                // Throws if the optional is empty, so this index expects a present Integer.
                Intrinsics.checkNotNull(obj2);
                return (Integer) obj2;
            case 5:
                List list = (List) obj;
                Intrinsics.checkNotNullExpressionValue(list, "list");
                // Capacity is the list size, or 10 when the input is not a Collection; the output
                // keeps the input order, with one DiscussionSummary per Topic.
                ArrayList arrayList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(list, 10));
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.add(new DiscussionSummary((Topic) it.next()));
                }
                return arrayList;
            case 6:
                DiscussionSingleFragment.Companion companion = DiscussionSingleFragment.Companion;
                // Ignores the input and always yields MostLikes.
                return DiscussionViewModel.SortOrder.MostLikes;
            case 7:
                Message2 message = (Message2) obj;
                Intrinsics.checkNotNullExpressionValue(message, "message");
                return new MessageItem(message);
            case 8:
                List list2 = (List) obj;
                Intrinsics.checkNotNullParameter(list2, "list");
                ArrayList arrayList2 = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(list2, 10));
                Iterator it2 = list2.iterator();
                while (it2.hasNext()) {
                    arrayList2.add(((DownloadEvent) it2.next()).toModel());
                }
                return arrayList2;
            case 9:
                // Any input maps to Unit, which turns the stream into a plain signal.
                return Unit.INSTANCE;
            case 11:
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                // true becomes Available and false becomes Locked; a null Boolean fails the check
                // above.
                return bool.booleanValue() ? AccessState.Available.INSTANCE : AccessState.Locked.INSTANCE;
            case 13:
                return ((SimpleSuccessResponseJson) obj).success;
            // Reached for indexes 0 to 3, 10, 12 and 14; a missing event list becomes the empty
            // list, so this branch never returns null.
            default:
                List<UserEvent> events = ((UserEventsResult) obj).getEvents();
                return events == null ? EmptyList.INSTANCE : events;
        }
    }

    @Override // ListenerGroup.Event
    public void invoke(Object obj) {
        // The listener receives this instance's index as its mode; for example, FACTORY_2 reports
        // mode 2.
        int i = this.index;
        ((MediaPlayback.Listener) obj).onModeChanged(i);
    }

    @Override // QuestionFragment.Restorable
    public QuestionFragment fromBundle(Bundle _bundle) {
        switch (this.index) {
            case 0:
                // Key "0" must hold the 0 marker that FlagBundle.toBundle writes; a bundle without
                // it reads -1 and fails the assertion.
                Assertions.checkArgument(_bundle.getInt(FlagBundle.keyForIndex(0), -1) == 0);
                // Without the has-flag key the empty FlagBundle is returned and the value key is
                // never read.
                if (_bundle.getBoolean(FlagBundle.keyForIndex(1), false)) {
                    return new FlagBundle(_bundle.getBoolean(FlagBundle.keyForIndex(2), false));
                }
                return new FlagBundle();
            case 1:
                // Missing int keys default to -1 and missing long keys to -9223372036854775807,
                // and the nested entry bundle is restored through MediaEntry.RESTORER.
                return new MediaPlayback.PositionState(null, _bundle.getInt(MediaPlayback.PositionState.keyForField(0), -1), BundleHelper.restoreNullable(MediaEntry.RESTORER, _bundle.getBundle(MediaPlayback.PositionState.keyForField(1))), null, _bundle.getInt(MediaPlayback.PositionState.keyForField(2), -1), _bundle.getLong(MediaPlayback.PositionState.keyForField(3), -9223372036854775807L), _bundle.getLong(MediaPlayback.PositionState.keyForField(4), -9223372036854775807L), _bundle.getInt(MediaPlayback.PositionState.keyForField(5), -1), _bundle.getInt(MediaPlayback.PositionState.keyForField(6), -1));
            default:
                // Indexes other than 0 and 1 restore a StreamInfo; when the byte-array key is
                // missing, Bundle.getByteArray gives null.
                return new StreamInfo(_bundle.getInt(StreamInfo.keyForField(0), -1), _bundle.getInt(StreamInfo.keyForField(1), -1), _bundle.getInt(StreamInfo.keyForField(2), -1), _bundle.getByteArray(StreamInfo.keyForField(3)));
        }
    }

    @Override // ExtractorFactory
    public Extractor[] createExtractorsFor(Uri uri, Map map) {
        // The URI and the map are ignored, so every source gets the same one-extractor set.
        return createExtractors();
    }

    @Override // Filter
    public void accept(Object obj) {
        Unit it = (Unit) obj;
        Platform.Companion companion = Platform.Companion.INSTANCE;
    }

    @Override // io.realm.CompactOnLaunchCallback
    public boolean shouldCompact(long j, long j2) {
        // In Realm's callback j is the total file size and j2 the bytes in use. Compaction needs a
        // file over 52428800 bytes (50 MiB) that is less than half used. For example, 60 MiB total
        // with 20 MiB used gives 0.33 and returns true, while a 40 MiB file never compacts.
        return j > 52428800 && ((double) j2) / ((double) j) < 0.5d;
    }
}

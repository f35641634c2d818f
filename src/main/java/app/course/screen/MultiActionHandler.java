package app.course.screen;

import android.app.Application;

import com.ixnolor.android.core.application.util.view.morphable.MorphableButton;
import com.ixnolor.android.core.platform.data.entities.generated.unit.AnswersJson;

import ao.Intrinsics;
import bn.Option;
import bn.Unit;
import app.rx.MapperTransaction;
import cn.CollectionUtils;
import cn.EmptyList;
import cn.ListUtils;
import cq.StringSupport;
import cq.StringUtils;
import dm.Observable;
import animation.MorphClickHandler;
import animation.MorphStyle;
import app.courselist.CourseListViewModel;
import if_.Course;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import download.CourseEntry;
import app.courses.CourseSearch;
import on.AnswerWeights;
import on.ProcessingFlag;
import concurrent.schedulers.AuthRepository;
import app.thread.item.DiscussionAdapter;
import app.thread.item.ThreadItem;
import app.thread.item.TopicListItem;
import sl.Emitter;
import sl.EmitterSource;
import app.model3.CourseItem;
import app.model3.UnitUpdate;
import wl.Converter;
import wl.Filter;
import wl.Mapper;
import x4.AnswerMapper;
import app.course.LessonListSaver;
import app.course.SchedulersHolder;

public final class MultiActionHandler implements Filter, Converter, Mapper, EmitterSource {
    // Selects which of the shared actions runs.
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiActionHandler(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object apply(Object input) {
        int kind = this.kind;
        List answers = null;
        switch (kind) {
            case 5: {
                Iterable unitUpdates = (List) this.second;
                // Each update is mapped to an entity before the save runs inside a background
                // transaction.
                ArrayList mapped = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(unitUpdates, 10));
                for (UnitUpdate update : (Iterable<UnitUpdate>) unitUpdates) {
                    mapped.add(AnswerMapper.toEntity(update, null));
                }
                LessonListSaver saver = new LessonListSaver(mapped);
                AuthRepository schedulers = (AuthRepository) new SchedulersHolder().schedulers.getValue();
                MapperTransaction transaction = new MapperTransaction(saver);
                return new Observable<>(transaction).subscribeOn(schedulers.database())
                        .observeOn(schedulers.database());
            }
            default: {
                AnswerWeights answersWeight = (AnswerWeights) this.first;
                CourseItem question = (CourseItem) this.second;
                Boolean correct = (Boolean) input;
                // Unboxing throws if the input is null. A correct answer adds the item's position
                // to the running weight; a null position adds 0.
                if (correct) {
                    int current = answersWeight.value;
                    Integer weight = question.getPosition();
                    answersWeight.value = current + (weight == null ? 0 : weight.intValue());
                }
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public void accept(Object input) {
        switch (this.kind) {
            case 0: {
                ProcessingFlag hasMovedStatusesToTopOfQueue = (ProcessingFlag) this.first;
                CourseViewModel viewModel = (CourseViewModel) this.second;
                // The flag makes the move to the top of the queue happen once, however many events
                // arrive.
                if (!hasMovedStatusesToTopOfQueue.value) {
                    hasMovedStatusesToTopOfQueue.value = true;
                    viewModel.statusQueue.moveToTop(viewModel.courseInfo.id);
                }
                return;
            }
            case 2: {
                DiscussionAdapter adapter = (DiscussionAdapter) this.first;
                TopicListItem topic = (TopicListItem) this.second;
                ThreadItem post = topic.post;
                adapter.linkClicks.onNext(new Option<>(post.categoryDescription, post.categoryTitle));
                return;
            }
            default: {
                CourseSearch search = (CourseSearch) this.first;
                List queries = (List) this.second;
                Iterable items = search.items;
                ArrayList matches = new ArrayList<>();
                // Keep the entries whose name misses at least one of the queries.
                for (Object item : items) {
                    CourseEntry entry = (CourseEntry) item;
                    boolean unmatched = false;
                    Iterator iterator = queries.iterator();
                    while (iterator.hasNext()) {
                        String query = (String) iterator.next();
                        if (!StringSupport.contains(entry.getName(), query, true)) {
                            unmatched = true;
                            break;
                        }
                    }
                    if (unmatched) {
                        matches.add(item);
                    }
                }
                search.items = ListUtils.toMutableList(matches);
                return;
            }
        }
    }

    @Override
    public boolean test(Object input) {
        CourseListViewModel viewModel = (CourseListViewModel) this.first;
        Course course = (Course) this.second;
        Integer selected = viewModel.selectedCourseId;
        // With no selection the course becomes selected; otherwise only the already selected
        // course passes.
        if (selected != null) {
            int id = course.id;
            if (selected.intValue() != id) {
                return false;
            }
        }
        viewModel.selectedCourseId = course.id;
        return true;
    }

    @Override
    public void subscribe(Emitter emitter) {
        MorphableButton button = (MorphableButton) this.first;
        MorphStyle.Builder styleBuilder = (MorphStyle.Builder) this.second;
        // The emitter is handed to the click handler, so the stream emits when the morphed button
        // is clicked.
        MorphableButton.morphWithDefaults(button, styleBuilder, false, new MorphClickHandler(emitter), 2);
    }
}

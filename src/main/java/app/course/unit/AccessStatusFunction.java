package app.course.unit;

import java.util.Objects;

import app.mapping.ActionHandler;
import app.mapping.ResultTransformer;
import app.model3.AccessState;
import app.model3.CourseModule;
import base.Empty;
import catalog.Course;
import functions.Mapper;
import lang.Checks;
import operators.CombinedObservable;
import operators.HandlerStream;
import operators.JustStream;
import reactive.Stream;

/**
 * Maps an access state to a state stream: available units are loaded, anything else yields a
 * single NoAccess state.
 */
public final class AccessStatusFunction implements Mapper {
    public final UnitContainerViewModel viewModel;
    public final CourseModule unit;
    public final UnitContainerViewModel.RefreshParams refreshParams;
    public final Course course;

    public AccessStatusFunction(UnitContainerViewModel unitContainerViewModel, CourseModule courseModule, UnitContainerViewModel.RefreshParams refreshParams, Course course) {
        this.viewModel = unitContainerViewModel;
        this.unit = courseModule;
        this.refreshParams = refreshParams;
        this.course = course;
    }

    @Override
    public final Object apply(Object obj) {
        Stream stream;
        UnitContainerViewModel unitContainerViewModel = this.viewModel;
        CourseModule courseModule = this.unit;
        UnitContainerViewModel.RefreshParams refreshParams = this.refreshParams;
        Course course = this.course;
        AccessState accessState = (AccessState) obj;
        if (Checks.areEqual(accessState, AccessState.Available.INSTANCE)) {
            Stream source;
            // In open mode 2 the repository is not watched and the state is loaded once from a
            // single empty value.
            if (unitContainerViewModel.openMode != 2) {
                // Otherwise every change to the unit in the download repository triggers a fresh
                // state load.
                Stream unitStream = unitContainerViewModel.downloadRepository.observeUnit(courseModule.getId());
                ActionHandler actionHandler = new ActionHandler(unitContainerViewModel, 10);
                Objects.requireNonNull(unitStream);
                HandlerStream handlerStream = new HandlerStream<>(unitStream, actionHandler);
                ResultTransformer transformer = ResultTransformer.INSTANCE;
                source = new CombinedObservable<>(handlerStream, transformer);
            } else {
                source = new JustStream<>(Empty.INSTANCE);
            }
            // Each source value triggers a reload, with no limit on concurrent inner streams.
            stream = source.flatMap(new UnitRefreshFunction(unitContainerViewModel, refreshParams, course, courseModule), false, Integer.MAX_VALUE);
        } else {
            stream = new JustStream<>(new UnitContainerViewModel.State.NoAccess(accessState));
        }
        return stream;
    }
}

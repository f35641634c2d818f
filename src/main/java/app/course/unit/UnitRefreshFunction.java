package app.course.unit;

import app.model3.CourseModule;
import catalog.Course;
import functions.Mapper;

/**
 * Ignores its input and reloads the unit state each time it is applied.
 */
public final class UnitRefreshFunction implements Mapper {
    public final UnitContainerViewModel viewModel;
    public final UnitContainerViewModel.RefreshParams refreshParams;
    public final Course course;
    public final CourseModule unit;

    public UnitRefreshFunction(UnitContainerViewModel unitContainerViewModel, UnitContainerViewModel.RefreshParams refreshParams, Course course, CourseModule courseModule) {
        this.viewModel = unitContainerViewModel;
        this.refreshParams = refreshParams;
        this.course = course;
        this.unit = courseModule;
    }

    @Override
    public final Object apply(Object obj) {
        UnitContainerViewModel unitContainerViewModel = this.viewModel;
        UnitContainerViewModel.RefreshParams refreshParams = this.refreshParams;
        Course course = this.course;
        CourseModule courseModule = this.unit;
        // Uses the parameters captured at construction, so every emission reloads with the same
        // course and unit.
        return unitContainerViewModel.loadState(refreshParams, course, courseModule);
    }
}

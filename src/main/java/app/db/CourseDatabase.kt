package app.db

/**
 * The stored courses and their units, as the units' repositories name them (app.course's
 * CourseRepository keeps them in Realm).
 */
typealias CourseDatabase = app.repository.UnitRepository

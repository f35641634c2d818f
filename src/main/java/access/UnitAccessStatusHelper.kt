package access

/**
 * The texts and icons that tell why a unit or course cannot be opened, under the name the search
 * screen reads them by.
 */
typealias UnitAccessStatusHelper = app.contract.UnitAccessStatusHelper

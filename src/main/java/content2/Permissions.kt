/*
 * Groups nullable boolean flags about what may be done with an item and its state, so any flag may
 * be absent.
 */
package content2

interface Permissions {
	val canEdit: Boolean?
	val canDelete: Boolean?
	val isLocked: Boolean?
	val isHidden: Boolean?
	val canShare: Boolean?
	val canDownload: Boolean?
	val isCompleted: Boolean?
	val isActive: Boolean?
	val isReadable: Boolean?
	val canView: Boolean?
	val canSubmit: Boolean?
	val isRequired: Boolean?
	val isArchived: Boolean?
}

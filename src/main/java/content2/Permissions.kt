package content2

/**
 * Every flag is nullable, so null means unknown rather than false.
 */
interface Permissions {
	fun canEdit(): Boolean?
	fun canDelete(): Boolean?
	val isLocked: Boolean?
	val isHidden: Boolean?
	fun canShare(): Boolean?
	fun canDownload(): Boolean?
	val isCompleted: Boolean?
	val isActive: Boolean?
	val isReadable: Boolean?
	fun canView(): Boolean?
	fun canSubmit(): Boolean?
	val isRequired: Boolean?
	val isArchived: Boolean?
}

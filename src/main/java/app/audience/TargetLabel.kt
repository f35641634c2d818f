package app.audience

/**
 * The recipients as one line of text, names separated by commas.
 */
fun TargetIds.toLabel(): String =
    (adminIds + userIds + groupIds + branchIds + courseIds + allUserIds).joinToString(", ")

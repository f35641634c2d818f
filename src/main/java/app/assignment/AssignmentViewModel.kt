/*
 * Gives the assignment content model, its editing, audio-file and camera-permission types, and the
 * camera's capture mode the short names the page's code uses.
 */
package app.assignment

/**
 * The assignment page's view model is AssignmentContentModel; the page's helpers name it and its
 * nested types by these shorter names.
 */
typealias AssignmentViewModel = AssignmentContentModel
typealias EditingState = AssignmentContentModel.EditingState
typealias AudioFileAndState = AssignmentContentModel.AudioFileAndState
typealias CameraPermissionResponse = AssignmentContentModel.CameraPermissionResponse
typealias CaptureMode = mediaui.CameraController.CaptureMode

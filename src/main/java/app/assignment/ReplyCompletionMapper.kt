/*
 * Turns a camera permission result into a CameraPermissionResponse. The response carries the view
 * model's stored cameraRequestedMediaType, which ReplyPermissionHandler branches on.
 */
package app.assignment

import kotlin.jvm.functions.Function1

internal class ReplyCompletionMapper(private val viewModel: AssignmentViewModel) :
    Function1<Boolean, CameraPermissionResponse> {

    override fun invoke(isGranted: Boolean) =
        CameraPermissionResponse(viewModel.state.cameraRequestedMediaType, isGranted)

}

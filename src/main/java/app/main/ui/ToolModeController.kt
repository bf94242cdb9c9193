/*
 * Holds the active tool, which only setMode changes, and copies each change onto the crop view's
 * window visibility.
 */
package app.main.ui

import com.theartofdev.edmodo.cropper.CropImageView

/** Keeps the editor's active tool; the crop window is shown only while [ToolMode.CROP] is active. */
class ToolModeController(private val cropView: CropImageView) {
    var activeMode = ToolMode.CROP
        private set

    fun setMode(mode: ToolMode) {
        activeMode = mode
        cropView.setShowCropOverlay(mode == ToolMode.CROP)
    }
}

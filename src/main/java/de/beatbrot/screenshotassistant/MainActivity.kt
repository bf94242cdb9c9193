/*
 * Loads the launching intent's image into the crop view and wraps that view in a
 * ToolModeController. It then gives the paint and share buttons a ScreenshotClickListener built
 * with codes 0 and 1 and this activity.
 */
package de.beatbrot.screenshotassistant

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.main.ui.ToolModeController
import app.main.ui.ViewIds
import com.theartofdev.edmodo.cropper.CropImageView

/** Edits the image of an EDIT intent: Paint switches to the paint tool, Share crops and shares it. */
class MainActivity : ComponentActivity() {
    val context: Context get() = this
    val format = Bitmap.CompressFormat.JPEG
    /**
     * Registered while the activity is being constructed, as the result API requires before the
     * activity is started; the result itself is ignored.
     */
    val shareLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    /**
     * Set in onCreate; reading it any earlier throws.
     */
    lateinit var toolModeController: ToolModeController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        val cropView = findViewById<CropImageView>(ViewIds.cropView)
        // With no data Uri the view is left without an image.
        intent.data?.let { uri ->
            contentResolver.openInputStream(uri)?.use { cropView.setImageBitmap(BitmapFactory.decodeStream(it)) }
        }
        // Building the controller does not touch the view, so at start the window's visibility is
        // the view's own.
        toolModeController = ToolModeController(cropView)
        findViewById<View>(ViewIds.paintButton).setOnClickListener(ScreenshotClickListener(0, this))
        findViewById<View>(ViewIds.shareButton).setOnClickListener(ScreenshotClickListener(1, this))
    }

    companion object {
        /** What ScreenshotClickListener reads: the activity holds the editor's tools and launcher. */
        fun screenshotHost(activity: MainActivity) = activity
    }
}

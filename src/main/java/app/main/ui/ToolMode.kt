/*
 * Names the editor's two tools; a tap on Paint moves the editor to PAINT.
 */
package app.main.ui

/** The editor's tools; the crop view starts in [CROP]. */
enum class ToolMode {
    CROP,
    PAINT
}

package app.view

import android.view.View

object ViewDepth {
    /** How many ancestors [view] has; 0 for a detached view or null. */
    @JvmStatic
    fun depthOf(view: View?): Int {
        var depth = 0
        var parent = view?.parent
        while (parent != null) {
            depth++
            parent = parent.parent
        }
        return depth
    }
}

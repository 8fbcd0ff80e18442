/*
 * Captures a URI and an input event so that a suspend invoke hands both to the holder's resolver.
 */
package app.input

import android.net.Uri
import android.view.InputEvent

class InputEventLambda(private val host: DataHolder, private val uri: Uri, private val event: InputEvent) {
    suspend operator fun invoke() {
        host.resolver.resolveEvent(uri, event)
    }
}

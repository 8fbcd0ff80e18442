/*
 * Captures a URI so that a suspend invoke passes it to the holder's resolver.
 */
package app.input

import android.net.Uri

class UriLambda(private val host: DataHolder, private val uri: Uri) {
    suspend operator fun invoke() {
        host.resolver.resolveUri(uri)
    }
}

package app.input

import android.net.Uri
import android.view.InputEvent

/** Holds the resolver, handed in by the library's caller, that the input lambdas call. */
class DataHolder(val resolver: Resolver) {
    interface Resolver {
        suspend fun resolveEvent(uri: Uri, event: InputEvent)
        suspend fun resolveUri(uri: Uri)
        suspend fun resolveDefault(): Int
    }
}

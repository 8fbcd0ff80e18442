package app.topics

import android.adservices.topics.GetTopicsRequest

/** Creates and prepares the platform topics request builder. */
object RequestBuilderCompat {
    @JvmStatic
    fun newBuilder(): GetTopicsRequest.Builder = GetTopicsRequest.Builder()

    /** Nothing to add on this platform: the builder is returned as it is. */
    @JvmStatic
    fun prepare(builder: GetTopicsRequest.Builder): GetTopicsRequest.Builder = builder
}

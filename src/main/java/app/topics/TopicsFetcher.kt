package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import app.executor.RequestExecutor
import app.outcome.ContinuationOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Base [TopicsFetcher] class that shares logic of getting topics.
 *
 * @property topicsManager manager to make request calls to the API.
 */
abstract class TopicsFetcher constructor(val topicsManager: TopicsManager) {

    /**
     * The base request ignores actionRequest; subclasses override this to shape the request from
     * it.
     */
    open fun buildRequest(actionRequest: ActionRequest): GetTopicsRequest {
        return RequestBuilderCompat.prepare(RequestBuilderCompat.newBuilder())
            .build()
    }

    /**
     * Entry point that sends a request to the Topics API and returns a [TopicsResult].
     */
    open suspend fun getTopics(actionRequest: ActionRequest): TopicsResult {
        val request = buildRequest(actionRequest)

        // Suspends until ContinuationOutcomeReceiver resumes the continuation with the response or
        // an error.
        val response = suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            topicsManager.getTopics(
                request,
                RequestExecutor(),
                ContinuationOutcomeReceiver(continuation)
            )
        }

        // Each platform topic becomes Topic of topic id, taxonomy version and model
        // version, in response order; an empty response gives an empty result.
        return TopicsResult(
            response.topics.map {
                Topic(
                    it.topicId,
                    it.taxonomyVersion,
                    it.modelVersion
                )
            }
        )
    }

}

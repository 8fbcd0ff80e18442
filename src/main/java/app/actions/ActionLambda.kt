/*
 * Wraps one topics request as a suspend callable that the holder's fetcher answers.
 */
package app.actions

import app.topics.ActionRequest

class ActionLambda(private val host: ActionHolder, private val request: ActionRequest) {
    suspend operator fun invoke() = host.topicsFetcher.getTopics(request)
}

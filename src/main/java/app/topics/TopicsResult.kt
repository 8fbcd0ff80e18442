package app.topics

/** The topics TopicsFetcher returns, in response order. */
data class TopicsResult(val topics: List<Topic>)

/** One topic: its id, taxonomy version and model version. */
data class Topic(val topicId: Int, val taxonomyVersion: Long, val modelVersion: Long)

package app.actions

import app.topics.TopicsFetcher

/** Holds the fetcher that ActionLambda asks for topics. */
class ActionHolder(val topicsFetcher: TopicsFetcher)

package app.topics

/** A topics request as TopicsFetcher receives it; the base fetcher needs nothing from it. */
open class ActionRequest

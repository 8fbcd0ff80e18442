/*
 * Suspend callable that asks the holder's resolver for its default result.
 */
package app.input

class NoArgLambda(private val host: DataHolder) {
    suspend operator fun invoke() = host.resolver.resolveDefault()
}

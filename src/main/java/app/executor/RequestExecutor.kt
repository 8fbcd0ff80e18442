package app.executor

import java.util.concurrent.Executor

/** Runs each command at once, on the calling thread. */
class RequestExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}

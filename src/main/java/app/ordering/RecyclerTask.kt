package app.ordering

import android.view.View

/** An entry ordered by OrderComparator(0). */
class RecyclerTask(val recyclerView: View?, val preferred: Boolean, val priority: Int, val order: Int)

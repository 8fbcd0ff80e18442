/*
 * Orders values by one of several rules chosen by kind, casting both arguments to that kind's
 * type. Kind 0 sorts RecyclerTask entries, 1 sorts RankedItem by rank, 2 sorts views by depth, 3
 * sorts arrays by the String at index 2, and 4 or any other kind sorts arrays by the Float at
 * index 5.
 */
package app.ordering

import android.view.View
import app.ranking.RankedItem
import app.view.ViewDepth

class OrderComparator(val kind:Int) : Comparator<Any?> {

    override fun compare(lhs: Any?, rhs: Any?): Int {
        when (kind) {
            0 -> {
                val entry1 = lhs as RecyclerTask
                val entry2 = rhs as RecyclerTask
                val hasView1 = entry1.recyclerView != null
                val hasView2 = entry2.recyclerView != null
                // Entries with a recyclerView come first, then preferred entries, then higher
                // priority, then lower order.
                if (hasView1 != hasView2) {
                    return if (hasView1) -1 else 1
                }

                val preferred1 = entry1.preferred
                val preferred2 = entry2.preferred
                if (preferred1 != preferred2) {
                    return if (preferred1) -1 else 1
                }

                // Subtracting entry1 from entry2 sorts by descending priority: priorities 5 and 2
                // give 2 - 5 = -3, so the priority-5 entry comes first.
                var result = entry2.priority - entry1.priority
                if (result != 0) {
                    return result
                }

                // Equal priorities fall back to ascending order.
                result = entry1.order - entry2.order
                return result
            }
            1 -> {
                // A null item makes !! throw.
                val left = lhs as RankedItem?
                val right = rhs as RankedItem?
                return left!!.rank - right!!.rank
            }
            2 -> {
                val view1 = lhs as View?
                val view2 = rhs as View?

                var depth1 = ViewDepth.depthOf(view1)
                var depth2 = ViewDepth.depthOf(view2)
                // Deeper views sort first: depths 4 and 2 give -1.
                return if (depth1 > depth2) {
                    -1
                } else if (depth1 < depth2) {
                    1
                } else {
                    0
                }
            }
            3 -> {
                val s1 = (lhs as Array<*>)[2] as String
                val s2 = (rhs as Array<*>)[2] as String
                // !== checks reference identity; the same String object gives 0, and otherwise
                // compareTo orders by characters, giving 0 for equal contents.
                return if(s1!==s2){
                    s1.compareTo(s2)
                }else{
                    0
                }
            }
            4 -> {
                val s1 = (lhs as Array<*>)[5] as Float
                val s2 = (rhs as Array<*>)[5] as Float
                // Identical Float references give 0; otherwise compareTo sorts by ascending value.
                return if(s1!==s2){
                    s1.compareTo(s2)
                }else{
                    0
                }
            }
            else -> {
                // Every kind other than 0 to 4 uses the same ascending index-5 Float order as kind
                // 4.
                val s1 = (lhs as Array<*>)[5] as Float
                val s2 = (rhs as Array<*>)[5] as Float
                return if(s1!==s2){
                    s1.compareTo(s2)
                }else{
                    0
                }
            }
        }
    }

}

package app.ranking

/** An entry ordered by OrderComparator(1), lower rank first. */
class RankedItem(val rank: Int)

package ranking

import com.galvilio.norleRix.entity.RankingInfo

/**
 * The user's own entries in today's ranking, by skip count and by skipping time, from the last
 * ranking the app received (kept in cache.ErrorReporter); empty entries until one has come.
 */
class ErrorReporter private constructor() {
    private val resp get() = cache.ErrorReporter.getInstance().rankingResp

    fun getCountRanking(): RankingInfo = resp?.USER_SKIP_COUNT_DAILY ?: RankingInfo()

    fun getDurationRanking(): RankingInfo = resp?.USER_SKIP_ELAPSED_TIME_DAILY ?: RankingInfo()

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}

package cache

import com.galvilio.norleRix.entity.RankingResp

/**
 * The last ranking the ranking page received, kept for the running app so that the page shows it
 * at once when it opens again (DynamicRankingActivity reads it before asking for a new one).
 */
class ErrorReporter private constructor() {
    var rankingResp: RankingResp? = null
        private set

    fun saveRankingResp(response: RankingResp?) {
        rankingResp = response
    }

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}

package com.galvilio.norleRix.entity

import java.io.Serializable

/**
 * The ranking (skips/statics): per period (daily, week, month, total) the list by skip count and
 * by elapsed time, and the asking user's own entry in each.
 */
data class RankingResp(var ranks: List<Map<String, Any?>>? = null) : Serializable {
    var CACHE_STATICS_SKIP_COUNT_DAILY: List<RankingInfo>? = null
    var CACHE_STATICS_ELAPSED_TIME_DAILY: List<RankingInfo>? = null
    var CACHE_STATICS_SKIP_COUNT_WEEK: List<RankingInfo>? = null
    var CACHE_STATICS_ELAPSED_TIME_WEEK: List<RankingInfo>? = null
    var CACHE_STATICS_SKIP_COUNT_MONTH: List<RankingInfo>? = null
    var CACHE_STATICS_ELAPSED_TIME_MONTH: List<RankingInfo>? = null
    var CACHE_STATICS_SKIP_COUNT_TOTAL: List<RankingInfo>? = null
    var CACHE_STATICS_ELAPSED_TIME_TOTAL: List<RankingInfo>? = null
    var USER_SKIP_COUNT_DAILY: RankingInfo? = null
    var USER_SKIP_ELAPSED_TIME_DAILY: RankingInfo? = null
    var USER_SKIP_COUNT_WEEK: RankingInfo? = null
    var USER_SKIP_ELAPSED_TIME_WEEK: RankingInfo? = null
    var USER_SKIP_COUNT_MONTH: RankingInfo? = null
    var USER_SKIP_ELAPSED_TIME_MONTH: RankingInfo? = null
    var USER_SKIP_COUNT_TOTAL: RankingInfo? = null
    var USER_SKIP_ELAPSED_TIME_TOTAL: RankingInfo? = null
}

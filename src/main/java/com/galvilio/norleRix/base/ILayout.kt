package com.galvilio.norleRix.base

class ILayout {
    companion object{
        /**
         * Values 1–8 are distinct, so each can serve as its own layout type.
         */
        const val GroupLayout1 = 1//profile
        const val GroupLayout2 = 2//share
        const val GroupLayout3 = 3
        const val GroupLayout4 = 4

        const val TestResultHeader = 5//测试结果header
        const val TestResultItem =  6

        const val RankingHeader = 7//比赛类型标题
        const val RankingContent =  8//比赛类型item

    }
}

/*
 * Decides how many reward levels a gradient-reward ad has earned at a playback position.
 * resolveGradientReward screens the inputs and gates the result, while getGradientLevel finds the
 * highest level whose time threshold has been reached.
 */
package com.norratra.ad.reward6

import com.norratra.ad.log2.CoreLog

object GradientRewardUtil {
    private const val TAG = "GradientRewardManager"

    fun resolveGradientReward(
        currentPosition: Int, switchReduceTime: Int, hasCallOnReward: Boolean?,
        wallPaperEnable: Boolean, levelRewardDuration: ArrayList<Int>?,
        levelRewardTime: ArrayList<Int>?, isExit: Boolean, skipReward: Boolean
    ): Int {
        CoreLog.d(
            TAG,
            "callOnGradientReward, currentPosition = $currentPosition" +
                    " switchReduceTime = $switchReduceTime" +
                    " hasCallOnReward = " +
                    "$hasCallOnReward" + "wallPaperEnable = $wallPaperEnable" +
                    "levelRewardDuration = $levelRewardDuration" +
                    "levelRewardTime = $levelRewardTime" +
                    "isExit = $isExit"
        )

        // hasCallOnReward must be exactly false, so null counts like true. levelRewardDuration is
        // only checked for being non-empty and the same size as levelRewardTime.
        val calRewardEnable = hasCallOnReward == false && wallPaperEnable
        if (!calRewardEnable || skipReward || levelRewardTime == null || levelRewardDuration == null ||
            levelRewardTime.isEmpty() || levelRewardDuration.isEmpty() || levelRewardDuration.size != levelRewardTime.size)
            return 0

        val level = getGradientLevel(currentPosition, switchReduceTime, levelRewardTime)
        val arriveMaxLevel = levelRewardTime != null && level == levelRewardTime.size
        CoreLog.d(
            TAG,
            "callOnGradientReward, level = $level arriveMaxLevel = $arriveMaxLevel"
        )

        // A level is paid only once every level is reached or on exit: with thresholds [5, 10, 15]
        // and level 2, this returns 0 unless isExit, and then 2.
        if (arriveMaxLevel || isExit) {
            return if (level > 0)
                level
            else
                0
        }

        return 0
    }

    private fun getGradientLevel(
        currentPos: Int, switchReduceTime: Int,
        levelRewardTime: ArrayList<Int>
    ): Int {
        if (levelRewardTime.isEmpty()) return 0

        // Scans from the last level down so the first match is the highest. Thresholds are seconds
        // turned into milliseconds, moved earlier by switchReduceTime only when it exceeds 1, and
        // met within 500 ms. Example: [5, 10, 15] at position 9600 with no reduction gives 10000
        // <= 10100, so level 2.
        for (i in levelRewardTime.size - 1 downTo 0) {
            var timePos = levelRewardTime[i] * 1000
            if (switchReduceTime > 1) {
                CoreLog.i(
                    TAG,
                    "getGradientLevel" + " switchReduceTime:" + switchReduceTime
                )
                timePos -= switchReduceTime
            }
            if (timePos <= currentPos + 500) {
                CoreLog.d(
                    TAG, "getGradientLevel: ${i + 1} currentPos:$currentPos"
                )
                return i + 1
            }

        }
        CoreLog.d(TAG, "getGradientLevel: 0 currentPos:$currentPos")
        return 0
    }

}

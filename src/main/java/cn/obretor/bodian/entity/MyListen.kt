package cn.obretor.bodian.entity

/**
 * 我的收听数据实体类
 * 包含音乐名称、进度和用户信息
 */
data class MyListen(
    /**
     * 音乐名称
     */
    val musicName: String,
    /**
     * 进度百分比
     */
    val percent: Int,
    /**
     * 用户ID
     */
    val uid: Long
)

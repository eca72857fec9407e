package cn.obretor.bodian.entity

/**
 * 图片数据实体类
 * 包含不同位置和尺寸的图片及主题信息
 */
data class Pic(
    /**
     * 小尺寸图片
     */
    val small: String,
    /**
     * 左侧图片
     */
    val left: String,
    /**
     * 右侧图片
     */
    val right: String,
    /**
     * 大尺寸图片
     */
    val big: String,
    /**
     * 左侧图片主题，默认为0
     */
    val leftTheme: Int = 0,
    /**
     * 右侧图片主题，默认为0
     */
    val rightTheme: Int = 0
)

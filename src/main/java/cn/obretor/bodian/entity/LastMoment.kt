package cn.obretor.bodian.entity

/**
 * 最后动态数据实体类
 * 包含最后一条动态的相关信息
 */
data class LastMoment(
    /**
     * 动态创建者
     */
    val creator: Long,
    /**
     * 动态关联的图片URL
     */
    val pic: String,
    /**
     * 动态文本内容
     */
    val text: String
)

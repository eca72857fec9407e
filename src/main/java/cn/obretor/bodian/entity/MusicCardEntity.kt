package cn.obretor.bodian.entity

/**
 * 音乐卡片数据实体类
 * 包含音乐卡片的相关属性
 */
data class MusicCardEntity(
    /**
     * 卡片ID，可能为null
     */
    val id: Int?,
    /**
     * 卡片来源类型，可能为null
     */
    val sourceType: Int?,
    /**
     * 卡片状态，可能为null
     */
    val status: Int?,
    /**
     * 卡片类型，可能为null
     */
    val type: Int?,
    /**
     * 卡片标题，可能为null
     */
    val title: String?,
    /**
     * 卡片图片，可能为null
     */
    val pic: String?,
    /**
     * 卡片标签，可能为null
     */
    val tag: String?,
    /**
     * 卡片来源，可能为null
     */
    val source: String?,
    /**
     * 卡片显示日期，可能为null
     */
    val showDate: String?
)

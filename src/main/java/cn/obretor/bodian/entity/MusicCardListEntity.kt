package cn.obretor.bodian.entity

/**
 * 音乐卡片列表数据实体类
 * 包含音乐卡片的列表数据
 */
data class MusicCardListEntity(
    /**
     * 音乐卡片实体列表
     */
    val list: List<MusicCardEntity>
)

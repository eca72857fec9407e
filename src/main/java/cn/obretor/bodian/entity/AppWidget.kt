package cn.obretor.bodian.entity

/**
 * App小部件数据实体类
 * 包含小部件数据
 */
data class AppWidget(
    /**
     * 小部件数据对象，可能为null
     */
    val widget: Widget?
)

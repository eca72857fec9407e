/*
 * Type token that captures BaseResponseEntity<AppWidget> so Gson can parse it at runtime.
 */
package cn.obretor.bodian.appwidget

import cn.obretor.bodian.entity.AppWidget
import cn.obretor.bodian.net.BaseResponseEntity
import com.google.gson.reflect.TypeToken

class AppWidgetResponseType1 : TypeToken<BaseResponseEntity<AppWidget>>()

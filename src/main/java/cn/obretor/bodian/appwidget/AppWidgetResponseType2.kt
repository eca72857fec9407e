/*
 * A second, identical type token, used here for parsing the cached widget response.
 */
package cn.obretor.bodian.appwidget

import cn.obretor.bodian.entity.AppWidget
import cn.obretor.bodian.net.BaseResponseEntity
import com.google.gson.reflect.TypeToken

class AppWidgetResponseType2 : TypeToken<BaseResponseEntity<AppWidget>>()

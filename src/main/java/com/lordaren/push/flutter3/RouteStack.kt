/*
 * Keeps one shared list of ParsedRecord used as a stack, its last element being the top, plus a
 * map from entry point to route names.
 */
package com.lordaren.push.flutter3

object RouteStack {
    var initialized = false;
    var pushed = false;
    var cleared = false;
        /**
         * 路由栈中的路由
         */
        val routeStack = ArrayList<ParsedRecord>();

        /**
         * 全部的 Flutter 页面的路由配置
         */
        var entryPointRoutes: HashMap<String, ArrayList<String>> = HashMap();

        /**
         * 将路由追加到路由栈中
         */
        fun addRoute(routeSettings: ParsedRecord) {
            routeStack.add(routeSettings)

        }

        /**
         * 获取路由栈顶的路由
         */
        fun getTopRoute(): ParsedRecord? {
            return routeStack.lastOrNull()
        }

        /**
         * 重置路由栈，当前为空实现
         */
        fun reset() {
        }



        /**
         * 弹出路由栈顶的路由
         */
        fun popRoute() {
            // Popping an empty stack does nothing instead of throwing.
            if(routeStack.isNotEmpty()){
                routeStack.removeAt(routeStack.size - 1)
            }
        }

        /**
         * 全部 entryPoint 的入口路由初始化
         */
        fun putEntryPointRoutes(entryPoint: String, routes: ArrayList<String>) {
            // A later call for the same entry point replaces the earlier list; the caller's list
            // is stored as is, so later edits to it show here.
            entryPointRoutes[entryPoint] = routes
        }

}

/*
 * Receives a page's view descriptions, already split into ViewStub, invisible and visible lists.
 */
package com.lordaren.fireeye.memory.viewdetect

import java.util.ArrayList

interface IViewVisibleReporter{

    fun report(
        pageName: String,
        viewStubViews: ArrayList<String>,
        invisibleViews: ArrayList<String>,
        visibleViews: ArrayList<String>
    )
}

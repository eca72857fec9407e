/*
 * Empty open FragmentActivity subclass for other activities to extend; it adds no behaviour.
 */
package com.norratra.ad.integration.activity

import androidx.fragment.app.FragmentActivity
import com.norratra.ad.annotation.KeepAnnotation

@KeepAnnotation
open class TMEAdActivity : FragmentActivity() {
}

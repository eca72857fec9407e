/*
 * Pairs a BizDomain with a file path, compared by value.
 */
package com.lordaren.fireeye.lib.base.report

import com.lordaren.fireeye.lib.base.cosupload.BizDomain

public data class CosFile(public val bizDomain: BizDomain, public val filePath: String)

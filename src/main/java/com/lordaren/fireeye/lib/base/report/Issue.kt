/*
 * Describes one report item: its type and name, a JSONObject payload, optional IssueFile and
 * CosFile lists, custom data and Extra ids, plus source labels that default to empty strings.
 */
package com.lordaren.fireeye.lib.base.report

import com.lordaren.fireeye.lib.base.plugin.Plugin
import org.json.JSONObject

public class Issue constructor(
    public var perfType: String,
    public var perfName: String,
    public val content: JSONObject,
    public val files: List<IssueFile>? = null,
    public var extra: Extra? = null,
    public var sourceVia: String = "",
    public var sourceViaVer: String = "",
    public val cosFiles: List<CosFile>? = null,
    public val customData: Map<String, String>? = null
) {
    public var plugin: Plugin? = null
    public var reportCallback: IReporter.ReportCallback? = null

    /**
     * Prints only the type, name and content, and leaves out the files, extras, plugin and
     * callback.
     */
    override fun toString(): String {
        return "Issue(perfType='$perfType', perfName='$perfName', content=$content)"
    }
}

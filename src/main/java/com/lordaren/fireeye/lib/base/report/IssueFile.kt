/*
 * Names a file and gives its path, for listing in an Issue.
 */
package com.lordaren.fireeye.lib.base.report

public class IssueFile(public val fileName: String, public val filePath: String)

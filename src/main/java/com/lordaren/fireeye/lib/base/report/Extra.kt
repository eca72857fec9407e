/*
 * Carries optional crash and perf ids for an Issue, both null by default.
 */
package com.lordaren.fireeye.lib.base.report

public class Extra(public var crashId: String? = null, public var perfId: String? = null)

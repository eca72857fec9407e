/*
 * Declares the empty class EventTypes2, which has no members.
 */
package com.norratra.ad.event

class EventTypes2

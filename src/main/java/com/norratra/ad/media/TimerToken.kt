/*
 * Empty marker interface with no members for types to implement.
 */
package com.norratra.ad.media

interface TimerToken

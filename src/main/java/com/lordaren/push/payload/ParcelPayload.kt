/*
 * Marks payloads that are also TypedPayload; it declares no members.
 */
package com.lordaren.push.payload

interface ParcelPayload : TypedPayload

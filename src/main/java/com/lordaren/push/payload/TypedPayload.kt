/*
 * Declares an empty subtype of Payload, which ExtraPayload and ParcelPayload extend.
 */
package com.lordaren.push.payload

interface TypedPayload : Payload

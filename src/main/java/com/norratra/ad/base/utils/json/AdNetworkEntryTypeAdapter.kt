package com.norratra.ad.base.utils.json

import com.norratra.ad.annotation.KeepAnnotation
import com.norratra.ad.core.model.AdNetworkEntry
import com.lordaren.push.m9.e
import com.lordaren.push.m9.x
import com.lordaren.push.o9.n
import com.lordaren.push.t9.a
import com.lordaren.push.t9.b
import com.lordaren.push.t9.c

@KeepAnnotation
public class AdNetworkEntryTypeAdapter(private val gson: e) : x<AdNetworkEntry>() {
    public override fun read(reader: a): AdNetworkEntry? {
        if (reader.u0() == b.NULL) {
            reader.q0()
            return null
        }

        // Defaults come from a blank instance, so a missing key or a JSON null keeps the
        // constructor default.
        val localVariableForReturn = AdNetworkEntry()

        var advertiser = localVariableForReturn.advertiser
        var appId = localVariableForReturn.appId
        var placementId = localVariableForReturn.placementId
        var enable = localVariableForReturn.enable
        var priority = localVariableForReturn.priority
        var timeout = localVariableForReturn.timeout

        var tmePosId = localVariableForReturn.tmePosId
        var amsPosId = localVariableForReturn.amsPosId
        var amsAppId = localVariableForReturn.amsAppId
        var posId = localVariableForReturn.posId

        reader.r()

        while (reader.hasNext()) {
            val _name = reader.o0()

            when (_name) {
                "name" -> when (reader.u0()) {
                    // For every key, a STRING token is taken directly, NULL leaves the default,
                    // and any other token goes through the fallback whose result is cast to the
                    // field type.
                    b.STRING -> advertiser = reader.s0()
                    b.NULL -> reader.q0()
                    else -> advertiser = n.y.read(reader) as String
                }
                "mediumId" -> when (reader.u0()) {
                    b.STRING -> appId = reader.s0()
                    b.NULL -> reader.q0()
                    else -> appId = n.y.read(reader) as String
                }
                "placementId" -> when (reader.u0()) {
                    b.STRING -> placementId = reader.s0()
                    b.NULL -> reader.q0()
                    else -> placementId = n.y.read(reader) as String
                }
                "enable" -> when (reader.u0()) {
                    b.BOOLEAN -> enable = reader.c0()
                    b.NULL -> reader.q0()
                    else -> enable = n.e.read(reader) as Boolean
                }
                "priority" -> when (reader.u0()) {
                    b.NUMBER -> priority = reader.g0()
                    b.NULL -> reader.q0()
                    else -> priority = n.l.read(reader) as Int
                }
                "requestAdTimeout" -> when (reader.u0()) {
                    // The numeric value is converted to Long. A fractional number is truncated
                    // toward zero.
                    b.NUMBER -> timeout = reader.k0().toLong()
                    b.NULL -> reader.q0()
                    else -> timeout = n.t.read(reader) as Long
                }
                "tmePosId" -> when (reader.u0()) {
                    b.STRING -> tmePosId = reader.s0()
                    b.NULL -> reader.q0()
                    else -> tmePosId = n.y.read(reader) as String
                }
                "amsPosId" -> when (reader.u0()) {
                    b.STRING -> amsPosId = reader.s0()
                    b.NULL -> reader.q0()
                    else -> amsPosId = n.y.read(reader) as String
                }
                "amsAppId" -> when (reader.u0()) {
                    b.STRING -> amsAppId = reader.s0()
                    b.NULL -> reader.q0()
                    else -> amsAppId = n.y.read(reader) as String
                }
                "posId" -> when (reader.u0()) {
                    b.STRING -> posId = reader.s0()
                    b.NULL -> reader.q0()
                    else -> posId = n.y.read(reader) as String
                }
                else -> reader.E0()
            }
        }
        reader.M()
        // Only six fields go through the constructor. The four position ids are assigned after
        // construction.
        val adNetworkEntry = AdNetworkEntry(advertiser = advertiser, appId = appId,
                placementId = placementId,
                enable = enable,
                priority = priority,
                timeout = timeout)
        adNetworkEntry.tmePosId = tmePosId
        adNetworkEntry.amsPosId = amsPosId
        adNetworkEntry.amsAppId = amsAppId
        adNetworkEntry.posId = posId
        return adNetworkEntry
    }

    public override fun write(writer: c, obj: AdNetworkEntry?) {
        // A null entry produces no object and returns early.
        if (obj == null) {
            writer.d0()
            return
        }
        writer.v()

        // These key names must stay identical to those in read, or a written entry will not read
        // back into the same fields.
        writer.b0("name")
        writer.y0(obj.advertiser)

        writer.b0("mediumId")
        writer.y0(obj.appId)

        writer.b0("placementId")
        writer.y0(obj.placementId)

        writer.b0("enable")
        writer.z0(obj.enable)

        writer.b0("priority")
        writer.x0(obj.priority)

        writer.b0("requestAdTimeout")
        writer.v0(obj.timeout)

        writer.b0("tmePosId")
        writer.y0(obj.tmePosId)

        writer.b0("amsPosId")
        writer.y0(obj.amsPosId)

        writer.b0("amsAppId")
        writer.y0(obj.amsAppId)

        writer.b0("posId")
        writer.y0(obj.posId)

        writer.M()
    }
}

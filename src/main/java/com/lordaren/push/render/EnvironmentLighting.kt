/*
 * Owns the scene lighting for a Filament renderer: three directional lights, an image-based
 * indirect light, an optional skybox and the renderer's clear colour. setupLights creates the
 * lights plus a fallback spherical-harmonics indirect light, and loadEnvironment can then replace
 * that light with one decoded from KTX1 data and add a skybox. applyBackgroundColor and
 * applyClearOptions choose between a transparent and an opaque clear. release detaches everything
 * from the scene, destroys the Filament objects the fields track and resets the fields so the
 * instance can be set up again.
 */
package com.lordaren.push.render

import com.google.android.filament.Engine
import com.google.android.filament.EntityManager
import com.google.android.filament.IndirectLight
import com.google.android.filament.LightManager
import com.google.android.filament.Renderer
import com.google.android.filament.Scene
import com.google.android.filament.Skybox
import com.google.android.filament.utils.KTX1Loader

import java.nio.ByteBuffer

class EnvironmentLighting {
    /**
     * Entity ids of the three lights. A value of 0 means the light was not created, and release
     * relies on that to skip it.
     */
    var sunEntity: Int = 0
    var fillEntity: Int = 0
    var rimEntity: Int = 0
    /**
     * Owned here and destroyed either by release or when loadEnvironment swaps in a new light.
     */
    var indirectLight: IndirectLight? = null
    var skybox: Skybox? = null
    /**
     * Set by loadEnvironment even when both buffers are null, and cleared by release.
     */
    var loaded: Boolean = false

    /**
     * When false, applyClearOptions clears to fully transparent black and clearColor is ignored.
     */
    var opaqueBackground: Boolean = false

    /**
     * RGBA components in 0..1, light grey until applyBackgroundColor overwrites them.
     */
    var clearColor: FloatArray = floatArrayOf(0.92f, 0.92f, 0.92f, 1f)
    var backgroundColor: List<Double>? = null

    fun applyClearOptions(renderer: Renderer) {
        val options = Renderer.ClearOptions()
        options.clearColor = if (opaqueBackground) clearColor else floatArrayOf(0f, 0f, 0f, 0f)
        options.clear = true
        renderer.setClearOptions(options)
    }

    fun release(engine: Engine, scene: Scene) {
        // Detaches the lights from the scene first, so the scene holds no references to the
        // objects destroyed below.
        scene.setIndirectLight(null)
        scene.setSkybox(null)

        val lights = listOf(sunEntity, fillEntity, rimEntity)
        lights.filter { it != 0 }
            .forEach { light ->
                scene.removeEntity(light)
                // destroyEntity removes the light component from the engine, and EntityManager
                // then frees the entity id itself.
                engine.destroyEntity(light)
                EntityManager.get().destroy(light)
            }

        indirectLight?.let { engine.destroyIndirectLight(it) }
        skybox?.let { engine.destroySkybox(it) }

        indirectLight = null
        skybox = null
        sunEntity = 0
        fillEntity = 0
        rimEntity = 0
        loaded = false
    }

    fun loadEnvironment(
        engine: Engine,
        scene: Scene,
        renderer: Renderer,
        iblBuffer: ByteBuffer?,
        skyboxBuffer: ByteBuffer?
    ) {
        if (iblBuffer != null) {
            // Resets the position to 0, so a buffer that was read before is parsed from its start.
            iblBuffer.rewind()
            // The new light is built before the old one is destroyed, so if decoding throws, the
            // current light stays in place.
            val newIndirectLight = KTX1Loader.createIndirectLight(engine, iblBuffer)
            indirectLight?.let { engine.destroyIndirectLight(it) }
            indirectLight = newIndirectLight
            scene.setIndirectLight(newIndirectLight)
        }

        if (skyboxBuffer != null) {
            skyboxBuffer.rewind()
            scene.setSkybox(KTX1Loader.createSkybox(engine, skyboxBuffer))
        }

        loaded = true
    }

    fun applyBackgroundColor(
        color: List<Double>,
        engine: Engine,
        scene: Scene,
        renderer: Renderer
    ) {
        // Lists with fewer than three components are ignored. For example, [0.1, 0.2, 0.3] becomes
        // clearColor 0.1, 0.2, 0.3, 1, and a fourth value would be used as alpha.
        if (color.size < 3) return

        backgroundColor = color
        clearColor = floatArrayOf(
            color[0].toFloat(),
            color[1].toFloat(),
            color[2].toFloat(),
            if (color.size > 3) color[3].toFloat() else 1f
        )
        // The stored colour becomes an opaque clear.
        opaqueBackground = true
        applyClearOptions(renderer)
    }

    /**
     * The three entity ids are overwritten on each call, and only release destroys these entities,
     * so call it once per setup.
     */
    fun setupLights(engine: Engine, scene: Scene) {
        sunEntity = EntityManager.get().create()
        // Key light pointing down and slightly toward negative z; the fill light (+x) and the rim
        // light below are weaker at 100000 and 80000.
        LightManager.Builder(LightManager.Type.DIRECTIONAL)
            .color(1.0f, 1.0f, 1.0f)
            .intensity(250_000f)
            .direction(0.0f, -1.0f, -0.3f)
            .castShadows(false)
            .build(engine, sunEntity)
        scene.addEntity(sunEntity)

        fillEntity = EntityManager.get().create()
        LightManager.Builder(LightManager.Type.DIRECTIONAL)
            .color(0.9f, 0.9f, 1.0f)
            .intensity(100_000f)
            .direction(1.0f, 0.0f, 0.0f)
            .castShadows(false)
            .build(engine, fillEntity)
        scene.addEntity(fillEntity)

        rimEntity = EntityManager.get().create()
        LightManager.Builder(LightManager.Type.DIRECTIONAL)
            .color(1.0f, 1.0f, 0.9f)
            .intensity(80_000f)
            .direction(-0.5f, 0.5f, 1.0f)
            .castShadows(false)
            .build(engine, rimEntity)
        scene.addEntity(rimEntity)

        try {
            // The 27 floats hold 9 RGB coefficients for 3 bands. Only the first, constant
            // coefficient is set to white, which gives the same ambient light from every
            // direction.
            val sh = FloatArray(27).apply {
                this[0] = 1.0f
                this[1] = 1.0f
                this[2] = 1.0f
            }

            // Only irradiance is set, so this fallback adds diffuse ambient light and no
            // reflections.
            indirectLight = IndirectLight.Builder()
                .intensity(50_000f)
                .irradiance(3, sh)
                .build(engine)
            scene.setIndirectLight(indirectLight)
        } catch (e: Exception) {
            "Could not create fallback indirect light: ${e.message}"
        }
    }

    companion object
}

/*
 * Memberless marker annotation retained at runtime, so reflection can read it.
 */
package cn.zenrevik.audio_player.bean

@Retention(AnnotationRetention.RUNTIME)
annotation class ASMTest

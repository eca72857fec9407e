/*
 * Empty class with no fields or methods; only its type distinguishes instances.
 */
package cn.zenrevik.player.bean;

public class ScreenOffEvent {
}

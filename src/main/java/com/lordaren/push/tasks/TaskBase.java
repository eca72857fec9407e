/*
 * Empty abstract base type with no members.
 */
package com.lordaren.push.tasks;

public abstract class TaskBase {
}

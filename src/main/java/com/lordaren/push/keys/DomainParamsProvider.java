/*
 * Lets a key expose the domain parameters it was built on through one getter.
 */
package com.lordaren.push.keys;

public interface DomainParamsProvider
{
    DomainParameters getParameters();
}

package com.lordaren.push.keys;

import com.lordaren.push.mv.o;

import java.util.Enumeration;

/**
 * A store of key attributes. Entries are read, set and listed by their o identifier.
 */
public interface AttributeBag
{
    /**
     * 根据键名获得属性对应的键值。
     *
     * @param oid 属性对应的键名。
     *
     * @return 相关的键值。
     */
    com.lordaren.push.mv.e getBagAttribute(o oid);

    /**
     * 返回属性中所有的键。
     *
     * @return 键的枚举。
     */
    Enumeration getBagAttributeKeys();

    /**
     * 在包中设置属性。
     *
     * @param oid       属性对应的键名。
     * @param attribute 相应的键值。
     */
    void setBagAttribute(o oid, com.lordaren.push.mv.e attribute);
}

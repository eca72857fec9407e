package com.lordaren.push.device;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

/** FieldMapper flattens an object's fields into a map of dotted names. */
public class FieldMapperTest {

    static class Node {
        String name;
        Node parent;
        Node child;
    }

    @Test
    public void backReferenceToAnOuterObjectEndsTheWalk() {
        Node root = new Node();
        root.name = "root";
        root.child = new Node();
        root.child.name = "leaf";
        root.child.parent = root;

        Map<String, Object> map = FieldMapper.toMap(root);

        assertEquals("root", map.get("name"));
        assertEquals("leaf", map.get("child.name"));
        assertEquals(null, map.get("child.child"));
    }
}

/*
 * Carries one application or module description as a JCE struct, with each field bound to a fixed
 * tag from 0 to 4 in declaration order. readFrom requires tag 0 and treats the other four as
 * optional. writeTo always writes name but writes each other string only when it is non-null, so
 * its output keeps the same split between required and optional tags.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

public final class AppInfo extends JceStruct implements Cloneable {
    public String name = "";
    public String arch = "";
    public String UUID = "";
    public String baseAddr = "";
    public String ver = "";

    public AppInfo() {
    }

    /**
     * Leaves sb unchanged, so this struct adds nothing to display output.
     */
    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.name = jceInputStream.readString(0, true);
        this.arch = jceInputStream.readString(1, false);
        this.UUID = jceInputStream.readString(2, false);
        this.baseAddr = jceInputStream.readString(3, false);
        this.ver = jceInputStream.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.name, 0);
        String arch = this.arch;
        if (arch != null) {
            jceOutputStream.write(arch, 1);
        }
        String UUID = this.UUID;
        if (UUID != null) {
            jceOutputStream.write(UUID, 2);
        }
        String baseAddr = this.baseAddr;
        if (baseAddr != null) {
            jceOutputStream.write(baseAddr, 3);
        }
        String ver = this.ver;
        if (ver != null) {
            jceOutputStream.write(ver, 4);
        }
    }

    /**
     * Fields end with exactly the given arguments; a null optional argument makes writeTo skip
     * that tag.
     */
    public AppInfo(String name, String arch, String uuid, String baseAddr, String ver) {
        this.name = "";
        this.arch = "";
        this.UUID = "";
        this.baseAddr = "";
        this.ver = "";
        this.name = name;
        this.arch = arch;
        this.UUID = uuid;
        this.baseAddr = baseAddr;
        this.ver = ver;
    }
}

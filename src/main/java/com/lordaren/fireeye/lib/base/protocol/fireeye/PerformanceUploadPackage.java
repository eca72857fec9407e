package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * List of performance records carried in PerfRequestPkg.sBuffer (cmd 515).
 */
public final class PerformanceUploadPackage extends JceStruct {
    static ArrayList<PerformanceUpload> cache_list = new ArrayList<>();

    static {
        cache_list.add(new PerformanceUpload());
    }

    public ArrayList<PerformanceUpload> list = null;

    @Override
    public void readFrom(JceInputStream is) {
        List<PerformanceUpload> l = is.read(cache_list, 0, true);
        list = l == null ? null : new ArrayList<>(l);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(list == null ? new ArrayList<PerformanceUpload>() : list, 0);
    }
}

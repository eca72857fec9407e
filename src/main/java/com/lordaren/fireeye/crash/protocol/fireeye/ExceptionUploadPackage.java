package com.lordaren.fireeye.crash.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * The crashes of one upload, carried in RequestPkg.sBuffer.
 */
public final class ExceptionUploadPackage extends JceStruct {
    static ArrayList<ExceptionUpload> cache_list = new ArrayList<>();

    static {
        cache_list.add(new ExceptionUpload());
    }

    public ArrayList<ExceptionUpload> list = null;

    @Override
    public void readFrom(JceInputStream is) {
        List<ExceptionUpload> l = is.read(cache_list, 0, true);
        list = l == null ? null : new ArrayList<>(l);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        ArrayList<ExceptionUpload> items = new ArrayList<>();
        if (list != null) {
            for (ExceptionUpload upload : list) {
                if (upload != null) {
                    items.add(upload);
                }
            }
        }
        os.write(items, 0);
    }
}

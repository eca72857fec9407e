/*
 * Buffers counted performance records in memory, merging repeats per target and record key, and
 * writes them to numbered files under the app's perf directory only on flush. setCache must run
 * first, since add and flush do nothing while the map is null. upload moves those files to
 * perfUploading, then reads, deletes and reports each one.
 */
package com.lordaren.push.perf;

import android.content.Context;
import android.text.TextUtils;

import com.lordaren.push.perfdata.CountedPerfRecord;
import com.lordaren.push.perfdata.PerfRecord;
import com.lordaren.push.util.FileUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 降低写文件次数
 */
public class PerfStorage implements PerfCache {

    public Context context;
    /**
     * Outer key comes from buildKey, inner key from PerfFileIo.buildRecordKey.
     */
    public HashMap<String, HashMap<String, PerfRecord>> cache;

    public PerfStorage(Context context) {
        this.context = context;
    }

    /**
     * Target type 5 with id "abc" gives "5#abc".
     */
    public static String buildKey(PerfRecord record) {
        return String.valueOf(record.targetType) + "#" + record.targetId;
    }

    @Override
    public void upload() {
        FileUtils2.moveFiles(context, "perf", "perfUploading");

        File[] uploadingFiles = FileUtils2.listFiles(context, "perfUploading");
        if (uploadingFiles != null && uploadingFiles.length > 0) {
            for (File file : uploadingFiles) {
                if (file == null) {
                    continue;
                }
                // Lines are held in memory before the delete, so report still receives them after
                // the file is gone.
                List<String> dataList = PerfFileIo.readLines(context, file.getAbsolutePath());
                file.delete();
                report(dataList);
            }
        }
    }

    public void report(List<String> dataList) {
        // Reporting is not implemented in this class.
        throw new NullPointerException();
    }

    @Override
    public void flush() {
        if (null == cache) {
            return;
        }
        if (cache.size() > 0) {
            for (String key : cache.keySet()) {
                HashMap<String, PerfRecord> data = cache.get(key);
                if (null != data && data.size() > 0) {
                    PerfRecord[] items = new PerfRecord[data.size()];
                    data.values().toArray(items);
                    persist(items);
                }
            }
        }

        // Clearing after writing means later adds start new counts rather than adding to totals
        // already persisted.
        cache.clear();
    }

    @Override
    public void add(PerfRecord record) {
        // Non-counted records are ignored.
        if (!(record instanceof CountedPerfRecord)) {
            return;
        }
        if (null == cache) {
            return;
        }
        CountedPerfRecord countedPerfRecord = (CountedPerfRecord) record;
        String mainKey = buildKey(countedPerfRecord);
        String innerKey = PerfFileIo.buildRecordKey(countedPerfRecord);
        HashMap<String, PerfRecord> tempStorage = cache.get(mainKey);
        if (null == tempStorage) {
            tempStorage = new HashMap<>();
        }
        // A previous record with the same keys is folded into the new one, which then replaces it:
        // old count 3, total 120 plus new count 1, total 40 stores count 4, total 160.
        CountedPerfRecord data = (CountedPerfRecord) tempStorage.get(innerKey);
        if (data != null) {
            countedPerfRecord.count += data.count;
            countedPerfRecord.total += data.total;
        }
        tempStorage.put(innerKey, countedPerfRecord);
        cache.put(mainKey, tempStorage);
    }

    public void persist(PerfRecord[] items) {
        // Each array holds one target group, so the first item picks the file for all of them;
        // flush never passes an empty array.
        String filename = allocateFile(items[0]);
        if (!TextUtils.isEmpty(filename)) {
            PerfFileIo.writeRecords(filename, items);
        }
    }

    /**
     * When type is not positive or id is empty the name stays empty, leaving the path as the perf
     * directory itself.
     */
    private String resolveFilePath(PerfRecord record) {
        int targetType = record.targetType;
        String targetId = record.targetId;
        String filename = "";
        if (targetType > 0 && !TextUtils.isEmpty(targetId)) {
            filename = String.valueOf(targetType) + "#" + targetId;
        }

        File dir = new File(context.getFilesDir(), "perf");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, filename);
        return file.getAbsolutePath();
    }

    public final String allocateFile(PerfRecord record) {
        String filenamePrefix = resolveFilePath(record);
        if (TextUtils.isEmpty(filenamePrefix)) {
            return null;
        }
        String filename = null;
        // try up to 20 numbered files for this prefix
        for (int seq = 0; seq < 20; seq++) {
            // For prefix .../perf/5#abc the candidates run 5#abc0 to 5#abc19; the first that
            // FileUtils2.isFileUsable accepts wins, otherwise null is returned and persist writes
            // nothing.
            filename = filenamePrefix + seq;
            if (FileUtils2.isFileUsable(context, filename)) {
                break;
            } else {
                filename = null;
            }
        }
        return filename;
    }

    @Override
    public void setCache(HashMap<String, HashMap<String, PerfRecord>> cache) {
        this.cache = cache;
    }
}

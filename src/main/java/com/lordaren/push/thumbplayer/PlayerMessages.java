// Pigeon-style host API of the preload managers: each method has its own BasicMessageChannel
// "dev.flutter.pigeon.PreloadApi.<method>"; a message is the list of arguments, the reply a list holding the
// result (or [code, message, details] for an error). DownloadParamMessage travels as a custom codec value
// (type byte 128, then its fields as a list).
package com.lordaren.push.thumbplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class PlayerMessages {

    /** Integers arrive as Integer when they fit 32 bits and as Long otherwise. */
    static Long toLong(Object value) {
        return value == null ? null : ((Number) value).longValue();
    }

    /** How one file of a preload is fetched: its id, download type, urls and how much to fetch ahead. */
    public static final class DownloadParamMessage {
        private String downloadFileID;
        private Long dlType;
        private String url;
        private List<String> urlCdnidList;
        private Map<String, String> extInfoMap;
        private Long fileDuration;
        private Long preloadSize;
        private Long preloadDuration;

        public String getDownloadFileID() {
            return downloadFileID;
        }

        public void setDownloadFileID(String setterArg) {
            this.downloadFileID = setterArg;
        }

        public Long getDlType() {
            return dlType;
        }

        public void setDlType(Long setterArg) {
            this.dlType = setterArg;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String setterArg) {
            this.url = setterArg;
        }

        public List<String> getUrlCdnidList() {
            return urlCdnidList;
        }

        public void setUrlCdnidList(List<String> setterArg) {
            this.urlCdnidList = setterArg;
        }

        public Map<String, String> getExtInfoMap() {
            return extInfoMap;
        }

        public void setExtInfoMap(Map<String, String> setterArg) {
            this.extInfoMap = setterArg;
        }

        public Long getFileDuration() {
            return fileDuration;
        }

        public void setFileDuration(Long setterArg) {
            this.fileDuration = setterArg;
        }

        public Long getPreloadSize() {
            return preloadSize;
        }

        public void setPreloadSize(Long setterArg) {
            this.preloadSize = setterArg;
        }

        public Long getPreloadDuration() {
            return preloadDuration;
        }

        public void setPreloadDuration(Long setterArg) {
            this.preloadDuration = setterArg;
        }

        List<Object> toList() {
            return new ArrayList<>(Arrays.asList(downloadFileID, dlType, url, urlCdnidList, extInfoMap,
                    fileDuration, preloadSize, preloadDuration));
        }

        static DownloadParamMessage fromList(List<Object> list) {
            DownloadParamMessage message = new DownloadParamMessage();
            message.setDownloadFileID((String) list.get(0));
            message.setDlType(toLong(list.get(1)));
            message.setUrl((String) list.get(2));
            message.setUrlCdnidList((List<String>) list.get(3));
            message.setExtInfoMap((Map<String, String>) list.get(4));
            message.setFileDuration(toLong(list.get(5)));
            message.setPreloadSize(toLong(list.get(6)));
            message.setPreloadDuration(toLong(list.get(7)));
            return message;
        }
    }

    /** StandardMessageCodec plus DownloadParamMessage (type byte 128). */
    public static class PreloadApiCodec extends StandardMessageCodec {
        public static final PreloadApiCodec INSTANCE = new PreloadApiCodec();

        private PreloadApiCodec() {
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            if (type == (byte) 128) {
                return DownloadParamMessage.fromList((List<Object>) readValue(buffer));
            }
            return super.readValueOfType(type, buffer);
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof DownloadParamMessage) {
                stream.write(128);
                writeValue(stream, ((DownloadParamMessage) value).toList());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /** Preload managers from Dart, keyed by a caller-chosen id. */
    public interface PreloadApi {
        void pushEvent(@NonNull Long _id, @NonNull Long event);

        void releasePreloadManager(@NonNull Long _id);

        @NonNull
        String errorCodeString(@NonNull Long _id, @NonNull Long errorCode);

        void stopPreload(@NonNull Long _id, @NonNull Long taskID);

        @NonNull
        Boolean isServiceAvailable(@NonNull Long _id);

        @NonNull
        Long createPreloadManager(@NonNull Long _id);

        @NonNull
        Long startClipPreload(@NonNull Long _id, @NonNull String url, @NonNull List<DownloadParamMessage> downloadParam);

        @NonNull
        Long startPreload(@NonNull Long _id, @NonNull String url, @NonNull DownloadParamMessage downloadParam,
                          @Nullable Map<String, String> httpHeaderMap);

        /** Sets up every method of PreloadApi on the messenger; a null api removes them. */
        static void setUp(BinaryMessenger binaryMessenger, PreloadApi api) {
            String prefix = "dev.flutter.pigeon.PreloadApi.";
            ThumbPlayerPigeon.bind(binaryMessenger, PreloadApiCodec.INSTANCE, prefix + "pushEvent", api == null ? null : args -> {
                api.pushEvent(toLong(args.get(0)), toLong(args.get(1)));
                return null;
            });
            ThumbPlayerPigeon.bind(binaryMessenger, PreloadApiCodec.INSTANCE, prefix + "releasePreloadManager", api == null ? null : args -> {
                api.releasePreloadManager(toLong(args.get(0)));
                return null;
            });
            ThumbPlayerPigeon.bind(binaryMessenger, PreloadApiCodec.INSTANCE, prefix + "errorCodeString", api == null ? null
                    : args -> api.errorCodeString(toLong(args.get(0)), toLong(args.get(1))));
            ThumbPlayerPigeon.bind(binaryMessenger, PreloadApiCodec.INSTANCE, prefix + "stopPreload", api == null ? null : args -> {
                api.stopPreload(toLong(args.get(0)), toLong(args.get(1)));
                return null;
            });
            ThumbPlayerPigeon.bind(binaryMessenger, PreloadApiCodec.INSTANCE, prefix + "isServiceAvailable", api == null ? null
                    : args -> api.isServiceAvailable(toLong(args.get(0))));
            ThumbPlayerPigeon.bind(binaryMessenger, PreloadApiCodec.INSTANCE, prefix + "createPreloadManager", api == null ? null
                    : args -> api.createPreloadManager(toLong(args.get(0))));
            ThumbPlayerPigeon.bind(binaryMessenger, PreloadApiCodec.INSTANCE, prefix + "startClipPreload", api == null ? null
                    : args -> api.startClipPreload(toLong(args.get(0)), (String) args.get(1),
                            (List<DownloadParamMessage>) args.get(2)));
            ThumbPlayerPigeon.bind(binaryMessenger, PreloadApiCodec.INSTANCE, prefix + "startPreload", api == null ? null
                    : args -> api.startPreload(toLong(args.get(0)), (String) args.get(1),
                            (DownloadParamMessage) args.get(2), (Map<String, String>) args.get(3)));
        }
    }
}

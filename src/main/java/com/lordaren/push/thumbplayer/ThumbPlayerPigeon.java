// Pigeon-style message classes and host APIs of the video player plugin: each API method has its own
// BasicMessageChannel "dev.flutter.pigeon.<Api>.<method>"; a message is a list of arguments and the reply a list
// holding the result (or [code, message, details] for an error). Message classes travel as custom codec values
// (one type byte from 128, then the class's fields as a list).
package com.lordaren.push.thumbplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

@SuppressWarnings({"unchecked", "unused"})
public class ThumbPlayerPigeon {

    /** Integers arrive as Integer when they fit 32 bits and as Long otherwise. */
    static Long toLong(Object value) {
        return value == null ? null : ((Number) value).longValue();
    }

    static Double toDouble(Object value) {
        return value == null ? null : ((Number) value).doubleValue();
    }


    public static class TextureMessage {
        private Long textureId;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(1);
            list.add(textureId);
            return list;
        }

        static TextureMessage fromList(List<Object> list) {
            TextureMessage message = new TextureMessage();
            message.setTextureId(toLong(list.get(0)));
            return message;
        }
    }

    public static class LongMessage {
        private Long value;

        public Long getValue() {
            return value;
        }

        public void setValue(Long setterArg) {
            this.value = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(1);
            list.add(value);
            return list;
        }

        static LongMessage fromList(List<Object> list) {
            LongMessage message = new LongMessage();
            message.setValue(toLong(list.get(0)));
            return message;
        }
    }

    public static class DoubleMessage {
        private Double value;

        public Double getValue() {
            return value;
        }

        public void setValue(Double setterArg) {
            this.value = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(1);
            list.add(value);
            return list;
        }

        static DoubleMessage fromList(List<Object> list) {
            DoubleMessage message = new DoubleMessage();
            message.setValue(toDouble(list.get(0)));
            return message;
        }
    }

    public static class StringMessage {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String setterArg) {
            this.value = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(1);
            list.add(value);
            return list;
        }

        static StringMessage fromList(List<Object> list) {
            StringMessage message = new StringMessage();
            message.setValue((String) list.get(0));
            return message;
        }
    }

    public static class BoolMessage {
        private Boolean value;

        public Boolean getValue() {
            return value;
        }

        public void setValue(Boolean setterArg) {
            this.value = setterArg;
        }

        public static final class Builder {
            private Boolean value;

            public Builder setValue(Boolean setterArg) {
                this.value = setterArg;
                return this;
            }

            public BoolMessage build() {
                BoolMessage message = new BoolMessage();
                message.setValue(value);
                return message;
            }
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(1);
            list.add(value);
            return list;
        }

        static BoolMessage fromList(List<Object> list) {
            BoolMessage message = new BoolMessage();
            message.setValue((Boolean) list.get(0));
            return message;
        }
    }

    public static class AssetSourceMessage {
        private Long textureId;
        private String asset;
        private String uri;
        private String packageName;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public String getAsset() {
            return asset;
        }

        public void setAsset(String setterArg) {
            this.asset = setterArg;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String setterArg) {
            this.uri = setterArg;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String setterArg) {
            this.packageName = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(4);
            list.add(textureId);
            list.add(asset);
            list.add(uri);
            list.add(packageName);
            return list;
        }

        static AssetSourceMessage fromList(List<Object> list) {
            AssetSourceMessage message = new AssetSourceMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setAsset((String) list.get(1));
            message.setUri((String) list.get(2));
            message.setPackageName((String) list.get(3));
            return message;
        }
    }

    public static class MediaAssetMessage {
        private Long textureId;
        private Map<String, Object> intParams;
        private Map<String, String> stringParams;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Map<String, Object> getIntParams() {
            return intParams;
        }

        public void setIntParams(Map<String, Object> setterArg) {
            this.intParams = setterArg;
        }

        public Map<String, String> getStringParams() {
            return stringParams;
        }

        public void setStringParams(Map<String, String> setterArg) {
            this.stringParams = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(3);
            list.add(textureId);
            list.add(intParams);
            list.add(stringParams);
            return list;
        }

        static MediaAssetMessage fromList(List<Object> list) {
            MediaAssetMessage message = new MediaAssetMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setIntParams((Map<String, Object>) list.get(1));
            message.setStringParams((Map<String, String>) list.get(2));
            return message;
        }
    }

    public static class TextureStringMessage {
        private Long textureId;
        private String value;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String setterArg) {
            this.value = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(2);
            list.add(textureId);
            list.add(value);
            return list;
        }

        static TextureStringMessage fromList(List<Object> list) {
            TextureStringMessage message = new TextureStringMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setValue((String) list.get(1));
            return message;
        }
    }

    public static class HttpSourceMessage {
        private Long textureId;
        private String dataSource;
        private Map<String, String> httpHeader;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String setterArg) {
            this.dataSource = setterArg;
        }

        public Map<String, String> getHttpHeader() {
            return httpHeader;
        }

        public void setHttpHeader(Map<String, String> setterArg) {
            this.httpHeader = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(3);
            list.add(textureId);
            list.add(dataSource);
            list.add(httpHeader);
            return list;
        }

        static HttpSourceMessage fromList(List<Object> list) {
            HttpSourceMessage message = new HttpSourceMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setDataSource((String) list.get(1));
            message.setHttpHeader((Map<String, String>) list.get(2));
            return message;
        }
    }

    public static class VideoInfoMessage {
        private Long textureId;
        private String downloadFileID;
        private Long width;
        private Long height;
        private List<Object> downloadParamList;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public String getDownloadFileID() {
            return downloadFileID;
        }

        public void setDownloadFileID(String setterArg) {
            this.downloadFileID = setterArg;
        }

        public Long getWidth() {
            return width;
        }

        public void setWidth(Long setterArg) {
            this.width = setterArg;
        }

        public Long getHeight() {
            return height;
        }

        public void setHeight(Long setterArg) {
            this.height = setterArg;
        }

        public List<Object> getDownloadParamList() {
            return downloadParamList;
        }

        public void setDownloadParamList(List<Object> setterArg) {
            this.downloadParamList = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(5);
            list.add(textureId);
            list.add(downloadFileID);
            list.add(width);
            list.add(height);
            list.add(downloadParamList);
            return list;
        }

        static VideoInfoMessage fromList(List<Object> list) {
            VideoInfoMessage message = new VideoInfoMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setDownloadFileID((String) list.get(1));
            message.setWidth(toLong(list.get(2)));
            message.setHeight(toLong(list.get(3)));
            message.setDownloadParamList((List<Object>) list.get(4));
            return message;
        }
    }

    public static class TextureBoolMessage {
        private Long textureId;
        private Boolean value;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Boolean getValue() {
            return value;
        }

        public void setValue(Boolean setterArg) {
            this.value = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(2);
            list.add(textureId);
            list.add(value);
            return list;
        }

        static TextureBoolMessage fromList(List<Object> list) {
            TextureBoolMessage message = new TextureBoolMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setValue((Boolean) list.get(1));
            return message;
        }
    }

    public static class LoopbackMessage {
        private Long textureId;
        private Boolean isLoopback;
        private Long startPositionMs;
        private Long endPositionMS;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Boolean getIsLoopback() {
            return isLoopback;
        }

        public void setIsLoopback(Boolean setterArg) {
            this.isLoopback = setterArg;
        }

        public Long getStartPositionMs() {
            return startPositionMs;
        }

        public void setStartPositionMs(Long setterArg) {
            this.startPositionMs = setterArg;
        }

        public Long getEndPositionMS() {
            return endPositionMS;
        }

        public void setEndPositionMS(Long setterArg) {
            this.endPositionMS = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(4);
            list.add(textureId);
            list.add(isLoopback);
            list.add(startPositionMs);
            list.add(endPositionMS);
            return list;
        }

        static LoopbackMessage fromList(List<Object> list) {
            LoopbackMessage message = new LoopbackMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setIsLoopback((Boolean) list.get(1));
            message.setStartPositionMs(toLong(list.get(2)));
            message.setEndPositionMS(toLong(list.get(3)));
            return message;
        }
    }

    public static class TextureDoubleMessage {
        private Long textureId;
        private Double value;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Double getValue() {
            return value;
        }

        public void setValue(Double setterArg) {
            this.value = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(2);
            list.add(textureId);
            list.add(value);
            return list;
        }

        static TextureDoubleMessage fromList(List<Object> list) {
            TextureDoubleMessage message = new TextureDoubleMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setValue(toDouble(list.get(1)));
            return message;
        }
    }

    public static class OptionalParamMessage {
        private Long textureId;
        private Long type;
        private Long key;
        private Map<String, Object> valueMap;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Long getType() {
            return type;
        }

        public void setType(Long setterArg) {
            this.type = setterArg;
        }

        public Long getKey() {
            return key;
        }

        public void setKey(Long setterArg) {
            this.key = setterArg;
        }

        public Map<String, Object> getValueMap() {
            return valueMap;
        }

        public void setValueMap(Map<String, Object> setterArg) {
            this.valueMap = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(4);
            list.add(textureId);
            list.add(type);
            list.add(key);
            list.add(valueMap);
            return list;
        }

        static OptionalParamMessage fromList(List<Object> list) {
            OptionalParamMessage message = new OptionalParamMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setType(toLong(list.get(1)));
            message.setKey(toLong(list.get(2)));
            message.setValueMap((Map<String, Object>) list.get(3));
            return message;
        }
    }

    public static class TextureLongMessage {
        private Long textureId;
        private Long value;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Long getValue() {
            return value;
        }

        public void setValue(Long setterArg) {
            this.value = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(2);
            list.add(textureId);
            list.add(value);
            return list;
        }

        static TextureLongMessage fromList(List<Object> list) {
            TextureLongMessage message = new TextureLongMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setValue(toLong(list.get(1)));
            return message;
        }
    }

    public static class SeekMessage {
        private Long textureId;
        private Long positionMs;
        private Long mode;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public Long getPositionMs() {
            return positionMs;
        }

        public void setPositionMs(Long setterArg) {
            this.positionMs = setterArg;
        }

        public Long getMode() {
            return mode;
        }

        public void setMode(Long setterArg) {
            this.mode = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(3);
            list.add(textureId);
            list.add(positionMs);
            list.add(mode);
            return list;
        }

        static SeekMessage fromList(List<Object> list) {
            SeekMessage message = new SeekMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setPositionMs(toLong(list.get(1)));
            message.setMode(toLong(list.get(2)));
            return message;
        }
    }

    public static class InitConfig {
        private String configStr;
        private Long platform;
        private String cacheDir;
        private String dataDir;

        public String getConfigStr() {
            return configStr;
        }

        public void setConfigStr(String setterArg) {
            this.configStr = setterArg;
        }

        public Long getPlatform() {
            return platform;
        }

        public void setPlatform(Long setterArg) {
            this.platform = setterArg;
        }

        public String getCacheDir() {
            return cacheDir;
        }

        public void setCacheDir(String setterArg) {
            this.cacheDir = setterArg;
        }

        public String getDataDir() {
            return dataDir;
        }

        public void setDataDir(String setterArg) {
            this.dataDir = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(4);
            list.add(configStr);
            list.add(platform);
            list.add(cacheDir);
            list.add(dataDir);
            return list;
        }

        static InitConfig fromList(List<Object> list) {
            InitConfig message = new InitConfig();
            message.setConfigStr((String) list.get(0));
            message.setPlatform(toLong(list.get(1)));
            message.setCacheDir((String) list.get(2));
            message.setDataDir((String) list.get(3));
            return message;
        }
    }

    public static class LogConfigMessage {
        private Boolean enable;
        private Long logLevel;

        public Boolean getEnable() {
            return enable;
        }

        public void setEnable(Boolean setterArg) {
            this.enable = setterArg;
        }

        public Long getLogLevel() {
            return logLevel;
        }

        public void setLogLevel(Long setterArg) {
            this.logLevel = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(2);
            list.add(enable);
            list.add(logLevel);
            return list;
        }

        static LogConfigMessage fromList(List<Object> list) {
            LogConfigMessage message = new LogConfigMessage();
            message.setEnable((Boolean) list.get(0));
            message.setLogLevel(toLong(list.get(1)));
            return message;
        }
    }

    public static class GuidMessage {
        private String guid;
        private Long platform;

        public String getGuid() {
            return guid;
        }

        public void setGuid(String setterArg) {
            this.guid = setterArg;
        }

        public Long getPlatform() {
            return platform;
        }

        public void setPlatform(Long setterArg) {
            this.platform = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(2);
            list.add(guid);
            list.add(platform);
            return list;
        }

        static GuidMessage fromList(List<Object> list) {
            GuidMessage message = new GuidMessage();
            message.setGuid((String) list.get(0));
            message.setPlatform(toLong(list.get(1)));
            return message;
        }
    }

    public static class UserUpcMessage {
        private String userUpc;
        private Long userUpcState;

        public String getUserUpc() {
            return userUpc;
        }

        public void setUserUpc(String setterArg) {
            this.userUpc = setterArg;
        }

        public Long getUserUpcState() {
            return userUpcState;
        }

        public void setUserUpcState(Long setterArg) {
            this.userUpcState = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(2);
            list.add(userUpc);
            list.add(userUpcState);
            return list;
        }

        static UserUpcMessage fromList(List<Object> list) {
            UserUpcMessage message = new UserUpcMessage();
            message.setUserUpc((String) list.get(0));
            message.setUserUpcState(toLong(list.get(1)));
            return message;
        }
    }

    public static class UserInfoMessage {
        private String userId;
        private Boolean isVip;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String setterArg) {
            this.userId = setterArg;
        }

        public Boolean getIsVip() {
            return isVip;
        }

        public void setIsVip(Boolean setterArg) {
            this.isVip = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(2);
            list.add(userId);
            list.add(isVip);
            return list;
        }

        static UserInfoMessage fromList(List<Object> list) {
            UserInfoMessage message = new UserInfoMessage();
            message.setUserId((String) list.get(0));
            message.setIsVip((Boolean) list.get(1));
            return message;
        }
    }

    public static class MediaSourceMessage {
        private Long textureId;
        private String defUrl;
        private Long defId;
        private Long mode;
        private Map<String, String> httpHeader;
        private VideoInfoMessage videoInfo;

        public Long getTextureId() {
            return textureId;
        }

        public void setTextureId(Long setterArg) {
            this.textureId = setterArg;
        }

        public String getDefUrl() {
            return defUrl;
        }

        public void setDefUrl(String setterArg) {
            this.defUrl = setterArg;
        }

        public Long getDefId() {
            return defId;
        }

        public void setDefId(Long setterArg) {
            this.defId = setterArg;
        }

        public Long getMode() {
            return mode;
        }

        public void setMode(Long setterArg) {
            this.mode = setterArg;
        }

        public Map<String, String> getHttpHeader() {
            return httpHeader;
        }

        public void setHttpHeader(Map<String, String> setterArg) {
            this.httpHeader = setterArg;
        }

        public VideoInfoMessage getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(VideoInfoMessage setterArg) {
            this.videoInfo = setterArg;
        }

        List<Object> toList() {
            List<Object> list = new ArrayList<>(6);
            list.add(textureId);
            list.add(defUrl);
            list.add(defId);
            list.add(mode);
            list.add(httpHeader);
            list.add(videoInfo);
            return list;
        }

        static MediaSourceMessage fromList(List<Object> list) {
            MediaSourceMessage message = new MediaSourceMessage();
            message.setTextureId(toLong(list.get(0)));
            message.setDefUrl((String) list.get(1));
            message.setDefId(toLong(list.get(2)));
            message.setMode(toLong(list.get(3)));
            message.setHttpHeader((Map<String, String>) list.get(4));
            message.setVideoInfo((VideoInfoMessage) list.get(5));
            return message;
        }
    }

    /** The codec of both APIs: StandardMessageCodec plus the message classes, type bytes 128 upwards. */
    public static class PigeonCodec extends StandardMessageCodec {
        public static final PigeonCodec INSTANCE = new PigeonCodec();

        private PigeonCodec() {
        }

        @Override
        protected Object readValueOfType(byte type, java.nio.ByteBuffer buffer) {
            switch (type) {
                case (byte) 128:
                    return TextureMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 129:
                    return LongMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 130:
                    return DoubleMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 131:
                    return StringMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 132:
                    return BoolMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 133:
                    return AssetSourceMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 134:
                    return MediaAssetMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 135:
                    return TextureStringMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 136:
                    return HttpSourceMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 137:
                    return VideoInfoMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 138:
                    return TextureBoolMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 139:
                    return LoopbackMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 140:
                    return TextureDoubleMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 141:
                    return OptionalParamMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 142:
                    return TextureLongMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 143:
                    return SeekMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 144:
                    return InitConfig.fromList((List<Object>) readValue(buffer));
                case (byte) 145:
                    return LogConfigMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 146:
                    return GuidMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 147:
                    return UserUpcMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 148:
                    return UserInfoMessage.fromList((List<Object>) readValue(buffer));
                case (byte) 149:
                    return MediaSourceMessage.fromList((List<Object>) readValue(buffer));
                default:
                    return super.readValueOfType(type, buffer);
            }
        }

        @Override
        protected void writeValue(java.io.ByteArrayOutputStream stream, Object value) {
            if (value instanceof TextureMessage) {
                stream.write(128);
                writeValue(stream, ((TextureMessage) value).toList());
            } else if (value instanceof LongMessage) {
                stream.write(129);
                writeValue(stream, ((LongMessage) value).toList());
            } else if (value instanceof DoubleMessage) {
                stream.write(130);
                writeValue(stream, ((DoubleMessage) value).toList());
            } else if (value instanceof StringMessage) {
                stream.write(131);
                writeValue(stream, ((StringMessage) value).toList());
            } else if (value instanceof BoolMessage) {
                stream.write(132);
                writeValue(stream, ((BoolMessage) value).toList());
            } else if (value instanceof AssetSourceMessage) {
                stream.write(133);
                writeValue(stream, ((AssetSourceMessage) value).toList());
            } else if (value instanceof MediaAssetMessage) {
                stream.write(134);
                writeValue(stream, ((MediaAssetMessage) value).toList());
            } else if (value instanceof TextureStringMessage) {
                stream.write(135);
                writeValue(stream, ((TextureStringMessage) value).toList());
            } else if (value instanceof HttpSourceMessage) {
                stream.write(136);
                writeValue(stream, ((HttpSourceMessage) value).toList());
            } else if (value instanceof VideoInfoMessage) {
                stream.write(137);
                writeValue(stream, ((VideoInfoMessage) value).toList());
            } else if (value instanceof TextureBoolMessage) {
                stream.write(138);
                writeValue(stream, ((TextureBoolMessage) value).toList());
            } else if (value instanceof LoopbackMessage) {
                stream.write(139);
                writeValue(stream, ((LoopbackMessage) value).toList());
            } else if (value instanceof TextureDoubleMessage) {
                stream.write(140);
                writeValue(stream, ((TextureDoubleMessage) value).toList());
            } else if (value instanceof OptionalParamMessage) {
                stream.write(141);
                writeValue(stream, ((OptionalParamMessage) value).toList());
            } else if (value instanceof TextureLongMessage) {
                stream.write(142);
                writeValue(stream, ((TextureLongMessage) value).toList());
            } else if (value instanceof SeekMessage) {
                stream.write(143);
                writeValue(stream, ((SeekMessage) value).toList());
            } else if (value instanceof InitConfig) {
                stream.write(144);
                writeValue(stream, ((InitConfig) value).toList());
            } else if (value instanceof LogConfigMessage) {
                stream.write(145);
                writeValue(stream, ((LogConfigMessage) value).toList());
            } else if (value instanceof GuidMessage) {
                stream.write(146);
                writeValue(stream, ((GuidMessage) value).toList());
            } else if (value instanceof UserUpcMessage) {
                stream.write(147);
                writeValue(stream, ((UserUpcMessage) value).toList());
            } else if (value instanceof UserInfoMessage) {
                stream.write(148);
                writeValue(stream, ((UserInfoMessage) value).toList());
            } else if (value instanceof MediaSourceMessage) {
                stream.write(149);
                writeValue(stream, ((MediaSourceMessage) value).toList());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /** One reply list for a failure: the exception's class, its message and its cause. */
    static List<Object> wrapError(Throwable exception) {
        return new ArrayList<>(Arrays.asList(
                exception.getClass().getSimpleName(), exception.toString(),
                "Cause: " + exception.getCause()));
    }

    interface Handler {
        Object handle(List<Object> args);
    }

    /** Binds one API method to its channel, or removes the binding when handler is null. */
    static void bind(BinaryMessenger messenger, String channelName, Handler handler) {
        bind(messenger, PigeonCodec.INSTANCE, channelName, handler);
    }

    /** The same with another codec (PlayerMessages' preload API has its own). */
    @SuppressWarnings("unchecked")
    static void bind(BinaryMessenger messenger, MessageCodec<?> codec, String channelName, Handler handler) {
        BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(messenger, channelName, (MessageCodec<Object>) codec);
        if (handler == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            List<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(handler.handle((List<Object>) message));
            } catch (Throwable exception) {
                wrapped = wrapError(exception);
            }
            reply.reply(wrapped);
        });
    }

    /** Per-player calls from Dart, keyed by the texture id that create() returned. */
    public interface ThumbPlayerApi {
        void initialize();

        TextureMessage create();

        void dispose(TextureMessage arg);

        LongMessage setDataSourceFile(AssetSourceMessage arg);

        LongMessage setDataSourceWithMediaAsset(MediaAssetMessage arg);

        LongMessage setDataSource2(TextureStringMessage arg);

        LongMessage setDataSourceWithHttpHeader(HttpSourceMessage arg);

        LongMessage setVideoInfo2(VideoInfoMessage arg);

        LongMessage setLoopback2(TextureBoolMessage arg);

        LongMessage setLoopbackWithStartAndEnd(LoopbackMessage arg);

        void setAudioNormalizeVolumeParams2(TextureStringMessage arg);

        void setOutputMute2(TextureBoolMessage arg);

        DoubleMessage maxPlaySpeedRatio(TextureMessage arg);

        LongMessage prepareAsync2(TextureMessage arg);

        void setPlaySpeedRatio2(TextureDoubleMessage arg);

        void setAudioGainRatio2(TextureDoubleMessage arg);

        LongMessage setPlayerOptionalParam2(OptionalParamMessage arg);

        DoubleMessage volume(TextureMessage arg);

        LongMessage videoWidth(TextureMessage arg);

        LongMessage videoHeight(TextureMessage arg);

        LongMessage currentPositionMs(TextureMessage arg);

        LongMessage durationMs(TextureMessage arg);

        LongMessage playableDurationMs(TextureMessage arg);

        LongMessage currentState(TextureMessage arg);

        LongMessage play(TextureMessage arg);

        LongMessage pause(TextureMessage arg);

        LongMessage stop2(TextureMessage arg);

        void stopAsync2(TextureMessage arg);

        LongMessage reset2(TextureMessage arg);

        LongMessage seekTo2(TextureLongMessage arg);

        LongMessage seekToWithMode(SeekMessage arg);

        LongMessage getPropertyLong2(TextureLongMessage arg);

        StringMessage getPropertyString2(TextureLongMessage arg);

        void setVolumeUIVisible(TextureBoolMessage arg);

        void setVolume(TextureDoubleMessage arg);

        void setReportInfo(TextureLongMessage arg);

        void requestAudioFocus(TextureMessage arg);

        void abandonAudioFocus(TextureMessage arg);

        void captureVideo(TextureMessage arg);

        void switchDefinition(MediaSourceMessage arg);

        /** Sets up every method of ThumbPlayerApi on the messenger; a null api removes them. */
        static void setUp(BinaryMessenger binaryMessenger, ThumbPlayerApi api) {
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.initialize",
                    api == null ? null : args -> {
                        api.initialize();
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.create",
                    api == null ? null : args -> api.create());
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.dispose",
                    api == null ? null : args -> {
                        api.dispose((TextureMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setDataSourceFile",
                    api == null ? null : args -> api.setDataSourceFile((AssetSourceMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setDataSourceWithMediaAsset",
                    api == null ? null : args -> api.setDataSourceWithMediaAsset((MediaAssetMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setDataSource2",
                    api == null ? null : args -> api.setDataSource2((TextureStringMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setDataSourceWithHttpHeader",
                    api == null ? null : args -> api.setDataSourceWithHttpHeader((HttpSourceMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setVideoInfo2",
                    api == null ? null : args -> api.setVideoInfo2((VideoInfoMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setLoopback2",
                    api == null ? null : args -> api.setLoopback2((TextureBoolMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setLoopbackWithStartAndEnd",
                    api == null ? null : args -> api.setLoopbackWithStartAndEnd((LoopbackMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setAudioNormalizeVolumeParams2",
                    api == null ? null : args -> {
                        api.setAudioNormalizeVolumeParams2((TextureStringMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setOutputMute2",
                    api == null ? null : args -> {
                        api.setOutputMute2((TextureBoolMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.maxPlaySpeedRatio",
                    api == null ? null : args -> api.maxPlaySpeedRatio((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.prepareAsync2",
                    api == null ? null : args -> api.prepareAsync2((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setPlaySpeedRatio2",
                    api == null ? null : args -> {
                        api.setPlaySpeedRatio2((TextureDoubleMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setAudioGainRatio2",
                    api == null ? null : args -> {
                        api.setAudioGainRatio2((TextureDoubleMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setPlayerOptionalParam2",
                    api == null ? null : args -> api.setPlayerOptionalParam2((OptionalParamMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.volume",
                    api == null ? null : args -> api.volume((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.videoWidth",
                    api == null ? null : args -> api.videoWidth((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.videoHeight",
                    api == null ? null : args -> api.videoHeight((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.currentPositionMs",
                    api == null ? null : args -> api.currentPositionMs((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.durationMs",
                    api == null ? null : args -> api.durationMs((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.playableDurationMs",
                    api == null ? null : args -> api.playableDurationMs((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.currentState",
                    api == null ? null : args -> api.currentState((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.play",
                    api == null ? null : args -> api.play((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.pause",
                    api == null ? null : args -> api.pause((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.stop2",
                    api == null ? null : args -> api.stop2((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.stopAsync2",
                    api == null ? null : args -> {
                        api.stopAsync2((TextureMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.reset2",
                    api == null ? null : args -> api.reset2((TextureMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.seekTo2",
                    api == null ? null : args -> api.seekTo2((TextureLongMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.seekToWithMode",
                    api == null ? null : args -> api.seekToWithMode((SeekMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.getPropertyLong2",
                    api == null ? null : args -> api.getPropertyLong2((TextureLongMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.getPropertyString2",
                    api == null ? null : args -> api.getPropertyString2((TextureLongMessage) args.get(0)));
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setVolumeUIVisible",
                    api == null ? null : args -> {
                        api.setVolumeUIVisible((TextureBoolMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setVolume",
                    api == null ? null : args -> {
                        api.setVolume((TextureDoubleMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.setReportInfo",
                    api == null ? null : args -> {
                        api.setReportInfo((TextureLongMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.requestAudioFocus",
                    api == null ? null : args -> {
                        api.requestAudioFocus((TextureMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.abandonAudioFocus",
                    api == null ? null : args -> {
                        api.abandonAudioFocus((TextureMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.captureVideo",
                    api == null ? null : args -> {
                        api.captureVideo((TextureMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.ThumbPlayerApi.switchDefinition",
                    api == null ? null : args -> {
                        api.switchDefinition((MediaSourceMessage) args.get(0));
                        return null;
                    });
        }
    }

    /** Process-wide player settings from Dart (SDK start, proxy, user, logs, versions). */
    public interface MgrApi {
        void setOutNetIP(StringMessage arg);

        void setProxyEnable(BoolMessage arg);

        void setProxyConfig(InitConfig arg);

        void setLogEventEnable(LogConfigMessage arg);

        void setProxyServiceType(LongMessage arg);

        void initSDK(GuidMessage arg);

        void setUserUpc(UserUpcMessage arg);

        void setUserInfo(UserInfoMessage arg);

        StringMessage playerCoreVersion();

        StringMessage downloadProxyVersion();

        StringMessage thumbPlayerVersion();

        void setNewReport(BoolMessage arg);

        BoolMessage getNewReportEnable();

        /** Sets up every method of MgrApi on the messenger; a null api removes them. */
        static void setUp(BinaryMessenger binaryMessenger, MgrApi api) {
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.setOutNetIP",
                    api == null ? null : args -> {
                        api.setOutNetIP((StringMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.setProxyEnable",
                    api == null ? null : args -> {
                        api.setProxyEnable((BoolMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.setProxyConfig",
                    api == null ? null : args -> {
                        api.setProxyConfig((InitConfig) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.setLogEventEnable",
                    api == null ? null : args -> {
                        api.setLogEventEnable((LogConfigMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.setProxyServiceType",
                    api == null ? null : args -> {
                        api.setProxyServiceType((LongMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.initSDK",
                    api == null ? null : args -> {
                        api.initSDK((GuidMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.setUserUpc",
                    api == null ? null : args -> {
                        api.setUserUpc((UserUpcMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.setUserInfo",
                    api == null ? null : args -> {
                        api.setUserInfo((UserInfoMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.playerCoreVersion",
                    api == null ? null : args -> api.playerCoreVersion());
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.downloadProxyVersion",
                    api == null ? null : args -> api.downloadProxyVersion());
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.thumbPlayerVersion",
                    api == null ? null : args -> api.thumbPlayerVersion());
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.setNewReport",
                    api == null ? null : args -> {
                        api.setNewReport((BoolMessage) args.get(0));
                        return null;
                    });
            bind(binaryMessenger, "dev.flutter.pigeon.MgrApi.getNewReportEnable",
                    api == null ? null : args -> api.getNewReportEnable());
        }
    }
}

package com.norratra.ad.proto;

/**
 * The ad info section of a MAD report. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class AdInfoProto extends FieldMessage<AdInfoProto, AdInfoProto.Builder> {
    public static final AdInfoProto DEFAULT_INSTANCE = new AdInfoProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<AdInfoProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAdName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public String getAdName() {
            return instance.getAdName();
        }

        public Builder setAdTitle(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public String getAdTitle() {
            return instance.getAdTitle();
        }

        public Builder setProductId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(3, value);
        }

        public String getProductId() {
            return instance.getProductId();
        }

        public Builder setProductType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(4, value);
        }

        public String getProductType() {
            return instance.getProductType();
        }

        public Builder setAdgroupId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(5, value);
        }

        public String getAdgroupId() {
            return instance.getAdgroupId();
        }

        public Builder setImageUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(6, value);
        }

        public String getImageUrl() {
            return instance.getImageUrl();
        }

        public Builder setMaterialId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(7, value);
        }

        public String getMaterialId() {
            return instance.getMaterialId();
        }

        public Builder setAdPos(int value) {
            return set(8, value);
        }

        public int getAdPos() {
            return instance.getAdPos();
        }

        public Builder setVideoUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(9, value);
        }

        public String getVideoUrl() {
            return instance.getVideoUrl();
        }

        public Builder setAdType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(10, value);
        }

        public String getAdType() {
            return instance.getAdType();
        }

        public Builder setAdvertiserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(11, value);
        }

        public String getAdvertiserId() {
            return instance.getAdvertiserId();
        }

        public Builder setCreativeId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(12, value);
        }

        public String getCreativeId() {
            return instance.getCreativeId();
        }

        public Builder setBidType(int value) {
            return set(13, value);
        }

        public int getBidType() {
            return instance.getBidType();
        }

        public Builder setCreativeType(int value) {
            return set(14, value);
        }

        public int getCreativeType() {
            return instance.getCreativeType();
        }

        public Builder setFirstCategory(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(15, value);
        }

        public String getFirstCategory() {
            return instance.getFirstCategory();
        }

        public Builder setAdStyle(int value) {
            return set(16, value);
        }

        public int getAdStyle() {
            return instance.getAdStyle();
        }

        public Builder setSecondCategory(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(17, value);
        }

        public String getSecondCategory() {
            return instance.getSecondCategory();
        }

        public Builder setIndustryId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(18, value);
        }

        public String getIndustryId() {
            return instance.getIndustryId();
        }

        public Builder setThirdCategory(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(19, value);
        }

        public String getThirdCategory() {
            return instance.getThirdCategory();
        }

        public Builder setExtInfo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(20, value);
        }

        public String getExtInfo() {
            return instance.getExtInfo();
        }

        public Builder setAdTag(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(21, value);
        }

        public String getAdTag() {
            return instance.getAdTag();
        }

        public Builder setDspName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(22, value);
        }

        public String getDspName() {
            return instance.getDspName();
        }

        public Builder setDspPosId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(23, value);
        }

        public String getDspPosId() {
            return instance.getDspPosId();
        }

        public Builder setDspAdId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(24, value);
        }

        public String getDspAdId() {
            return instance.getDspAdId();
        }

        public Builder setDspType(int value) {
            return set(25, value);
        }

        public int getDspType() {
            return instance.getDspType();
        }

        public Builder setTraceInfo(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(26, value);
        }

        public String getTraceInfo() {
            return instance.getTraceInfo();
        }

        public Builder setLandingPage(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(27, value);
        }

        public String getLandingPage() {
            return instance.getLandingPage();
        }

        public Builder setCampaignId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(28, value);
        }

        public String getCampaignId() {
            return instance.getCampaignId();
        }

        public Builder setTemplateId(int value) {
            return set(29, value);
        }

        public int getTemplateId() {
            return instance.getTemplateId();
        }

        public Builder setButtonType(int value) {
            return set(30, value);
        }

        public int getButtonType() {
            return instance.getButtonType();
        }

        public Builder addPromptInfo(PromptProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return add(31, value);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static AdInfoProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<AdInfoProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public String getAdName() {
        return getString(1);
    }

    public String getAdTitle() {
        return getString(2);
    }

    public String getProductId() {
        return getString(3);
    }

    public String getProductType() {
        return getString(4);
    }

    public String getAdgroupId() {
        return getString(5);
    }

    public String getImageUrl() {
        return getString(6);
    }

    public String getMaterialId() {
        return getString(7);
    }

    public int getAdPos() {
        return getInt(8);
    }

    public String getVideoUrl() {
        return getString(9);
    }

    public String getAdType() {
        return getString(10);
    }

    public String getAdvertiserId() {
        return getString(11);
    }

    public String getCreativeId() {
        return getString(12);
    }

    public int getBidType() {
        return getInt(13);
    }

    public int getCreativeType() {
        return getInt(14);
    }

    public String getFirstCategory() {
        return getString(15);
    }

    public int getAdStyle() {
        return getInt(16);
    }

    public String getSecondCategory() {
        return getString(17);
    }

    public String getIndustryId() {
        return getString(18);
    }

    public String getThirdCategory() {
        return getString(19);
    }

    public String getExtInfo() {
        return getString(20);
    }

    public String getAdTag() {
        return getString(21);
    }

    public String getDspName() {
        return getString(22);
    }

    public String getDspPosId() {
        return getString(23);
    }

    public String getDspAdId() {
        return getString(24);
    }

    public int getDspType() {
        return getInt(25);
    }

    public String getTraceInfo() {
        return getString(26);
    }

    public String getLandingPage() {
        return getString(27);
    }

    public String getCampaignId() {
        return getString(28);
    }

    public int getTemplateId() {
        return getInt(29);
    }

    public int getButtonType() {
        return getInt(30);
    }

    public java.util.List<PromptProto> getPromptInfoList() {
        java.util.List<PromptProto> list = new java.util.ArrayList<>();
        for (Object value : getList(31)) {
            list.add(value instanceof com.google.protobuf.ByteString ? parsePromptProto((com.google.protobuf.ByteString) value) : (PromptProto) value);
        }
        return list;
    }

    private static PromptProto parsePromptProto(com.google.protobuf.ByteString bytes) {
        try {
            return PromptProto.parser().parseFrom(bytes);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            return PromptProto.getDefaultInstance();
        }
    }

    @Override
    protected AdInfoProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected AdInfoProto newMessage() {
        return new AdInfoProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}

package com.norratra.ad.proto;

/**
 * A batch of MAD reports sent in one request. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class ReportItemList extends FieldMessage<ReportItemList, ReportItemList.Builder> {
    public static final ReportItemList DEFAULT_INSTANCE = new ReportItemList();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<ReportItemList, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder addItems(MadReportProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return add(1, value);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static ReportItemList getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<ReportItemList> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public java.util.List<MadReportProto> getItemsList() {
        java.util.List<MadReportProto> list = new java.util.ArrayList<>();
        for (Object value : getList(1)) {
            list.add(value instanceof com.google.protobuf.ByteString ? parseMadReportProto((com.google.protobuf.ByteString) value) : (MadReportProto) value);
        }
        return list;
    }

    private static MadReportProto parseMadReportProto(com.google.protobuf.ByteString bytes) {
        try {
            return MadReportProto.parser().parseFrom(bytes);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            return MadReportProto.getDefaultInstance();
        }
    }

    @Override
    protected ReportItemList defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected ReportItemList newMessage() {
        return new ReportItemList();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}

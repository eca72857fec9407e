package com.norratra.ad.proto;

/**
 * The budget section of an AdConfig (field 19). Its fields are kept by number (see FieldMessage), so a parsed section is written back
 * unchanged.
 */
public final class BudgetInfo extends FieldMessage<BudgetInfo, BudgetInfo.Builder> {
    public static final BudgetInfo DEFAULT_INSTANCE = new BudgetInfo();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<BudgetInfo, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static BudgetInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<BudgetInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected BudgetInfo defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected BudgetInfo newMessage() {
        return new BudgetInfo();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}

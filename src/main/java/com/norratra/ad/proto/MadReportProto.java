package com.norratra.ad.proto;

/**
 * One MAD action report: the seventeen sections of a MadReportObj, each a sub-message under its own number. Fields are kept by number (see FieldMessage); like generated setters, the
 * setters reject null.
 */
public final class MadReportProto extends FieldMessage<MadReportProto, MadReportProto.Builder> {
    public static final MadReportProto DEFAULT_INSTANCE = new MadReportProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static final class Builder extends FieldMessage.Builder<MadReportProto, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setCommon(CommonProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(1, value);
        }

        public Builder setPlacement(PlacementProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(2, value);
        }

        public Builder setDevice(DeviceProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(3, value);
        }

        public Builder setSoftware(SoftwareProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(4, value);
        }

        public Builder setLocation(LocationProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(5, value);
        }

        public Builder setUser(UserProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(6, value);
        }

        public Builder setContext(ContextProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(7, value);
        }

        public Builder setAdInfo(AdInfoProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(8, value);
        }

        public Builder setApp(AppProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(9, value);
        }

        public Builder setAction(ActionProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(10, value);
        }

        public Builder setEcpm(EcpmProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(11, value);
        }

        public Builder setExperiment(ExperimentProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(12, value);
        }

        public Builder setAms(AmsProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(13, value);
        }

        public Builder setControl(ControlProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(14, value);
        }

        public Builder setVideo(VideoProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(15, value);
        }

        public Builder setPosition(PositionProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(16, value);
        }

        public Builder setInteraction(InteractionProto value) {
            if (value == null) {
                throw new NullPointerException();
            }
            return set(17, value);
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static MadReportProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<MadReportProto> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public CommonProto getCommon() {
        return getMessage(1, CommonProto.getDefaultInstance());
    }

    public PlacementProto getPlacement() {
        return getMessage(2, PlacementProto.getDefaultInstance());
    }

    public DeviceProto getDevice() {
        return getMessage(3, DeviceProto.getDefaultInstance());
    }

    public SoftwareProto getSoftware() {
        return getMessage(4, SoftwareProto.getDefaultInstance());
    }

    public LocationProto getLocation() {
        return getMessage(5, LocationProto.getDefaultInstance());
    }

    public UserProto getUser() {
        return getMessage(6, UserProto.getDefaultInstance());
    }

    public ContextProto getContext() {
        return getMessage(7, ContextProto.getDefaultInstance());
    }

    public AdInfoProto getAdInfo() {
        return getMessage(8, AdInfoProto.getDefaultInstance());
    }

    public AppProto getApp() {
        return getMessage(9, AppProto.getDefaultInstance());
    }

    public ActionProto getAction() {
        return getMessage(10, ActionProto.getDefaultInstance());
    }

    public EcpmProto getEcpm() {
        return getMessage(11, EcpmProto.getDefaultInstance());
    }

    public ExperimentProto getExperiment() {
        return getMessage(12, ExperimentProto.getDefaultInstance());
    }

    public AmsProto getAms() {
        return getMessage(13, AmsProto.getDefaultInstance());
    }

    public ControlProto getControl() {
        return getMessage(14, ControlProto.getDefaultInstance());
    }

    public VideoProto getVideo() {
        return getMessage(15, VideoProto.getDefaultInstance());
    }

    public PositionProto getPosition() {
        return getMessage(16, PositionProto.getDefaultInstance());
    }

    public InteractionProto getInteraction() {
        return getMessage(17, InteractionProto.getDefaultInstance());
    }

    @Override
    protected MadReportProto defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected MadReportProto newMessage() {
        return new MadReportProto();
    }

    @Override
    protected Builder newBuilderInstance() {
        return new Builder();
    }
}

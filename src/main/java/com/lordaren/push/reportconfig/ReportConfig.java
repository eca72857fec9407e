package com.lordaren.push.reportconfig;

import com.lordaren.push.report.ConfigProvider;
import com.lordaren.push.report.Configuration2;
import com.lordaren.push.reportapi.EventReportHandler;
import com.lordaren.push.reportapi.ReportInfoProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the tracking report SDK, made with {@link #newBuilder}. Report strategy 1 sends
 * events in batches: real-time events every realtimeInterval seconds or realtimeBatchCount events,
 * others every normalInterval seconds or normalBatchCount events.
 */
public class ReportConfig implements ConfigProvider {

    public final ReportInfoProvider infoProvider;
    public final boolean logEnabled;
    public final boolean debugMode;
    public final boolean autoReportEnabled;
    public final int reportStrategy;
    public final EventReportHandler eventReporter;
    public final int realtimeInterval;
    public final int realtimeBatchCount;
    public final int normalInterval;
    public final int normalBatchCount;

    private ReportConfig(Builder b) {
        this.infoProvider = b.infoProvider;
        this.logEnabled = b.logEnabled;
        this.debugMode = b.debugMode;
        this.autoReportEnabled = b.autoReportEnabled;
        this.reportStrategy = b.reportStrategy;
        this.eventReporter = b.eventReporter;
        this.realtimeInterval = b.realtimeInterval;
        this.realtimeBatchCount = b.realtimeBatchCount;
        this.normalInterval = b.normalInterval;
        this.normalBatchCount = b.normalBatchCount;
    }

    public static Builder newBuilder(ReportInfoProvider infoProvider) {
        return new Builder(infoProvider);
    }

    /** The SDK's events go to the given event reporter (as string parameters), else to its default reporter. */
    @Override
    public Configuration2 getConfig() {
        Configuration2.Builder builder = new Configuration2.Builder()
                .setReportEnable(autoReportEnabled);
        if (eventReporter != null) {
            builder.setReporter((eventName, params) -> {
                Map<String, String> values = new HashMap<>();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    values.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
                eventReporter.report(this, eventName, values, false);
            });
        }
        return builder.build();
    }

    public static class Builder {
        private final ReportInfoProvider infoProvider;
        private boolean logEnabled;
        private boolean debugMode;
        private boolean autoReportEnabled = true;
        private int reportStrategy = 1;
        private EventReportHandler eventReporter;
        private int realtimeInterval = 60;
        private int realtimeBatchCount = 5;
        private int normalInterval = 60;
        private int normalBatchCount = 5;

        Builder(ReportInfoProvider infoProvider) {
            this.infoProvider = infoProvider;
        }

        public Builder setLogEnabled(boolean enabled) {
            this.logEnabled = enabled;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setAutoReportEnabled(boolean enabled) {
            this.autoReportEnabled = enabled;
            return this;
        }

        public Builder setReportStrategy(int strategy) {
            this.reportStrategy = strategy;
            return this;
        }

        public Builder setEventReporter(EventReportHandler reporter) {
            this.eventReporter = reporter;
            return this;
        }

        public Builder setRealtimeInterval(int seconds) {
            this.realtimeInterval = seconds;
            return this;
        }

        public Builder setRealtimeBatchCount(int count) {
            this.realtimeBatchCount = count;
            return this;
        }

        public Builder setNormalInterval(int seconds) {
            this.normalInterval = seconds;
            return this;
        }

        public Builder setNormalBatchCount(int count) {
            this.normalBatchCount = count;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}

/*
 * Holds the tracking configuration: exposure thresholds and ratios, report policies, rate limits,
 * logger and reporter. Values are set on the nested Builder, whose field defaults apply when left
 * alone, and are copied field by field into a Configuration2 by applyBuilder, which every
 * constructor runs. getInstance lazily creates one shared instance from the static defaultBuilder,
 * while Builder.build creates a fresh instance on each call. Reference fields such as logger,
 * reporter and the enum policies are shared with the builder rather than duplicated, so the copy
 * is shallow, and each instance keeps a reference to its source builder.
 */
package com.lordaren.push.report;

import androidx.annotation.NonNull;

import com.lordaren.push.core.DefaultLogger;
import com.lordaren.push.core.ReportCore;
import com.lordaren.push.report2.ReportMode;
import com.lordaren.push.report2.ReportScope;
import com.lordaren.push.report2.ReportLevel;
import com.lordaren.push.report2.ReportPolicy;
import com.lordaren.push.reporting.Reporter;
import com.lordaren.push.reportimpl.DefaultReporter;

/**
 * 埋点配置类
 */
public class Configuration2 {

    /**
     * Shared fallback returned by getLogger when no logger is set; Builder also uses it as its
     * logger default.
     */
    public static final DefaultLogger defaultLogger = new DefaultLogger();

    public static DefaultLogger getDefaultLogger() {
        return defaultLogger;
    }

    /**
     * 是否开启默认页面上报
     */
    public boolean defaultReportEnable;
    /**
     * 是否开启默认数据统计
     */
    public boolean defaultDataCollectEnable;
    /**
     * DEMO 退到后台的超时时间
     */
    public long visitBackgroundTime;
    /**
     * DEMO 页面曝光最小时间
     */
    public long pageExposeMinTime;
    /**
     * DEMO 页面曝光最小可见比例
     */
    public double pageExposeMinRate;
    /**
     * DEMO 元素曝光的最小时间
     */
    public long elementExposeMinTime;
    /**
     * DEMO 元素曝光的最小比例
     */
    public double elementExposeMinRate;
    /**
     * DEMO 元素点击间隔
     */
    public long elementClickMinTime;
    /**
     * 元素上报的策略，默认上报全部
     */
    @Deprecated
    public ReportPolicy elementReportPolicy;
    /**
     * DEMO 元素点击上报的策略，默认上报全部
     */
    public ReportMode elementClickPolicy;
    /**
     * 元素曝光的策略，默认上报初次
     */
    public ReportLevel elementExposePolicy;
    /**
     * 元素退曝光的策略，默认不上报
     */
    public ReportScope elementEndExposePolicy;
    /**
     * 页面曝光的策略，默认上报初次
     */
    public ReportLevel pageExposePolicy;
    /**
     * 页面退曝光的策略，默认不上报
     */
    public ReportScope pageEndExposePolicy;
    /**
     * 用于后续处理配置的构造器
     */
    public Builder builder = defaultBuilder;
    /**
     * Must stay below defaultLogger: static fields initialise in textual order, and new Builder()
     * reads getDefaultLogger(), which would still be null if this line came first. The instance
     * field builder above can refer to it because statics are set before any instance is created.
     */
    public static final Builder defaultBuilder = new Builder();
    /**
     * DEMO 支持自定义log实现
     */
    public Logger2 logger;

    // DEMO isDebug
    public boolean debugEnable;

    // DEMO 自定义上报定义 定义
    public Reporter reporter;

    // DEMO 是否开启上报
    public boolean reportEnable;

    // DEMO dom的采集间隔，默认60s
    public int elementDetectInterval;

    // DEMO dom的采集的最大频次，默认5次/分钟
    public int elementDetectMaxCount;

    // DEMO 圈选页面采集的间隔，默认60s
    public int pageExposeInterval;

    // DEMO 圈选页面采集的最大频次，默认5次/分钟
    public int pageExposeMaxCount;

    // DEMO 元素曝光上报的最大次数
    public int elementExposeLimit;

    // DEMO 元素曝光上报的间隔，默认300s
    public int elementExposeInterval;
    // DEMO 是否开启点击上报
    public boolean clickEnable;

    // DEMO 是否开启dom采集
    public boolean elementDetectEnable;

    /**
     * DEMO 采样率
     */
    public int sampleRate = 0;


    /**
     * Uses the shared defaultBuilder, so values assigned to its public fields before this call are
     * picked up.
     */
    public Configuration2() {
        this(defaultBuilder);
    }

    /**
     * applyBuilder overwrites every field, including builder, so the instance field initialisers
     * above only hold until it runs.
     */
    public Configuration2(Builder builder) {
        applyBuilder(builder);
    }

    /**
     * volatile is what makes the double-checked locking in getInstance hold: a thread that sees a
     * non-null reference also sees the fully constructed object.
     */
    public static volatile Configuration2 instance = null;

    /**
     * Lazily creates the shared instance from defaultBuilder; the second null check inside the
     * lock stops two racing threads from each creating one.
     */
    public static Configuration2 getInstance() {
        if (instance == null) {
            synchronized (Configuration2.class) {
                if (instance == null) {
                    instance = new Configuration2();
                }
            }
        }
        return instance;
    }

    // region Getters

    public int getElementDetectInterval() {
        return elementDetectInterval;
    }

    public int getElementDetectMaxCount() {
        return elementDetectMaxCount;
    }

    public int getPageExposeInterval() {
        return pageExposeInterval;
    }

    public int getPageExposeMaxCount() {
        return pageExposeMaxCount;
    }

    public long getElementClickMinTime() {
        return elementClickMinTime;
    }

    public ReportMode getElementClickPolicy() {
        return elementClickPolicy;
    }

    public ReportScope getElementEndExposePolicy() {
        return elementEndExposePolicy;
    }

    public ReportLevel getElementExposePolicy() {
        return elementExposePolicy;
    }

    public double getElementExposeMinRate() {
        return elementExposeMinRate;
    }

    public long getElementExposeMinTime() {
        return elementExposeMinTime;
    }

    public ReportScope getPageEndExposePolicy() {
        return pageEndExposePolicy;
    }

    public ReportLevel getPageExposePolicy() {
        return pageExposePolicy;
    }

    /**
     * Never null, because applyBuilder substitutes a DefaultReporter when the builder has none.
     */
    @NonNull
    public Reporter getReporter() {
        return reporter;
    }

    /**
     * Falls back to the shared defaultLogger when logger is null, for example after builder.logger
     * was set to null before building.
     */
    public Logger2 getLogger() {
        return logger == null ? getDefaultLogger() : logger;
    }

    public double getPageExposeMinRate() {
        return pageExposeMinRate;
    }

    public long getPageExposeMinTime() {
        return pageExposeMinTime;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long getVisitBackgroundTime() {
        return visitBackgroundTime;
    }

    @Override
    public String toString() {
        // elementReportPolicy is dereferenced through name(), so it must be non-null when this
        // runs; the builder default supplies REPORT_POLICY_ALL. Only part of the fields is
        // printed.
        return "Configuration{" + "mDefaultReportEnable=" + defaultReportEnable + ", mDefaultDataCollectEnable=" + defaultDataCollectEnable + ", mVisitBackgroundTime=" + visitBackgroundTime + ", mPageExposureMinTime=" + pageExposeMinTime + ", " + "mPageExposureMinRate=" + pageExposeMinRate + ", mElementExposureMinTime=" + elementExposeMinTime + ", " + "mElementExposureMinRate=" + elementExposeMinRate + ", mElementReportPolicy=" + elementReportPolicy.name() + ", mElementClickPolicy=" + elementClickPolicy + ", mElementExposePolicy=" + elementExposePolicy + ", mElementEndExposePolicy=" + elementEndExposePolicy + ", " + "mLogger=" + (logger != null ? logger.getClass().getName() : "null") + ", mElementDetectEnable=" + elementDetectEnable + '}';
    }

    public boolean isDefaultDataCollectEnable() {
        return defaultDataCollectEnable;
    }

    public boolean isElementDetectEnable() {
        return elementDetectEnable;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }


    public boolean isReportEnable() {
        return reportEnable;
    }

    // endregion

    public final void applyBuilder(@NonNull Builder b) {
        // Copies each builder value into the matching field; primitives become independent copies,
        // while enums, logger and reporter are the same references the builder holds.
        defaultReportEnable = Builder.isDefaultReportEnable(b);
        defaultDataCollectEnable = Builder.isDefaultDataCollectEnable(b);
        visitBackgroundTime = Builder.getVisitBackgroundTime(b);
        pageExposeMinTime = Builder.getPageExposeMinTime(b);
        pageExposeMinRate = Builder.getPageExposeMinRate(b);
        elementExposeMinTime = Builder.getElementExposeMinTime(b);
        elementExposeMinRate = Builder.getElementExposeMinRate(b);
        elementClickMinTime = Builder.getElementClickMinTime(b);
        elementReportPolicy = Builder.getElementReportPolicy(b);
        elementClickPolicy = Builder.getClickPolicyOf(b);
        elementExposePolicy = Builder.getElementExposePolicy(b);
        pageExposePolicy = Builder.getPageExposePolicy(b);
        pageEndExposePolicy = Builder.getPageEndExposePolicy(b);
        elementEndExposePolicy = Builder.getElementEndExposePolicy(b);
        logger = Builder.getLogger(b);
        // A null builder reporter becomes a new DefaultReporter created for this instance alone,
        // which keeps the @NonNull promise of getReporter.
        reporter = Builder.getReporter(b) != null ? Builder.getReporter(b) : new DefaultReporter();
        reportEnable = Builder.isReportEnable(b);
        elementDetectInterval = Builder.getElementDetectInterval(b);
        elementDetectMaxCount = Builder.getElementDetectMaxCount(b);
        pageExposeInterval = Builder.getPageExposeInterval(b);
        pageExposeMaxCount = Builder.getPageExposeMaxCount(b);

        elementExposeLimit = Builder.getElementExposeLimit(b);
        elementExposeInterval = Builder.getElementExposeInterval(b);
        clickEnable = Builder.isClickEnable(b);
        sampleRate = Builder.getSampleRate(b);
        debugEnable=Builder.isDebugEnable(b);
        elementDetectEnable=Builder.isElementDetectEnable(b);
        // Stores the source builder itself, not a copy; later edits to it show through this field
        // but do not change the values already copied above.
        builder = b;
    }

    /**
     * Builder调用build产出Configuration实例，每次都是浅拷贝。
     */
    public static class Builder {

        // region defaultValues
        public boolean defaultReportEnable = true;
        public boolean defaultDataCollectEnable = true;
        /**
         * 15 * 60 * 1000 = 900000, i.e. 15 minutes in milliseconds; the int product fits easily
         * before widening to long.
         */
        public long visitBackgroundTime = 15 * 60 * 1000;
        public long pageExposeMinTime = 200;
        /**
         * Rates are fractions of 1: 0.4 here and 0.01 for elements below.
         */
        public double pageExposeMinRate = 0.4;
        public long elementExposeMinTime = 200;
        public double elementExposeMinRate = 0.01;
        public long elementClickMinTime = 500;

        /**
         * Deprecated, yet still copied by applyBuilder and printed by toString.
         */
        @Deprecated
        public ReportPolicy elementReportPolicy = ReportPolicy.REPORT_POLICY_ALL;

        public ReportMode elementClickPolicy = ReportMode.REPORT_ALL;
        public ReportLevel elementExposePolicy = ReportLevel.REPORT_FIRST;
        public ReportScope elementEndExposePolicy = ReportScope.REPORT_NONE;
        public ReportLevel pageExposePolicy = ReportLevel.REPORT_FIRST;
        public ReportScope pageEndExposePolicy = ReportScope.REPORT_NONE;
        /**
         * Reads Configuration2.defaultLogger, which is why that field must be initialised before
         * defaultBuilder.
         */
        public Logger2 logger = getDefaultLogger();

        // DEMO isDebug
        public boolean debugEnable;

        // DEMO 自定义上报定义 定义
        public Reporter reporter;

        // DEMO 是否开启上报
        public boolean reportEnable = false;

        // DEMO dom的采集间隔，默认60s
        public int elementDetectInterval = 60;

        // DEMO dom的采集最大次数 ，默认5次/分钟
        public int elementDetectMaxCount = 5;

        // DEMO 页面圈选的采集间隔，默认60s
        public int pageExposeInterval = 60;

        // DEMO 页面圈选的采集最大次数 ，默认5次/分钟
        public int pageExposeMaxCount = 5;

        // DEMO 元素曝光上报的最大次数
        public int elementExposeLimit = 0;

        // DEMO 元素曝光上报的间隔，默认300s 5分钟
        public int elementExposeInterval = 300;

        // DEMO 是否开启点击上报 默认关闭
        public boolean clickEnable = false;

        // DEMO 采样率
        public int sampleRate = 0;

        /**
         * Off by default, like reportEnable and clickEnable; these three have to be switched on
         * explicitly through the builder.
         */
        public boolean elementDetectEnable = false;

        /**
         * Starts from the field defaults above; only some fields have fluent setters, the rest are
         * assigned directly as public fields.
         */
        public Builder() {
        }

        // region Getters

        public static ReportMode getClickPolicyOf(@NonNull Builder builder) {
            // These static accessors read from the builder passed in rather than from this;
            // applyBuilder uses them to copy every value.
            return builder.elementClickPolicy;
        }

        public static boolean isDefaultReportEnable(@NonNull Builder builder) {
            return builder.defaultReportEnable;
        }

        public static boolean isDefaultDataCollectEnable(@NonNull Builder builder) {
            return builder.defaultDataCollectEnable;
        }

        public static ReportLevel getElementExposePolicy(@NonNull Builder builder) {
            return builder.elementExposePolicy;
        }

        public static ReportLevel getPageExposePolicy(@NonNull Builder builder) {
            return builder.pageExposePolicy;
        }

        public static ReportScope getPageEndExposePolicy(Builder b) {
            return b.pageEndExposePolicy;
        }

        public static ReportScope getElementEndExposePolicy(Builder b) {
            return b.elementEndExposePolicy;
        }

        public static Logger2 getLogger(Builder b) {
            return b.logger;
        }

        public static Reporter getReporter(Builder b) {
            return b.reporter;
        }

        public static boolean isReportEnable(Builder b) {
            return b.reportEnable;
        }

        public static int getElementDetectInterval(Builder b) {
            return b.elementDetectInterval;
        }

        public static int getElementDetectMaxCount(Builder b) {
            return b.elementDetectMaxCount;
        }

        public static int getPageExposeInterval(Builder b) {
            return b.pageExposeInterval;
        }

        public static long getVisitBackgroundTime(Builder b) {
            return b.visitBackgroundTime;
        }

        public static int getPageExposeMaxCount(Builder b) {
            return b.pageExposeMaxCount;
        }

        public static int getElementExposeLimit(Builder b) {
            return b.elementExposeLimit;
        }

        public static int getElementExposeInterval(Builder b) {
            return b.elementExposeInterval;
        }

        public static boolean isClickEnable(Builder b) {
            return b.clickEnable;
        }

        public static int getSampleRate(Builder b) {
            return b.sampleRate;
        }

        public static boolean isDebugEnable(Builder b) {
            return b.debugEnable;
        }

        public static boolean isElementDetectEnable(Builder b) {
            return b.elementDetectEnable;
        }

        public static long getPageExposeMinTime(Builder b) {
            return b.pageExposeMinTime;
        }

        public static double getPageExposeMinRate(Builder b) {
            return b.pageExposeMinRate;
        }

        public static long getElementExposeMinTime(Builder b) {
            return b.elementExposeMinTime;
        }

        public static double getElementExposeMinRate(Builder b) {
            return b.elementExposeMinRate;
        }

        public static long getElementClickMinTime(Builder b) {
            return b.elementClickMinTime;
        }

        public static ReportPolicy getElementReportPolicy(Builder b) {
            return b.elementReportPolicy;
        }

        // endregion

        public Builder setElementDetectInterval(int elementDetectInterval) {
            // Setters store values unchecked and return this for chaining; only
            // setVisitBackgroundTime validates its argument.
            this.elementDetectInterval = elementDetectInterval;
            return this;
        }

        public Builder setElementDetectMaxCount(int elementDetectMaxCount) {
            this.elementDetectMaxCount = elementDetectMaxCount;
            return this;
        }

        public Builder setPageExposeMaxCount(int pageExposeMaxCount) {
            this.pageExposeMaxCount = pageExposeMaxCount;
            return this;
        }

        public Builder setPageExposeInterval(int pageExposeInterval) {
            this.pageExposeInterval = pageExposeInterval;
            return this;
        }

        /**
         * 根据当前配置构建Configuration
         * 每次调用都会产生新的实例，拥有同样的配置
         *
         * @return 配置好的Configuration实例
         */
        public Configuration2 build() {
            // Each call yields a new instance holding the current builder values plus a reference
            // to this builder; later setter calls affect only future builds.
            Configuration2 config = new Configuration2(this);
            // The log line goes through PushLog, which writes with the logger of ReportCore's
            // current configuration, not the one just built.
            if (ReportCore.getInstance().isDebug()) {
                PushLog.info("Configuration", "build: " + config);
            }

            return config;
        }

        public Builder setClickEnable(boolean clickEnable) {
            this.clickEnable = clickEnable;
            return this;
        }

        public Builder setReporter(Reporter reporter) {
            // Null is accepted; applyBuilder then supplies a DefaultReporter.
            this.reporter = reporter;
            return this;
        }

        public Builder setReportEnable(boolean reportEnable) {
            this.reportEnable = reportEnable;
            return this;
        }

        public Builder setVisitBackgroundTime(long visitBackgroundTime) {
            // Negative values clamp to 0: -5000 stores 0, while 30000 is stored unchanged.
            if (visitBackgroundTime < 0) {
                this.visitBackgroundTime = 0;
            } else {
                this.visitBackgroundTime = visitBackgroundTime;
            }
            return this;
        }
    }
}

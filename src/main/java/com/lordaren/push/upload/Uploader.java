package com.lordaren.push.upload;

import android.content.Context;

import com.lordaren.push.info.AppInfo2;
import com.lordaren.push.info.SimInfo;
import com.lordaren.push.net.SecurityReporter;

import okhttp3.Interceptor;

/**
 * Starts the periodic security report (SecurityReporter) with the given listener watching its
 * requests.
 */
public class Uploader {
    private final Interceptor listener;

    private Uploader(Builder builder) {
        this.listener = builder.listener;
    }

    /**
     * Only the main process reports; later calls while the report runs change nothing.
     */
    public void upload(Context context, SimInfo simInfo, AppInfo2 appInfo) {
        SecurityReporter reporter = new SecurityReporter.ReporterBuilder()
                .addInterceptor(listener)
                .build3();
        reporter.start(context, simInfo, appInfo);
    }

    public static final class Builder {
        private Interceptor listener;

        public Builder setListener(Interceptor listener) {
            this.listener = listener;
            return this;
        }

        public Uploader build() {
            return new Uploader(this);
        }
    }
}

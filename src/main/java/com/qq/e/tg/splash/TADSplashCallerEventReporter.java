/*
 * Reports splash-selection and splash-display events as metrics, each with a numeric value and
 * string tag pairs for launch mode, position id and, in some cases, cost-time and error tags.
 * Every public method builds its tags and calls reportMetric, which checks a switch and forwards
 * the metric to the factory returned by getPM(). The switch is read from the "splashCallerReport"
 * setting once and cached in two static flags, so later changes to that setting are not seen.
 * Exceptions thrown inside the reporting try blocks are logged, not passed on to callers.
 */
package com.qq.e.tg.splash;

import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.util.GDTLogger;

public class TADSplashCallerEventReporter {

	/**
	 * Set on the first check that finds getSM() non-null; after that the cached flag is returned
	 * without reading the setting again.
	 */
	private static boolean splashCallerReportInitialized;
	/**
	 * True only when the "splashCallerReport" setting equals 1 at the time of that first check.
	 */
	private static boolean splashCallerReportEnabled;

	/**
	 * Ids passed as the event argument to reportMetric. The *_COST ids carry the elapsed time as
	 * the metric value, and the others carry a count of 1.
	 */
	public interface Event {
		// 选单
		int SPLASH_SELECT_METHOD_INVOKE = 93001;
		int SPLASH_SELECT_SUCCESS_BEGIN_SHOW = 93002;
		int SPLASH_SELECT_SUCCESS_BEGIN_SHOW_COST = 93003;
		int SPLASH_SELECT_SUCCESS_BUT_NOT_SHOW = 93004;
		int SPLASH_SELECT_SUCCESS_BUT_NOT_SHOW_COST = 93005;
		int SPLASH_SELECT_TIME_OUT = 93006;
		int SPLASH_SELECT_TIME_OUT_COST = 93007;

		// 广告展现验证
		int SPLASH_ON_AD_PRESENT = 93008;
		int SPLASH_ON_AD_CLICK = 93009;
		int SPLASH_ON_AD_DISMISS = 93010;
		int SPLASH_SELECT_METHOD_NOT_INVOKE = 93011;
	}

	/**
	 * Keys for the tag pairs; each tag is sent as a Pair of key and value.
	 */
	public interface TagName {
		String LAUNCH_MODE = "launchMode";
		String ERROR = "error";
		String COST_TIME = "costTime";
		String POS_ID = "posId";
	}

	public interface TagValue {
		String HOT_LAUNCH = "hotLaunch";
		String COLD_LAUNCH = "coldLaunch";
	}

	/**
	 * Gets a tag pair derived from costTime from the factory. It returns null when reporting is
	 * off, getPM() is null or the call throws, and callers still place that null into their
	 * varargs.
	 */
	private static Pair<String, String> getCostTimeTags(long costTime) {
		if (!isSplashCallerReportEnable()) {
			return null;
		}
		try {
			PM pm = GDTADManager.getInstance().getPM();
			if (pm == null) {
				GDTLogger.i("TADSplashCallerEventReporter getCostTimeTagSet, pm is null");
				return null;
			}
			return pm.getPOFactory().getCostTimeTagSet(costTime);
		} catch (Throwable e) {
			GDTLogger.e("TADSplashCallerEventReporter getCostTimeTagSet, exception: ", e);
		}
		return null;
	}

	// 选单
	public static void reportSplashSelectInvoke(String posId, boolean isHotLaunch) {
		reportMetric(Event.SPLASH_SELECT_METHOD_INVOKE, 1D,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), Pair.create(TagName.POS_ID, posId));
	}

	/**
	 * Sends two metrics with identical tags: a count under BEGIN_SHOW and the cost under
	 * BEGIN_SHOW_COST. For example, costTime 350 produces values 1.0 and 350.0, with the long
	 * widened to double.
	 */
	public static void reportSplashSelectSuccessAndShow(String posId, boolean isHotLaunch, long costTime) {
		reportMetric(Event.SPLASH_SELECT_SUCCESS_BEGIN_SHOW, 1D,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), getCostTimeTags(costTime),
				Pair.create(TagName.POS_ID, posId));
		reportMetric(Event.SPLASH_SELECT_SUCCESS_BEGIN_SHOW_COST, costTime,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), getCostTimeTags(costTime),
				Pair.create(TagName.POS_ID, posId));
	}

	/**
	 * Same two-metric pattern with an added error tag; a null error is passed through as the tag
	 * value.
	 */
	public static void reportSplashSelectSuccessButNotShow(String posId, boolean isHotLaunch, long costTime, String error) {
		reportMetric(Event.SPLASH_SELECT_SUCCESS_BUT_NOT_SHOW, 1D,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), getCostTimeTags(costTime),
				Pair.create(TagName.POS_ID, posId), Pair.create(TagName.ERROR, error));
		reportMetric(Event.SPLASH_SELECT_SUCCESS_BUT_NOT_SHOW_COST, costTime,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), getCostTimeTags(costTime),
				Pair.create(TagName.POS_ID, posId), Pair.create(TagName.ERROR, error));
	}

	/**
	 * Timeout follows the same count-plus-cost pattern, using the TIME_OUT ids.
	 */
	public static void reportSplashSelectTimeout(String posId, boolean isHotLaunch, long costTime) {
		reportMetric(Event.SPLASH_SELECT_TIME_OUT, 1D,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), getCostTimeTags(costTime),
				Pair.create(TagName.POS_ID, posId));
		reportMetric(Event.SPLASH_SELECT_TIME_OUT_COST, costTime,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), getCostTimeTags(costTime),
				Pair.create(TagName.POS_ID, posId));
	}

	/**
	 * Sends a single count with no cost-time tags, because no selection time exists in this case.
	 */
	public static void reportSplashSelectNotCall(String posId, boolean isHotLaunch, String error) {
		reportMetric(Event.SPLASH_SELECT_METHOD_NOT_INVOKE, 1D,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), Pair.create(TagName.POS_ID, posId),
				Pair.create(TagName.ERROR, error));
	}

	// 广告展现验证
	public static void reportSplashPresent(String posId, boolean isHotLaunch) {
		reportMetric(Event.SPLASH_ON_AD_PRESENT, 1D,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), Pair.create(TagName.POS_ID, posId));
	}

	public static void reportSplashDismiss(String posId, boolean isHotLaunch) {
		reportMetric(Event.SPLASH_ON_AD_DISMISS, 1D,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), Pair.create(TagName.POS_ID, posId));
	}

	public static void reportSplashClick(String posId, boolean isHotLaunch) {
		reportMetric(Event.SPLASH_ON_AD_CLICK, 1D,
				Pair.create(TagName.LAUNCH_MODE, isHotLaunch ? TagValue.HOT_LAUNCH : TagValue.COLD_LAUNCH), Pair.create(TagName.POS_ID, posId));
	}

	/**
	 * Single sink for all report methods. It returns silently when the switch is off, and it
	 * forwards tags unchanged, including null entries from getCostTimeTags.
	 */
	@SafeVarargs
	private static void reportMetric(long event, double value, Pair<String, String>... tags) {
		if (!isSplashCallerReportEnable()) {
			return;
		}

		try {
			PM pm = GDTADManager.getInstance().getPM();
			if (pm == null) {
				GDTLogger.i("TADSplashCallerEventReporter metricReport, pm is null");
				return;
			}
			pm.getPOFactory().metricReport(event, value, tags);
		} catch (Throwable e) {
			// Failures inside the try are logged and swallowed here, so they do not reach the
			// caller.
			GDTLogger.e("TADSplashCallerEventReporter metricReport, exception: ", e);
		}
	}

	private static boolean isSplashCallerReportEnable() {
		SM sm = GDTADManager.getInstance().getSM();
		// No flag is cached on this path, so a later call checks again once getSM() returns a
		// value.
		if (sm == null) {
			GDTLogger.i("TADSplashCallerEventReporter isSplashCallerReportEnable, sm isn't initialed");
			return false;
		}

		if (!splashCallerReportInitialized) {
			splashCallerReportInitialized = true;
			// The default of 0 means a missing setting leaves reporting off.
			splashCallerReportEnabled = sm.getInteger("splashCallerReport", 0) == 1;
			if (!splashCallerReportEnabled) {
				GDTLogger.i("TADSplashCallerEventReporter isSplashCallerReportEnable, switch of report is off");
			}
		}
		return splashCallerReportEnabled;
	}
}

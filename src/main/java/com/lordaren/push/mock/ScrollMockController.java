/*
 * Replays a scripted scroll from MockDataHolder instead of measuring anything. detect queues one
 * delayed message per entry of the JSON scroll array, and each handled message passes its degree
 * to notifyDistance. mockRunning makes detect start the script only once. quitHandlerThread
 * removes pending messages and clears the flag, so a later detect replays the script.
 */
package com.lordaren.push.mock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.ams.music.widget.AbstractFrameDetector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 模拟滚动.
 */
public class ScrollMockController extends AbstractFrameDetector {

  /**
   * Volatile, so detect and quitHandlerThread see each other's writes across threads.
   */
  public volatile boolean mockRunning = false;

  public ScrollMockController(Context context, OnDistanceListener listener) {
    super(context, listener, false);
  }

  @Override
  public void detect() {
    if (!mockRunning) {
      mockRunning = true;
      scheduleMockScroll();
    }
  }

  @Override
  public void quitHandlerThread() {
    cancelScheduled();
    mockRunning = false;
  }


  /**
   * Handler(Callback) binds to the looper of the thread that constructs the controller, so degrees
   * are delivered on that thread.
   */
  public final Handler mockHandler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      Bundle bundle = msg.getData();
      double degree = bundle.getDouble("degree");
      dispatchDegree(ScrollMockController.this, degree);
      return false;
    }
  });

  public static void dispatchDegree(ScrollMockController detector, double degree) {
    detector.notifyDistance(degree);
  }

  public final void scheduleMockScroll() {
    JSONObject mockJsonData = MockDataHolder.getMockData();
    // Without mock data nothing is queued, yet mockRunning stays true until quit.
    if (mockJsonData == null) {
      // 无mock数据
      return;
    }

    try {
      new StringBuilder()
          .append("mockJsonData start:")
          .append(mockJsonData)
          .toString();
      JSONArray scrollArray = mockJsonData.getJSONArray("scroll");
      for (int i = 0; i < scrollArray.length(); i++) {
        JSONObject scroll = scrollArray.getJSONObject(i);

        // A malformed entry throws into the catch below and stops the loop, while entries already
        // queued still fire.
        double degree = scroll.getDouble("degree");
        int timeFromStartMs = scroll.getInt("timeFromStartMs");

        new StringBuilder()
            .append("degree: ")
            .append(degree)
            .append(" delayTime: ")
            .append(timeFromStartMs)
            .toString();

        Message message = new Message();
        message.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putDouble("degree", degree);
        message.setData(bundle);
        // Delays count from this call; for example, entries at 0 and 500 ms deliver their degrees
        // at once and half a second later.
        mockHandler.sendMessageDelayed(message, timeFromStartMs);
      }
    } catch (Exception e) {
      // do nothing.
    }
  }

  public final void cancelScheduled() {
    // Removes only messages whose what is 1000, the code every mock entry uses.
    mockHandler.removeMessages(1000);
  }
}

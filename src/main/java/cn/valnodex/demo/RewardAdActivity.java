/*
 * A standalone screen that loads and shows one reward video ad. Pressing load calls requestAd,
 * which makes initAd build a new ad object with a listener and load parameters and clear adLoaded,
 * then starts loading. The listener writes each SDK event to stateText and shows some as toasts.
 * Only onADLoad sets adLoaded, and the show button reads that flag together with hasShown. Unlike
 * the other screens, this one extends Activity directly and does not use BaseActivity.
 */
package cn.valnodex.demo;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.valnodex.R;

import com.norratra.ad.adapter.common.stat.MadReportEvent;
import com.norratra.ad.core.LoadAdParams;
import com.norratra.ad.integration.error.AdError;
import com.norratra.ad.integration.rewardvideo.RewardADListener;
import com.norratra.ad.integration.rewardvideo.TMERewardVideoAD;

import helper.app.AppHost;
import helper.app.ad.AdSdk;

import i.n.e.a.a.o.b;

import org.jetbrains.annotations.NotNull;

public class RewardAdActivity extends Activity {

  /**
   * Replaced by a new instance on every load press.
   */
  public TMERewardVideoAD rewardVideoAD;
  /**
   * True only after onADLoad of a load. initAd resets it to false each time loading starts again.
   */
  public boolean adLoaded;
  public TextView stateText;



  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reward_ad);

    stateText = findViewById(R.id.ad_state_text);
    // 加载广告；
    findViewById(R.id.load_ad_button).setOnClickListener((v)->{
      requestAd();
      b.a().a(v);
    });

    // 展示广告；
    findViewById(R.id.show_ad_button).setOnClickListener(v->{
      // Showing needs a finished load and an ad that has not been shown yet. If either check
      // fails, the same toast asks the user to load first. Toasts use AppHost.currentActivity as
      // their context, which this class never sets; MainActivity.onCreate sets it.
      if (adLoaded) {
        if (!rewardVideoAD.hasShown()) {
          rewardVideoAD.showAD(this);
        } else {
          Toast.makeText(AppHost.currentActivity, "成功加载广告后再进行广告展示！", Toast.LENGTH_SHORT).show();
        }
      } else {
        Toast.makeText(AppHost.currentActivity, "成功加载广告后再进行广告展示！", Toast.LENGTH_SHORT).show();
      }
      b.a().a(v);
    });
  }

  public final void initAd() {

    // Rebuilt on each load, so the current AdSdk.userUin is read each time. The timeout is 30 *
    // 1000, which gives 30000.
    LoadAdParams loadAdParams = LoadAdParams.newBuilder()
        .loginType("qq")
        .loginAppId("YOUR_LOGIN_APP_ID")
        .loginOpenId("YOUR_OPEN_ID")
        .flowSourceId(10086)
        .uin(AdSdk.userUin)
        .extra("puin", 11111)
        .extra("atid", 22222)
        .timeout(30 * 1000)
        .build();

    // Callbacks only report events, except onADLoad, which is the one that changes adLoaded.
    // onVideoError shows a toast but does not update stateText.
    rewardVideoAD = new TMERewardVideoAD(this, "YOUR_POS_ID", new RewardADListener() {
      @Override
      public void onADClick() {
        Toast.makeText(AppHost.currentActivity, "广告点击", Toast.LENGTH_SHORT).show();
        stateText.setText("\n广告点击");
      }

      @Override
      public void onADClose() {
        Toast.makeText(AppHost.currentActivity, "广告关闭", Toast.LENGTH_SHORT).show();
        stateText.setText("\n广告关闭");
      }

      @Override
      public void onADExpose() {
        stateText.setText("\n广告曝光");
      }

      @Override
      public void onADLoad() {
        // This is the only place adLoaded becomes true, and it unlocks the show button.
        adLoaded = true;
        stateText.setText("\n广告加载成功");
        // The first two texts contain a %d placeholder and the third has none.
        rewardVideoAD.setLeftTopTips("观看未满%ds的文案", "观看已满%ds时长的文案", "视频时长小于卡秒时长的文案");
      }

      @Override
      public void onADShow() {
        stateText.setText("显示广告");
      }

      @Override
      public void onADSkip() {
        Toast.makeText(AppHost.currentActivity, "广告跳过", Toast.LENGTH_SHORT).show();
        stateText.setText("\n广告跳过");
      }

      @Override
      public void onError(@NotNull AdError error) {
        stateText.setText("\n广告加载失败 code:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
      }

      @Override
      public void onReward() {
        Toast.makeText(AppHost.currentActivity, "获得激励", Toast.LENGTH_SHORT).show();
        stateText.setText("获得激励");
        // Sends a reward_receive event, with zero, empty or null for every other field.
        rewardVideoAD.reportEvent(new MadReportEvent(
            "reward_receive",
            "",
            0,
            0,0,null,"",0
        ));
      }

      @Override
      public void onVideoCached(boolean b) {
        stateText.setText("onVideoCached");
      }

      @Override
      public void onVideoComplete() {
        Toast.makeText(AppHost.currentActivity, "视频播放完毕", Toast.LENGTH_SHORT).show();
        stateText.setText("\n视频播放完毕");
      }

      @Override
      public void onVideoError() {
        Toast.makeText(AppHost.currentActivity, "广告播放失败", Toast.LENGTH_SHORT).show();
      }


      @Override
      public void onVideoVolumeChanged(boolean b) {

      }

      @Override
      public void onExtraReward() {
      }
    });
    // The parameters are attached here, before requestAd calls loadAD.
    rewardVideoAD.setLoadAdParams(loadAdParams);
    // 等待 onADLoad 回调后才可展示
    adLoaded = false;
  }


  /**
   * initAd must run first because loadAD is called on the object it just built. initAd also clears
   * adLoaded, so the show button stays locked until the new load succeeds.
   */
  public final void requestAd() {
    // 客户端发起拉单请求
    stateText.setText("广告加载开始");
    initAd();
    rewardVideoAD.loadAD();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Same wrapper as in the other screens: one call through b before dispatch, one after with the
    // result, and the result is returned unchanged.
    b.a().a(this,ev,false,true);
    boolean result = super.dispatchTouchEvent(ev);
    b.a().a(this,ev,result,false);
    return result;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    b.a().a(this,newConfig);
  }
}

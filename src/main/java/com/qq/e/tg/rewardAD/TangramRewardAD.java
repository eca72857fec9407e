package com.qq.e.tg.rewardAD;

import android.content.Context;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.pi.IEGRVADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;
import com.qq.e.tg.AbstractAD;

/**
 * Public entry of reward video ads: made for a placement, it resolves the "reward" plugin factory
 * (AbstractAD.initAD) and hands load, show and the page texts to its delegate; what is asked
 * before the delegate is ready is kept and handed over then. The delegate's events reach the
 * listener (see IEGRVADI for their numbers).
 */
public class TangramRewardAD extends AbstractAD<IEGRVADI> {
    private final TangramRewardADListener listener;
    private LoadAdParams loadAdParams;
    private Boolean volumeOn;
    private String[] closeDialogTips;
    private String[] pageCloseDialogTips;
    private String[] leftTopTips;
    private String[] pageTopTips;
    private boolean loadRequested;
    private boolean showRequested;

    public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) {
        this.listener = listener;
        this.adType = "reward";
        initAD(context, appId, posId, new BasicADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (TangramRewardAD.this.listener != null) {
                    TangramRewardAD.this.listener.onError(error);
                }
            }
        });
    }

    @Override
    public IEGRVADI createAdObject(Context context, POFactory poFactory, String appId, String placementID) {
        return poFactory.gettangramrewardVideoADDelegate(context, appId, placementID, new ADListener() {
            @Override
            public void onADEvent(ADEvent event) {
                dispatch(event);
            }
        });
    }

    private void dispatch(ADEvent event) {
        TangramRewardADListener l = listener;
        if (l == null || event == null) {
            return;
        }
        Object[] p = event.getParas();
        switch (event.getType()) {
            case 1: l.onADLoad(); break;
            case 2: l.onADCached(); break;
            case 3: l.onADShow(); break;
            case 4: l.onADExpose(); break;
            case 5: l.onReward(); break;
            case 6: l.onADClick(); break;
            case 7: l.onADComplete(); break;
            case 8: l.onADClose(); break;
            case 9:
                l.onError(AdErrorConvertor.formatErrorCode(p != null && p.length > 1 && p[1] instanceof Integer
                        ? (Integer) p[1] : 5004));
                break;
            case 10:
                l.onADPlay(p != null && p.length > 0 && p[0] instanceof TangramRewardADData
                        ? (TangramRewardADData) p[0] : null);
                break;
            case 16:
                l.onReward(p == null || p.length < 5 ? null : new RewardResult(Boolean.TRUE.equals(p[0]),
                        (String) p[1], p[2] instanceof Integer ? (Integer) p[2] : 0,
                        p[3] instanceof Integer ? (Integer) p[3] : 0, (String) p[4]));
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void onAdObjectReady(IEGRVADI ad) {
        if (ad == null) {
            if (listener != null) {
                listener.onError(AdErrorConvertor.formatErrorCode(200102));
            }
            return;
        }
        if (loadAdParams != null) {
            ad.setLoadAdParams(loadAdParams);
        }
        if (volumeOn != null) {
            ad.setVideoVolumeOn(volumeOn);
        }
        if (closeDialogTips != null) {
            ad.setCloseDialogTips(closeDialogTips[0], closeDialogTips[1], closeDialogTips[2]);
        }
        if (pageCloseDialogTips != null) {
            ad.setPageCloseDialogTips(pageCloseDialogTips[0], pageCloseDialogTips[1], pageCloseDialogTips[2]);
        }
        if (leftTopTips != null) {
            ad.setLeftTopTips(leftTopTips[0], leftTopTips[1], leftTopTips[2]);
        }
        if (pageTopTips != null) {
            ad.setPageTopTips(pageTopTips[0], pageTopTips[1]);
        }
        if (loadRequested) {
            loadRequested = false;
            ad.loadAD();
        }
        if (showRequested) {
            showRequested = false;
            ad.showAD();
        }
    }

    public synchronized void setLoadAdParams(LoadAdParams params) {
        this.loadAdParams = params;
        IEGRVADI ad = getAdObject();
        if (ad != null) {
            ad.setLoadAdParams(params);
        }
    }

    public synchronized void loadAD() {
        IEGRVADI ad = getAdObject();
        if (ad == null) {
            loadRequested = true;
        } else {
            ad.loadAD();
        }
    }

    public synchronized void showAD() {
        IEGRVADI ad = getAdObject();
        if (ad == null) {
            showRequested = true;
        } else {
            ad.showAD();
        }
    }

    public int getECPM() {
        IEGRVADI ad = getAdObject();
        return ad == null ? -1 : ad.getECPM();
    }

    public String getECPMLevel() {
        IEGRVADI ad = getAdObject();
        return ad == null ? null : ad.getECPMLevel();
    }

    public long getExpireTimestamp() {
        IEGRVADI ad = getAdObject();
        return ad == null ? 0L : ad.getExpireTimestamp();
    }

    public boolean hasShown() {
        IEGRVADI ad = getAdObject();
        return ad != null && ad.hasShown();
    }

    public synchronized void setVideoVolumeOn(boolean on) {
        this.volumeOn = on;
        IEGRVADI ad = getAdObject();
        if (ad != null) {
            ad.setVideoVolumeOn(on);
        }
    }

    /** Texts of the dialog shown when the video page is closed before the reward. */
    public synchronized void setCloseDialogTips(String text, String confirmText, String cancelText) {
        closeDialogTips = new String[] {text, confirmText, cancelText};
        IEGRVADI ad = getAdObject();
        if (ad != null) {
            ad.setCloseDialogTips(text, confirmText, cancelText);
        }
    }

    /** Close dialog texts of the video page and of the landing page. */
    public synchronized void setRewardADCloseDialogTips(String videoText, String videoConfirm, String videoCancel,
            String pageText, String pageConfirm, String pageCancel) {
        setCloseDialogTips(videoText, videoConfirm, videoCancel);
        pageCloseDialogTips = new String[] {pageText, pageConfirm, pageCancel};
        IEGRVADI ad = getAdObject();
        if (ad != null) {
            ad.setPageCloseDialogTips(pageText, pageConfirm, pageCancel);
        }
    }

    /** Top tips of the video page before and after the reward is reached. */
    public synchronized void setLeftTopTips(String unmetTips, String hasDoneTips) {
        leftTopTips = new String[] {null, unmetTips, hasDoneTips};
        IEGRVADI ad = getAdObject();
        if (ad != null) {
            ad.setLeftTopTips(null, unmetTips, hasDoneTips);
        }
    }

    /** Top tips of the video page and of the landing page, before and after the reward. */
    public synchronized void setRewardADTopTips(String videoUnmet, String videoDone, String pageUnmet, String pageDone) {
        setLeftTopTips(videoUnmet, videoDone);
        pageTopTips = new String[] {pageUnmet, pageDone};
        IEGRVADI ad = getAdObject();
        if (ad != null) {
            ad.setPageTopTips(pageUnmet, pageDone);
        }
    }
}

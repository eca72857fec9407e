/*
 * Android Handler that answers message code 1 on the given looper by calling the owner's
 * handleStep and then scheduleNext; other codes are ignored.
 */
package com.tencent.could.huiyansdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {


	public final HandlerOwner owner;

	public MessageHandler(HandlerOwner owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				this.owner.handleStep();
				this.owner.scheduleNext();
				break;
			default:
		}
	}

}

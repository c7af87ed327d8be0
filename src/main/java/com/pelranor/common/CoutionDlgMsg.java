package com.pelranor.common;

import android.os.Message;

/**
 * The text of a caution dialog. show() hands it to AndroidApi's handler, whose
 * SHOW_COUTION_DLG_MSG case builds and shows the dialog on the handler's thread.
 */
public class CoutionDlgMsg {
	public String title;
	public String content;
	public String buttonText;

	private CoutionDlgMsg(String title, String content, String buttonText) {
		this.title = title;
		this.content = content;
		this.buttonText = buttonText;
	}

	public static void show(String title, String content, String buttonText) {
		Message msg = new Message();
		msg.what = AndroidApi.SHOW_COUTION_DLG_MSG;
		msg.obj = new CoutionDlgMsg(title, content, buttonText);
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}

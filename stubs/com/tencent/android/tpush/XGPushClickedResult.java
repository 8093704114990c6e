package com.tencent.android.tpush;

/** Stand-in for the XG push SDK, which is not served: a notification clicked (0) or cleared (2). */
public class XGPushClickedResult {
	private final long actionType;
	private final String customContent;

	public XGPushClickedResult(long actionType, String customContent) {
		this.actionType = actionType;
		this.customContent = customContent;
	}

	public long getActionType() {
		return actionType;
	}

	public String getCustomContent() {
		return customContent;
	}
}

package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK, which is not served: a push message. isNotified() tells
 * whether it was shown as a notification; getPassThrough() is 1 for a message passed through to
 * the app.
 */
public class MiPushMessage implements Serializable {
	private final String content;
	private final String alias;
	private final String topic;
	private final boolean notified;
	private final String description;
	private final String title;
	private final int passThrough;

	public MiPushMessage(String content, String alias, String topic, boolean notified, String description,
			String title, int passThrough) {
		this.content = content;
		this.alias = alias;
		this.topic = topic;
		this.notified = notified;
		this.description = description;
		this.title = title;
		this.passThrough = passThrough;
	}

	public String getContent() {
		return content;
	}

	public String getAlias() {
		return alias;
	}

	public String getTopic() {
		return topic;
	}

	public boolean isNotified() {
		return notified;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public int getPassThrough() {
		return passThrough;
	}

	@Override
	public String toString() {
		return "title=" + title + ", description=" + description + ", content=" + content;
	}
}

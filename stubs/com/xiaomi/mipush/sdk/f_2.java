package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Xiaomi push SDK, which is not served: a push message. d() is its content,
 * e() the alias, g() the topic, j() whether it was shown as a notification, k() the description,
 * l() the title, n() 1 for a message passed through to the app.
 */
public class f_2 implements Serializable {
	private final String content;
	private final String alias;
	private final String topic;
	private final boolean notified;
	private final String description;
	private final String title;
	private final int passThrough;

	public f_2(String content, String alias, String topic, boolean notified, String description,
			String title, int passThrough) {
		this.content = content;
		this.alias = alias;
		this.topic = topic;
		this.notified = notified;
		this.description = description;
		this.title = title;
		this.passThrough = passThrough;
	}

	public String d() {
		return content;
	}

	public String e() {
		return alias;
	}

	public String g() {
		return topic;
	}

	public boolean j() {
		return notified;
	}

	public String k() {
		return description;
	}

	public String l() {
		return title;
	}

	public int n() {
		return passThrough;
	}

	@Override
	public String toString() {
		return "title=" + title + ", description=" + description + ", content=" + content;
	}
}

package event;

import com.garnovan.app.android.tool.WebAction;

/**
 * What the web view, the bridge and the payment screen post to MainActivity.onEvent: a type with,
 * depending on it, a progress, a flag or a value.
 */
public class BusEvent {
	public WebAction type;
	public int progress;
	public boolean flag;
	public String value;

	public BusEvent(WebAction type) {
		this.type = type;
	}

	public BusEvent(WebAction type, boolean flag) {
		this.type = type;
		this.flag = flag;
	}

	public BusEvent(WebAction type, String value) {
		this.type = type;
		this.value = value;
	}

	public BusEvent(WebAction type, int progress) {
		this.type = type;
		this.progress = progress;
	}
}

package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi push SDK, which is not served: a command's result. a() is the command,
 * b() its arguments, c() the result code (0 is success).
 */
public class e_2 implements Serializable {
	private final String command;
	private final ArrayList<String> args;
	private final long resultCode;

	public e_2(String command, List<String> args, long resultCode) {
		this.command = command;
		this.args = args == null ? null : new ArrayList<String>(args);
		this.resultCode = resultCode;
	}

	public String a() {
		return command;
	}

	public List<String> b() {
		return args;
	}

	public long c() {
		return resultCode;
	}

	@Override
	public String toString() {
		return "command=" + command + ", args=" + args + ", resultCode=" + resultCode;
	}
}

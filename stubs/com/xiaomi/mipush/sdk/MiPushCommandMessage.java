package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Xiaomi push SDK, which is not served: a command's result; a result code of 0 is
 * success.
 */
public class MiPushCommandMessage implements Serializable {
	private final String command;
	private final ArrayList<String> args;
	private final long resultCode;

	public MiPushCommandMessage(String command, List<String> args, long resultCode) {
		this.command = command;
		this.args = args == null ? null : new ArrayList<String>(args);
		this.resultCode = resultCode;
	}

	public String getCommand() {
		return command;
	}

	public List<String> getCommandArguments() {
		return args;
	}

	public long getResultCode() {
		return resultCode;
	}

	@Override
	public String toString() {
		return "command=" + command + ", args=" + args + ", resultCode=" + resultCode;
	}
}

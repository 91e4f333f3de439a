/*
 * Carries the outcome of a demote request: a success flag plus any failure messages, with a
 * readable string form.
 */
package com.mileren.admin.webui.shared.demote;

import java.io.Serializable;
import java.util.Arrays;

public class DemoteResultDTO implements Serializable {
	private boolean succeeded;
	private String[] failedMessages;

	public DemoteResultDTO() {
	}

	public DemoteResultDTO(boolean succeeded, String[] failedMessages) {
		this.succeeded = succeeded;
		this.failedMessages = failedMessages;
	}

	public boolean isSucceeded() {
		return succeeded;
	}

	public String[] getFailedMessages() {
		return failedMessages;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the messages element by element and prints "null" when the array
		// is null.
		return "DemoteResultDTO{" +
				"succeeded=" + succeeded +
				", failedMessages=" + Arrays.toString(failedMessages) +
				'}';
	}
}

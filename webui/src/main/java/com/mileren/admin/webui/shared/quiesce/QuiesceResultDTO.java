/*
 * Carries the outcome of a quiesce request as a serializable value: a token, a description, a
 * success flag and any failure messages, all set once through the four-argument constructor and
 * only read afterwards.
 */
package com.mileren.admin.webui.shared.quiesce;

import java.io.Serializable;

public class QuiesceResultDTO
        implements Serializable {
    private String token;
    private String description;
    private boolean succeeded;
    private String[] failedMessages;

    /**
     * Leaves the strings and the message array null and the flag false, so a serialization
     * framework can build an empty instance before filling it.
     */
    public QuiesceResultDTO() {
    }

    public QuiesceResultDTO(String token, String description, boolean succeeded, String[] failedMessages) {
        this.token = token;
        this.description = description;
        this.succeeded = succeeded;
        this.failedMessages = failedMessages;
    }

    public String getToken() {
        return this.token;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isSucceeded() {
        return this.succeeded;
    }

    public String[] getFailedMessages() {
        return this.failedMessages;
    }

    /**
     * Prints only the token and description; the success flag and failure messages are left out.
     */
    public String toString() {
        return "QuiesceResultDTO{token=" + this.token + ", description='" + this.description + '\'' + '}';
    }
}

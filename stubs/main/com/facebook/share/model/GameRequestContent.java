// Stand-in for the Facebook SDK's GameRequestContent: the message and data of a game request.
package com.facebook.share.model;

/**
 * Only message and data; the real content also takes recipients, title and action type.
 */
public final class GameRequestContent {

    private final String message;
    private final String data;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        data = builder.data;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public static final class Builder {
        private String message;
        private String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}

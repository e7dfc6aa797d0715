/*
 * Options for one permission request, built only through OptionsBuilder because the constructor is
 * private, and offering no setters. The builder collects the permissions and five texts, and build
 * copies them into a new AcpOptions; a text left unset stays null. PermissionHandler shows the
 * rationale and resume texts in the dialog before it asks again, and the failed, cancel and
 * setting texts in the dialog after a refusal.
 */
package com.zalbezo.gp.permission;

/**
 * What a permission request asks for and the texts of its two dialogs: the rationale shown before
 * asking again, and the notice shown after a refusal.
 */
public class AcpOptions {

    /**
     * This is the array given to setPermissions, not a copy, and getPermissions returns that same
     * array.
     */
    private String[] permissions;
    private String rationaleMessage;
    private String resumeText;
    private String failedMessage;
    private String cancelText;
    private String settingText;

    /**
     * Copies each builder field, so later builder calls don't change this object; only the
     * permissions array is shared.
     */
    private AcpOptions(OptionsBuilder builder) {
        this.permissions = builder.permissions;
        this.rationaleMessage = builder.rationaleMessage;
        this.resumeText = builder.resumeText;
        this.failedMessage = builder.failedMessage;
        this.cancelText = builder.cancelText;
        this.settingText = builder.settingText;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getRationaleMessage() {
        return rationaleMessage;
    }

    public String getResumeText() {
        return resumeText;
    }

    public String getFailedMessage() {
        return failedMessage;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getSettingText() {
        return settingText;
    }

    public static class OptionsBuilder {

        private String[] permissions;
        private String rationaleMessage;
        private String resumeText;
        private String failedMessage;
        private String cancelText;
        private String settingText;

        public OptionsBuilder() {
        }

        /**
         * Varargs, so callers can pass names one by one or as an array; the last call wins.
         */
        public OptionsBuilder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public OptionsBuilder setRationaleMessage(String rationaleMessage) {
            this.rationaleMessage = rationaleMessage;
            return this;
        }

        public OptionsBuilder setResumeText(String resumeText) {
            this.resumeText = resumeText;
            return this;
        }

        public OptionsBuilder setFailedMessage(String failedMessage) {
            this.failedMessage = failedMessage;
            return this;
        }

        public OptionsBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public OptionsBuilder setSettingText(String settingText) {
            this.settingText = settingText;
            return this;
        }

        /**
         * Each call makes a new AcpOptions from the builder's current values, so one builder can
         * produce several.
         */
        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}

/*
 * Plain mutable holder for a Facebook user's profile, plus the client id and secret sent with it.
 * Every field is a String with a getter and a setter, starts as null, and is never validated.
 * toString prints the profile fields and the client id but leaves out the client secret.
 */
package com.zalbezo.gp.model;

/**
 * Facebook 用户资料 (the game id travels as Client_id)
 */
public class FacebookUser {

    /**
     * Written only through setGameId, so getClientId returns the game id.
     */
    private String clientId;
    /**
     * Never printed by toString.
     */
    private String clientSecret;
    private String id;
    private String email;
    private String firstName;
    private String gender;
    private String lastName;
    private String link;
    private String locale;
    private String name;
    private String timezone;
    /**
     * Held as text, not a boolean; no conversion is done.
     */
    private String verified;
    private String updatedTime;

    public String getClientId() {
        return clientId;
    }

    /**
     * The name says game id, but it fills clientId; the class has no setClientId.
     */
    public void setGameId(String gameId) {
        this.clientId = gameId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    @Override
    public String toString() {
        // String concatenation prints an unset field as the text null.
        return "FacebookUser{clientId=" + clientId + ", id=" + id + ", email=" + email
                + ", firstName=" + firstName + ", lastName=" + lastName + ", name=" + name
                + ", gender=" + gender + ", link=" + link + ", locale=" + locale
                + ", timezone=" + timezone + ", verified=" + verified + ", updatedTime=" + updatedTime + "}";
    }
}

/*
 * Stand-in for com.sromku:simple-fb's Profile entity (the library is not served): the profile
 * fields the app reads, and the Properties that name the fields to ask for.
 */
package com.sromku.simple.fb.entities;

import com.sromku.simple.fb.utils.Attributes;

import java.util.HashMap;
import java.util.Map;

public class Profile {

    private String firstName;
    private String lastName;
    private String email;
    private String picture;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public static class Properties {

        private final Map<String, Attributes> fields;

        private Properties(Map<String, Attributes> fields) {
            this.fields = fields;
        }

        public boolean has(String field) {
            return fields.containsKey(field);
        }

        public static class Builder {

            private final Map<String, Attributes> fields = new HashMap<String, Attributes>();

            public Builder add(String field) {
                fields.put(field, null);
                return this;
            }

            public Builder add(String field, Attributes attributes) {
                fields.put(field, attributes);
                return this;
            }

            public Properties build() {
                return new Properties(fields);
            }
        }
    }
}

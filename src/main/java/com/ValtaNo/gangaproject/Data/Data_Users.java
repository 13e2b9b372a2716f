/*
 * Plain holder for a user record: the local row id, the user id, the username, the password and
 * the user type. Each field has its own getter and setter, whose underscore names follow the users
 * table columns.
 */
package com.ValtaNo.gangaproject.Data;

/**
 * One Tbl_users record. getId/setId hold the local row id, which is separate from user_id.
 */
public class Data_Users {
    /**
     * These are Integer rather than int, so an id that was never set reads back as null instead of
     * zero.
     */
    Integer recordId ,userId;
    String username, password ,userType;


    public Integer getId() {
        return recordId;
    }

    public String getPassword() {
        return password;
    }

    public String getUser_type() {
        return userType;
    }

    public Integer getUser_id() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setId(Integer id) {
        this.recordId = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser_type(String user_type) {
        this.userType = user_type;
    }

    public void setUser_id(Integer user_id) {
        this.userId = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

/*
 * Bean with userName and age that BodyTrade binds from request bodies and returns in replies.
 */
package com.solvodor.easytrade.test.trade;

public class UserDTO {

    private String userName;

    private int age;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}

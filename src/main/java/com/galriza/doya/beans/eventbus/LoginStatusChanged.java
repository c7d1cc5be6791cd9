/*
 * Event object carrying a login status string, set through the constructor.
 */
package com.galriza.doya.beans.eventbus;

public class LoginStatusChanged {

    public String status;

    public LoginStatusChanged(String status){
        this.status=status;
    }
}

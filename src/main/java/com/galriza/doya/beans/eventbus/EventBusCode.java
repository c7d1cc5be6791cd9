/*
 * Integer codes that mark app-exit and login-state-change event bus messages.
 */
package com.galriza.doya.beans.eventbus;

public interface EventBusCode {
    /**
     * 退出app
     */
    int APP_EXITED = 0x21;

    /**
     * 登录状态发生改变
     */
    int LOGIN_CHANGED = 0x22;
}

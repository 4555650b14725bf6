/*
 * Contract for the in-memory login session: reading and writing the login and user beans, asking
 * whether the user is signed in or a member, reading and setting expiry and trial values, and
 * starting auto login, logout and token checks.
 */
package com.callevex.videoc.router.login;

import com.welretra.suit.designpattern.data.internet.api.ResponseEntity;

import io.reactivex.Flowable;

public interface ILoginInfoManagerService {

    LoginBean getLoginBean();

    void setLoginBean(LoginBean userInfo);

    LoginUserBean getLoginUser();

    void setLoginUser(LoginUserBean userInfo);

    void autoLogin(); 

    boolean isLogin();

    boolean isVip();

    String getLoginRequestTag();

    Flowable<ResponseEntity<String>> loginOut();

    long getExpiredTime();

    void setExpiredTime(long expiredTime);

     int getTrail();

    void setTrail(int trail);

    void checkToken();
}

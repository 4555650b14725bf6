/*
 * Keeps the signed-in session in memory as a single shared service resolved through the router,
 * and answers session questions from it. The login bean holds the membership expiry and trial flag
 * that isVip, getExpiredTime and getTrail read, while isLogin looks only at the user bean, so the
 * two setters can leave the pair out of step. Auto login, logout and token checks go to a
 * VcLoginRepoManager that each of those methods creates on first use and then reuses.
 */
package com.callevex.videoc.login;

import android.util.Log;

import com.welretra.suit.designpattern.data.internet.api.ResponseEntity;
import com.midezo.lieyou.lego.common.AsyncCallBack;
import com.callevex.videoc.login.util.LoginSaveManagerUtil;
import com.callevex.videoc.router.login.ILoginInfoManagerService;
import com.callevex.videoc.router.login.LoginBean;
import com.callevex.videoc.router.login.LoginUserBean;
import com.sankuai.waimai.router.annotation.RouterService;

import io.reactivex.Flowable;

@RouterService(interfaces = {ILoginInfoManagerService.class}, singleton = true)
public class LoginInfoManager implements ILoginInfoManagerService {
    // Both beans stay null until their setters run, and the readers below then report signed out,
    // not VIP, or 0.
    public LoginBean loginBean = null;
    public LoginUserBean userBean = null;
    public VcLoginRepoManager loginManager;

    @Override
    public LoginBean getLoginBean() {
        return loginBean;
    }

    @Override
    public void setLoginBean(LoginBean bean) {
        this.loginBean = bean;
    }

    @Override
    public LoginUserBean getLoginUser() {
        return userBean;
    }

    @Override
    public void setLoginUser(LoginUserBean bean) {
        this.userBean = bean;
    }

    @Override
    public void autoLogin() {
        if (loginManager == null) {
            loginManager = new VcLoginRepoManager();
        }
        Log.e("LoginInfoManager", "自动登录....");

        // The callback only logs the outcome and does not pass the returned bean to setLoginBean.
        loginManager.autoLogin(new AsyncCallBack<LoginBean>() {


            @Override
            public void onSuccess(LoginBean entity) {
               Log.e("lxx","自动登录成功");

            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("lxx","自动登录失败");
            }

            @Override
            public void onCancel() {

            }


            @Override
            public void onGetCacheData(LoginBean data) {

            }
        });

    }


    @Override
    public boolean isLogin() {
        // A user bean must be present to count as signed in; a login bean alone is not enough.
        return userBean != null;
    }

    @Override
    public boolean isVip() {
        if (loginBean == null) {
            return false;
        }

        long expireTimeStampSeconds = loginBean.getExpireTime();

        // Expiry is in seconds since the epoch: 0 means no membership and -1 means one that never
        // ends.
        if (expireTimeStampSeconds == 0) {
            return false;
        }

        //永久会员
        if (expireTimeStampSeconds == -1) {
            return true;
        }
        // Seconds are scaled to milliseconds before comparing with the clock, e.g. 2,000,000,000 s
        // becomes 2,000,000,000,000 ms, and the user is VIP only while that lies ahead of now.
        long expireMillDiff = expireTimeStampSeconds * 1000 - System.currentTimeMillis();
        return expireMillDiff > 0;
    }

    @Override
    public String getLoginRequestTag() {
        return LoginSaveManagerUtil.INSTANCE.getTag();
    }

    @Override
    public Flowable<ResponseEntity<String>> loginOut() {
        if (loginManager == null) {
            loginManager = new VcLoginRepoManager();
        }

        return loginManager.loginOut();
    }

    @Override
    public long getExpiredTime() {
        return loginBean == null ? 0 : loginBean.getExpireTime();
    }

    @Override
    public void setExpiredTime(long expiredTime) {
        // With no login bean the value is dropped because there is nothing to hold it; setTrail
        // behaves the same way.
        if (loginBean != null) {
            loginBean.setExpireTime(expiredTime);
        }
    }

    @Override
    public int getTrail() {
        return loginBean == null ? 0 : loginBean.isTrial();
    }

    @Override
    public void setTrail(int trail) {
        if (loginBean != null) {
            loginBean.setTrial(trail);
        }
    }

    @Override
    public void checkToken() {
        if (loginManager == null) {
            loginManager = new VcLoginRepoManager();
        }
        loginManager.checkToken();
    }

}

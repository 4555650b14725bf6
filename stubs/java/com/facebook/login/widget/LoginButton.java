/*
 * Stand-in for the Facebook SDK's LoginButton (com.facebook.login.widget): sign-in is not rebuilt.
 * A plain Button; the host sets its own click listener.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.UUID;

public class LoginButton extends Button {
    private final String loggerID = UUID.randomUUID().toString();

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The stand-in's login asks for no permissions of its own: the host passes them to LoginManager.logIn. */
    public void setPermissions(String... permissions) {
    }

    public String getLoggerID() {
        return loggerID;
    }

    protected Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}

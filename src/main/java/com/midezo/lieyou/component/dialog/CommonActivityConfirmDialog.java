/*
 * Shows a confirm dialog as its own activity, started by an intent and reached back through a
 * static registry. creatActivityDialog files an IActivityDialog under a new integer key, puts the
 * builder's bundle and that key into the intent, and parks any custom layout view in a static
 * field. onCreate reads the key back, hands itself to the registered object, then sets either the
 * custom view or the stock layout; initData copies bundle values into fields and bindData pushes
 * them into the views and wires the buttons. cancel and onDestroy report destruction to the
 * registered object, and onDestroy drops the key and clears the static view.
 */
package com.midezo.lieyou.component.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.midezo.lieyou.component.dialog.export.ConfirmDialogBuilder;
import com.midezo.lieyou.component.dialog.export.IActivityDialog;
import com.midezo.lieyou.component.dialog.export.IConfirmDialog;
import com.midezo.lieyou.component.dialog.export.OnCheckClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommonActivityConfirmDialog extends AppCompatActivity implements IConfirmDialog{
    public static final String DIALOG_KEY = "dialog_key";
    public static final String SHOW_ACTIVITY_DIALOG_BUNDLE = "show_activity_dialog_bundle";
    public static final String ACTION_MSG_CANCEL = "com.privetix.base.tools.dialog.base.cancelself";
    public static final String SHOULD_BLOCK_KEY_BACK = "should_block_key_back";

    public OnCheckClickListener onRightCheckClickListener;
    public OnCheckClickListener onSingleCheckClickListener;

    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * True only between onResume and the next onPause or onStop; isDialogShowing returns this
     * value.
     */
    public boolean isOnResume = false;
    /**
     * When true, a right or single button click shows a spinner and disables the button instead of
     * dismissing; cancelLoading undoes that.
     */
    public boolean isSupportLoading = false;
    public boolean isCloseBackBtn = false;
    public boolean isChecked = false;
    public boolean isShowCheckbox = false;
    public boolean isShowHtml = false;

    public CharSequence checkboxText = "";

    public boolean isAutoDismissWhenClick = true;
    /**
     * Static because a View cannot travel in an Intent; creatActivityDialog sets it, onCreate
     * reads it and onDestroy nulls it, so a second creatActivityDialog call before the first
     * activity's onCreate replaces the view the first one will use.
     */
    public static View customLayoutView;

    public TextView tv_title;

    /**
     * Static, so every initData call with a bundle overwrites it for all instances; default is
     * true.
     */
    public static boolean isClickOutsideCancel = true;
    public TextView tv_sub_title;

    public TextView tvLeft;
    public TextView tvRight;

    public TextView tv_single;

    public FrameLayout fl_right_btn;
    public LinearLayout ll_double_btn;
    public FrameLayout fl_single_btn;
    public ProgressBar pb_right_progress;
    public ProgressBar pb_single_progress;
    public CheckBox checkbox;

    public CharSequence singleBtnText;

    public CharSequence rightText;
    public CharSequence leftText;
    public CharSequence subTitle;
    public CharSequence title;
    public CharSequence content;
    public View.OnClickListener leftClickListener;
    public int leftTextColor;
    public int rightTextColor;
    public int singleBtnTextColor;
    public int titleGravity;
    public int subTitleGravity;
    public View.OnClickListener rightClickListener;
    public View.OnClickListener singleClickListener;

    /**
     * Maps each dialog key to the object that receives activityDialogAvailable and
     * activityDialogDestroyed; entries are added in creatActivityDialog and removed in onDestroy.
     */
    public static SparseArray<IActivityDialog> mActivityList = new SparseArray<>();

    /**
     * Stays 0 when the intent has no key; creatActivityDialog never issues 0, so lookups with it
     * find nothing.
     */
    public int mKey = 0;

    /**
     * Registers the operation object and builds the intent that starts the dialog. Synchronized
     * because the key comes from the registry's largest key.
     */
    public static synchronized Intent creatActivityDialog(Context mContext, ConfirmDialogBuilder singleLineBuilder, IActivityDialog dialogOperation) {
        // SparseArray keeps keys sorted ascending, so keyAt(size - 1) is the largest; with keys
        // {1, 3} the new key is 4, and with an empty registry it is 1.
        int key = mActivityList.size() == 0 ? 1 : mActivityList.keyAt(mActivityList.size() - 1) + 1;
        mActivityList.put(key, dialogOperation);
        Intent intent = new Intent(mContext, CommonActivityConfirmDialog.class);
        // initData reads this extra back with getBundleExtra.
        intent.putExtra(SHOW_ACTIVITY_DIALOG_BUNDLE, singleLineBuilder.create());
        intent.putExtra(DIALOG_KEY, key);
        //如果布局设置
        customLayoutView = singleLineBuilder.getCustomLayoutView();
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Per the Javadoc on fixOrientation, this must run before super.onCreate so the
        // orientation is cleared before the platform checks it.
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mKey = getIntent().getIntExtra(DIALOG_KEY, 0);

        // Listeners the registered object sets later still take effect, because the click lambdas
        // read the listener fields at click time, not at bind time.
        if (mActivityList.get(mKey) != null) {
            mActivityList.get(mKey).activityDialogAvailable(this);
        }


        if (customLayoutView != null) {
            // A View with a parent cannot be added again, so when the shared view is still
            // attached onCreate returns here and skips initData and bindData entirely.
            if (customLayoutView.getParent() != null) return;
            setContentView(customLayoutView);
        } else {

            setContentView(R.layout.tools_dialog_common_confirm);
            initView();

        }

        // 初始化数据
        initData();

        // 界面数据绑定
        bindData();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished; other keys pass
        // through.
        if (isCloseBackBtn) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called only for the stock layout; with a custom view these fields stay null.
     */
    public final void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_sub_title = findViewById(R.id.tv_sub_title);

        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);
        tv_single = findViewById(R.id.tv_single);

        fl_right_btn = findViewById(R.id.fl_right_btn);
        ll_double_btn = findViewById(R.id.ll_double_btn);

        fl_single_btn = findViewById(R.id.fl_single_btn);
        pb_right_progress = findViewById(R.id.pb_right_progress);
        pb_single_progress = findViewById(R.id.pb_single_progress);

        checkbox = findViewById(R.id.checkbox);
    }

    /**
     * A missing bundle leaves every field at its default; with a custom view only the three
     * behaviour flags at the end are read.
     */
    public final void initData() {
        Bundle bundle = getIntent().getBundleExtra(SHOW_ACTIVITY_DIALOG_BUNDLE);
        if (bundle != null) {
            if (customLayoutView == null) {
                title = bundle.getCharSequence("title");
                subTitle = bundle.getCharSequence("subTitle");
                content = bundle.getCharSequence("content");
                leftText = bundle.getCharSequence("leftText");
                rightText = bundle.getCharSequence("rightText");
                singleBtnText = bundle.getCharSequence("singleBtnText");
                // 0 means unset: bindData applies a colour only when it is non-zero, so fully
                // transparent (0) can never be applied.
                leftTextColor = bundle.getInt("leftTextColor", 0);
                rightTextColor = bundle.getInt("rightTextColor", 0);
                singleBtnTextColor = bundle.getInt("singleBtnTextColor", 0);
                isSupportLoading = bundle.getBoolean("isSupportLoading", false);
                subTitleGravity = bundle.getInt("subTitleGravity", 0);
                titleGravity = bundle.getInt("titleGravity", 0);
                isChecked = bundle.getBoolean("isChecked", false);
                isShowCheckbox = bundle.getBoolean("isShowCheckbox", false);
                checkboxText = bundle.getCharSequence("checkboxText");
                isShowHtml = bundle.getBoolean("isShowHtml", false);
            }

            isClickOutsideCancel = bundle.getBoolean("isClickOutsideCancel", true);
            isCloseBackBtn = bundle.getBoolean("isCloseBackBtn", false);
            isAutoDismissWhenClick = bundle.getBoolean("isAutoDismissWhenClick", true);
        }
    }

    /**
     * Relies on initView having run whenever customLayoutView is null; setFinishOnTouchOutside
     * runs for both layouts.
     */
    public final void bindData() {
        if (customLayoutView == null) {
            if (leftTextColor != 0) {
                tvLeft.setTextColor(leftTextColor);
            }
            if (rightTextColor != 0) {
                tvRight.setTextColor(rightTextColor);
            }
            if (singleBtnTextColor != 0) {
                tv_single.setTextColor(singleBtnTextColor);
            }
            if (!TextUtils.isEmpty(title)) {
                tv_title.setVisibility(View.VISIBLE);
                // HTML rendering applies only to the title; the subtitle is always set as plain
                // text.
                if (isShowHtml) {
                    tv_title.setText(Html.fromHtml(title.toString()));
                } else {
                    tv_title.setText(title);
                }
            }

            if (titleGravity != 0) {
                tv_title.setGravity(titleGravity);
            }

            if (!TextUtils.isEmpty(subTitle)) {
                tv_sub_title.setVisibility(View.VISIBLE);
                tv_sub_title.setText(subTitle);
            }
            if (subTitleGravity != 0) {
                tv_sub_title.setGravity(subTitleGravity);
            }

            if (!TextUtils.isEmpty(leftText)) {
                tvLeft.setText(leftText);
            }

            if (!TextUtils.isEmpty(rightText)) {
                tvRight.setText(rightText);
            }

            // A non-empty single-button text switches to single-button mode, hiding the left/right
            // row even though its texts were set above.
            if (!TextUtils.isEmpty(singleBtnText)) {
                ll_double_btn.setVisibility(View.GONE);
                fl_single_btn.setVisibility(View.VISIBLE);
                tv_single.setText(singleBtnText);
            }

            // The left button has no loading path; it only calls the listener and optionally
            // dismisses.
            tvLeft.setOnClickListener(view -> {
                if (leftClickListener != null) {
                    leftClickListener.onClick(view);
                }

                if (isAutoDismissWhenClick) {
                    cancel();
                }
            });

            // Order: view listener, then check listener with the current isChecked, then either
            // loading state (dialog stays, button disabled until cancelLoading) or dismissal.
            fl_right_btn.setOnClickListener(view -> {
                if (rightClickListener != null) {
                    rightClickListener.onClick(view);
                }
                if (onRightCheckClickListener != null) {
                    onRightCheckClickListener.onClick(isChecked);
                }
                if (isSupportLoading) {
                    pb_right_progress.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                    fl_right_btn.setClickable(false);
                } else {
                    if (isAutoDismissWhenClick) {
                        cancel();
                    }
                }
            });

            fl_single_btn.setOnClickListener(view -> {
                if (singleClickListener != null) {
                    singleClickListener.onClick(view);
                }
                if (onSingleCheckClickListener != null) {
                    onSingleCheckClickListener.onClick(isChecked);
                }
                if (isSupportLoading) {
                    pb_single_progress.setVisibility(View.VISIBLE);
                    tv_single.setVisibility(View.GONE);
                    fl_single_btn.setClickable(false);
                } else {
                    if (isAutoDismissWhenClick) {
                        cancel();
                    }
                }
            });

            if (isShowCheckbox) {
                checkbox.setVisibility(View.VISIBLE);
                // Checked state is set before the listener is attached, so this initial setChecked
                // does not fire checkedChangeListener.
                checkbox.setChecked(isChecked);
                checkbox.setText(checkboxText);
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                        // Keeps isChecked current so the right and single check listeners receive
                        // the box's latest state.
                        isChecked = isCheck;
                        if (checkedChangeListener != null) {
                            checkedChangeListener.onCheckedChanged(buttonView, isCheck);
                        }
                    }
                });
            } else {
                checkbox.setVisibility(View.GONE);
            }
        }

        //是否点击外部取消
        setFinishOnTouchOutside(isClickOutsideCancel);
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isOnResume = false;
    }

    @Override
    public void cancel() {

        if (mActivityList.get(mKey) != null) {
            mActivityList.get(mKey).activityDialogDestroyed(this);
        }

        finish();
        // Called after finish to replace the closing transition with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        // Notified before super.onDestroy and before the key is removed; once the key is removed,
        // later lookups with mKey return null.
        if (mActivityList.get(mKey) != null) {
            mActivityList.get(mKey).activityDialogDestroyed(this);
        }
        super.onDestroy();
        customLayoutView = null;
        isOnResume = false;
        mActivityList.remove(mKey);
    }

    @Override
    public IConfirmDialog setLeftClickListener(View.OnClickListener click_listener) {
        this.leftClickListener = click_listener;
        return this;
    }

    @Override
    public IConfirmDialog setRightClickListener(View.OnClickListener click_listener) {
        this.rightClickListener = click_listener;
        return this;
    }

    @Override
    public IConfirmDialog setSingleClickListener(View.OnClickListener click_listener) {
        this.singleClickListener = click_listener;
        return this;
    }

    @Override
    public IConfirmDialog setCheckboxCheckListener(CompoundButton.OnCheckedChangeListener checkLsitener) {
        this.checkedChangeListener = checkLsitener;
        return this;
    }

    @Override
    public IConfirmDialog setRightCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onRightCheckClickListener = onCheckClickListener;
        return this;
    }

    @Override
    public IConfirmDialog setSingleCheckClickListenr(OnCheckClickListener onCheckClickListener) {
        this.onSingleCheckClickListener = onCheckClickListener;
        return this;
    }

    @Override
    public boolean isDialogShowing() {
        // Reports resume state, so a paused dialog reports false.
        return isOnResume;
    }


    @Override
    public void cancelLoading() {
        // Only acts in loading mode, and restores both the right and single buttons regardless of
        // which one was clicked.
        if (isSupportLoading) {
            fl_right_btn.setClickable(true);
            fl_single_btn.setClickable(true);
            pb_single_progress.setVisibility(View.GONE);
            pb_right_progress.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tv_single.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 解决在8.0系统上 当目标版本为8.0以上时出现：
     * Only fullscreen activities can request orientation
     * <p>
     * 调用场景：在onCreate()方法里面的super.onCreate()之前
     */
    public final boolean fixOrientation() {
        try {
            // Reads Activity's private mActivityInfo by reflection and sets screenOrientation to
            // -1 (SCREEN_ORIENTATION_UNSPECIFIED); any reflection failure is printed and reported
            // as false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26, a translucent or floating activity ignores orientation requests and only
        // logs, which avoids the fullscreen-only orientation error.
        if (Build.VERSION.SDK_INT == 26) {
            if (isTranslucentOrFloating()) {
                Log.i("BaseActivity", "avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 判断Activity是否Translucent或Floating的
     */
    public final boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Fetches the internal Window styleable array, resolves it against this activity's
            // theme and passes it to ActivityInfo's hidden static isTranslucentOrFloating; any
            // failure leaves the result false.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }
}

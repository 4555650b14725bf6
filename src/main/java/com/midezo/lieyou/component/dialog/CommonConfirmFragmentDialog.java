/*
 * Shows a confirm dialog fragment whose texts, colours, flags and optional custom layout come from
 * the arguments Bundle that builder.create() produces, while the click and check listeners are
 * read from the builder object held in a field. newInstance sets both the field and the arguments,
 * and onCreateView reads both. onStart then applies the outside-touch setting to the Dialog. Every
 * button click goes through onClick, which runs the caller's listener and then, by default,
 * dismisses.
 */
package com.midezo.lieyou.component.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.midezo.lieyou.component.dialog.export.ConfirmFragmentDialogBuilder;

/**
 * The confirm dialog of a {@link ConfirmFragmentDialogBuilder}: texts and flags from its arguments,
 * the click listeners from the builder itself.
 */
public class CommonConfirmFragmentDialog extends DialogFragment {
    /**
     * Replaced by newInstance; the listeners are read only from this object, never from the
     * arguments Bundle.
     */
    private ConfirmFragmentDialogBuilder builder = new ConfirmFragmentDialogBuilder();

    public static CommonConfirmFragmentDialog newInstance(ConfirmFragmentDialogBuilder builder) {
        CommonConfirmFragmentDialog dialog = new CommonConfirmFragmentDialog();
        dialog.builder = builder;
        // create() turns the builder's values into the Bundle read by onCreateView and onStart
        // under keys such as "title" and "isCloseBackBtn".
        dialog.setArguments(builder.create());
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // When isCloseBackBtn is true, the dialog is not cancelable, so back does not close it;
        // the default false keeps it cancelable.
        setCancelable(!args.getBoolean("isCloseBackBtn", false));
        int layoutId = args.getInt("customLayoutViewId", 0);
        // A non-zero customLayoutViewId replaces the whole default layout. That view is returned
        // as inflated, with no texts, colours or listeners bound; 0 selects the default layout.
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        View root = inflater.inflate(R.layout.tools_dialog_common_confirm, container, false);
        // Title and subtitle are made visible only when their text is non-empty; otherwise their
        // visibility stays as the layout has it.
        setText(root.findViewById(R.id.tv_title), args.getCharSequence("title"), true);
        setText(root.findViewById(R.id.tv_sub_title), args.getCharSequence("subTitle"), true);
        // Button texts are set only when non-empty, and their visibility is never changed here.
        setText(root.findViewById(R.id.tv_left), args.getCharSequence("leftText"), false);
        setText(root.findViewById(R.id.tv_right), args.getCharSequence("rightText"), false);
        CharSequence singleText = args.getCharSequence("singleBtnText");
        // A non-empty singleBtnText swaps the two-button row for the single button; null or empty
        // keeps the two buttons.
        if (!TextUtils.isEmpty(singleText)) {
            root.findViewById(R.id.ll_double_btn).setVisibility(View.GONE);
            root.findViewById(R.id.fl_single_btn).setVisibility(View.VISIBLE);
            setText(root.findViewById(R.id.tv_single), singleText, false);
        }
        // A colour of 0 means unset and keeps the layout's colour, so fully transparent black
        // (0x00000000) cannot be chosen here.
        setColor(root.findViewById(R.id.tv_left), args.getInt("leftTextColor", 0));
        setColor(root.findViewById(R.id.tv_right), args.getInt("rightTextColor", 0));
        setColor(root.findViewById(R.id.tv_single), args.getInt("singleBtnTextColor", 0));
        CheckBox checkbox = root.findViewById(R.id.checkbox);
        // Visibility, state, text and listener of the checkbox are set only when isShowCheckbox is
        // true.
        if (args.getBoolean("isShowCheckbox", false)) {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setChecked(args.getBoolean("isChecked", false));
            checkbox.setText(args.getCharSequence("checkboxText"));
            checkbox.setOnCheckedChangeListener(builder.getCheckedChangeListener());
        }
        // Defaults to true: a click on any of the three buttons dismisses after its listener has
        // run.
        boolean autoDismiss = args.getBoolean("isAutoDismissWhenClick", true);
        // The left listener goes on the text view, but the right and single listeners go on their
        // frames. All three are bound even while hidden.
        root.findViewById(R.id.tv_left).setOnClickListener(onClick(builder.getLeftClickListener(), autoDismiss));
        root.findViewById(R.id.fl_right_btn).setOnClickListener(onClick(builder.getRightClickListener(), autoDismiss));
        root.findViewById(R.id.fl_single_btn).setOnClickListener(onClick(builder.getSingleClickListener(), autoDismiss));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // getDialog() is null when the fragment does not show as a dialog, and the setting is
            // skipped then. Default true: a touch outside cancels.
            getDialog().setCanceledOnTouchOutside(requireArguments().getBoolean("isClickOutsideCancel", true));
        }
    }

    private View.OnClickListener onClick(View.OnClickListener listener, boolean autoDismiss) {
        // Runs the caller's listener first (null is allowed), then dismisses.
        // dismissAllowingStateLoss also works after the activity state has been saved.
        return view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            if (autoDismiss) {
                dismissAllowingStateLoss();
            }
        };
    }

    /**
     * Null or empty text leaves the view untouched; showWhenSet decides whether setting text also
     * makes it visible.
     */
    private static void setText(TextView view, CharSequence text, boolean showWhenSet) {
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            if (showWhenSet) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private static void setColor(TextView view, int color) {
        if (color != 0) {
            view.setTextColor(color);
        }
    }
}

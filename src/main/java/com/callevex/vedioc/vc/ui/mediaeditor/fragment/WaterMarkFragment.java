/*
 * Lets the user either keep or remove the video watermark, using two rows that exclude each other
 * and writing level 1 (keep) or 0 (remove) to the shared VideoClipsPlayViewModel through
 * setSizeChangeLv. The view starts with the watermark row selected, and initEvent clicks the
 * cancel row when getWaterMarkStatue reports the watermark is off. Confirm and back both go
 * through cannotUseVip. Without VIP, confirm shows the VIP prompt instead of closing, and back
 * puts level 1 back before leaving. The click handlers and the startup check read playViewModel,
 * which initObject assigns.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.midezo.lieyou.lego.router.LieyouRouter;
import com.callevex.vedioc.main.R;
import com.callevex.vedioc.vc.ui.common.BaseFragment;
import com.callevex.vedioc.vc.ui.common.listener.OnClickRepeatedListener;
import com.callevex.vedioc.vc.ui.common.listener.VipDialogListener;
import com.callevex.vedioc.vc.ui.mediaeditor.VideoClipsActivity;
import com.callevex.vedioc.vc.ui.mediaeditor.menu.VideoClipsPlayViewModel;
import com.callevex.videoc.router.login.ILoginInfoManagerService;

public class WaterMarkFragment extends BaseFragment implements VipDialogListener {
    public static final String TAG = "CanvasBackgroundFragment";

    /**
     * The selected flags of these two rows, not the view model, are what cannotUseVip reads.
     */
    public RelativeLayout rlWaterMask,rlCancel;
    public VideoClipsPlayViewModel playViewModel;
    public ImageView mIvCertain;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        navigationBarColor = R.color.color_20;
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_water_mark;
    }

    @Override
    public void initView(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        mIvCertain = rootView.findViewById(R.id.iv_certain);
        rlWaterMask = rootView.findViewById(R.id.rl_water);
        rlCancel = rootView.findViewById(R.id.rl_cancel_water_mark);

        tvTitle.setText(getString(R.string.edit_item11_4));
        // Keeping the watermark is the default choice, and initEvent may switch it to removal.
        rlWaterMask.setSelected(true);
    }

    @Override
    public void initObject() {
        playViewModel = new ViewModelProvider(mActivity, mFactory).get(VideoClipsPlayViewModel.class);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // Confirm with removal chosen and no VIP keeps the fragment open and shows the prompt. Any
        // other state closes it.
        mIvCertain.setOnClickListener(new OnClickRepeatedListener(v -> {
            if (cannotUseVip()) {
                ((VideoClipsActivity) mActivity).showDefaultVipUsed(this, R.string.report_remove_watermark);
            } else {
                mActivity.onBackPressed();
            }
        }));

        rlCancel.setOnClickListener(v->{
            rlCancel.setSelected(true);
            rlWaterMask.setSelected(false);
            // Clicking cancel writes level 0 (remove), and clicking the watermark row writes level
            // 1 (keep).
            playViewModel.setSizeChangeLv(0);
        });

        rlWaterMask.setOnClickListener(v->{
            rlWaterMask.setSelected(true);
            rlCancel.setSelected(false);

            playViewModel.setSizeChangeLv(1);
        });

        // performClick runs the cancel handler, so both row states and the view model level match
        // a watermark that is already removed.
        if (!playViewModel.getWaterMarkStatue()){
            rlCancel.performClick();
        }
    }

    @Override
    public void initViewModelObserve() {

    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setDynamicViewLayoutChange();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Leaving without VIP forces level 1, so the removal is not kept, though rlCancel stays
        // selected. The null check covers a back press before initObject has run.
        if (cannotUseVip() && playViewModel != null) {
            playViewModel.setSizeChangeLv(1);
        }
        super.onBackPressed();
    }

    @Override
    public int setViewLayoutEvent() {
        return 2;
    }

    @Override
    public void onVipDialogConfirm() {

    }

    @Override
    public void onVipDialogCancel() {

    }

    /**
     * This is true only when the removal row is selected and the login service says the user is
     * not VIP. For example, a VIP user with removal selected gets false, so confirm simply closes.
     */
    public final boolean cannotUseVip() {
        return rlCancel.isSelected()
                && !((ILoginInfoManagerService) LieyouRouter.getService(ILoginInfoManagerService.class)).isVip();
    }
}

/*
 * Base fragment with empty click, check, back and activity-message handlers, and a placeholder
 * view exposed through PeaceHolderCallback.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong.PeaceHolderCallback;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

public class PixTabFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ImageLoaderInterface, PeaceHolderCallback {

    /**
     * Returned as is by getPeaceHolderView; null until assigned.
     */
    protected View mPeaceHolderView;
    protected int mFragmentIdx = 0;

    @Override
    public void OnReceiveMsgFromActivity(int msgID, Object param1, Object param2) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Same dip-to-pixel conversion as PixTabActivity.dipToPx: 10 dip at density 1.5 gives 15 px.
     */
    public static float dipToPx(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getPeaceHolderView() {
        return mPeaceHolderView;
    }

    @Override
    public void Onback() {

    }
}

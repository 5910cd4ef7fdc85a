/*
 * Shows one coupon image in a full-screen translucent dialog with use, delete and close controls.
 * Callers set the image and the listeners before the dialog is first shown, because onCreate reads
 * them once in setLayout to load the image and to choose the button layout. Taps on use and delete
 * are forwarded to whichever listener is set, and close dismisses the dialog.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

public class DialogCoupon extends Dialog implements ImageLoaderInterface {

    public static String TAG = "DialogCoupon";
    Context mContext;
    private LinearLayout mLinearLayout_content;
    private RelativeLayout mRelativeLayout_root;
    private ImageView img;

    private TextView use;
    private TextView delete;

    private DialogCouponDeleteListener mDialogCouponDeleteListener;

    /**
     * Image URI handed to the shared imageLoader once, in setLayout.
     */
    private String mImg = "";

    public void setDialogCouponUseListener(DialogCouponUseListener listener) {
        mDialogCouponUseListener = listener;
    }

    /**
     * Must be set before the dialog is first shown for the delete button to appear, since
     * setLayout checks it only once; the tap handler reads it again at tap time.
     */
    public void setDeleteListener(DialogCouponDeleteListener listener) {
        mDialogCouponDeleteListener = listener;
    }

    private DialogCouponUseListener mDialogCouponUseListener;

    public DialogCoupon(Context context) {
        // The translucent, titleless theme lets the dialog cover the whole screen with a
        // see-through window.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.mContext = context;
    }

    /**
     * Takes effect only if called before onCreate, because the image is loaded once in setLayout.
     */
    public void setImg(String img) {
        mImg = img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon);
        setLayout();
    }

    private View marginLeft;
    private View marginRight;
    private View marginCenter;
    private void setLayout() {
        mRelativeLayout_root = (RelativeLayout) findViewById(R.id.root);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A click handler that does nothing makes the content area clickable, so taps on it are
        // consumed there.
        findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        img = (ImageView) findViewById(R.id.img);
        use = (TextView) findViewById(R.id.use);
        delete = (TextView) findViewById(R.id.delete);
        marginLeft = findViewById(R.id.marginLeft);
        marginRight = findViewById(R.id.marginRight);
        marginCenter = findViewById(R.id.marginCenter);

        // With a delete listener, the delete button and centre spacer are shown and the side
        // spacers collapse; otherwise the layout file's own visibilities stay.
        if (mDialogCouponDeleteListener != null) {
            delete.setVisibility(View.VISIBLE);
            marginCenter.setVisibility(View.VISIBLE);
            marginLeft.setVisibility(View.GONE);
            marginRight.setVisibility(View.GONE);
        }
        // imageLoader and imageLoaderOption come from ImageLoaderInterface; no loading listener is
        // passed.
        imageLoader.displayImage(mImg, img, imageLoaderOption, null);

        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no use listener set, a tap on use does nothing.
                if (mDialogCouponUseListener != null) {
                    mDialogCouponUseListener.useCoupon();
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogCouponDeleteListener != null) {
                    mDialogCouponDeleteListener.deleteCoupon();
                }
            }
        });
    }

    /**
     * Reusable click listener that dismisses this dialog from any view it is attached to.
     */
    public View.OnClickListener mDismiss = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogCoupon.this.dismiss();
        }
    };
}

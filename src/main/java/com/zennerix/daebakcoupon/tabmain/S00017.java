/*
 * Shows a tab screen with four wallet buttons and a rotating ad banner, and offers Facebook link
 * sharing. onCreateView inflates the layout only once and later hands back the same view after
 * detaching it from its old parent, but it sets up WeChat and the Facebook share objects again on
 * every call. onResume fetches the ad list, and a non-empty result starts the banner loop on
 * customHandler. Each image that loads or fails schedules the next one three seconds later, until
 * onPause sets mPaused and removes the pending run. Tapping the banner reports a click for the ad
 * on screen at that moment and then acts on that ad's type.
 */
package com.zennerix.daebakcoupon.tabmain;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.baehohan.S01111;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong.RecentRegion;
import com.zennerix.daebakcoupon.sjhong.ShopList_ParentViewPagerFragment;
import com.zennerix.daebakcoupon.sjhong2.VHCallBack;
import com.zennerix.daebakcoupon.sjhong3.DataAD;
import com.zennerix.daebakcoupon.sjhong3.S00119;
import com.zennerix.daebakcoupon.sjhong3.S00120;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;
import com.zennerix.daebakcoupon.util.WriteFileLog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class S00017 extends BaseFragment implements View.OnClickListener, ImageLoaderInterface {

    /**
     * The inflated layout is kept across onCreateView calls, so a returning fragment reuses it
     * instead of inflating it again.
     */
    View view;
    private IWXAPI api;
    private ImageView banner;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    /**
     * Set in onPause and cleared in onResume; the image listeners check it, so a load that
     * finishes after pausing does not restart the loop.
     */
    boolean mPaused = false;
    private Handler customHandler = new Handler();
    private ArrayList<DataAD> mArrDataAD;
    /**
     * Index of the ad on screen. It stays -1 until the first run, and clickAd treats -1 as nothing
     * to click.
     */
    private int mImgPointer = -1;
    /**
     * Each run moves the pointer on and wraps to 0 past the last ad (with 3 ads: 0, 1, 2, 0, ...).
     * Only the load callbacks schedule the next run, so a cancelled load stops the rotation until
     * getAdList posts it again.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            try {
                mImgPointer++;
                if (mImgPointer > mArrDataAD.size() - 1) {
                    mImgPointer = 0;
                }
                imageLoader.displayImage(mArrDataAD.get(mImgPointer).ad_img, banner, imageLoaderOption, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Removing before posting leaves at most one queued run, so overlapping
                        // callbacks cannot make the banner switch faster.
                        customHandler.removeCallbacks(updateTimerThread); // 현재 콜백 삭제
                        if (!mPaused)
                            customHandler.postDelayed(updateTimerThread, 3000); // 다시 3초 이후에 콜백 등록
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        customHandler.removeCallbacks(updateTimerThread); // 현재 콜백 삭제
                        if (!mPaused)
                            customHandler.postDelayed(updateTimerThread, 3000); // 다시 3초 이후에 콜백 등록
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            } catch (Exception e) {
                // If this throws, for example because the ad list is unset, the trace is printed
                // and nothing is rescheduled, so the rotation ends.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void OnReceiveMsgFromActivity(int msgId, Object obj1, Object obj2) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // These steps run on every view creation, even when the cached view is reused, so the
            // WeChat and Facebook objects are replaced each time.
            regWeChat();
            // Both calls change the host activity, not only this fragment's view.
            getBaseActivity().setTheme(android.R.style.Theme_Holo_Light_NoActionBar_TranslucentDecor);
            getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_darkMint);
            initFacebook();

            if (view == null) {
                view = inflater.inflate(R.layout.s00017, container, false);
                initialize();
            } else {
                // A reused view may still be attached to the previous container, and a view can
                // have only one parent, so it must be detached before it is returned.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null)
                    parent.removeView(view);
            }
        } catch (Exception e) {
            // After a failure the view is still returned, and it may be null.
            WriteFileLog.writeException(e);
        }
        return view;
    }

    private void regWeChat() {
        // The third argument turns on WeChat signature checking before the app id is registered.
        api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initialize() {
        view.findViewById(R.id.wallet_1).setOnClickListener(this);
        view.findViewById(R.id.wallet_2).setOnClickListener(this);
        view.findViewById(R.id.wallet_3).setOnClickListener(this);
        view.findViewById(R.id.wallet_4).setOnClickListener(this);

        banner = (ImageView) view.findViewById(R.id.banner);
        banner.setOnClickListener(this);
    }

    private void initFacebook() {
        // The SDK is initialized before the share dialog is built. The dialog is bound to this
        // fragment, so its result comes back through onActivityResult.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Only a successful share shows feedback; cancel and error do nothing.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(getBaseActivity().getApplicationContext(), "Share successful", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the callback manager, which is how the share callback
        // registered in initFacebook learns the outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // wallet_1 and wallet_2 open sub-screens in this fragment's content frame, wallet_3 opens
        // a fixed web page, wallet_4 shares to Facebook, and the banner handles an ad tap.
        switch (v.getId()) {
            case R.id.banner:
                clickAd();
                break;
            case R.id.wallet_1:
                S00119 s00119 = new S00119();
                AddFragment(R.id.contentframe_00017,s00119);
                break;
            case R.id.wallet_2:
                S00120 s00120 = new S00120();
                AddFragment(R.id.contentframe_00017,s00120);
                break;
            case R.id.wallet_3:
                String url = "http://mobile.baidu.com/?source=mobres&from=1010680m#/item?docid=7720146";
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
                break;
            case R.id.wallet_4:
                shareToFacebook();
                break;
            default:
                break;
        }
    }

    private void shareToFacebook() {
        // When the dialog cannot show link content, the tap does nothing and no message appears.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(getString(R.string.app_name))
                    .setContentDescription(
                            "\u5927\u53d1\u97e9\u60e0! \u638c\u4e0a\u6709\u97e9\u56fd, \u97e9\u56fd\u6e38\u7684\u5fc5\u5907APP, " +
                                    "\u97e9\u56fd\u9910\u5385, \u751c\u54c1\u5e97, \u8d2d\u7269\u5546\u5708, " +
                                    "\u4f53\u9a8c\u6e38\u4fe1\u606f\u548c\u4f18\u60e0\u5238 + \u8be6\u7ec6\u5730\u56fe, " +
                                    "\u4e3a\u60a8\u5949\u4e0a\u6700\u8be6\u7ec6, \u6700\u51c6\u786e, \u6700\u5168\u9762, " +
                                    "\u6700\u4f18\u60e0\u7684\u4fe1\u606f")
                    .setContentUrl(Uri.parse("http://mobile.baidu.com/?source=mobres&from=1010680m#/item?docid=7720146"))
                    .build();
            shareDialog.show(linkContent);
        }
    }

    private String buildTransaction(String type) {
        // Puts the type before the current time in milliseconds, or uses the time alone when type
        // is null; for example, "img" at 1000 ms gives "img1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void showCustomRateMeDialog() {
        // Builds a rating dialog in the app's mint colours, with e-mail feedback on and the share
        // button off, and shows it through the activity's fragment manager.
        new RateMeDialog.Builder(getActivity().getPackageName())
                .setHeaderBackgroundColor(getResources().getColor(R.color.color_mint))
                .setBodyBackgroundColor(Color.WHITE)
                .setBodyTextColor(getResources().getColor(R.color.dialog_text_foreground))
                .enableFeedbackByEmail("email@example.com")
                .showAppIcon(R.drawable.ic_launcher)
                .setShowShareButton(false)
                .setRateButtonBackgroundColor(getResources().getColor(R.color.color_mint))
                .setRateButtonPressedBackgroundColor(getResources().getColor(R.color.color_darkMint))
                .setOnRatingListener(new OnRatingListener() {
                    @Override
                    public void onRating(RatingAction action, float rating) {
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }
                })
                .build()
                .show(getActivity().getFragmentManager(), "custom-dialog");
    }

    private void getAdList() {
        // A null, empty or error result keeps the old list and leaves any running rotation as it
        // was.
        getMyapp().getADList(getBaseActivity(), 3, new VHCallBack<ArrayList<DataAD>>() {
            @Override
            public void result(ArrayList<DataAD> arrData) {
                if (arrData != null && arrData.size() > 0) {
                    // mImgPointer is not reset. If the new list is shorter, the bound check wraps
                    // it: a pointer of 4 with 2 new ads becomes 5, which exceeds 1, so it resets
                    // to 0.
                    mArrDataAD = arrData;
                    customHandler.removeCallbacks(updateTimerThread); // 현재 콜백 삭제
                    // A delay of 0 shows the first image of the new list at once.
                    customHandler.postDelayed(updateTimerThread, 0); // 새로이 콜백 등록
                }
            }

            @Override
            public void error() {
            }
        });
    }

    private void clickAd() {
        // The index is captured at tap time, because the rotation can move mImgPointer before the
        // server answers.
        final int clickPosition = mImgPointer;
        // Taps before any ad is shown (pointer -1), or while no list exists, are ignored.
        if (clickPosition >= 0 && mArrDataAD != null && clickPosition <= mArrDataAD.size()-1) {
            // The click is reported first, and the ad's action runs only when the server answers
            // true.
            getMyapp().clickAD(getBaseActivity(), mArrDataAD.get(clickPosition).ad_no, new VHCallBack<Boolean>() {
                @Override
                public void result(Boolean result) {
                    if (result) {
                        // Type 0 opens ad_url, type 1 opens S01111 with the notice number as text
                        // plus the title, and type 2 saves the town as the recent region and shows
                        // its shop list. Any other type does nothing.
                        if (mArrDataAD.get(clickPosition).ad_type == 0) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            Uri u = Uri.parse(mArrDataAD.get(clickPosition).ad_url);
                            i.setData(u);
                            startActivity(i);
                        } else if (mArrDataAD.get(clickPosition).ad_type == 1) {
                            Intent intent = new Intent(getActivity(), S01111.class);
                            intent.putExtra("boardNo", String.valueOf(mArrDataAD.get(clickPosition).ad_notice));
                            intent.putExtra("title", mArrDataAD.get(clickPosition).ad_title);
                            startActivity(intent);
                        } else if (mArrDataAD.get(clickPosition).ad_type == 2) {
                            RecentRegion.put(getActivity(), mArrDataAD.get(clickPosition).ad_town);
                            ShopList_ParentViewPagerFragment shopList = new ShopList_ParentViewPagerFragment();
                            shopList.setTownSeq(mArrDataAD.get(clickPosition).ad_town);
                            AddFragment(R.id.contentframe_00017, shopList);
                        }
                    }
                }

                @Override
                public void error() {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
        // Fetching on every resume refreshes the ads and restarts the rotation each time the
        // fragment comes back.
        getAdList();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
        // A load still in flight cannot post again, because mPaused is already true when its
        // listener runs.
        customHandler.removeCallbacks(updateTimerThread); // 배너 순환 콜백 삭제
    }

    @Override
    public void Onback() {

    }
}

/*
 * Feeds a ListView from one mixed list whose entries can be DataBanner, DataShop, DataRanking or
 * DataTitle objects, and picks a row layout from each entry's runtime class. getItemViewType maps
 * the class to a type number. getView inflates that type's layout only when no recycled row is
 * passed in, and keeps a small holder in the row's tag so later binds skip the view lookups. Shop
 * rows carry most of the logic: a photo, a name and coupon text chosen by locale and business
 * type, coupon status labels, and an interest count and icon whose taps report the row position to
 * the ListListener.
 */
package com.zennerix.daebakcoupon.sjhong3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.sjhong.BusinessType;
import com.zennerix.daebakcoupon.sjhong.CTextViewList;
import com.zennerix.daebakcoupon.sjhong.DataBanner;
import com.zennerix.daebakcoupon.sjhong.DataShop;
import com.zennerix.daebakcoupon.sjhong.ListListener;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Locale;

/**
 * imageLoader and imageLoaderOption, used for shop photos, are not declared here, so they come
 * from the implemented ImageLoaderInterface.
 */
public class S00012_Adapter extends BaseAdapter implements ImageLoaderInterface {
    private final String TAG = "S00015_Adapter";
    private Context mContext;
    private ArrayList<Object> mArrObject;
    private ListListener mListListenr;

    /**
     * Type numbers run from 0 to 3 with no gaps. ListView keeps a separate pool of recycled rows
     * for each number, so a row inflated for one type is only handed back for that same type.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_SHOP = 1;
    private static final int TYPE_RANKING = 2;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_MAX_COUNT = TYPE_TITLE + 1;

    /**
     * The list is stored as given, not copied, so the owner can change it and then call
     * notifyDataSetChanged. The listener may be null, which the interest click checks for.
     */
    public S00012_Adapter(Context context, ArrayList<Object> data, ListListener listListenr) {
        mContext = context;
        mArrObject = data;
        mListListenr = listListenr;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry matching none of the four classes falls through to the shop type, and getView
        // then binds it as a DataShop.
        int type = TYPE_SHOP;
        if (mArrObject.get(position) instanceof DataBanner) {
            type = TYPE_BANNER;
        } else if (mArrObject.get(position) instanceof DataShop) {
            type = TYPE_SHOP;
        } else if (mArrObject.get(position) instanceof DataRanking) {
            type = TYPE_RANKING;
        } else if (mArrObject.get(position) instanceof DataTitle) {
            type = TYPE_TITLE;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be below this count. A new row type
        // needs its own constant, and TYPE_MAX_COUNT has to move up with it.
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is worked out first because each branch casts both the entry and the recycled
        // row's tag to that type's classes. The per-type recycling pools are what make the tag
        // cast match.
        final int type = getItemViewType(position);
        if (type == TYPE_BANNER) {
            DataBanner data = (DataBanner) mArrObject.get(position);
            final ViewHolderBanner holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.s00015_adapter_banner, parent, false);
                holder = new ViewHolderBanner();

                holder.shop_banner = (ImageView) convertView.findViewById(R.id.shop_banner);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderBanner) convertView.getTag();
            }
            holder.shop_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        else if (TYPE_TITLE == type) {

            DataTitle data = (DataTitle) mArrObject.get(position);
            final ViewHolderTitle holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.s00015_adapter_title, parent, false);
                holder = new ViewHolderTitle();

                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.date = (TextView) convertView.findViewById(R.id.date);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderTitle) convertView.getTag();
            }

            holder.title.setText(data.title + "");
            // TextUtils.isEmpty is true for null and for an empty string. Setting empty text
            // clears any date left over from the entry this recycled row showed last.
            if (TextUtils.isEmpty(data.date)) {
                holder.date.setText("");
            } else {
                holder.date.setText(data.date + "");
            }
        }
        else if (TYPE_RANKING == type) {

            DataRanking data = (DataRanking) mArrObject.get(position);
            final ViewHolderRanking holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.s00015_adapter_ranking, parent, false);
                holder = new ViewHolderRanking();

                holder.rank = (TextView) convertView.findViewById(R.id.rank);
                holder.name = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderRanking) convertView.getTag();
            }

            holder.rank.setText(data.rank + "");
            holder.name.setText(data.name + "");
        }
        else {

            DataShop data = (DataShop) mArrObject.get(position);
            final ViewHolderShop holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.s00015_adapter_shop, parent, false);
                holder = new ViewHolderShop();

                holder.img = (ImageView) convertView.findViewById(R.id.shop_img);
                holder.shop_name = (CTextViewList) convertView.findViewById(R.id.shop_name);
                holder.shop_content = (CTextViewList) convertView.findViewById(R.id.shop_content);
                holder.interestNum = (CTextViewList) convertView.findViewById(R.id.interestNum);
                holder.interestBox = (ImageView) convertView.findViewById(R.id.interestBox);
                // A focusable child inside a ListView row keeps the row from receiving item
                // clicks, so the icon is made non-focusable but still handles its own taps.
                holder.interestBox.setFocusable(false);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolderShop) convertView.getTag();
            }

            // Rebuilt on every bind because a recycled row moves to a new position, and a listener
            // kept from inflation would report the row's first position. Nothing happens when no
            // listener was given.
            holder.interestBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListListenr != null) {
                        mListListenr.onButtonClicked(position);
                    }
                }
            });

            imageLoader.displayImage(data.shop_list_photo, holder.img, imageLoaderOption, null);

            // Holds the status label put before a coupon line. It is reset before each coupon is
            // checked, so one coupon's label never carries over to the next.
            String strPrefix = "";
            // For travel shops the two coupons are joined by else-if, so at most one coupon line
            // is shown: the first coupon when its number is above zero, otherwise the second.
            if (data.shop_type == BusinessType.travel) {

                // Locale.TRADITIONAL_CHINESE renders as zh_TW, so only a default locale equal to
                // that, ignoring case, reads the _t fields. Every other locale, other Chinese ones
                // included, uses the _c fields.
                if (Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())) {
                    holder.shop_name.setText(data.shop_name_t);

                    holder.shop_content.setText(data.coupon1_list_t);
                    holder.shop_content.setText("");
                    // The label depends on the remaining count, total minus downloaded. With total
                    // 10 and downloaded 10, 0 remain and the 마감 label is used. With total 10,
                    // downloaded 7 and limit 3, the 3 remaining are at or under the limit and get
                    // the 마감임박 label. With downloaded 5, the 5 remaining exceed 3 and no label is
                    // added.
                    if(data.coupon1_no > 0){
                        strPrefix = "";
                        // 1 마감
                        if((data.coupon1_total_cnt - data.coupon1_down_cnt) == 0){
                            strPrefix = mContext.getString(R.string.마감)+" ";
                        }
                        // 2. 마감임박
                        else if((data.coupon1_total_cnt - data.coupon1_down_cnt) <= data.coupon1_limit_cnt){
                            strPrefix = mContext.getString(R.string.마감임박)+" ";
                        }

                        holder.shop_content.append(strPrefix + data.coupon1_list_t);
                    }else if(data.coupon2_no > 0){

                            strPrefix = "";
                            // 1 마감
                            if((data.coupon2_total_cnt - data.coupon2_down_cnt) == 0){
                                strPrefix = mContext.getString(R.string.마감)+" ";
                            }
                            // 2. 마감임박
                            else if((data.coupon2_total_cnt - data.coupon2_down_cnt) <= data.coupon2_limit_cnt){
                                strPrefix = mContext.getString(R.string.마감임박)+" ";
                            }

                            if(holder.shop_content.length()>0){
                                holder.shop_content.append("\n");
                            }
                            holder.shop_content.append(strPrefix + data.coupon2_list_t);

                    }
                } else {
                    holder.shop_name.setText(data.shop_name_c);

                    // Cleared first so text appended for the entry this row showed last is not
                    // kept.
                    holder.shop_content.setText("");
                    if(data.coupon1_no > 0){
                        strPrefix = "";
                        // 1 마감
                        if((data.coupon1_total_cnt - data.coupon1_down_cnt) == 0){
                            strPrefix = mContext.getString(R.string.마감)+" ";
                        }
                        // 2. 마감임박
                        else if((data.coupon1_total_cnt - data.coupon1_down_cnt) <= data.coupon1_limit_cnt){
                            strPrefix = mContext.getString(R.string.마감임박)+" ";
                        }

                        holder.shop_content.append(strPrefix + data.coupon1_list_c);
                    }else if(data.coupon2_no > 0){

                            strPrefix = "";
                            // 1 마감
                            if((data.coupon2_total_cnt - data.coupon2_down_cnt) == 0){
                                strPrefix = mContext.getString(R.string.마감)+" ";
                            }
                            // 2. 마감임박
                            else if((data.coupon2_total_cnt - data.coupon2_down_cnt) <= data.coupon2_limit_cnt){
                                strPrefix = mContext.getString(R.string.마감임박)+" ";
                            }

                            if(holder.shop_content.length()>0){
                                holder.shop_content.append("\n");
                            }
                            holder.shop_content.append(strPrefix + data.coupon2_list_c);
                    }
                }
            } else {
                // For non-travel shops both coupons are checked independently, so a shop with two
                // coupons lists both of them.
                if (Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())) {
                    holder.shop_name.setText(data.shop_name_t);

                    holder.shop_content.setText(data.coupon1_list_t);
                    holder.shop_content.setText("");
                    if(data.coupon1_no > 0){

                        strPrefix = "";
                        // 1 마감
                        if((data.coupon1_total_cnt - data.coupon1_down_cnt) == 0){
                            strPrefix = mContext.getString(R.string.마감)+" ";
                        }
                        // 2. 마감임박
                        else if((data.coupon1_total_cnt - data.coupon1_down_cnt) <= data.coupon1_limit_cnt){
                            strPrefix = mContext.getString(R.string.마감임박)+" ";
                        }

                        holder.shop_content.append(strPrefix+data.coupon1_list_t);
                    }
                    // This is a plain if, not else-if. When the first coupon has already written
                    // text, a newline goes in before the second, so two coupons give two lines.
                    if(data.coupon2_no > 0){

                            strPrefix = "";
                            // 1 마감
                            if((data.coupon2_total_cnt - data.coupon2_down_cnt) == 0){
                                strPrefix = mContext.getString(R.string.마감)+" ";
                            }
                            // 2. 마감임박
                            else if((data.coupon2_total_cnt - data.coupon2_down_cnt) <= data.coupon2_limit_cnt){
                                strPrefix = mContext.getString(R.string.마감임박)+" ";
                            }

                            if(holder.shop_content.length()>0){
                                holder.shop_content.append("\n");
                            }
                            holder.shop_content.append(strPrefix+data.coupon2_list_t);
                    }
                } else {
                    holder.shop_name.setText(data.shop_name_c);

                    holder.shop_content.setText("");
                    if(data.coupon1_no > 0){
                        strPrefix = "";
                        // 1 마감
                        if((data.coupon1_total_cnt - data.coupon1_down_cnt) == 0){
                            strPrefix = mContext.getString(R.string.마감)+" ";
                        }
                        // 2. 마감임박
                        else if((data.coupon1_total_cnt - data.coupon1_down_cnt) <= data.coupon1_limit_cnt){
                            strPrefix = mContext.getString(R.string.마감임박)+" ";
                        }

                        holder.shop_content.append(strPrefix+data.coupon1_list_c);
                    }
                    if(data.coupon2_no > 0){
                            strPrefix = "";
                            // 1 마감
                            if((data.coupon2_total_cnt - data.coupon2_down_cnt) == 0){
                                strPrefix = mContext.getString(R.string.마감)+" ";
                            }
                            // 2. 마감임박
                            else if((data.coupon2_total_cnt - data.coupon2_down_cnt) <= data.coupon2_limit_cnt){
                                strPrefix = mContext.getString(R.string.마감임박)+" ";
                            }

                            if(holder.shop_content.length()>0){
                                holder.shop_content.append("\n");
                            }
                            holder.shop_content.append(strPrefix+data.coupon2_list_c);
                    }
                }
            }

            // Runs after every branch. When both coupon numbers are zero, the status text replaces
            // anything that was appended.
            if(data.coupon1_no==0&&data.coupon2_no==0){
                holder.shop_content.setText(R.string.쿠폰_제공을_준비중입니다);
            }

            holder.interestNum.setText(data.shop_popular + "");
            // A popular_no above zero selects the dw icon, and anything else the n icon. An image
            // is set either way, so a recycled row never keeps the previous shop's icon.
            if (data.popular_no > 0) {
                holder.interestBox.setImageResource(R.drawable.list_ico_interest_dw);
            } else {
                holder.interestBox.setImageResource(R.drawable.list_ico_interest_n);
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Every entry counts, banners, titles and rankings included, so positions index straight
        // into the list.
        return mArrObject.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrObject.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID changes whenever entries are inserted or
        // removed before it.
        return position;
    }

    /**
     * One holder class per layout. Each is created at inflation and kept in the row's tag so binds
     * reuse its view references.
     */
    private static class ViewHolderBanner {
        ImageView shop_banner;
    }

    private static class ViewHolderShop {
        CTextViewList shop_content;
        ImageView img;
        CTextViewList shop_name;
        ImageView interestBox;
        CTextViewList interestNum;
    }

    private static class ViewHolderRanking {
        TextView rank;
        TextView name;
    }

    private static class ViewHolderTitle {
        TextView title;
        TextView date;
    }
}

/*
 * Renders a property-listing chat message as a card inside a chat bubble and wires up its tap and
 * long-press handlers. The single static entry point inflates the card layout and attaches it to
 * the parent message view group. It then converts the message's loose data payload into a listing
 * bean through a Gson round trip. From that bean it fills the name, price, region, counts, image,
 * area and tag row. The most recently parsed listing sits in a shared static field that every call
 * overwrites, so the tap handler copies it into a local before the method returns.
 */
package com.gallebex.house.ui.im.helper;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.leo.library.utils.UnitTransUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.CustomHelloMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.gallebex.house.R;
import com.gallebex.house.base.AppApplication;
import com.gallebex.house.model.HomeNewsTagModel;
import com.gallebex.house.model.NewHouseModel;
import com.gallebex.house.ui.house.activity.HouseDetailActivity;
import com.gallebex.house.ui.main.adapter.HouseNewTagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-instance state; all work goes through the static draw method and the shared static
 * listing field.
 */
public class CustomLouPanTIMUIController {

    private static final String TAG = CustomLouPanTIMUIController.class.getSimpleName();
    //最近一次绘制的楼盘数据
    static NewHouseModel.ListBean newHouse;

    /**
     * Runs once per bound message. The parent receives the inflated card before it is filled, and
     * position and info pass unchanged to the long-press listener. When data is null the card
     * stays empty and only the toast path of the tap handler applies.
     */
    public static void onDraw(final ICustomMessageViewGroup parent, final CustomHelloMessage data, final int position, final MessageLayout.OnItemLongClickListener onItemLongClickListener, final MessageInfo info) {
        // The card is inflated with no root and attachToRoot false, so addMessageContentView alone
        // decides where it is placed.
        View view = LayoutInflater.from(AppApplication.getContext()).inflate(R.layout.item_im_new_loupan_house, null, false);
        parent.addMessageContentView(view);
        // The fallback text is read before the listener is built because the anonymous click
        // listener needs an effectively final value.
        final String text = AppApplication.getContext().getString(R.string.no_support_msg);
        if (data != null) {
            //根据自定义消息的 JsonData 各字段填充布局
            TextView text_msg = view.findViewById(R.id.houseName);
            Gson gson = new Gson();
            // Gson serialises the generic payload structure back to JSON and parses it as a
            // listing bean to get typed fields. A null payload becomes the JSON literal null and
            // parses back to null, which skips the whole filling block and leaves the static field
            // null.
            newHouse = gson.fromJson(gson.toJson(data.data), NewHouseModel.ListBean.class);
            if (newHouse != null) {
                text_msg.setText(newHouse.louPanName);
                TextView tv_priceValue = view.findViewById(R.id.housePrice);
                tv_priceValue.setText(newHouse.showPrice);

                TextView tv_houseRegionDistrict = view.findViewById(R.id.houseRegionDistrict);//所属区县
                // Region and district are joined by one space only when both are non-empty. Region
                // A with district B gives "A B", an empty region with district B gives "B", and
                // two empty values give "", which hides the view.
                String houseRegionDistrict = "";
                if (newHouse.regionName != null && newHouse.regionName.length() > 0) {
                    houseRegionDistrict = houseRegionDistrict + newHouse.regionName;
                }
                if (!StringUtils.isEmpty(houseRegionDistrict) && newHouse.districtName != null && newHouse.districtName.length() > 0) {
                    houseRegionDistrict = houseRegionDistrict + " ";
                }
                if (newHouse.districtName != null && newHouse.districtName.length() > 0) {
                    houseRegionDistrict = houseRegionDistrict + newHouse.districtName;
                }

                if (StringUtils.isEmpty(houseRegionDistrict)) {
                    tv_houseRegionDistrict.setVisibility(View.GONE);
                } else {
                    tv_houseRegionDistrict.setText(houseRegionDistrict);
                }
                //评论
                TextView txt_commit = view.findViewById(R.id.textView_commit);
                // The count is concatenated with a localised suffix, so a count of 12 shows as 12
                // followed by the comments string.
                txt_commit.setText(newHouse.commentCount + StringUtils.getString(R.string.comments));
                //浏览量
                TextView houseViewCount = view.findViewById(R.id.houseViewCount);
                // The hit count is turned into text first because formatNum takes a string; the
                // false flag is passed straight to the library formatter.
                houseViewCount.setText(UnitTransUtils.formatNum(newHouse.hitCount + "", false));

                //楼盘图片
                ImageView iv_loupanImage = view.findViewById(R.id.imageView);
                GlideUtils.loadImgDefault(newHouse.loupanImage, iv_loupanImage);
                TextView tv_houseInfo = view.findViewById(R.id.houseInfo);
                // The area label wraps buildArea2 in a fixed prefix and the square-metre sign; a
                // null buildArea2 prints as the word null.
                tv_houseInfo.setText("建面" + newHouse.buildArea2 + "㎡");


                //楼盘标签 房源属性+标签
                RecyclerView type_tag_recycleview = view.findViewById(R.id.type_tag_recycleview);
                // Type tags are added first with tagPosition 1 and list tags after them with
                // tagPosition 2, so the adapter always receives types before tags.
                List<HomeNewsTagModel.HomeNewsTagItem> homeNewsTagItemList = new ArrayList<>();
                if (!StringUtils.isEmpty(newHouse.louPanType)) {
                    // A comma-separated type yields one tag per piece, so "A,B" becomes two type
                    // tags; String.split drops trailing empty pieces. A value without a comma
                    // becomes a single tag.
                    if (newHouse.louPanType.indexOf(",") != -1) {
                        String[] strings = newHouse.louPanType.split(",");
                        for (int k = 0; k < strings.length; k++) {
                            HomeNewsTagModel.HomeNewsTagItem homeNewTag = new HomeNewsTagModel.HomeNewsTagItem();
                            homeNewTag.tagName = strings[k];
                            homeNewTag.tagPosition = 1;
                            homeNewsTagItemList.add(homeNewTag);
                        }
                    } else {
                        HomeNewsTagModel.HomeNewsTagItem homeNewTag = new HomeNewsTagModel.HomeNewsTagItem();
                        homeNewTag.tagName = newHouse.louPanType;
                        homeNewTag.tagPosition = 1;
                        homeNewsTagItemList.add(homeNewTag);
                    }
                }
                if (newHouse.tagList != null && newHouse.tagList.size() > 0) {
                    for (int j = 0; j < newHouse.tagList.size(); j++) {
                        HomeNewsTagModel.HomeNewsTagItem homeNewTag = new HomeNewsTagModel.HomeNewsTagItem();
                        homeNewTag.tagName = newHouse.tagList.get(j);
                        homeNewTag.tagPosition = 2;
                        homeNewsTagItemList.add(homeNewTag);
                    }
                }
                // A new adapter and a horizontal layout manager are created on every draw because
                // the card itself is freshly inflated each time.
                HouseNewTagAdapter houseNewTagAdapter = new HouseNewTagAdapter();
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
                type_tag_recycleview.setLayoutManager(linearLayoutManager);
                type_tag_recycleview.setAdapter(houseNewTagAdapter);
                houseNewTagAdapter.setList(homeNewsTagItemList);
            }
        }

        //每条消息记住自己的楼盘, 点击时打开对应的楼盘
        final NewHouseModel.ListBean clickedHouse = newHouse;
        view.setClickable(true);
        // The listener reads the local snapshot, not the static field, so a later draw of another
        // listing does not change which listing this card opens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no payload the tap only logs and shows the unsupported-message text; it
                // does not navigate.
                if (data == null) {
                    //没有自定义数据, 提示不支持该消息
                    LogUtils.e(TAG, "Do what?");
                    ToastUtil.toastShortMessage(text);
                    return;
                }
                if (clickedHouse != null) {
                    Intent intent = new Intent(AppApplication.getContext(), HouseDetailActivity.class);
                    intent.putExtra("loupanId", clickedHouse.louPanId);
                    // NEW_TASK is needed because the detail screen is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppApplication.getContext().startActivity(intent);
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The long press is forwarded with the original position and message. When no
                // listener is set the press is still consumed.
                if(onItemLongClickListener != null){
                    onItemLongClickListener.onMessageLongClick(view, position, info);
                }
                // Returning true consumes the long press so the click does not also fire.
                return true;
            }
        });
    }
}

/*
 * Lists houses that can be picked, each row showing the house details and a select icon that
 * reflects the item's isChooise flag. Calling notifyItem sends a "chooise" payload, and the
 * payload path redraws only that icon from the current data. An empty payload falls through to a
 * full bind. Tapping the icon does not change isChooise here; it only reports the row's current
 * position to the registered ClickInterface.
 */
package com.gallebex.house.ui.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.UnitTransUtils;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseModel;

import java.util.List;

public class LiveAddLouPanAdapter extends BaseQuickAdapter<NewHouseModel.ListBean, BaseViewHolder> {
    /**
     * Used only to fetch the select and unselect drawables.
     */
    private Context context;
    public LiveAddLouPanAdapter(Context context) {
        super(R.layout.item_live_add_loupan_house, null);
        this.context =  context;
    }

    /**
     * Passes a payload so the row is redrawn through the partial path below, without reloading its
     * image and text.
     */
    public void notifyItem(int position){
        notifyItemChanged(position,"chooise");
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // With no payload this defers to the full bind, which ends in convert.
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position);
        }else{
            // Each payload is compared to "chooise", and only a match reads isChooise for this
            // position from the adapter's data.
            for (String payload:(List<String>)(List)payloads){
                if (payload.equals("chooise")){
                    List<NewHouseModel.ListBean> list = getData();
                    ImageView chooise = holder.getView(R.id.chooise_button);
                    if (list.get(position).isChooise){
                        chooise.setImageDrawable(context.getResources().getDrawable(R.drawable.select_ico));
                    }else{
                        chooise.setImageDrawable(context.getResources().getDrawable(R.drawable.unselect_ico));
                    }
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, NewHouseModel.ListBean item) {
        helper.setText(R.id.houseName, item.louPanName);
        RTextView houseState = helper.getView(R.id.houseState);
        RTextView houseStateNuLL = helper.getView(R.id.houseStateNuLL);
        // Status 1 uses houseState; every other value shows the name in houseStateNuLL. Both
        // visibilities are set because rows are recycled.
        if (item.status == 1) {
            houseState.setVisibility(View.VISIBLE);
            houseStateNuLL.setVisibility(View.GONE);
            houseState.setText(item.statusName);
        } else {
            houseStateNuLL.setVisibility(View.VISIBLE);
            houseState.setVisibility(View.GONE);
            houseStateNuLL.setText(item.statusName);
        }
        helper.setText(R.id.housePrice, item.showPrice);

        helper.setText(R.id.houseInfo, item.regionName + " " + item.districtName);
        helper.setText(R.id.comment, item.commentCount + StringUtils.getString(R.string.comments));
        helper.setText(R.id.hitCount, UnitTransUtils.formatNum(item.hitCount + "", false));
        ImageView img = helper.getView(R.id.homeHouseImg);
       GlideUtils.loadImgDefault(item.loupanImage, img);
        // This text replaces the one set above and also appends the floor area after the region
        // and district.
        helper.setText(R.id.houseInfo, item.regionName + " " + item.districtName + " 建面" + item.buildArea2 + "㎡");
        ImageView chooise = helper.getView(R.id.chooise_button);
        // Sets the same icon the payload path sets, so a full bind and a partial update agree.
        if (item.isChooise){
            chooise.setImageDrawable(context.getResources().getDrawable(R.drawable.select_ico));
        }else{
            chooise.setImageDrawable(context.getResources().getDrawable(R.drawable.unselect_ico));
        }

        // A new listener is attached on each bind. It reads the layout position at click time, so
        // the position stays correct after rows move. A click is ignored when no listener is
        // registered.
        chooise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickInterface != null) {
                    clickInterface.onItemClick(helper.getLayoutPosition());
                }
            }
        });


    }

    /**
     * The registered listener receives the layout position of the tapped icon.
     */
    public void setOnItemclick(ClickInterface listener) {
        this.clickInterface = listener;
    }

    public interface ClickInterface {
        void onItemClick(int pos);
    }

    private ClickInterface clickInterface;
}

/*
 * Binds analyst cards with avatar, name, tags and served count, and forwards taps on each card's
 * consult button to a listener that the host registers.
 */
package com.gallebex.house.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.HouseAskModel;

public class HouseAnalystAdapter extends BaseQuickAdapter<HouseAskModel.ResponseBean, BaseViewHolder> {

    private Context context;

    public HouseAnalystAdapter(Context context) {
        super(R.layout.item_home_house_analyst, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HouseAskModel.ResponseBean model) {

        ImageView headA = baseViewHolder.getView(R.id.analystHeadA);
        GlideUtils.loadImg(model.avatarUrl,headA);
        baseViewHolder.setText(R.id.analystNameA,model.userName);
        baseViewHolder.setText(R.id.analystLevelA,model.tags);
        // Appending "" passes a string, so the count is shown as text instead of being read as a
        // string resource id.
        baseViewHolder.setText(R.id.analystPeopleA,model.serverCount+"");

        TextView textView=baseViewHolder.findView(R.id.analystConsultA);
        // The listener is reattached on every bind and reads the layout position at tap time, so
        // it reports the row's current position. Taps do nothing until setOnItemclick has supplied
        // a listener.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickInterface!=null)
                    clickInterface.onItemClick(v,baseViewHolder.getLayoutPosition());
            }
        });

    }




    public interface ClickInterface {
        void onItemClick(View v, int position);
    }

    private HouseAnalystAdapter.ClickInterface clickInterface;

    public void setOnItemclick(HouseAnalystAdapter.ClickInterface clickListener){
        this.clickInterface=clickListener;
    }
}

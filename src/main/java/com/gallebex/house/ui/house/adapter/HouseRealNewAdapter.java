/*
 * Binds each news entry of a housing project into a row showing its date, the project name, a
 * comment with an expand toggle, and a horizontal strip of image and video thumbnails. For each
 * row, convert builds a fresh list of HouseRealNewList entries (images first, then videos) and
 * hands it to a new HouseRealNewItemAdapter. It then wires that adapter's taps to either a picture
 * preview or VideoHousePlayActivity. The expanded state is stored on the bound item through
 * setCheckZK, so a recycled row restores it on the next bind.
 */
package com.gallebex.house.ui.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsatec.selectorlargerimage.ImageSelector;
import com.torsatec.selectorlargerimage.bean.LocalMedia;
import com.leo.library.base.ActivityManager;
import com.gallebex.house.R;
import com.gallebex.house.model.HouseRealNewList;
import com.gallebex.house.model.HouseVideoModel;
import com.gallebex.house.model.LoupanNewListModel;
import com.gallebex.house.ui.video.VideoHousePlayActivity;

import java.util.ArrayList;
import java.util.List;

public class HouseRealNewAdapter extends BaseQuickAdapter<LoupanNewListModel.ResponseBean, BaseViewHolder> {
    private ClickInterface clickInterface;
    /**
     * Reset to null at the start of every convert call, so each bound row ends up with its own
     * item adapter instance.
     */
    HouseRealNewItemAdapter houseRealNewItemAdapter;
    private Context context;

    public interface ClickInterface{
        void onItemClick(View v, int position, int type);
    }
    /**
     * Starts with no data; rows arrive later through the base adapter's list setters. The context
     * is kept for building the thumbnail strip's layout manager.
     */
    public HouseRealNewAdapter(Context context) {
        super(R.layout.item_home_house_real_new, null);
        this.context= context;
    }
    @Override
    public void onBindViewHolder(BaseViewHolder helper, int position, List<Object> payloads) {
        // Only a payload-free bind runs convert; when payloads are present the row keeps its
        // current contents.
        if (payloads.isEmpty()) {
            onBindViewHolder(helper, position);
        } else {
            for (String s : (List<String>) (Object) payloads) {
                if (s.equals("newIsLike")) {

                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LoupanNewListModel.ResponseBean item) {
        houseRealNewItemAdapter=null;
        helper.setText(R.id.addDate,item.getAddDate());
        // Assumes getLoupan() is non-null for every item.
        helper.setText(R.id.loupanName,item.getLoupan().getLoupanName());
        TextView comment=(TextView) helper.findView(R.id.comment);
        comment.setText(item.getComment());

        CheckBox check_zhankai=(CheckBox) helper.findView(R.id.check_zhankai);

        // The expand toggle is only shown once the laid-out comment exceeds five lines
        comment.post(new Runnable() {
            @Override
            public void run() {

                int lineCount = comment.getLineCount();
                if (lineCount > 5) {
                    check_zhankai.setVisibility(View.VISIBLE);
                } else {
                    check_zhankai.setVisibility(View.GONE);
                }

            }

        });
        // Detaching the listener first keeps the next setChecked from firing the callback and
        // writing the inverted value back into the item.
        check_zhankai.setOnCheckedChangeListener(null);
        check_zhankai.setChecked(!item.isCheckZK());
        check_zhankai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Persists the toggle on the item so the state survives view recycling.
                item.setCheckZK(b);
                if (b) {
                    check_zhankai.setText(StringUtils.getString(R.string.put_it_away));
                    // Lifting the max lines limit shows the whole comment.
                    comment.setMaxLines(Integer.MAX_VALUE);
                    comment.postInvalidate();

                } else {
                    comment.setMaxLines(5);
                    comment.postInvalidate();
                    check_zhankai.setText(StringUtils.getString(R.string.all_comment));
                }
            }
        });
        // The stored state always differs from the inverted one set above, so the listener fires
        // exactly once and applies the matching max lines and label. Example: isCheckZK false
        // gives a silent setChecked(true), then setChecked(false) calls the listener with false,
        // restoring five lines and the all_comment text.
        check_zhankai.setChecked(item.isCheckZK());


        RecyclerView houseRealNewRecycveView=(RecyclerView) helper.getView(R.id.house_real_recycleview);
        // A new list per bind, captured by the click listener below, so taps read only this row's
        // media.
        List<HouseRealNewList> houseRealNewLists=new ArrayList<>();

        if (houseRealNewLists.size()>0){
            houseRealNewLists.clear();
        }
        if (item.getNewsImagesList()!=null&&item.getNewsImagesList().size()>0){
            for (int i=0;i<item.getNewsImagesList().size();i++){
                HouseRealNewList houseRealNewList=new HouseRealNewList();
                houseRealNewList.imageUrl=item.getNewsImagesList().get(i).getImageUrl();
                houseRealNewList.preImageUrl=item.getNewsImagesList().get(i).getPreImageUrl();
                // Images are tagged 10; both the item adapter and the click handler treat 10 as an
                // image and any other value as a video.
                houseRealNewList.picTpye=10;
                houseRealNewLists.add(houseRealNewList);
            }

        }
        if (item.getVideoList()!=null && item.getVideoList().size()>0){
            for (int i=0;i<item.getVideoList().size();i++){
                HouseRealNewList houseRealNewList=new HouseRealNewList();
                // Video entries have no imageUrl; their cover picture goes into preImageUrl so the
                // thumbnail loader finds it.
                houseRealNewList.preImageUrl=item.getVideoList().get(i).getPicPath();
                houseRealNewList.sourceUrl=item.getVideoList().get(i).getSourceUrl();
                houseRealNewList.picTpye=item.getVideoList().get(i).getPicTpye();
                houseRealNewLists.add(houseRealNewList);
            }


        }

        if (houseRealNewLists.size()>0){
            houseRealNewRecycveView.setVisibility(View.VISIBLE);

            if (houseRealNewItemAdapter!=null){

                houseRealNewItemAdapter.addData(houseRealNewLists);

            }else {
                houseRealNewItemAdapter= new HouseRealNewItemAdapter();
                // Horizontal strip; setList then replaces whatever data the new adapter held.
                houseRealNewRecycveView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                houseRealNewRecycveView.setAdapter(houseRealNewItemAdapter);
                houseRealNewItemAdapter.setList(houseRealNewLists);
            }



        }else {
            // Rows with neither images nor videos hide the strip entirely.
            houseRealNewRecycveView.setVisibility(View.GONE);
        }



        if (houseRealNewItemAdapter != null) {
            houseRealNewItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Image taps preview only the image entries. Because images were added before
                // videos, a tapped image's position equals its index among them: with 3 images and
                // 2 videos, tapping position 1 opens the preview at image 1 of 3.
                if (houseRealNewLists.get(position).picTpye==10){
                    ArrayList<LocalMedia> localMedias=new ArrayList<>();
                    for (int i=0;i<houseRealNewLists.size();i++){
                        if (houseRealNewLists.get(i).picTpye==10){
                            LocalMedia localMedia=new LocalMedia();
                            localMedia.setUrl(houseRealNewLists.get(i).imageUrl);
                            localMedias.add(localMedia);
                        }

                    }
                    // Requires the adapter's context to be an Activity, or this cast throws
                    // ClassCastException.
                    ImageSelector.create((Activity) getContext())
                            .openPicturePreview(
                                    position,
                                    localMedias);
                }else {
                    // Video taps wrap the source URL in a model and pass it under the responseBean
                    // extra; the jump starts from the current activity, not the adapter context.
                    HouseVideoModel.ResponseBean video = new HouseVideoModel.ResponseBean();

                    video.setVideo(houseRealNewLists.get(position).sourceUrl);
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("responseBean", video);
                    ActivityManager.JumpActivity(ActivityManager.getCurrentActivity(), VideoHousePlayActivity.class, intent);

                }


            });


        }





    }
    /**
     * Replaces any previously stored callback.
     */
    public void setOnItemclick(ClickInterface clickInterface){

        this.clickInterface=clickInterface;
    }
}

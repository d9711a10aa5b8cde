/*
 * Binds each reply row under a comment: avatar, nickname, like icon and count, content and
 * relative post time. A full bind goes through convert. A "newItemIsLike" payload redraws only the
 * like count and icon from the data at that position. The parent NewCommentListAdapter creates
 * this adapter and sends that payload. Taps on the like area go to the listener set through
 * setOnItemsSupportClick, with the reply's comment id and the row's current position.
 */
package com.gallebex.house.ui.Information.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.NewCommentResultModel;

import java.util.List;

public class NewCommentItemListAdapter extends BaseQuickAdapter<NewCommentResultModel.DataBean.ListBean.ChildrenBean, BaseViewHolder> {

    private Context context;
    private OnItemsSupportClick onItemsSupportClick;
    /**
     * Receives the tapped reply's comment id and its layout position in this list, read at tap
     * time. The handler can change the data at that position and then request the "newItemIsLike"
     * payload.
     */
    public interface OnItemsSupportClick{
        void addItemsSupportClick(long itemId,int position);
    }

    public void setOnItemsSupportClick(OnItemsSupportClick onItemsSupportClick) {
        this.onItemsSupportClick = onItemsSupportClick;
    }

    public NewCommentItemListAdapter(Context context) {
        // Null means no initial rows; the parent adapter supplies them later with setList.
        super(R.layout.activity_new_comment_item_item,null);
        this.context=context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full rebind through convert. With a payload, only the like views
        // change, so the avatar is not reloaded and the content is not rebuilt.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            // Every payload sent to this adapter must be a String; any other type fails the cast
            // here. Unknown strings are ignored.
            for (String payload : (List<String>)(List<?>)payloads){
                if (payload.equals("newItemIsLike")){
                    // A zero count is shown as "0" here, while the parent comment row shows a
                    // blank for zero.
                    holder.setText(R.id.is_like_num,""+getData().get(position).getSupportCount());
                    if (getData().get(position).isSupports()){
                        holder.setImageDrawable(R.id.is_like,context.getResources().getDrawable(R.drawable.is_like_enable));
                    }else{
                        holder.setImageDrawable(R.id.is_like,context.getResources().getDrawable(R.drawable.is_like));
                    }
                }
            }
        }
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final NewCommentResultModel.DataBean.ListBean.ChildrenBean json) {
         // When getUserInfo() is null, the avatar and name views keep whatever they last showed.
         final ImageView CommentUserLogo=(ImageView)baseViewHolder.findView(R.id.commentUserLogoItem);
        if(json.getUserInfo()!=null){
            // An empty avatar URL shows the bundled default drawable instead of starting a Glide
            // load.
            if(StringUtils.isEmpty(json.getUserInfo().getAvatarUrl())){
                CommentUserLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.default_logo));
            }else{
                GlideUtils.loadImgDefault1(json.getUserInfo().getAvatarUrl(),CommentUserLogo);
            }
            baseViewHolder.setText(R.id.commentUserName,json.getUserInfo().getNickName());
        }

        //点赞
        final ImageView isLike=(ImageView)baseViewHolder.findView(R.id.is_like);
        if (json.isSupports()){
            isLike.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like_enable));
        }else{
            isLike.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like));
        }
        baseViewHolder.setText(R.id.is_like_num,""+json.getSupportCount());

        //评论内容
        baseViewHolder.setText(R.id.commentContent,json.getCommentContent());
        //评论时间
        baseViewHolder.setText(R.id.commentAddTime, DateUtil.getDistanceTime(json.getAddTime(),Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));

        //给点赞设置监听事件
        baseViewHolder.getView(R.id.isSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemsSupportClick!=null){
                    // The position is read when the tap happens, not when the row is bound, so it
                    // follows any later moves of the row.
                    onItemsSupportClick.addItemsSupportClick(json.getCommentId(),baseViewHolder.getLayoutPosition());
                }
            }
        });

    }

    // 每个位置使用独立的视图类型
    @Override
    public int getItemViewType(int position){
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position it was made for.
        return position;
    }

}

/*
 * Shows top-level comments. Each row has the author, like state, content, relative time, reply
 * count and a nested RecyclerView of replies run by NewCommentItemListAdapter. Like taps on a
 * comment and on one of its replies both reach the single OnItemSupportClick listener; reply taps
 * arrive through a listener set on the nested adapter, which adds the outer row's position. After
 * the like data changes, the caller uses notifyItem. It stores the target reply index in
 * itemPosition and isItemRe, then sends a "newIsLike" payload. The payload bind reads that state
 * to decide whether to pass "newItemIsLike" on to the nested list, so notifyItem must run before
 * that bind.
 */
package com.gallebex.house.ui.Information.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.DateUtil;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.NewCommentResultModel;

import java.util.List;

public class NewCommentListAdapter extends BaseQuickAdapter<NewCommentResultModel.DataBean.ListBean, BaseViewHolder> {
    /**
     * Holds the nested adapter made by the latest convert call. It is one field shared by all
     * rows, so it only refers to the row bound most recently.
     */
    NewCommentItemListAdapter newCommentItemListAdapter;
    private Context context;
    private OnItemSupportClick onItemSupportClick;
    public interface OnItemSupportClick{
        void addItemSupportClick(long itemId,int position);
        /**
         * The index is the reply's position in the nested list of the comment at the given
         * position.
         */
        void addItemsSupportClick(long itemId,int position,int index);
    }

    public void setOnItemSupportClick(OnItemSupportClick onItemSupportClick) {
        this.onItemSupportClick = onItemSupportClick;
    }

    /**
     * -1 means no reply is targeted. Set by notifyItem and read by the next "newIsLike" payload
     * bind.
     */
    private int itemPosition=-1;
    private boolean isItemRe=true;

    /**
     * For example, notifyItem(3, 1) redraws the like views of comment row 3 and then reply 1
     * inside it. notifyItem(3, -1) redraws only the comment row.
     */
    public void notifyItem(int position,int itemChildPosition){
        itemPosition=itemChildPosition;
        if(itemPosition>=0){
            isItemRe=true;
        }else{
            isItemRe=false;
        }
        notifyItemChanged(position,"newIsLike");
    }

    public NewCommentListAdapter(Context context) {
        super(R.layout.activity_new_comment_item,null);
        this.context=context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            for (String payload : (List<String>)(List<?>)payloads){
                if (payload.equals("newIsLike")) {
                    List<NewCommentResultModel.DataBean.ListBean> list = getData();
                    // A zero count shows as blank; 5 shows as "5".
                    holder.setText(R.id.is_like_num, list.get(position).getSupportCount() == 0 ? "" : "" + getData().get(position).getSupportCount());
                    final ImageView isLike=(ImageView)holder.findView(R.id.is_like);
                    if (getData().get(position).isSupports()) {
                        isLike.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like_enable));
                    }else{
                        isLike.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like));
                    }

                    // This expects that convert already gave the row's nested RecyclerView its
                    // adapter, which happens only when the comment has replies.
                    if(itemPosition>=0){
                        if(isItemRe){
                            ((NewCommentItemListAdapter)((RecyclerView)holder.getView(R.id.commentItemRecycle)).getAdapter()).notifyItemChanged(itemPosition,"newItemIsLike");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewCommentResultModel.DataBean.ListBean json) {
        newCommentItemListAdapter=null;

        //获取用户信息
        final ImageView CommentUserLogo=(ImageView)baseViewHolder.findView(R.id.commentUserLogo);

        if(json.getUserInfo()!=null){
            // Unlike the reply rows, there is no check for an empty URL; GlideUtils.loadImgDefault
            // receives it as is.
            GlideUtils.loadImgDefault(json.getUserInfo().getAvatarUrl(), CommentUserLogo);
            baseViewHolder.setText(R.id.commentUserName,json.getUserInfo().getNickName());
        }

        //点赞数
        baseViewHolder.setText(R.id.is_like_num,json.getSupportCount()==0?"":""+json.getSupportCount());
        final ImageView isLike=(ImageView)baseViewHolder.findView(R.id.is_like);
        if (json.isSupports()){
            isLike.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like_enable));
        }else{
            isLike.setImageDrawable(context.getResources().getDrawable(R.drawable.is_like));
        }

        //评论回复
        RecyclerView childRecyclerView=(RecyclerView) baseViewHolder.findView(R.id.commentItemRecycle);

        //评论内容
        baseViewHolder.setText(R.id.commentContent,json.getCommentContent());
        //评论时间
        baseViewHolder.setText(R.id.commentAddTime, DateUtil.getDistanceTime(json.getAddTime(),Long.parseLong(DateUtil.dateToStamp(DateUtil.getStringDate("yyyy-MM-dd HH:mm:ss")))));

        //评论数
        baseViewHolder.setText(R.id.comment_num,json.getChildren()==null||json.getChildren().isEmpty()?"":""+json.getChildren().size());
        //判断是否显示回复
        if(json.getChildren()!=null&&json.getChildren().size()>0){
            // The nested list and the reply count are shown only when there is at least one reply.
            childRecyclerView.setVisibility(View.VISIBLE);
            if(newCommentItemListAdapter!=null){
                newCommentItemListAdapter.addData(json.getChildren());
            }else{
                // A new nested adapter with a vertical LinearLayoutManager is made for the row.
                // setList replaces any previous reply data.
                newCommentItemListAdapter = new NewCommentItemListAdapter(context);
                //设置布局管理器
                childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                childRecyclerView.setAdapter(newCommentItemListAdapter);
                newCommentItemListAdapter.setList(json.getChildren());
            }


            // The listener is set again on each bind. It combines the outer row position, read at
            // tap time, with the reply position. The handler then gets (replyId, commentRow,
            // replyIndex), which can be passed back to notifyItem(commentRow, replyIndex).
            newCommentItemListAdapter.setOnItemsSupportClick(new NewCommentItemListAdapter.OnItemsSupportClick() {
                @Override
                public void addItemsSupportClick(long itemId,int position) {
                    if(onItemSupportClick!=null){
                        onItemSupportClick.addItemsSupportClick(itemId,baseViewHolder.getLayoutPosition(),position);
                    }
                }
            });
        }else{
            // With no replies, GONE removes the nested list from the layout, so it takes no space.
            childRecyclerView.setVisibility(View.GONE);
        }

        //给点赞设置监听事件
        baseViewHolder.getView(R.id.isSupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemSupportClick!=null){
                    // A tap on the top-level comment's own like area sends the comment id and this
                    // row's current position.
                    onItemSupportClick.addItemSupportClick(json.getCommentId(),baseViewHolder.getLayoutPosition());
                }
            }
        });

    }

    // 每个位置使用独立的视图类型
    @Override
    public int getItemViewType(int position){
        // Each position has its own view type, so a holder, with its nested adapter, is only
        // reused for the same position.
        return position;
    }

}

/*
 * Fills each rent timeline row from a RentTimeLineDetailModel and forwards the row's taps to
 * optional listeners that the host sets. convert sets the header, time, content, counters, like
 * animation, topic chips, media area and badges, then attaches click handlers. The media area
 * hides every block first and then shows one of three: a horizontal block, a vertical block, or a
 * three-column image grid. The horizontal and vertical blocks keep their URL in the view tag, and
 * the status icon's visibility decides on tap whether VideoActivity or the picture preview opens,
 * so those two values must be set together. The click lambdas read the listener fields when
 * tapped, so listeners can be set after rows are bound.
 */
package com.gallebex.house.ui.rentTimeLine.adapters

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.lankton.flowlayout.FlowLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsatec.selectorlargerimage.ImageSelector
import com.torsatec.selectorlargerimage.bean.LocalMedia
import com.leo.library.base.ActivityManager
import com.leo.library.utils.DateUtil
import com.leo.library.widget.glide.GlideUtils
import com.ruffian.library.widget.RImageView
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.base.Constants
import com.gallebex.house.model.RentTimeLineDetailModel
import com.gallebex.house.model.TopicInfo
import com.gallebex.house.ui.community.adapters.ImagesFourAdapter
import com.gallebex.house.ui.community.adapters.ImagesNineAdapter
import com.gallebex.house.ui.community.adapters.ImagesTwoAdapter
import com.gallebex.house.ui.home.VideoActivity
import com.gallebex.house.utils.TextViewSpanUtil
import com.gallebex.house.witger.GridItemDecoration

/**
 * Single-layout adapter; a listener left null makes its taps do nothing, because every call goes
 * through a null check.
 */
class RentTimeLineAdapter(
) : BaseQuickAdapter<RentTimeLineDetailModel, BaseViewHolder>(R.layout.item_rent_time_line) {
    /**
     * Receives taps on the more button only.
     */
    private var onMoreListener: OnMoreListener? = null
    fun getOnMoreListener(): OnMoreListener? {
        return onMoreListener
    }
    fun setOnMoreListener(onMoreListener: OnMoreListener?) {
        this.onMoreListener = onMoreListener
    }
    /**
     * Receives taps on the like, forward and comment rows.
     */
    private var onOperationListener: OnOperationListener? = null
    fun getOnOperationListener(): OnOperationListener? {
        return onOperationListener
    }
    fun setOnOperationListener(onOperationListener: OnOperationListener?) {
        this.onOperationListener = onOperationListener
    }
    /**
     * Receives taps on the avatar and on the section row.
     */
    private var onUserInfoListener: OnUserInfoListener? = null
    fun getOnUserInfoListener(): OnUserInfoListener? {
        return onUserInfoListener
    }
    fun setOnUserInfoListener(onUserInfoListener: OnUserInfoListener?) {
        this.onUserInfoListener = onUserInfoListener
    }
    /**
     * Receives taps on the topic chips that initFlow builds.
     */
    private var onTopicListener: OnTopicListener? = null
    fun getOnTopicListener(): OnTopicListener? {
        return onTopicListener
    }
    fun setOnTopicListener(onTopicListener: OnTopicListener?) {
        this.onTopicListener = onTopicListener
    }
    /**
     * Rows are recycled, so each view whose state depends on the item is set in both branches
     * here; showing a view without hiding it in the other case would leave it visible for a later
     * item.
     */
    override fun convert(holder: BaseViewHolder, item: RentTimeLineDetailModel) {
        //是否过期
        if (item.isExpired){
            holder.setVisible(R.id.iv_overdue_label, true)

        }else{
            holder.setGone(R.id.iv_overdue_label, true)
        }

        GlideUtils.loadImgDefault(
            item.avatar,
            holder.getView<ImageView>(R.id.iv_avatar)
        )
        //昵称
        holder.setText(R.id.tv_nick_name,item.nickName)
        val addStamp = item.addtime.toLong()
        val pattern = "yyyy-MM-dd HH:mm:ss"
        // The current time is formatted with the pattern and parsed back into a stamp;
        // getDistanceTime then turns the gap between the post's add stamp and now into the text
        // shown in tv_time.
        val time = DateUtil.getStringDate(pattern)
        //时间
        val nowStamp = DateUtil.dateToStamp(time)
        val distanceTime = DateUtil.getDistanceTime(addStamp, nowStamp.toLong())
        holder.setText(R.id.tv_time, distanceTime)

        // Passes the content with a limit of 3 lines, the " 全文" label and its color resource.
        TextViewSpanUtil.toggleEllipsize1(
            holder.getView<TextView>(R.id.tv_content), 3, item.content, " 全文",
            R.color.color_527CEA
        )

        holder.setText(R.id.tv_section_name, item.site)
        // TextUtils.isEmpty is true for both null and "", so the section row is hidden in either
        // case.
        if (TextUtils.isEmpty(item.site)) {
            holder.setGone(R.id.ll_section,true)
        } else {
            holder.setVisible(R.id.ll_section,true)
        }
        // Only positive counts are shown: 0 shares gives empty text and 12 gives "12"; replys and
        // zans are converted with toInt before the same test.
        holder.setText(R.id.tv_forward, if (item.shares > 0) item.shares.toString() else "")
        holder.setText(
            R.id.tv_comment,
            if (item.replys.toInt() > 0) item.replys.toString() else ""
        )
        holder.setText(R.id.tv_like, if (item.zans.toInt() > 0) item.zans.toString() else "")

        // Only the value "1" picks the liked animation; any other value picks the cancelled one.
        if (item.isPraise.equals("1")){

            holder.getView<LottieAnimationView>(R.id.iv_like).setAnimation(R.raw.likes_ico_operated)
        }else{
            holder.getView<LottieAnimationView>(R.id.iv_like).setAnimation(R.raw.likes_ico_cancelled)
        }
        // The animation plays on every bind, so rebinding a row replays it.
        holder.getView<LottieAnimationView>(R.id.iv_like).playAnimation()
       //话题
        if (item.topicInfo!=null){
            if (item.topicInfo!=null&&!item.topicInfo.isEmpty()){
                initFlow(item.topicInfo,holder.getView<FlowLayout>(R.id.fl))
            }else{
                holder.setGone(R.id.fl,true)
            }
        }else{
            holder.setGone(R.id.fl,true)
        }




        // 视频布局
        val rl_type1 = holder.getView<RelativeLayout>(R.id.rl_type1)
        val rl_type2 = holder.getView<RelativeLayout>(R.id.rl_type2)
        val iv_type1_status = holder.getView<ImageView>(R.id.iv_type1_status)
        val iv_type2_status = holder.getView<ImageView>(R.id.iv_type2_status)
        val iv_type1_picture = holder.getView<RImageView>(R.id.iv_type1_picture)
        val iv_type2_picture = holder.getView<RImageView>(R.id.iv_type2_picture)
        // 图片布局
        val rv_two_model = holder.getView<RecyclerView>(R.id.rv_two_model)
        val rv_four_model = holder.getView<RecyclerView>(R.id.rv_four_model)
        val rv_nine_model = holder.getView<RecyclerView>(R.id.rv_nine_model)
        // 所有布局都隐藏
        rl_type1.visibility = View.GONE
        rl_type2.visibility = View.GONE
        iv_type1_status.visibility = View.GONE
        iv_type2_status.visibility = View.GONE
        iv_type2_picture.visibility = View.GONE
        iv_type1_picture.visibility = View.GONE
        rv_nine_model.visibility = View.GONE
        rv_four_model.visibility = View.GONE
        rv_two_model.visibility = View.GONE
        // With no fileInfo, the whole media area stays hidden.
        if (item.fileInfo != null && item.fileInfo.isNotEmpty()) {//视频
            // The first file's type decides for the whole post: any value other than "1" takes the
            // video path, which uses only the first file.
            if (item.fileInfo[0].type != "1") {
                var url = item.fileInfo[0].url
                // Width and height are compared as doubles. For example, 1920x1080 goes to the
                // horizontal block, while 1080x1080 and 1080x1920 go to the vertical block.
                if (item.fileInfo[0].width.toDouble() > item.fileInfo[0].height.toDouble()) {//横视频

                    // The tag keeps the raw video URL for the tap handler, and the cover loads
                    // from that URL plus the VIDEO_FENGMIAN suffix. The visible status icon marks
                    // this block as a video.
                    rl_type1.tag = url
                    rl_type1.visibility = View.VISIBLE
                    iv_type1_picture.tag = null
                    iv_type1_status.visibility = View.VISIBLE
                    iv_type1_picture.visibility = View.VISIBLE

                    GlideUtils.loadImgDefaultSet(
                        "$url${Constants.VIDEO_FENGMIAN}",
                        iv_type1_picture,
                        R.drawable.bitmap_postlist_horizontal_pic
                    )
                } else {//竖视频
                    rl_type2.tag = url
                    rl_type2.visibility = View.VISIBLE
                    iv_type2_picture.tag = null
                    iv_type2_status.visibility = View.VISIBLE
                    iv_type2_picture.visibility = View.VISIBLE
                    GlideUtils.loadImgDefaultSet(
                        "$url${Constants.VIDEO_FENGMIAN}",
                        iv_type2_picture,
                        R.drawable.bitmap_postlist_vertical_pic
                    )
                }
            } else {//是图片
                // A single image uses the same orientation rule, but the status icon stays hidden
                // from the reset, so a tap opens the picture preview instead of VideoActivity.
                if (item.fileInfo.size == 1) {//加载单独的
                    if (item.fileInfo[0].width.toDouble() > item.fileInfo[0].height.toDouble()) {
                        //横
                        GlideUtils.loadImgDefaultSet(
                            item.fileInfo[0].url, iv_type1_picture, R.drawable.bitmap_postlist_horizontal_pic
                        )
                        rl_type1.visibility = View.VISIBLE
                        iv_type1_picture.visibility = View.VISIBLE
                        rl_type1.tag = item.fileInfo[0].url
                    } else {//竖
                        GlideUtils.loadImgDefaultSet(
                            item.fileInfo[0].url, iv_type2_picture, R.drawable.bitmap_postlist_vertical_pic
                        )
                        iv_type2_picture.visibility = View.VISIBLE
                        rl_type2.visibility = View.VISIBLE
                        rl_type2.tag = item.fileInfo[0].url
                    }
                } else {//加载recyclerView
                    // Two or more images go into the three-column grid.
                    rv_nine_model.visibility = View.VISIBLE
                    val urlList = arrayListOf<String>()
                    for (file in item.fileInfo) {
                        urlList.add(file.url)
                    }
                    // The full URL list is passed; the grid shows at most three images, but its
                    // preview gets all of them.
                    initRecycleViewNine(rv_nine_model, urlList)
                }
            }
        }
        //是否置顶
        if (item.isTop == 1) {
            holder.setVisible(R.id.iv_sticker_top, true)
        } else {
            holder.setGone(R.id.iv_sticker_top, true)
        }
        //是否是真实房源
        if (item.isreal == 1) {
            holder.setVisible(R.id.iv_real, true)
        } else {
            holder.setGone(R.id.iv_real, true)
        }


        //操作

        holder.getView<View>(R.id.iv_more).setOnClickListener {
            // layoutPosition is read when tapped, not when bound, so it gives the row's current
            // position.
            onMoreListener?.onMore(item, holder.layoutPosition)
        }
        holder.getView<View>(R.id.ll_like).setOnClickListener {
            // Passes whether the bound item was liked, judged by the same "1" test used to pick
            // the animation.
            onOperationListener?.onLike(item, holder.layoutPosition,item.isPraise =="1")
        }
        holder.getView<LinearLayout>(R.id.ll_forward)?.setOnClickListener {
            onOperationListener?.onForward(item, holder.layoutPosition)
        }
        //用户信息
        holder.getView<RImageView>(R.id.iv_avatar).setOnClickListener {
            onUserInfoListener?.onUserInfo(item, holder.layoutPosition)
        }
        //小区信息
        holder.getView<View>(R.id.ll_section).setOnClickListener {
            onUserInfoListener?.onSectionInfo(item, holder.layoutPosition)
        }
        //评论
        holder.getView<View>(R.id.ll_comment).setOnClickListener {
            onOperationListener?.onCommend(item, holder.layoutPosition)
        }
        // A visible status icon means video: VideoActivity opens with the tag URL under "urlNew".
        // A hidden icon means a single image: the preview opens with that one URL at index 0.
        rl_type1.setOnClickListener {
            if (iv_type1_status.visibility == View.VISIBLE) {
                var bundle = Bundle()
                bundle.putString("urlNew", it.tag.toString());
                ActivityManager.JumpActivity(
                    context,
                    VideoActivity::class.java,
                    bundle
                );
            } else if (iv_type1_status.visibility == View.GONE) {
                val list = ArrayList<LocalMedia>();
                val localMedia = LocalMedia()
                localMedia.url = it.tag.toString();
                list.add(localMedia);
                // The adapter's context must be an Activity; any other context makes this cast
                // throw.
                ImageSelector.create(context as Activity).openPicturePreview(0, list);
            }
        }
        rl_type2.setOnClickListener {
            if (iv_type2_status.visibility == View.VISIBLE) {
                var bundle = Bundle()
                bundle.putString("urlNew", it.tag.toString());
                ActivityManager.JumpActivity(
                    context,
                    VideoActivity::class.java,
                    bundle
                );
            } else if (iv_type2_status.visibility == View.GONE) {
                val list = ArrayList<LocalMedia>();
                val localMedia = LocalMedia()
                localMedia.url = it.tag.toString();
                list.add(localMedia);
                ImageSelector.create(context as Activity).openPicturePreview(0, list);
            }
        }
    }

    /**
     * Builds a two-column grid that does not scroll vertically, attaches a new ImagesTwoAdapter
     * and sets its images. Each call replaces the grid's adapter.
     */
    private fun initRecycleViewTwo(rvTwo: RecyclerView, args: List<String>) {
        val gridLayoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvTwo.layoutManager = gridLayoutManager
        // The spacing decoration is added only when none exists, so rebinding a recycled grid does
        // not stack another 6dp gap each time.
        if (rvTwo.getItemDecorationCount() == 0) {
            rvTwo.addItemDecoration(
                GridItemDecoration(
                    SizeUtils.dp2px(6F),
                    SizeUtils.dp2px(6F),
                    Color.parseColor("#FFFFFF"),
                    false
                )
            )
        }
        val adapter = ImagesTwoAdapter()
        rvTwo.adapter = adapter
        adapter.setList(args)
        // A tap builds the preview list from every URL in args and opens it at the tapped index;
        // position / 1 equals position.
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = ArrayList<LocalMedia>()
            for (url in args) {
                val localMedia = LocalMedia()
                localMedia.url = url
                list.add(localMedia)
            }
            ImageSelector.create(context as Activity).openPicturePreview(position / 1, list)
        }
    }


    /**
     * Same setup as initRecycleViewTwo, with ImagesFourAdapter and also two columns.
     */
    private fun initRecycleViewFour(rvFour: RecyclerView, args: List<String>) {
        val gridLayoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvFour.layoutManager = gridLayoutManager
        if (rvFour.getItemDecorationCount() == 0) {
            rvFour.addItemDecoration(
                GridItemDecoration(
                    SizeUtils.dp2px(6F),
                    SizeUtils.dp2px(6F),
                    Color.parseColor("#FFFFFF"),
                    false
                )
            )
        }
        val adapter = ImagesFourAdapter()
        rvFour.adapter = adapter
        adapter.setList(args)
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = ArrayList<LocalMedia>()
            for (url in args) {
                val localMedia = LocalMedia()
                localMedia.url = url
                list.add(localMedia)
            }
            ImageSelector.create(context as Activity).openPicturePreview(position / 1, list)
        }
    }

    /**
     * Three-column grid with vertical scrolling turned off; the decoration guard and tap handling
     * match the two-column version.
     */
    private fun initRecycleViewNine(rvNine: RecyclerView, args: List<String>) {
        val gridLayoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvNine.layoutManager = gridLayoutManager
        if (rvNine.getItemDecorationCount() == 0) {
            rvNine.addItemDecoration(
                GridItemDecoration(
                    SizeUtils.dp2px(6F),
                    SizeUtils.dp2px(6F),
                    Color.parseColor("#FFFFFF"),
                    false
                )
            )
        }
        val adapter = ImagesNineAdapter()
        rvNine.adapter = adapter
       //最多显示3张图片
        adapter.setList(if (args.size > 3) args.subList(0, 3) else args)

        adapter.setOnItemClickListener { adapter, view, position ->
            val list = ArrayList<LocalMedia>()
            for (url in args) {
                val localMedia = LocalMedia()
                localMedia.url = url
                list.add(localMedia)
            }
            ImageSelector.create(context as Activity).openPicturePreview(position / 1, list)
        }
    }

    /**
     * Called with the bound item and its current layout position.
     */
    interface OnMoreListener {
        fun onMore(model: RentTimeLineDetailModel, position: Int)
    }

    /**
     * Each method receives the item and its current layout position; onLike also receives the
     * liked state at bind time.
     */
    interface OnOperationListener {
        //点赞
        fun onLike(model: RentTimeLineDetailModel, position: Int,isLike:Boolean)
        //转发
        fun onForward(model: RentTimeLineDetailModel, position: Int)
        //评论
        fun onCommend(model: RentTimeLineDetailModel, position: Int)

    }

    /**
     * onUserInfo is fired by the avatar and onSectionInfo by the section row.
     */
    interface OnUserInfoListener {
        fun onUserInfo(model: RentTimeLineDetailModel, position: Int)
        fun onSectionInfo(model: RentTimeLineDetailModel, position: Int)
    }
    /**
     * Rebuilds the chips from scratch; removeAllViews keeps a recycled row from keeping an earlier
     * item's chips. Each chip is 30dp tall, shows "# " plus the topic name on one line, and has a
     * rounded grey background.
     */
    private fun initFlow(tab: List<TopicInfo>, fl_tab: FlowLayout?) {
        fl_tab!!.visibility = View.VISIBLE
        fl_tab.removeAllViews()
        for (i in 0..tab!!.size - 1) {
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                SizeUtils.dp2px(30F)
            )
            // Every chip except the last gets a 10dp right margin. With three topics, chips 0 and
            // 1 get the margin and chip 2 does not.
            if (i != tab.lastIndex) {
                lp.setMargins(0, 0, SizeUtils.dp2px(10F), 0)
            }
            val textView = RTextView(context)
            textView.setPadding(SizeUtils.dp2px(10F), 0, SizeUtils.dp2px(10F), 0)
            textView.setTextColor(Color.parseColor("#666666"))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            textView.getHelper().setBackgroundColorNormal(Color.parseColor("#f4f4f4"))
            textView.getHelper().setCornerRadius(SizeUtils.dp2px(14.67F).toFloat())
            textView.setText("# " + tab[i].name)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setLines(1)
            fl_tab.addView(textView, lp)
            // The lambda captures i, so each chip reports its own topic's id and name; the tap
            // does nothing while onTopicListener is null.
            textView.setOnClickListener {

                if (null != onTopicListener) {
                    onTopicListener!!.onLookTopic(
                        tab[i].id,
                        tab[i].name
                    )
                }

            }

        }


    }
    /**
     * Receives the id and name of the tapped topic chip.
     */
    interface OnTopicListener {
        fun onLookTopic(id: String,name:String)
    }
}

/*
 * Shows a listing's photos in a ViewPager, fetched by item id and cut to the first seven, with a
 * video/image toggle when the first photo carries a video URL. initView reads the arguments, wires
 * the pager and starts the request; initData then builds the gesture detector and the toggle
 * clicks. The touch listener calls the detector through a safe call, so touches that arrive before
 * initData are ignored. A tap opens VideoActivity or PhotoViewerActivity. Dragging the last page
 * forward past a quarter flips an arrow, and on release it opens PhotoViewerActivity and snaps
 * back to the last image.
 */
package com.gallebex.house.ui.photo.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.LouPanPicAllListModel
import com.gallebex.house.ui.home.VideoActivity
import com.gallebex.house.ui.photo.PhotoViewerActivity
import com.gallebex.house.ui.photo.adapters.ImageAdapter

class TopPhotoSelectorFragment : BaseFragment() {
    var mAdapter: ImageAdapter? = null
    var itemId: String = ""
    var itemName: String = ""
    var itemCover: String = ""
    var itemHitCount: String = "0"
    private var gestureDetector: GestureDetector? = null
    /**
     * An empty value means there is no video. It is set only in onSuccess, and the tap handler
     * checks its length before opening VideoActivity.
     */
    private var videoUrl: String = ""
    /**
     * After a load this holds at most seven entries. The page listener uses images.size - 1 as the
     * last page index, which is -1 before any load and so matches no position.
     */
    private val images: ArrayList<LouPanPicAllListModel.ResponseBean> =
        ArrayList<LouPanPicAllListModel.ResponseBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_top_photo
    }

    override fun initView(view: View) {
        super.initView(view)
        // Each of the four arguments is unwrapped with !!, so a missing key throws here. itemId
        // must be set before initRecycleView, because that call sends it to the request.
        itemId = arguments?.getString("itemId")!!
        itemName = arguments?.getString("itemName")!!
        itemCover = arguments?.getString("itemCover")!!
        itemHitCount = arguments?.getString("itemHitCount")!!
        initRecycleView()
        this.view!!.findViewById<TextView>(R.id.tv_hits).setText(itemHitCount + "浏览")
    }

    override fun initData() {
        super.initData()
        gestureDetector = GestureDetector(activity, MyOnGestureListener())
        // Page 0 is treated as the video page and page 1 as the first image. onPageSelected keeps
        // the two labels' selected state in step with the page.
        view!!.findViewById<RTextView>(R.id.tv_video).setOnClickListener(View.OnClickListener {
            view!!.findViewById<ViewPager>(R.id.image_pager).currentItem = 0
        })
        view!!.findViewById<RTextView>(R.id.tv_image).setOnClickListener(View.OnClickListener {
            view!!.findViewById<ViewPager>(R.id.image_pager).currentItem = 1
        })
    }

    //1.设置数据来源
    private fun initRecycleView() {
        view!!.findViewById<ViewPager>(R.id.image_pager).addOnPageChangeListener(
            ViewPagerOnPageChangeListener()
        )
        // Returning false lets the ViewPager still scroll on the same events while the detector
        // only watches them for taps.
        view!!.findViewById<ViewPager>(R.id.image_pager).setOnTouchListener { view, event ->
            gestureDetector?.onTouchEvent(event)
            false
        }
        // The request is asynchronous, so the pager has no adapter until onSuccess runs.
        getLouPanPicAllList(itemId)
    }

    private fun getLouPanPicAllList(itemId: String) {
        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(
                AppApi::class.java
            ).getloupanpicalllist(itemId), object : BaseObserver<LouPanPicAllListModel?>() {
                override fun onSuccess(response: LouPanPicAllListModel?) {
                    // The count label uses the full server list. For example, 12 photos show a
                    // count of 12 while the pager gets only 7.
                    val size = response?.response?.size ?: 0
                    view!!.findViewById<TextView>(R.id.tv_photo_num).setText("共" + size + "张")
                    if (size > 0) {
                        images.clear()
                        images.addAll(response?.response!!)
                        if (images.size > 7) {
                            // The first seven are copied out before clearing, because subList is a
                            // view backed by images and clearing the list would invalidate it.
                            val newResponseBeans: ArrayList<LouPanPicAllListModel.ResponseBean> = ArrayList<LouPanPicAllListModel.ResponseBean>()
                            newResponseBeans.addAll(images.subList(0, 7))
                            images.clear()
                            images.addAll(newResponseBeans)
                        }
                        mAdapter = ImageAdapter(activity, images)
                        view!!.findViewById<ViewPager>(R.id.image_pager).adapter = mAdapter
                        // Whether the toggle appears depends only on the first element of the full
                        // response.
                        if (StringUtils.isEmpty(response!!.response[0].videoUrl)) {
                            // INVISIBLE rather than GONE keeps the toggle's space in the layout.
                            view!!.findViewById<RLinearLayout>(R.id.ll_type).visibility = View.INVISIBLE
                            videoUrl = ""
                        } else {
                            videoUrl = response.response[0].videoUrl
                            view!!.findViewById<RLinearLayout>(R.id.ll_type).visibility = View.VISIBLE
                            view!!.findViewById<RTextView>(R.id.tv_video).isSelected = true
                            view!!.findViewById<RTextView>(R.id.tv_image).isSelected = false
                        }
                    } else {
                        view!!.findViewById<RLinearLayout>(R.id.ll_type).visibility = View.INVISIBLE

                    }
                }

                override fun onFailed(state: Int, message: String?) {
                    // A failure is only logged, and the pager stays without an adapter.
                    LogUtils.i(message)
                }
            })
    }

    inner class ViewPagerOnPageChangeListener :
        ViewPager.OnPageChangeListener {
        /**
         * canJump records whether the last drag passed the threshold. canTurnForward and
         * canTurnBack alternate, so forward and reverse arrow turns take turns. Each is re-enabled
         * only when the opposite animation ends.
         */
        var canLeft: Boolean = true
        var currPosition: Int = 0
        var canJump: Boolean = false
        var canTurnForward: Boolean = true
        var canTurnBack: Boolean = false
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // With seven images this branch runs for position 6. An offset of 0.4 sets canJump and
            // may start the forward turn.
            if (position == images.size - 1) {
                if (positionOffset > 0.250) {
                    canJump = true
                    if (mAdapter?.arrowImage != null) {
                        if (mAdapter?.slideText != null && canTurnForward) {
                            val objectAnimator = ObjectAnimator.ofFloat(
                                mAdapter?.arrowImage, "rotation", 0f, 180f
                            )
                            // Clearing this flag before the rotation starts means the arrow turns
                            // once per crossing of the threshold. The reverse turn is allowed only
                            // after this animation ends and sets canTurnBack.
                            canTurnForward = false
                            objectAnimator.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    mAdapter?.slideText!!.text = ("释放查看更多")
                                    canTurnBack = true
                                }
                            })
                            objectAnimator.setDuration(100).start()
                        }
                    }
                } else if (positionOffset > 0f && positionOffset <= 0.250) {
                    canJump = false
                    if (mAdapter?.arrowImage != null) {
                        if (mAdapter?.slideText != null && canTurnBack) {
                            val objectAnimator = ObjectAnimator.ofFloat(
                                mAdapter?.arrowImage, "rotation", 180f, 360f
                            )
                            canTurnBack = false

                            objectAnimator.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    super.onAnimationEnd(animation)
                                    mAdapter?.slideText!!.text = ("滑动查看更多")
                                    canTurnForward = true
                                }
                            })
                            objectAnimator.setDuration(100).start()
                        }
                    }
                }
                // This is false whenever the scrolled position is the last index, whatever the
                // offset.
                canLeft = false
            } else {
                canLeft = true
            }
        }

        override fun onPageSelected(position: Int) {
            // Stored for onPageScrollStateChanged, which acts only when this is the last index.
            currPosition = position
            if (position == 0) {
                view!!.findViewById<RTextView>(R.id.tv_video).isSelected = true
                view!!.findViewById<RTextView>(R.id.tv_image).isSelected = false
            } else {
                view!!.findViewById<RTextView>(R.id.tv_video).isSelected = false
                view!!.findViewById<RTextView>(R.id.tv_image).isSelected = true
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            // Both conditions must hold: the selected page is the last one, and the latest
            // onPageScrolled reported the last position.
            if (currPosition == images.size - 1 && !canLeft) {
                // 手指离屏
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (canJump) {
                        val bundle = Bundle()
                        bundle.putString("itemId", itemId)
                        bundle.putString("itemName", itemName)
                        bundle.putString("itemCover", itemCover)
                        ActivityManager.JumpActivity(
                            activity,
                            PhotoViewerActivity::class.java,
                            bundle
                        )
                    }
                    // The Handler is built on the calling thread's looper, and the reset is posted
                    // so it runs after this callback returns. It runs whether or not a jump
                    // happened, returning the pager to the last image.
                    val handler = Handler()
                    handler.post {
                        view!!.findViewById<ViewPager>(R.id.image_pager)
                            .setCurrentItem(images.size - 1)
                    }
                }
            }
        }
    }

    inner class MyOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Only page 0 with a non-empty videoUrl opens the video. Every other tap opens the
            // photo viewer, including a tap on page 0 when there is no video.
            if (view!!.findViewById<ViewPager>(R.id.image_pager).currentItem == 0 && videoUrl.length > 0) {
                val bundleVideo = Bundle()
                bundleVideo.putString("urlNew", videoUrl)
                ActivityManager.JumpActivity(
                    activity,
                    VideoActivity::class.java,
                    bundleVideo
                )
            } else {
                val bundle = Bundle()
                bundle.putString("itemId", itemId)
                bundle.putString("itemName", itemName)
                bundle.putString("itemCover", itemCover)
                ActivityManager.JumpActivity(activity, PhotoViewerActivity::class.java, bundle)
            }
            return false
        }
    }

}

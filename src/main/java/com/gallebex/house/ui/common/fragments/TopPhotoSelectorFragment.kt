/*
 * Shows a header gallery from the itemList passed in the fragment's arguments: a ViewPager backed
 * by TopImageAdapter, a photo count, a hit count and an optional flag image scaled to screen
 * width. When the first entry is titled "video" and more entries follow, a video/image toggle
 * appears; its buttons jump the pager, and the page-change listener keeps the highlighted button
 * in step. A GestureDetector watches the pager's touches for single taps. A tap on list index 0
 * with a video URL opens VideoActivity; any other tap opens an image preview of the non-video
 * entries.
 */
package com.gallebex.house.ui.common.fragments

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ScreenUtils
import com.torsatec.selectorlargerimage.ImageSelector
import com.torsatec.selectorlargerimage.bean.LocalMedia
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.ruffian.library.widget.RLinearLayout
import com.ruffian.library.widget.RTextView
import com.gallebex.house.R
import com.gallebex.house.model.FileBean
import com.gallebex.house.ui.common.adapters.TopImageAdapter
import com.gallebex.house.ui.home.VideoActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TopPhotoSelectorFragment : BaseFragment() {

    var itemId = ""
    var itemName = ""
    var itemCover = ""
    var itemHitCount = "0"
    var itemList = arrayListOf<FileBean>()
    var mAdapter: TopImageAdapter? = null
    var observable: Disposable? = null
    private var gestureDetector: GestureDetector? = null
    private var videoUrl: String = ""
    var itemFlagRes = 0//标签图片
    override fun initView(view: View) {
        super.initView(view)
        // Every key is force-unwrapped, so the caller must supply all of these arguments or
        // initView throws; only itemFlagRes has a default of 0.
        itemList = arguments?.getParcelableArrayList("itemList")!!
        itemId = arguments?.getString("itemId")!!
        itemName = arguments?.getString("itemName")!!
        itemCover = arguments?.getString("itemCover")!!
        itemHitCount = arguments?.getString("itemHitCount")!!
        itemFlagRes = arguments?.getInt("itemFlagRes", 0)!!
        initRecycleView()
        this.view!!.findViewById<TextView>(R.id.tv_hits).setText("${itemHitCount}浏览")
        // A flag resource of 0 means no flag, so iv_flag keeps its layout visibility.
        if (itemFlagRes != 0) {
            this.view!!.findViewById<ImageView>(R.id.iv_flag).visibility = View.VISIBLE
            // Sizes the view from the drawable's aspect ratio before the same resource is set as
            // its image.
            calculationView(this.view?.findViewById(R.id.iv_flag)!!, itemFlagRes, 0)
            this.view!!.findViewById<ImageView>(R.id.iv_flag).setImageResource(itemFlagRes)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_top_photo
    }

    override fun initData() {
        super.initData()
        gestureDetector = GestureDetector(activity, MyOnGestureListener())

        // The video entry sits at page 0 and the first image at page 1, so these buttons simply
        // jump to those pages.
        view!!.findViewById<RTextView>(R.id.tv_video).setOnClickListener {
            view!!.findViewById<ViewPager>(R.id.image_pager).currentItem=0
        }
        view!!.findViewById<RTextView>(R.id.tv_image).setOnClickListener {
            view!!.findViewById<ViewPager>(R.id.image_pager).currentItem=1
        }


    }

    private fun initRecycleView() {

        view!!.findViewById<ViewPager>(R.id.image_pager)
            .addOnPageChangeListener(ViewPagerOnPageChangeListener())
        // Returning false lets the ViewPager still handle swipes; the detector only observes, and
        // taps are ignored until initData creates it.
        view!!.findViewById<ViewPager>(R.id.image_pager).setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            false
        }
        val size: Int = itemList.size
        view!!.findViewById<TextView>(R.id.tv_photo_num).text =
            ("共" + size + "张")
        // Example cases: [video, img, img] shows the toggle; [video] alone hides it but keeps
        // videoUrl; [img, img] hides it and clears videoUrl.
        if (size > 0) {
            mAdapter =
                TopImageAdapter(activity, itemList)
            view!!.findViewById<ViewPager>(R.id.image_pager).adapter = mAdapter
            if (size == 1 && TextUtils.equals(itemList.get(0).title, "video")) {
                view!!.findViewById<RLinearLayout>(R.id.ll_type).visibility = View.INVISIBLE
                videoUrl = itemList.get(0).url
            } else if (!TextUtils.equals(itemList.get(0).title, "video")) {
                view!!.findViewById<RLinearLayout>(R.id.ll_type).visibility = View.INVISIBLE
                videoUrl = ""
            } else {
                videoUrl = itemList.get(0).url
                view!!.findViewById<RLinearLayout>(R.id.ll_type).visibility = View.VISIBLE
                view!!.findViewById<RTextView>(R.id.tv_video).isSelected = true
                view!!.findViewById<RTextView>(R.id.tv_image).isSelected = false
            }
        } else {
            // With an empty list no adapter is set, so the pager shows nothing and taps are
            // ignored.
            view!!.findViewById<RLinearLayout>(R.id.ll_type).visibility = View.INVISIBLE
        }
    }

    /**
     * 每2秒自动翻到下一页，使用RxJava实现
     */
    private fun interval() {
        if (itemList.size == 0) return
        // Ticks every 2 seconds, switches to the main thread, and advances the pager by one page;
        // the subscription is kept so onDestroy can dispose it.
        observable = Observable.interval(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val vp = view?.findViewById<ViewPager>(R.id.image_pager)!!
                vp.currentItem = view!!.findViewById<ViewPager>(R.id.image_pager).currentItem + 1
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the ticks, which would otherwise keep touching the fragment's view after
        // it is gone.
        if (observable != null) {
            if (!observable!!.isDisposed) {
                observable!!.dispose()
            }
        }

    }

    /**
     * 按屏幕宽度等比缩放view，高度再减去scale
     */
    private fun calculationView(view: View, res: Int, scale: Int) {
        val bitmap = BitmapFactory.decodeResource(resources, res)
        val params = view.getLayoutParams()
        val widthPixels = ScreenUtils.getScreenWidth()
        // Worked example: a 750x200 bitmap on a 1080 px screen gives 200/750*1080 = 288 px high,
        // then scale is subtracted.
        val height: Float = bitmap.height.toFloat() / bitmap.width * widthPixels
        params.width = widthPixels
        params.height = height.toInt() - scale
        view.setLayoutParams(params)
        bitmap.recycle()
    }

    inner class MyOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (itemList.isEmpty()) return false
            // The modulo maps the pager position into the list's range; videoUrl is non-empty only
            // when the first entry is a video.
            if (view!!.findViewById<ViewPager>(R.id.image_pager)
                    .currentItem % itemList.size == 0 && videoUrl!!.length > 0
            ) {
                val bundle = Bundle()
                bundle.putString("urlNew", itemList.get(0).url)
                ActivityManager.JumpActivity(
                    activity,
                    VideoActivity::class.java, bundle
                )
            } else {
                // The preview only gets image entries, so video entries are skipped here.
                val images: ArrayList<LocalMedia> = ArrayList()
                for (banner in itemList) {
                    if (!TextUtils.equals(banner.title, "video")) {
                        val img = LocalMedia()
                        img.url = banner.url
                        images.add(img)
                    }
                }
                if (images.isNotEmpty()) {
                    val pos = view!!.findViewById<ViewPager>(R.id.image_pager)
                        .currentItem % itemList.size
                    ImageSelector.create(context as Activity?).openPicturePreview(
                        pos - itemList.subList(0, pos).count { TextUtils.equals(it.title, "video") },
                        images
                    )

                }
            }
            // Returning false does not consume the tap.
            return false
        }
    }

    inner class ViewPagerOnPageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Last page index reported by onPageSelected.
         */
        var currPosition: Int = 0

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageSelected(position: Int) {
            currPosition = position
            // Highlights the video button at list index 0 and the image button otherwise; the
            // buttons are updated even while the toggle is hidden.
            if (position % itemList.size == 0) {
                view!!.findViewById<RTextView>(R.id.tv_video).isSelected = true
                view!!.findViewById<RTextView>(R.id.tv_image).isSelected = false
            } else {
                view!!.findViewById<RTextView>(R.id.tv_video).isSelected = false
                view!!.findViewById<RTextView>(R.id.tv_image).isSelected = true
            }

        }

    }

}

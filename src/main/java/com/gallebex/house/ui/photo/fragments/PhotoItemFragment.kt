/*
 * Shows a house's pictures as a horizontal tab strip over a vertical list of sections, fetched
 * once when the view is set up from itemId and itemType in the arguments. getDetailsPicList builds
 * the tab titles and the section models in the same order, one pair per non-empty category in the
 * response, so tab index i and section index i always describe the same category. Tapping a tab
 * selects it and scrolls the content list, and scrolling the content list moves the selection to
 * the first visible section. mLayoutManager is shared state: it lays out rv_content, and both
 * paths use it.
 */
package com.gallebex.house.ui.photo.fragments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.leo.library.base.BaseFragment
import com.leo.library.net.BaseObserver
import com.leo.library.net.HttpService
import com.leo.library.net.RequestMethod
import com.gallebex.house.R
import com.gallebex.house.api.AppApi
import com.gallebex.house.model.HouseDetailPicModel
import com.gallebex.house.model.PhotoTypeModel
import com.gallebex.house.ui.photo.adapters.ContentAdapter
import com.gallebex.house.ui.photo.adapters.PhotoTabAdapter
import com.gallebex.house.witger.CenterLayoutManager

class PhotoItemFragment : BaseFragment() {

    private var itemId = ""
    private var itemType = 0


    private val mAdapter by lazy {
        PhotoTabAdapter()
    }

    private val mContentAdapter by lazy {
        ContentAdapter()
    }

    /**
     * Layout manager of rv_content. The tab click handler scrolls it and the scroll listener reads
     * its first visible position, so it must stay the one set in initRecycleView.
     */
    private var mLayoutManager = LinearLayoutManager(activity)

    override fun getLayoutId(): Int = R.layout.fragment_photo

    override fun initView(view: View) {
        super.initView(view)

        // A missing arguments bundle makes the !! throw. A bundle lacking either key yields "" and
        // 0, which are sent to the request unchanged.
        itemId = arguments?.getString("itemId","")!!
        itemType = arguments?.getInt("itemType",0)!!

        // Both lists get their layout managers and adapters before the request starts, so the
        // response callback only has to fill in data.
        setBarData()

        initRecycleView()

        getDetailsPicList(itemId,itemType)

        requireView().findViewById<TextView>(R.id.tv_empty).text = "暂无实拍图"
    }


    private fun setBarData() {

        val linearLayoutManager = CenterLayoutManager(activity, RecyclerView.HORIZONTAL,false)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.tab_item)
            .layoutManager = linearLayoutManager

        requireView().findViewById<RecyclerView>(R.id.tab_item).adapter = mAdapter

        mAdapter.setOnItemClickListener { _, _, position ->


            mAdapter.positionSelect =position
            // Rebinding every tab clears the old highlight, because convert restyles each row from
            // positionSelect.
            mAdapter.notifyDataSetChanged()

            // Puts the section with the tapped tab's index at the top of rv_content, which relies
            // on tabs and sections sharing indices. For example, with only houseTypePic and
            // scenePic non-empty, tapping tab 1 scrolls to the scenePic section.
            mLayoutManager.scrollToPositionWithOffset(position, 0)
            (requireView().findViewById<RecyclerView>(R.id.tab_item).layoutManager as CenterLayoutManager).smoothScrollToPosition(
                requireView().findViewById(
                    R.id.tab_item
                ), RecyclerView.State(),position
            )

        }

    }


    private fun initRecycleView() {
        requireView().findViewById<RecyclerView>(R.id.rv_content).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_content).adapter = mContentAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_content)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Runs on each scroll state change (drag start, settling, idle), not on every
                // scrolled pixel, so the selection catches up only at those moments.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // Keep the selected tab in sync with the first visible content section
                    val firstPosition: Int = mLayoutManager.findFirstVisibleItemPosition()

                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                    // nothing is laid out; that index matches no tab, so no tab is highlighted.
                    mAdapter.positionSelect = firstPosition
                    mAdapter.notifyDataSetChanged()

                    val manager = requireView().findViewById<RecyclerView>(R.id.tab_item).layoutManager as CenterLayoutManager

                    manager.smoothScrollToPosition(requireView().findViewById(
                        R.id.tab_item
                    ), RecyclerView.State(),firstPosition)

                }

            })

    }



    private fun getDetailsPicList(houseId: String, picType: Int) {

        RequestMethod.getInstance().addSubscribe(
            HttpService.createService(AppApi::class.java)
                .getDetailsPicList(houseId, picType.toString()),
            object : BaseObserver<HouseDetailPicModel>() {
                override fun onSuccess(response: HouseDetailPicModel?) {

                    if (response != null) {

                        if (response.response != null) {

                            // mTitlesList holds the section models for mContentAdapter and
                            // titleList holds the matching tab labels; each block below appends to
                            // both or to neither.
                            val mTitlesList = mutableListOf<PhotoTypeModel>()

                            val titleList = mutableListOf<String>()


                            // Categories are tested in a fixed order and only non-empty ones are
                            // added, so a null or empty list gets no tab and no section.
                            if (!response.response.video.isNullOrEmpty()) {

                                titleList.add("视频")

                                val mModel = PhotoTypeModel()
                                mModel.title = "视频"
                                mModel.data = response.response.video
                                mTitlesList.add(mModel)
                            }

                            if (!response.response.houseTypePic.isNullOrEmpty()) {

                                titleList.add("户型图")

                                val mModel = PhotoTypeModel()
                                mModel.title = "户型图"
                                mModel.data = response.response.houseTypePic
                                mTitlesList.add(mModel)
                            }

                            if (!response.response.templetPic.isNullOrEmpty()) {

                                titleList.add("样板间")

                                val mModel = PhotoTypeModel()
                                mModel.title = "样板间"
                                mModel.data = response.response.templetPic
                                mTitlesList.add(mModel)
                            }


                            if (!response.response.scenePic.isNullOrEmpty()) {

                                titleList.add("实景图")

                                val mModel = PhotoTypeModel()
                                mModel.title = "实景图"
                                mModel.data = response.response.scenePic
                                mTitlesList.add(mModel)
                            }

                            if (!response.response.trafficPic.isNullOrEmpty()) {

                                titleList.add("交通图")

                                val mModel = PhotoTypeModel()
                                mModel.title = "交通图"
                                mModel.data = response.response.trafficPic
                                mTitlesList.add(mModel)
                            }

                            if (!response.response.resultPic.isNullOrEmpty()) {

                                titleList.add("效果图")

                                val mModel = PhotoTypeModel()
                                mModel.title = "效果图"
                                mModel.data = response.response.resultPic
                                mTitlesList.add(mModel)
                            }

                            if (!response.response.decoratePic.isNullOrEmpty()) {

                                titleList.add("售楼处")

                                val mModel = PhotoTypeModel()
                                mModel.title = "售楼处"
                                mModel.data = response.response.decoratePic
                                mTitlesList.add(mModel)
                            }

                            if (!response.response.nearPic.isNullOrEmpty()) {

                                titleList.add("周边配套")

                                val mModel = PhotoTypeModel()
                                mModel.title = "周边配套"
                                mModel.data = response.response.nearPic
                                mTitlesList.add(mModel)
                            }

                            // Both adapters are replaced together, which keeps tab positions
                            // aligned with section positions; positionSelect is not reset here.
                            mAdapter.setList(titleList)

                            mContentAdapter.setList(mTitlesList)

                        }

                        // Reached even when response.response is null. In that case both adapters
                        // keep their earlier data, which is empty on the first load, and the
                        // no-data layout is shown.
                        if (mAdapter.data.isNullOrEmpty() && mContentAdapter.data.isNullOrEmpty()) {

                            // view? skips the update when the fragment no longer has a view at
                            // callback time.
                            this@PhotoItemFragment.view?.findViewById<View>(R.id.not_pub_data_layout)?.visibility = View.VISIBLE


                        } else {

                            this@PhotoItemFragment.view?.findViewById<View>(R.id.not_pub_data_layout)?.visibility = View.GONE
                        }


                    }

                }

                // Failures change nothing: the lists and the no-data layout stay as they were.
                override fun onFailed(state: Int, error: String?) {

                }

            }
        )
    }



}

/*
 * Shows topic groups, each with a title and a nested three-column grid of child topics, in which
 * at most one child per group is selected. The selection is kept only in the isSelect flags of the
 * Data items in each group's list. The nested click handler changes those flags in place, and
 * getSelectDataId and getSelectDataName later read the same flags across every group to build
 * comma-joined strings.
 */
package com.gallebex.house.ui.rentTimeLine.adapters

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration
import com.gallebex.house.R
import com.gallebex.house.model.RentTimeLineTopicGroupModel

class RTLTopicGroupAdapter :
    BaseQuickAdapter<RentTimeLineTopicGroupModel.DataBean, BaseViewHolder>(R.layout.item_rtl_topic_group) {
    override fun convert(holder: BaseViewHolder, item: RentTimeLineTopicGroupModel.DataBean) {
        holder.setText(R.id.title, item.title)
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_child)
        initRecycleView(recyclerView, item.list)
    }

    // 初始化子话题列表，组内单选：点击已选中项取消选中，否则只选中该项
    private fun initRecycleView(
        recyclerView: RecyclerView,
        list: MutableList<RentTimeLineTopicGroupModel.Data>
    ) {
        // A new child adapter is made on every bind, so a recycled row always shows the list of
        // the group it is bound to now.
        val adapter = RTLTopicChildAdapter()
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.adapter = adapter
        // A recycled RecyclerView keeps its decorations, so the spacing is added only on its first
        // bind; otherwise the gaps would grow with each rebind.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                RecyclerItemDecoration(
                    context.resources.getDimension(R.dimen.dp_12).toInt(), 3
                )
            )
        }
        val defaultAnimator = recyclerView.itemAnimator
        (defaultAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        adapter.setList(list)
        // The handler changes the same list objects that the getters later read, so each tap
        // changes their results at once.
        adapter.setOnItemClickListener { _, _, position ->
            if (list[position].isSelect){
                list[position].isSelect=false
            }else{
                for (li in list) {
                    li.isSelect = false
                }
                list[position].isSelect = true
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Walks the groups in order and joins the ids of the selected children, then cuts the trailing
     * comma. For example, selected ids 4 and 9 give "4,9". With nothing selected, the result stays
     * empty and nothing is cut.
     */
    fun getSelectDataId():String{
        var result = ""
        for (data in this.data){
            data.list.forEach {
                if (it.isSelect){
                    result += it.id + ","
                }
            }
        }
        if (result.isNotEmpty()){
            result = result.substring(0,result.length -1)
        }
        return result
    }

    /**
     * Same walk and trimming as getSelectDataId, but it joins names, so the two strings list the
     * selected topics in the same order.
     */
    fun getSelectDataName():String{
        var result = ""
        for (data in this.data){
            data.list.forEach {
                if (it.isSelect){
                    result += it.name + ","
                }
            }
        }
        if (result.isNotEmpty()){
            result = result.substring(0,result.length -1)
        }
        return result
    }

}

/*
 * Serves as a news screen whose three entries open NewsListActivity, each passing a different
 * "type" value. It also holds the pieces of a popup menu for a conversation item.
 * initPopMenuAction fills the shared mConversationPopActions list with pin, delete and clear
 * actions, each acting on the ConversationLayout in this view. showItemPopMenu shows that list
 * near an item, and returns early if the list was not filled first. startChatActivity turns a
 * ConversationInfo into a ChatInfo and opens ChatActivity.
 */
package com.gallebex.house.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.gyf.immersionbar.ImmersionBar
import com.leo.library.base.ActivityManager
import com.leo.library.base.BaseFragment
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.gallebex.house.R
import com.gallebex.house.base.AppApplication
import com.gallebex.house.ui.im.activity.ChatActivity
import com.gallebex.house.ui.news.activity.NewsListActivity
import java.io.Serializable

class NewsFragment : BaseFragment() {
    /**
     * Shared between initPopMenuAction, which fills it, and showItemPopMenu, which displays it.
     * The adapter gets this same list, so a clicked row index is also an index into it.
     */
    val mConversationPopActions: MutableList<PopMenuAction> = ArrayList()
    /**
     * Assigned on each showItemPopMenu call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mConversationPopList: ListView
    /**
     * Both the row click handler and the delayed dismiss read this field, so they act on the
     * window stored by the latest showItemPopMenu call.
     */
    lateinit var mConversationPopWindow: PopupWindow
    var mConversationPopAdapter: PopDialogAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun initEvent() {
        super.initEvent()
        // The three entries differ only in the type value, 1, 2 or 3, put into the bundle for
        // NewsListActivity.
        requireView().findViewById<LinearLayout>(R.id.new_dynamic).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            // The cast needs the fragment to be attached, because a null activity makes it throw.
            ActivityManager.JumpActivity(activity as Activity, NewsListActivity::class.java, bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.interaction_news).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 2)
            ActivityManager.JumpActivity(activity as Activity, NewsListActivity::class.java, bundle)
        }
        requireView().findViewById<LinearLayout>(R.id.forum_news).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("type", 3)
            ActivityManager.JumpActivity(activity as Activity, NewsListActivity::class.java, bundle)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        super.initData()
    }

    private fun initPopMenuAction() {
        val menuActions: MutableList<PopMenuAction> = ArrayList<PopMenuAction>()
        val topAction = PopMenuAction()
        topAction.setActionName(resources.getString(R.string.chat_top))
        // The listener receives the row position and the conversation. It casts the data to
        // ConversationInfo and looks the layout up on every click, so requireView throws if the
        // view is gone.
        topAction.setActionClickListener { position, data ->
            val layout = requireView().findViewById<ConversationLayout>(R.id.conversation_layout)
            layout.setConversationTop(data as ConversationInfo, object : IUIKitCallBack {
                override fun onSuccess(data: Any) {}
                override fun onError(module: String, errCode: Int, errMsg: String) {
                    ToastUtil.toastLongMessage(
                        "$module, Error code = $errCode, desc = $errMsg"
                    )
                }
            })
        }
        menuActions.add(topAction)
        val deleteAction = PopMenuAction()
        deleteAction.setActionClickListener { position, data ->
            val layout = requireView().findViewById<ConversationLayout>(R.id.conversation_layout)
            layout.deleteConversation(position, data as ConversationInfo)
        }
        deleteAction.setActionName(resources.getString(R.string.chat_delete))
        menuActions.add(deleteAction)
        val clearAction = PopMenuAction()
        clearAction.setActionName(resources.getString(R.string.clear_conversation_message))
        clearAction.setActionClickListener { position, data ->
            val layout = requireView().findViewById<ConversationLayout>(R.id.conversation_layout)
            layout.clearConversationMessage(position, data as ConversationInfo)
        }
        menuActions.add(clearAction)
        // Clearing before adding means repeated calls replace the three actions instead of
        // appending duplicates.
        mConversationPopActions.clear()
        mConversationPopActions.addAll(menuActions)
    }

    private fun startPopShow(view: View, position: Int, conversation: ConversationInfo) {
        val rawX = view.x
        // Places the menu two item heights below the item's top edge, in parent coordinates. For
        // example, y = 300 and height = 100 give rawY = 500.
        val rawY = view.y + view.height * 2
        showItemPopMenu(position, conversation, rawX, rawY)
    }


    private fun showItemPopMenu(
        position: Int,
        conversation: ConversationInfo,
        x: Float,
        y: Float
    ) {
        // With no actions loaded there is nothing to list, so no popup is shown.
        if (mConversationPopActions.size == 0) {
            return
        }
        val inflater = LayoutInflater.from(activity)
        val transView = inflater.inflate(R.layout.pop_menu_layout, null)
        mConversationPopList = transView.findViewById(R.id.pop_menu_list)
        mConversationPopList.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                val action = mConversationPopActions[i]
                if (action.actionClickListener != null) {
                    // Passes the conversation and position captured for this menu, not the clicked
                    // row index.
                    action.actionClickListener.onActionClick(position, conversation)
                }
                mConversationPopWindow.dismiss()
            }
        var i = 0
        val length = mConversationPopActions.size
        // Relabels the pin action to match the conversation's state. If isTop is true and the name
        // equals chat_top, it becomes quit_chat_top, and the else branch turns it back. The shared
        // action object is changed, so the label carries over to the next menu.
        while (i < length) {
            val action = mConversationPopActions[i]
            if (conversation.isTop) {
                if (action.actionName == resources.getString(R.string.chat_top)) {
                    action.actionName = resources.getString(R.string.quit_chat_top)
                }
            } else {
                if (action.actionName == resources.getString(R.string.quit_chat_top)) {
                    action.actionName = resources.getString(R.string.chat_top)
                }
            }
            i++
        }
        // A new adapter is built for each show and bound to the current action list.
        mConversationPopAdapter = PopDialogAdapter()
        mConversationPopList.adapter = mConversationPopAdapter
        mConversationPopAdapter!!.setDataSource(mConversationPopActions)
        mConversationPopWindow = PopWindowUtil.popupWindow(
            transView,
            requireView().findViewById(R.id.fragment_news_layout),
            x.toInt(),
            y.toInt()
        )
        // Auto-dismiss the menu after 10 seconds
        requireView().findViewById<RelativeLayout>(R.id.fragment_news_layout).postDelayed(
            {
                mConversationPopWindow.dismiss()
            }, 10000
        )
    }

    private fun startChatActivity(conversationInfo: ConversationInfo) {
        val chatInfo = ChatInfo()
        // 2 = group chat, 1 = one-to-one chat
        chatInfo.type = if (conversationInfo.isGroup) 2 else 1
        // One-to-one chats get an empty groupType rather than the conversation's value.
        chatInfo.groupType = if (conversationInfo.isGroup) conversationInfo.groupType else ""
        chatInfo.id = conversationInfo.id
        chatInfo.chatName = conversationInfo.title
        chatInfo.draft = conversationInfo.draft
        // Starting an activity from the application context rather than an Activity context needs
        // FLAG_ACTIVITY_NEW_TASK, which is added below.
        val intent = Intent(AppApplication.getContext(), ChatActivity::class.java)
        // The receiver must read the extra under the key "chatInfo" as a Serializable.
        intent.putExtra("chatInfo", chatInfo as Serializable)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppApplication.getContext().startActivity(intent)
    }

    override fun initShowData() {
        // fitsSystemWindows pads the content below the status bar. The dark font keeps status
        // icons readable on the white bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).navigationBarColor(R.color.white).init()
    }

    private fun showImNewsList() {

    }
}

/*
 * Hosts the chat screen for one conversation, whose ChatInfo arrives serialized under "chatInfo"
 * in the fragment arguments. onCreateView inflates the layout, stores the conversation id in
 * shared preferences and asks the IM SDK for the peer's profile. The layout is wired only later,
 * when that callback calls initView on success or error, and success also queries the backend for
 * expert data that configures ChatLayoutHelper. The group-member picker, the forward picker and
 * the property picker each return through onActivityResult, which inserts an @mention, forwards
 * the stored messages, or sends a custom property card. onDestroy leaves the chat and clears the
 * stored id.
 */
package com.gallebex.house.ui.im.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.leo.library.base.BaseSharePreference;
import com.leo.library.net.BaseObserver;
import com.leo.library.net.HttpService;
import com.leo.library.net.RequestMethod;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.AbsChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.message.CustomHelloMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.gallebex.house.R;
import com.gallebex.house.api.AppApi;
import com.gallebex.house.base.AppApplication;
import com.gallebex.house.base.Constants;
import com.gallebex.house.model.NewHouseModel;
import com.gallebex.house.model.PostBean;
import com.gallebex.house.model.UserForExpertModel;
import com.gallebex.house.ui.im.helper.ChatLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {
    private static final String TAG = ChatFragment.class.getSimpleName();
    private View mBaseView;
    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    private TitleBarLayout mTitleBar;

    /**
     * Forward mode and selected messages are captured when the forward picker opens and read back
     * in onActivityResult for request code 101, so they must survive the activity round trip.
     */
    private int mForwardMode;
    private List<MessageInfo> mForwardSelectMsgInfos = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        Bundle bundle = getArguments();
        // Without arguments or without chatInfo the bare view is returned and initView never runs,
        // so mChatLayout stays null; the lifecycle methods below null-check it for this reason.
        if (bundle == null) {
            return mBaseView;
        }
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if (mChatInfo == null) {
            return mBaseView;
        }
        // The layout is not ready when onCreateView returns, because initView is only called from
        // the callbacks that getImUserInfo registers.
        getImUserInfo();
        //当前聊天id
        BaseSharePreference.getInstance().putString(Constants.KEY.CHAT_ID, mChatInfo.getId());
        // The flag is set to true on every open and is not reset in onDestroy.
        BaseSharePreference.getInstance().putBoolean(Constants.KEY.CHAT_DEFAULT, true);
        return mBaseView;
    }

    /**
     * Requires mChatInfo to be set. initDefault runs before setChatInfo so the layout's defaults
     * exist before the conversation is bound.
     */
    private void initView() {
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setBackgroundColor(ColorUtils.getColor(R.color.white));
        mTitleBar.setLeftIcon(R.drawable.toleft_black);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the hosting activity instead of popping only this
                // fragment.
                getActivity().finish();
            }
        });
        mChatInfo.getType();
        // The forward itself happens later, after the picker returns, which is why mode and
        // message list are copied into fields here.
        mChatLayout.setForwardSelectActivityListener(new AbsChatLayout.onForwardSelectActivityListener() {
            @Override
            public void onStartForwardSelectActivity(int forwardMode, List<MessageInfo> msgList) {
                mForwardMode = forwardMode;
                mForwardSelectMsgInfos = msgList;
                Intent intent = new Intent(AppApplication.getContext(), ForwardSelectActivity.class);
                intent.putExtra("forward_mode", forwardMode);
                startActivityForResult(intent, 101);
            }
        });
        //长按消息，弹出操作菜单
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemLongClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {

                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);


            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
            }
        });
        // Typing @ in the input opens the member picker with request code 1. The chosen member
        // comes back in onActivityResult and is inserted into the input.
        mChatLayout.getInputLayout().setStartActivityListener(new InputLayout.OnStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {
                Intent intent = new Intent(AppApplication.getContext(), StartGroupMemberSelectActivity.class);
                // The picker receives only the conversation id and chat name in this GroupInfo.
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setId(mChatInfo.getId());
                groupInfo.setChatName(mChatInfo.getChatName());
                intent.putExtra("groupInfo", groupInfo);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * 底部@显示的内容
     */
    private void updateAtInfoLayout() {
        // Codes 1 to 3 show the banner with the matching text, and 0 or any other value hides it.
        int atType = getAtInfoType(mChatInfo.getAtInfoList());
        switch (atType) {
            case 0:
                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
            case 1:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(AppApplication.getContext().getString(R.string.ui_at_me));
                break;
            case 2:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(AppApplication.getContext().getString(R.string.ui_at_all));
                break;
            case 3:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText(AppApplication.getContext().getString(R.string.ui_at_all_me));
                break;
            default:
                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

    // 0: 无@, 1: @我, 2: @所有人, 3: @所有人且@我
    private int getAtInfoType(List<V2TIMGroupAtInfo> atInfoList) {
        // A null or empty list means no mention, so it returns 0.
        if (atInfoList == null || atInfoList.isEmpty()) {
            return 0;
        }
        boolean atMe = false;
        boolean atAll = false;
        // AT_ME and AT_ALL entries set their flags independently across the list, so [AT_ME,
        // AT_ALL] yields 3, the same as a single AT_ALL_AT_ME entry. That combined entry sets both
        // flags and ends the loop early, since nothing later can change the result. Entries of any
        // other type leave the flags unchanged, and [AT_ALL] alone gives 2.
        for (V2TIMGroupAtInfo atInfo : atInfoList) {
            if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ME) {
                atMe = true;
            } else if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL) {
                atAll = true;
            } else if (atInfo.getAtType() == V2TIMGroupAtInfo.AT_TYPE_AT_ALL_AT_ME) {
                atAll = true;
                atMe = true;
                break;
            }
        }
        if (atAll && atMe) {
            return 3;
        }
        if (atAll) {
            return 2;
        }
        if (atMe) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The member-picker result counts only when resultCode is 3. It carries the selected user
        // id and name card, which updateInputText inserts into the input.
        if (requestCode == 1
                && resultCode == 3) {
            String id = data.getStringExtra("user_id_select");
            String name = data.getStringExtra("user_namecard_select");
            mChatLayout.getInputLayout().updateInputText(name, id);
        } else if (requestCode == 101
                && resultCode == 101) {
            // Nothing is forwarded when the picker returned no data or no messages were captured
            // when it opened.
            if (data == null || mForwardSelectMsgInfos == null || mForwardSelectMsgInfos.isEmpty()) {
                return;
            }
            List<ConversationBean> conversationList = data.getParcelableArrayListExtra("forward_select_conversation_key");
            if (conversationList == null || conversationList.isEmpty()) {
                return;
            }
            // Each chosen conversation gets its own forwardMessage call with the same message list
            // and mode.
            for (int i = 0; i < conversationList.size(); i++) {
                boolean isGroup = conversationList.get(i).getIsGroup() == 1;
                String id = conversationList.get(i).getConversationID();

                // The notice text depends on the source chat. A group chat gives the group id
                // followed by forward_chats; a one-to-one chat gives the login user, and_text, the
                // peer id and forward_chats_c2c.
                String notifyMessage;
                // 2: 群聊
                if (this.mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
                    notifyMessage = this.mChatInfo.getId() + this.getString(R.string.forward_chats);
                } else {
                    notifyMessage = V2TIMManager.getInstance().getLoginUser() + this.getString(R.string.and_text) + this.mChatInfo.getId() + this.getString(R.string.forward_chats_c2c);
                }
                // The target is treated as the chat on screen only when its conversation id equals
                // this chat's id.
                boolean isThisConversation = false;
                if (id != null && id.equals(this.mChatInfo.getId())) {
                    isThisConversation = true;
                }
                // The outcome of each forward is only logged; a failure is neither retried nor
                // shown to the user.
                mChatLayout.getChatManager().forwardMessage(mForwardSelectMsgInfos, isGroup, id, notifyMessage, mForwardMode, isThisConversation, false, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        LogUtils.v(TAG, "sendMessage onSuccess:");
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        LogUtils.v(TAG, "sendMessage fail:" + errCode + "=" + errMsg);
                    }
                });
            }
        }else if (requestCode == ChatLayoutHelper.REQUEST_ADD_LOUPAN) {
            // The request code comes from ChatLayoutHelper. resultCode is not checked, only that
            // data is present.
            if (data == null) {
                return;
            }
            // The property item returned under "liveLouPanList" becomes the card's data payload,
            // and its name becomes the card text.
            NewHouseModel.ListBean louPan= (NewHouseModel.ListBean) data.getSerializableExtra("liveLouPanList");

            Gson gson = new Gson();
            CustomHelloMessage customHelloMessage = new CustomHelloMessage();
            //自定义样式的版本号
            customHelloMessage.version = 4;
            customHelloMessage.text = louPan.louPanName;
            customHelloMessage.link = "https://cloud.tencent.com/document/product/269/3794";
            customHelloMessage.data =louPan;
            customHelloMessage.type = 1;

            // The card is serialized to JSON with Gson. louPanName is passed again as the second
            // argument of buildCustomMessage, alongside the JSON.
            MessageInfo customInfo = MessageInfoUtil.buildCustomMessage(gson.toJson(customHelloMessage), louPan.louPanName, null);
            mChatLayout.sendMessage(customInfo, false);
        }
    }

    /**
     * Returns null rather than an empty list for null or empty input. Otherwise it returns one
     * V2TIMMessage per MessageInfo, in the same order.
     */
    private List<V2TIMMessage> MessgeInfo2TIMMessage(List<MessageInfo> messageInfos) {
        if (messageInfos == null || messageInfos.isEmpty()) {
            return null;
        }
        List<V2TIMMessage> v2TIMMessages = new ArrayList<>();
        for (int i = 0; i < messageInfos.size(); i++) {
            v2TIMMessages.add(messageInfos.get(i).getTimMessage());
        }

        return v2TIMMessages;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mChatLayout is null until initView runs, so a resume before the IM callback skips
        // setting the flag.
        if (mChatLayout != null && mChatLayout.getChatManager() != null) {
            mChatLayout.getChatManager().setChatFragmentShow(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mChatLayout != null) {
            if (mChatLayout.getInputLayout() != null) {
                // Unsent input is saved as a draft on every pause.
                mChatLayout.getInputLayout().setDraft();
            }
            if (mChatLayout.getChatManager() != null) {
                mChatLayout.getChatManager().setChatFragmentShow(false);
            }
        }

        // Voice playback is stopped so audio does not keep playing after the screen is left.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
        // CHAT_ID is cleared even when the layout was never built, so the stored id never outlives
        // the fragment.
        BaseSharePreference.getInstance().putString(Constants.KEY.CHAT_ID, "");
    }

    private void getImUserInfo() {
        // The request holds exactly one id, the conversation id, so the callback reads the first
        // result entry.
        List<String> userIds = new ArrayList<>();
        userIds.add(mChatInfo.getId());
        V2TIMManager.getInstance().getUsersInfo(userIds, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {

                // The nickname fills the chat name only when ChatInfo arrived with an empty name,
                // and it must be set before initView so the title uses it.
                if (mChatInfo.getChatName().isEmpty()) {
                    mChatInfo.setChatName(v2TIMUserFullInfos.get(0).getNickName());
                }
                // 获取详情成功去初始化页面
                initView();
                getInfo(mChatInfo.getId());//查询专家信息
            }

            @Override
            public void onError(int code, String desc) {
                // 获取详情失败去初始化页面
                initView();
            }
        });

    }

    /**
     * Posts the uid to queryUserForExpert. The response decides how ChatLayoutHelper is built:
     * with data present it gets the tel and expert user id, and with no data it gets an empty
     * string.
     */
    private void getInfo(String uid) {
        PostBean postBean = new PostBean();
        postBean.uid = uid;
        //网络请求部分
        RequestMethod.getInstance().addSubscribe(HttpService.createService(AppApi.class)
                .queryUserForExpert(postBean),
                new BaseObserver<UserForExpertModel>() {
                    @Override
                    public void onSuccess(UserForExpertModel response) {

                        ChatLayoutHelper helper;
                        if (response.getData()!=null){
                            helper = new ChatLayoutHelper(getActivity(),response.getData().getTel(),response.getData().getExpertUserId());
                        }else {
                            helper = new ChatLayoutHelper(getActivity(),"");
                        }
                        // The conversation id is given to the helper as its group id before it
                        // customizes the layout.
                        helper.setGroupId(mChatInfo.getId());
                        // The layout is customized only if initView has already created it.
                        if (mChatLayout != null) {
                            helper.customizeChatLayout(mChatLayout);
                        }
                    }

                    @Override
                    protected void onFailed(int state, String failed) {
                        // The failure path builds the same empty-string helper as a response
                        // without data.
                        ChatLayoutHelper helper = new ChatLayoutHelper(getActivity(),"");
                        helper.setGroupId(mChatInfo.getId());
                        helper.customizeChatLayout(mChatLayout);
                    }
                });

    }
}

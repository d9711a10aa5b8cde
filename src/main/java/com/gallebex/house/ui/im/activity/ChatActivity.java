/*
 * Opens a chat screen from the launching intent and from any later intent delivered through
 * onNewIntent, each going through chat(). That method either builds a ChatInfo from an offline
 * push message or reads one already serialized in the "chatInfo" extra. It then hosts a
 * ChatFragment that gets the whole extras bundle as its arguments. The activity finishes instead
 * when there are no extras, the IM SDK is not logged in, the push is a call, or no chat info
 * results. Results for the REQUEST_ADD_LOUPAN request code are passed on to the hosted fragment.
 */
package com.gallebex.house.ui.im.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.qiniu.android.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.gallebex.house.R;
import com.gallebex.house.base.AppActivity;
import com.gallebex.house.configuration.imthirdpush.OfflineMessageDispatcher;
import com.gallebex.house.ui.im.fragment.ChatFragment;
import com.gallebex.house.ui.im.helper.ChatLayoutHelper;

public class ChatActivity extends AppActivity {

    ChatInfo mChatInfo = null;
    ChatFragment mChatFragment;

    @Override
    public void initData() {
        super.initData();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .navigationBarColor(R.color.white)
                .init();
        // The first intent takes the same path as later ones from onNewIntent, so both launch
        // styles behave alike.
        chat(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            chat(intent);
        }
    }

    /**
     * Checks run in this order: extras present, push parsed, notifications cleared, login
     * confirmed, chat info resolved. Any failing step closes the activity.
     */
    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        OfflineMessageBean entity = OfflineMessageDispatcher.parseOfflineMessage(intent);

        // All notifications are cleared before the login check, so opening from a push empties the
        // tray even if the screen then closes.
        if (entity != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

        // Nothing below runs without a logged-in IM session, including the call-push branch.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            finish();
            return;
        }

        if (entity != null) {
            if (entity.action == OfflineMessageBean.REDIRECT_ACTION_CALL) {
                LogUtil.i("offline push  AV CALL . bean: $bean");
                finish();
                return;
            } else if (entity.action == OfflineMessageBean.REDIRECT_ACTION_CHAT) {
                mChatInfo = new ChatInfo();
                mChatInfo.setType(entity.chatType);
                mChatInfo.setId(entity.sender);
                mChatInfo.setChatName(entity.nickname);
                // Storing the built ChatInfo under "chatInfo" lets the fragment read it from its
                // arguments just as on a normal launch.
                bundle.putSerializable("chatInfo", mChatInfo);
                LogUtil.i("offline push mChatInfo: $mChatInfo");
            }
        } else {
            mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            LogUtil.i("start chatActivity chatInfo: $mChatInfo");
        }
        // A push whose action is neither call nor chat leaves mChatInfo null here, so the activity
        // finishes.
        if (mChatInfo != null) {
            mChatFragment = new ChatFragment();
            mChatFragment.setArguments(bundle);
            // Replacing the fragment in empty_view lets a new intent swap out the previous chat.
            // commitAllowingStateLoss still commits if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
            // Clearing the field means a later intent that resolves no chat info finishes instead
            // of reusing the previous one.
            mChatInfo = null;
        } else {
            finish();
        }
    }

    @Override
    public void setContentViewLayout() {
        setContentView(R.layout.activity_chat_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the add request are passed on, and only once a fragment has been
        // created.
        if (requestCode == ChatLayoutHelper.REQUEST_ADD_LOUPAN
                && mChatFragment != null) {
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}

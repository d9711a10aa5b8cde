/*
 * Renders live chat lines. A message whose user name is the notice label shows a fixed notice text
 * led by an icon; every other message shows the sender name and the message text. The adapter also
 * keeps a comma-terminated list of muted user ids. On each bind, it writes the mute type into the
 * message's forbidden field when the sender is in that list, and 0 otherwise. Changing the list
 * through setMuteUser rebinds every row so the field is refreshed.
 */
package com.gallebex.house.ui.live.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import java.util.regex.Pattern;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.utils.SpannableStringUtils;
import com.gallebex.house.R;
import com.gallebex.house.im.CustomMessage;
import com.gallebex.house.witger.VerticalImageSpan;

public class LiveChatAdapter extends BaseQuickAdapter<CustomMessage, BaseViewHolder> {
    public LiveChatAdapter() {
        super(R.layout.item_live_chat, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomMessage item) {
        TextView nameTV = helper.getView(R.id.nameTV);
        // The user-name check is null-safe because the literal is compared through a null test
        // first.
        if (item.userName!=null&&item.userName.equals("直播公告")){
            SpannableString spannableString = new SpannableString("   直播涉及色情、低俗、暴力等内容将被封停账号！文明直播，从我做起");
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.label_notice);
            // The drawable is given bounds at its minimum size because an image span draws nothing
            // without bounds. The span covers only the first of the three leading spaces.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            spannableString.setSpan(new VerticalImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameTV.setText(spannableString);
        }else {
            // Builds the sender's name with a colon, then two spaces, the message and two more
            // spaces, with two colors applied through the builder.
            nameTV.setText(SpannableStringUtils.getBuilder(item.userName + ":")
                    .setForegroundColor(Color.parseColor("#868686"))
                    .append("  ")
                    .setForegroundColor(Color.parseColor("#FFFFFF"))
                    .append(item.msg).append("  ").create());
        }
        // Prefixing a comma makes every entry read ",id,", so only whole ids match. For example, a
        // list of "12,3," becomes ",12,3,", which contains ",3," but not ",2,".
        if (("," + muteUser).contains("," + item.userId + ",")) {
            item.forbidden = muteType;
        } else {
            item.forbidden = 0;
        }
    }

    /**
     * Each entry ends with a comma, so a list of "12,3," holds two ids.
     */
    private String muteUser = "";
    private int muteType = 0;

    /**
     * Type 1 appends the id. Any other type removes every whole "id," entry, so muting twice is
     * undone by one call. muteType holds the type from the most recent type 1 call.
     */
    public void setMuteUser(String userId, int type) {
        if (type == 1) {
            muteUser += userId + ",";
            muteType = type;
        } else {
            // The lookbehind only allows a match at the start or right after a comma, so removing
            // "2" from "12,2," gives "12," and leaves "12" untouched.
            muteUser = muteUser.replaceAll("(?<![^,])" + Pattern.quote(userId) + ",", "");
        }
        // Rebinds all rows so convert recomputes forbidden for every message.
        notifyDataSetChanged();
    }
}

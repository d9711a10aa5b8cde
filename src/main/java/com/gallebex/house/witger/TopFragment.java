/*
 * Shows a full-width filter panel that starts at a given screen y position and lists either area
 * ranges or room counts in a three-column grid. getInstant stores y and the translucent flag as
 * arguments, onCreate reads them back, and onCreateView sizes the window from y to the bottom of
 * the screen. The type set through setType picks which list onResume loads, item taps fill
 * areaSmall, areaBig and selectPosition, and Sure packs them into a NewHouseAreaEB for the
 * listener before dismissing. onDismiss restyles the title and icon stored by setViewClickStatus,
 * so that call must come before the panel closes.
 */
package com.gallebex.house.witger;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.leo.library.base.ActivityManager;
import com.leo.library.base.BaseRecyclerView.RecyclerItemDecoration;
import com.leo.library.utils.ScreenUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.NewHouseAreaEB;
import com.gallebex.house.ui.home.adapter.AreaAdapter;

import java.util.ArrayList;

public class TopFragment extends DialogFragment {
    /**
     * Argument keys that carry the top offset and the translucent-navigation flag from getInstant
     * to onCreate.
     */
    private static final String EXT_Y = "y value";
    private static final String EXT_BAR = "isTranslucentDecor";
    /**
     * Bounds are kept as strings: empty means no limit for the area list, and for the house-type
     * list areaSmall holds the room count while areaBig stays empty.
     */
    public String areaSmall = "";
    public String areaBig = "";
    /**
     * Set to -1 by Reset, which means no row is highlighted.
     */
    public int selectPosition = 0;
    private OnClickListener onClickListener;
    private ImageView icon;
    private TextView title;
    private int y;
    private boolean isTranslucentDecor;
    /**
     * Stays 0, the area list, unless setType is called before the panel resumes.
     */
    private int type;//0:面积;1:户型
    private AreaAdapter mTextAdapter;

    /**
     * Takes the bottom of the anchor's visible area on screen, so the panel opens right below that
     * view with the translucent flag on.
     */
    public static TopFragment getInstant(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return getInstant(rect.bottom, true);
    }

    public static TopFragment getInstant(int y, boolean isTranslucentDecor) {
        TopFragment fragment = new TopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXT_Y, y);
        bundle.putBoolean(EXT_BAR, isTranslucentDecor);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when it is called before the dialog is built, which is why it
        // runs here and not in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.dialog_style);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the panel falls back to y 0, the top of the screen.
            y = arguments.getInt(EXT_Y, 0);
            isTranslucentDecor = arguments.getBoolean(EXT_BAR, false);
        } else {
            y = 0;
            isTranslucentDecor = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.pop_top_house, container, false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The panel fills the space below the anchor, e.g. a 1920 px screen with y 300 gives a
        // height of 1620.
        attributes.height = ScreenUtils.getScreenHeight() - y;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the views behind it, and with
        // cancel-on-outside turned off those taps do not close the panel.
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        if (isTranslucentDecor) {
            attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        }
        attributes.gravity = Gravity.TOP;
        // With TOP gravity this offset puts the panel's top edge at the anchor's bottom.
        attributes.y = y;
        window.setAttributes(attributes);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so a setType call made between showings takes
        // effect.
        switchType(type);
    }

    public void switchType(int type) {
        if (type == 0) {
            initAreaData();
        } else {
            initHouseTypeData();
        }
    }

    private void initView(View view) {
        // Tapping this view closes the panel without calling the listener.
        view.findViewById(R.id.popup).setOnClickListener(v -> {
            dismiss();
        });
        RecyclerView recyclerView = view.findViewById(R.id.mRecyclerView);
        // Three columns; the decoration below is given the same span count so that its dp_12
        // spacing lines up with the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getCurrentActivity(), 3));
        recyclerView.addItemDecoration(new RecyclerItemDecoration((int) view.getResources().getDimension(R.dimen.dp_12), 3));
        recyclerView.setAdapter(mTextAdapter = new AreaAdapter());
        // Fields outlive a single showing, so reopening the same instance highlights the last pick
        // again.
        mTextAdapter.clickView(selectPosition);
        // Index i sets the bounds for the i-th label added in initAreaData. An index above 6
        // leaves the previous bounds unchanged. For the house-type list the room count (position
        // plus one, so 6 stands for more than five rooms) is stored instead.
        mTextAdapter.setOnItemClickListener((adapter, view1, position) -> {
            mTextAdapter.clickView(position);
            selectPosition = position;
            // For example, position 1 gives areaSmall "2".
            if (type == 1) {//1:户型
                areaSmall = (position + 1) + "";
                areaBig = "";
                return;
            }
            if (position == 0) {
                areaSmall = "0";
                areaBig = "50";
            }
            if (position == 1) {
                areaSmall = "50";
                areaBig = "70";
            }
            if (position == 2) {
                areaSmall = "70";
                areaBig = "90";
            }
            if (position == 3) {
                areaSmall = "90";
                areaBig = "110";
            }
            if (position == 4) {
                areaSmall = "100";
                areaBig = "130";
            }
            if (position == 5) {
                areaSmall = "130";
                areaBig = "150";
            }
            if (position == 6) {
                areaSmall = "150";
                areaBig = "1000";
            }
        });
        view.findViewById(R.id.mReset).setOnClickListener(v -> {
            // -1 clears the highlight. For type 0 the bounds become empty; either way Sure then
            // reports the no-limit name.
            mTextAdapter.clickView(-1);
            if (type == 0) {//0:面积;1:户型
                areaSmall = "";
                areaBig = "";
            } else {
                // The house-type list resets to "0" rather than empty.
                areaSmall = "0";
                areaBig = "0";
            }
            selectPosition = -1;
        });
        view.findViewById(R.id.mSure).setOnClickListener(v -> {
            NewHouseAreaEB eb = new NewHouseAreaEB();
            eb.eventString = areaSmall;
            eb.eventStringB = areaBig;
            eb.selectPosition = selectPosition;
            eb.type = type;//0:面积;1:户型
            // The no-limit name is used when both bounds are empty, or for the house-type list
            // when no row is picked. Bounds "50" and "70" give "50-70m²"; a house type gives its
            // label, such as "二室".
            if (StringUtils.isEmpty(areaSmall) && StringUtils.isEmpty(areaBig)) {
                eb.name = StringUtils.getString(R.string.no_limit);
            } else if (type == 1) {
                // getItem returns the label shown at that grid position.
                eb.name = selectPosition < 0 ? StringUtils.getString(R.string.no_limit) : mTextAdapter.getItem(selectPosition);
            } else {
                eb.name = areaSmall + "-" + areaBig + "m²";
            }
            // With no listener set, the selection is dropped but the panel still closes.
            if (onClickListener != null) {
                onClickListener.callBack(eb);
            }
            dismiss();
        });
    }

    private void initAreaData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("50m²以下");
        list.add("50-70m²");
        list.add("70-90m²");
        list.add("90-110m²");
        list.add("100-130m²");
        list.add("130-150m²");
        list.add("150m²以上");
        // setList replaces the adapter's current list with these seven labels, which line up with
        // positions 0 to 6 in the click handler.
        mTextAdapter.setList(list);
    }

    public void initHouseTypeData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("一室");
        list.add("二室");
        list.add("三室");
        list.add("四室");
        list.add("五室");
        // Index 5 maps to areaSmall "6" in the click handler.
        list.add("五室以上");
        mTextAdapter.setList(list);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Marks the anchor as active with the highlight colour and an up arrow, and keeps both views
     * so onDismiss can restyle them.
     */
    public void setViewClickStatus(TextView title, ImageView icon) {
        this.title = title;
        this.icon = icon;
        title.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
        icon.setImageResource(R.drawable.to_up);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // If the title still shows the default house_area text, the anchor goes back to grey with
        // a down arrow; otherwise it stays highlighted to show that a filter is active.
        if (TextUtils.equals(StringUtils.getString(R.string.house_area), title.getText().toString())) {
            title.setTextColor(ColorUtils.getColor(R.color.color_333333));
            icon.setImageResource(R.drawable.to_down);
        } else {
            title.setTextColor(ColorUtils.getColor(R.color.color_527CEA));
            icon.setImageResource(R.drawable.to_up);
        }
        // The anchor is restyled first, then the dialog finishes closing.
        super.onDismiss(dialog);
    }

    /**
     * Receives the chosen bounds, position, type and display name when Sure is tapped.
     */
    public interface OnClickListener {
        void callBack(NewHouseAreaEB eb);
    }
}

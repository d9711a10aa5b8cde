package com.gallebex.house.witger;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gallebex.house.R;
import com.gallebex.house.ui.dialog.filter.BDialogFragment;
import com.gallebex.house.ui.dialog.filter.FilterCallBackInterface;
import com.gallebex.house.ui.dialog.filter.FilterFactory;
import com.gallebex.house.ui.dialog.filter.FilterResult;

/**
 * Drop-down filter panel shared by the list screens. It opens right under the filter bar and
 * shows one ui/dialog/filter page at a time, picked by the type code (see FilterFactory). A
 * screen keeps one instance: it shows it, or calls switchType while it is visible, and sets the
 * stored selection, the type and itself as listener afterwards. The commit of show() runs later,
 * so the page is built from the values set after it.
 * The chosen FilterResult goes to the listener's onSuccess, then the panel closes and onDismiss
 * follows.
 */
public class FilterDialog extends BDialogFragment {
    private static final String EXT_Y = "y value";

    private int y;
    private int type;
    private int selectPosition;
    private int position;
    private int position1;
    /**
     * Same default as FilterResult.priceUnit.
     */
    private int priceUnit = 2;
    private int mapType;
    private FilterCallBackInterface onClickListener;

    /**
     * The panel starts at the bottom edge of the view (the filter bar), in screen coordinates.
     */
    public static FilterDialog getInstant(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return getInstant(rect.bottom);
    }

    /**
     * The panel starts y pixels below the top of the screen.
     */
    public static FilterDialog getInstant(int y) {
        FilterDialog dialog = new FilterDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(EXT_Y, y);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style);
        y = getArguments() != null ? getArguments().getInt(EXT_Y, 0) : 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getRootView(container, R.layout.dialog_filter);
        // Touches on the filter bar above reach the screen (another tab switches the page), and
        // the shade below the page closes the panel.
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = getResources().getDisplayMetrics().heightPixels - y;
        attributes.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        attributes.gravity = Gravity.TOP;
        attributes.y = y;
        window.setAttributes(attributes);
        view.findViewById(R.id.filter_shade).setOnClickListener(v -> cancel());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPage();
    }

    /**
     * Puts the page of this type into the panel. While the panel is open, the tab switches in
     * place and the listener's onChange gets the new type.
     */
    public void switchType(int type) {
        this.type = type;
        if (getView() != null) {
            // Built on the next loop pass, so the selection set after this call is used.
            getView().post(() -> {
                if (isAdded()) {
                    showPage();
                }
            });
        }
        if (onClickListener != null) {
            onClickListener.onChange(type);
        }
    }

    private void showPage() {
        Fragment page = FilterFactory.Companion.create(type, selectPosition, position, position1,
                priceUnit, mapType, pageCallBack);
        if (page != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.filter_container, page)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Closes the panel if it is showing.
     */
    public void cancel() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onClickListener != null) {
            onClickListener.onDismiss();
        }
    }

    private final FilterCallBackInterface pageCallBack = new FilterCallBackInterface() {
        @Override
        public void onSuccess(@NonNull FilterResult result) {
            if (onClickListener != null) {
                onClickListener.onSuccess(result);
            }
            cancel();
        }

        @Override
        public void onChange(int type) {
            if (onClickListener != null) {
                onClickListener.onChange(type);
            }
        }

        @Override
        public void onDismiss() {
            cancel();
        }
    };

    public void setOnClickListener(FilterCallBackInterface onClickListener) {
        this.onClickListener = onClickListener;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * The selected row; for two-level pages the left list (or first group).
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The second level: right list or second group.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The third group (shops "more": shop feature).
     */
    public void setPosition1(int position1) {
        this.position1 = position1;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(int priceUnit) {
        this.priceUnit = priceUnit;
    }

    public int getMapType() {
        return mapType;
    }

    /**
     * Map region mode, or rent/sale mode for the shops/office pages.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;
    }
}

/*
 * Builds a detailed community row: cover image, title, an address cut from bracketed text plus a
 * build-year note, an average price or placeholder, and up to three tag labels from a
 * comma-separated string.
 */
package com.gallebex.house.ui.secondhand.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.ruffian.library.widget.RImageView;
import com.gallebex.house.R;
import com.gallebex.house.model.SecondHandCommunitiesModel;

/**
 * 小区
 */
public class FindCommunitiesAdapter extends BaseQuickAdapter<SecondHandCommunitiesModel, BaseViewHolder> {

    public FindCommunitiesAdapter() {
        super(R.layout.item_second_hand_community,null);

    }

    @Override
    protected void convert(BaseViewHolder helper, SecondHandCommunitiesModel item) {
        RImageView imageView = helper.getView(R.id.riv_house);
        GlideUtils.loadImgDefault1(item.getImg(), imageView);
        // Null, empty or "0" all fall back to the placeholder; otherwise 1998 becomes " 1998年建",
        // with the leading space.
        String year = item.getYears() == null || item.getYears().isEmpty() || item.getYears().equals("0") ? " 暂无数据" : " " + item.getYears() + "年建";
        // Keeps the text between the first ［ and the last ］ and turns hyphens into spaces, so
        // ［A-B］x gives "A B". A missing ［ gives -1, so the substring starts at 0; a missing ］ runs
        // to the end.
        int end = item.getAddress().indexOf("［");
        int start = item.getAddress().lastIndexOf("］");
        if (start == -1) {
            start = item.getAddress().length();
        }
        String address = (item.getAddress().substring(end + 1, start)).replace("-", " ");
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_address, address + " " + year);
        // price must parse as a double; any numeric zero, such as 0.00, shows the placeholder.
        helper.setText(R.id.tv_all_price, Double.parseDouble(item.getPrice()) == 0 ? "暂无数据" : item.getPrice() + "元/㎡");
        // Rows are recycled, so all three labels are hidden first and shown again only for tags
        // that are present.
        helper.setGone(R.id.tv_label1, true);
        helper.setGone(R.id.tv_label2, true);
        helper.setGone(R.id.tv_label3, true);
        if (item.getTags() != null && !item.getTags().isEmpty()) {
            String[] split = item.getTags().split(",");
            if (split.length>=1) {
                helper.setText(R.id.tv_label1, split[0]);
                helper.setGone(R.id.tv_label1, false);
            }
            if (split.length>=2) {
                helper.setText(R.id.tv_label2, split[1]);
                helper.setGone(R.id.tv_label2, false);
            }
            // The third label shows only when the split yields exactly three tags.
            if (split.length == 3) {
                helper.setText(R.id.tv_label3, split[2]);
                helper.setGone(R.id.tv_label3, false);
            }
        }
    }
}

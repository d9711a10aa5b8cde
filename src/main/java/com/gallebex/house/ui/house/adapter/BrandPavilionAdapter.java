/*
 * Binds each brand entry into a list row: name and pin-yin text, a logo image, and a two-color
 * gradient painted over both text views.
 */
package com.gallebex.house.ui.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.leo.library.widget.glide.GlideUtils;
import com.gallebex.house.R;
import com.gallebex.house.model.BrandPavilionListModel;

public class BrandPavilionAdapter extends BaseQuickAdapter<BrandPavilionListModel.ResponseBean, BaseViewHolder> {
    public BrandPavilionAdapter(Context context) {

        super(R.layout.item_brand_pavilion_list, null);
    }





    @Override
    protected void convert(BaseViewHolder baseViewHolder, BrandPavilionListModel.ResponseBean item) {

      //品牌名称
        baseViewHolder.setText(R.id.brandName,item.getBrandName());
        baseViewHolder.setText(R.id.pin_yin,item.getPinYin());
        //品牌ico
        ImageView smallPicPath= baseViewHolder.getView(R.id.smallPicPath);
        GlideUtils.loadImgDefaultFitCenter(item.getShowImg(),smallPicPath);

        //设置字体渐变

        setGradientColor(baseViewHolder.getView(R.id.brandName));
        setGradientColor(baseViewHolder.getView(R.id.pin_yin));




    }

    /**
     * The gradient runs from x=0 to textSize × character count, e.g. 40px text with 4 characters
     * spans 160px, and CLAMP keeps the end color past that point. The shader is set on the view's
     * own paint, so it stays until the next bind replaces it.
     */
    private void setGradientColor(TextView textView) {
        // 定义渐变颜色
        int[] colors = new int[]{Color.parseColor("#FFF2D5"), Color.parseColor("#F9CF6D")};

        // 定义渐变的位置
        float[] positions = new float[]{0f, 1f};

        // 创建渐变对象
        LinearGradient gradient = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0, colors, positions, Shader.TileMode.CLAMP);

        // 设置渐变给TextView的TextPaint
        textView.getPaint().setShader(gradient);

        // 刷新TextView，使渐变生效
        textView.invalidate();
    }


}

/*
 * Looks up the twelve tab icon and label views by id in a source view and stores them in the
 * activity's annotated fields. Each lookup fails if its view is absent or of the wrong type.
 * unbind nulls those fields and drops the stored activity, and it can succeed only once.
 */
package com.gallebex.house.ui.house.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ruffian.library.widget.RTextView;
import com.gallebex.house.R;

public class SurroundingFacilitiesActivity_ViewBinding implements Unbinder {
  private SurroundingFacilitiesActivity target;

  public SurroundingFacilitiesActivity_ViewBinding(SurroundingFacilitiesActivity target) {
    // With no source given, lookups start from the activity window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SurroundingFacilitiesActivity_ViewBinding(SurroundingFacilitiesActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is missing or the view is
    // not of the given class.
    target.ivSubway = Utils.findRequiredViewAsType(source, R.id.iv_subway, "field 'ivSubway'", ImageView.class);
    target.tvSubway = Utils.findRequiredViewAsType(source, R.id.tv_subway, "field 'tvSubway'", RTextView.class);
    target.ivBus = Utils.findRequiredViewAsType(source, R.id.iv_bus, "field 'ivBus'", ImageView.class);
    target.tvBus = Utils.findRequiredViewAsType(source, R.id.tv_bus, "field 'tvBus'", RTextView.class);
    target.ivSchool = Utils.findRequiredViewAsType(source, R.id.iv_school, "field 'ivSchool'", ImageView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", RTextView.class);
    target.ivFood = Utils.findRequiredViewAsType(source, R.id.iv_food, "field 'ivFood'", ImageView.class);
    target.tvFood = Utils.findRequiredViewAsType(source, R.id.tv_food, "field 'tvFood'", RTextView.class);
    target.ivShopping = Utils.findRequiredViewAsType(source, R.id.iv_shopping, "field 'ivShopping'", ImageView.class);
    target.tvShopping = Utils.findRequiredViewAsType(source, R.id.tv_shopping, "field 'tvShopping'", RTextView.class);
    target.ivHospital = Utils.findRequiredViewAsType(source, R.id.iv_hospital, "field 'ivHospital'", ImageView.class);
    target.tvHospital = Utils.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", RTextView.class);
  }

  @Override
  public void unbind() {
    SurroundingFacilitiesActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again. After unbind
    // the tab fields are null, so setViewSelect would fail if called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSubway = null;
    target.tvSubway = null;
    target.ivBus = null;
    target.tvBus = null;
    target.ivSchool = null;
    target.tvSchool = null;
    target.ivFood = null;
    target.tvFood = null;
    target.ivShopping = null;
    target.tvShopping = null;
    target.ivHospital = null;
    target.tvHospital = null;
  }
}

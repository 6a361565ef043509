/*
 * Category row for a sub-category; getImage forwards to the stored SubCategorys constant, so
 * setSubCategory must run before the row is drawn.
 */
package com.MelsaZa.ept.data;

import com.MelsaZa.ept.util.EptEnum;

/**
 * 中カテゴリリストの1行
 */
public class EptCategoryInfoSub extends EptCategoryInfo {

	private EptEnum.SubCategorys subCategory;

	@Override
	public int getImage() {
		return subCategory.GetImage();
	}

	public EptEnum.SubCategorys getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(EptEnum.SubCategorys subCategory) {
		this.subCategory = subCategory;
	}
}

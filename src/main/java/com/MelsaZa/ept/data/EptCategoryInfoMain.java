/*
 * Category row for a main category; getImage forwards to the stored MainCategorys constant, so
 * setMainCategory must run before the row is drawn.
 */
package com.MelsaZa.ept.data;

import com.MelsaZa.ept.util.EptEnum;

/**
 * 大カテゴリリストの1行
 */
public class EptCategoryInfoMain extends EptCategoryInfo {

	private EptEnum.MainCategorys mainCategory;

	@Override
	public int getImage() {
		return mainCategory.GetImage();
	}

	public EptEnum.MainCategorys getMainCategory() {
		return mainCategory;
	}
	public void setMainCategory(EptEnum.MainCategorys mainCategory) {
		this.mainCategory = mainCategory;
	}
}

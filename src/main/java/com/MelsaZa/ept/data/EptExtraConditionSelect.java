/*
 * Carries the choices made on the selection screens, serializable so it can ride forward in intent
 * extras and come back in the sub-category screen's result. Both categories stay null until a list
 * row is picked.
 */
package com.MelsaZa.ept.data;

import com.MelsaZa.ept.util.EptEnum;

import java.io.Serializable;

/**
 * 選択画面の間で受け渡す出題条件
 */
public class EptExtraConditionSelect implements Serializable {

	private static final long serialVersionUID = 1L;

	private EptEnum.MainCategorys categoryMain;
	private EptEnum.SubCategorys categorySub;
	// 問題セットと問題数は初期選択あり
	private EptEnum.QuestionSet set = EptEnum.QuestionSet.SelectAll;
	/**
	 * num10 and SelectAll match the radio buttons the question screen checks first.
	 */
	private EptEnum.QuestionNum num = EptEnum.QuestionNum.num10;

	public EptEnum.MainCategorys getCategoryMain() {
		return categoryMain;
	}
	public void setCategoryMain(EptEnum.MainCategorys categoryMain) {
		this.categoryMain = categoryMain;
	}
	public EptEnum.SubCategorys getCategorySub() {
		return categorySub;
	}
	public void setCategorySub(EptEnum.SubCategorys categorySub) {
		this.categorySub = categorySub;
	}
	public EptEnum.QuestionSet getSet() {
		return set;
	}
	public void setSet(EptEnum.QuestionSet set) {
		this.set = set;
	}
	public EptEnum.QuestionNum getNum() {
		return num;
	}
	public void setNum(EptEnum.QuestionNum num) {
		this.num = num;
	}
}

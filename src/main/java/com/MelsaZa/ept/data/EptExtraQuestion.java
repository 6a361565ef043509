/*
 * Bundles the questions drawn on the question-selection screen with their categories for the
 * answer screen. The list holds at most the chosen number: ten by default, fewer when fewer words
 * match, such as five not-yet-mastered words when twenty were asked for.
 */
package com.MelsaZa.ept.data;

import com.MelsaZa.ept.util.EptEnum;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 問題選択画面から解答画面へ渡す問題データ
 */
public class EptExtraQuestion implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<EptDataQuestion> listQuestion;
	private EptEnum.MainCategorys mainCategory;
	private EptEnum.SubCategorys subCategory;

	public ArrayList<EptDataQuestion> getListQuestion() {
		return listQuestion;
	}
	public void setListQuestion(ArrayList<EptDataQuestion> listQuestion) {
		this.listQuestion = listQuestion;
	}
	public EptEnum.MainCategorys getMainCategory() {
		return mainCategory;
	}
	public void setMainCategory(EptEnum.MainCategorys mainCategory) {
		this.mainCategory = mainCategory;
	}
	public EptEnum.SubCategorys getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(EptEnum.SubCategorys subCategory) {
		this.subCategory = subCategory;
	}
}
